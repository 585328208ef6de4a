package com.prinovan.moietcie;

import java.io.Closeable;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Runs the stand-in library server, java stubs/LibraryServer.java, on a free loopback port over a
 * folder of folio folders, and points the app at it.
 */
public class StandInServer implements Closeable {
	public final File root;
	public final String url;
	private final Process _process;

	public StandInServer(File root) throws Exception {
		this.root = root;
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		url = "http://127.0.0.1:" + port + "/";
		_process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LibraryServer.java", root.getPath(), String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File("target/stand-in-server.log")).start();
		for (int i = 0; ; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (i == 300 || !_process.isAlive()) {
					throw new IllegalStateException("The stand-in server did not start", e);
				}
				Thread.sleep(100);
			}
		}
		TestApp.pointAt(url);
	}

	@Override
	public void close() {
		_process.destroy();
	}
}
