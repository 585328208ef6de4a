package com.prinovan.moietcie.library.operation;

import java.io.File;
import java.io.IOException;

public interface DownloadManager {
	/**
	 * Fetches the URL into a new file and returns it; blocks until done.
	 */
	File download(String url) throws IOException, InterruptedException;
}
