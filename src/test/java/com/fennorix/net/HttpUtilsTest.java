/*
 * Starts a local HTTP server on a free port before each test and points HttpUtils at it. postForm
 * is called with false as its last argument against a path that echoes the body and a path that
 * answers 404. downloadFile is checked to write the body and to keep no descriptor open on the
 * target file. Each test gets its server from startServer, which sets base, and stopServer frees
 * the port after it.
 */
package com.fennorix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The branches of HttpUtils that the engine's tests do not reach (they post only deflated forms, always answered 200), and the files a download leaves open. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	private HttpServer server;
	private String base;

	/**
	 * Reads the stream to its end in 4096-byte chunks and does not close it.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	// answers /form with the form it got, any other path with 404
	private static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			// The body is read on both paths; a request with an empty body makes /form answer just
			// "got ", as the download test expects.
			String received = new String(readAll(exchange.getRequestBody()), "UTF-8");
			byte[] answer;
			int status = 200;
			if (path.equals("/form")) {
				answer = ("got " + received).getBytes("UTF-8");
			} else {
				status = 404;
				answer = "missing".getBytes("UTF-8");
			}
			// The exact byte count is sent as the length, so the client gets a fixed-length body.
			exchange.sendResponseHeaders(status, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
	}

	private static class Answer implements ResponseCallback {
		/**
		 * -1 shows that onResponse was never called.
		 */
		int code = -1;
		String message;

		@Override
		public void onResponse(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; startServer reads the real port back into base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new Handler());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void postsFormUndeflatedAndReportsAFailedStatus() {
		HashMap data = new HashMap();
		data.put("name", "a b&c");
		Answer answer = new Answer();
		HttpUtils.postForm(base + "/form", data, answer, false);
		// "a b&c" arrives form-encoded, with the space as + and & as %26, so the value cannot
		// split into a second field.
		assertEquals(1, answer.code);
		assertEquals("got name=a+b%26c", answer.message);

		answer = new Answer();
		HttpUtils.postForm(base + "/nothing", data, answer, false);
		// A status other than 200 gives code 0 and a message naming the status.
		assertEquals(0, answer.code);
		assertEquals("post failed, httpStatusCode=404", answer.message);
	}

	@Test
	public void downloadLetsGoOfTheFile() throws IOException {
		File file = File.createTempFile("download", ".bin");
		assertTrue(HttpUtils.downloadFile(base + "/form", file, null));
		assertEquals("got ", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// the files this process holds open
		File[] open = new File("/proc/self/fd").listFiles();
		// Each entry under /proc/self/fd links to an open file, and getCanonicalPath follows the
		// link, so a match means the download left the file open; this check needs Linux.
		for (int i = 0; i < open.length; i++) {
			assertFalse(open[i].getCanonicalPath().equals(file.getCanonicalPath()));
		}
		file.delete();
	}
}
