/*
 * Each call pushes a marker onto a stack and waits until no download runs and its marker is on
 * top, so the latest caller goes next. The URL is then streamed on the caller's thread into a
 * temporary file in the cache directory. However the transfer ends, the busy flag is cleared and
 * every waiter is woken.
 */
package com.prinovan.moietcie.library.operation;

import com.google.common.io.ByteStreams;
import com.prinovan.moietcie.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Downloads one file at a time into the application's cache; of the requests waiting, the newest
 * goes first.
 */
public class StackDownloadManager implements DownloadManager {
	private final MainApplication _application;
	private final Deque<Object> _waiting = new ArrayDeque<Object>();
	private boolean _downloading = false;

	public StackDownloadManager(MainApplication application) {
		_application = application;
	}

	@Override
	public File download(String url) throws IOException, InterruptedException {
		Object request = new Object();
		synchronized (this) {
			_waiting.push(request);
			try {
				while (_downloading || _waiting.peek() != request) {
					wait();
				}
			} finally {
				// Removing the marker in finally keeps an interrupted caller's request from
				// staying on top of the stack.
				_waiting.remove(request);
			}
			_downloading = true;
		}
		try {
			File file = File.createTempFile("download", null, _application.getCacheDir());
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				ByteStreams.copy(in, out);
			} finally {
				connection.disconnect();
			}
			return file;
		} finally {
			synchronized (this) {
				_downloading = false;
				notifyAll();
			}
		}
	}
}
