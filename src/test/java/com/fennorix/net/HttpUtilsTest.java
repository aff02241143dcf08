package com.fennorix.net;

import static org.junit.Assert.assertArrayEquals;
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
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	private HttpServer server;
	private String base;

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static byte[] deflate(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream worker = new DeflaterOutputStream(out);
		worker.write(data);
		worker.close();
		return out.toByteArray();
	}

	// answers by path: /form echoes the form (inflated under /deflated), /time the millis, /list a deflated JSON list, /file bytes
	private static class Handler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			InputStream body = exchange.getRequestBody();
			if (path.equals("/deflated")) {
				body = new InflaterInputStream(body);
			}
			String received = new String(readAll(body), "UTF-8");
			byte[] answer;
			int status = 200;
			if (path.equals("/form") || path.equals("/deflated")) {
				answer = ("got " + received).getBytes("UTF-8");
			} else if (path.equals("/time")) {
				answer = "1767225600123".getBytes("UTF-8");
			} else if (path.equals("/list")) {
				answer = deflate("{\"Array\":[{\"file\":\"a.png\",\"md5\":\"x\"}]}".getBytes("UTF-8"));
			} else if (path.equals("/file")) {
				answer = new byte[3000];
				for (int i = 0; i < answer.length; i++) {
					answer[i] = (byte) i;
				}
			} else {
				status = 404;
				answer = "missing".getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(status, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
	}

	private static class Answer implements ResponseCallback {
		int code = -1;
		String message;

		@Override
		public void onResponse(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	private static class Progress implements DownloadCallback {
		int current;
		int total;
		boolean complete;
		String error;

		@Override
		public void onComplete() {
			complete = true;
		}

		@Override
		public void onProgress(int currentSize, int totalSize) {
			current = currentSize;
			total = totalSize;
		}

		@Override
		public void onError(String error) {
			this.error = error;
		}
	}

	@Before
	public void startServer() throws IOException {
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
	public void postsFormPlainAndDeflatedAndReportsFailure() {
		HashMap data = new HashMap();
		data.put("name", "a b&c");
		Answer answer = new Answer();
		HttpUtils.postForm(base + "/form", data, answer, false);
		assertEquals(1, answer.code);
		assertEquals("got name=a+b%26c", answer.message);

		answer = new Answer();
		HttpUtils.postForm(base + "/deflated", data, answer, true);
		assertEquals(1, answer.code);
		assertEquals("got name=a+b%26c", answer.message);

		answer = new Answer();
		HttpUtils.postForm(base + "/nothing", data, answer, false);
		assertEquals(0, answer.code);
		assertEquals("post failed, httpStatusCode=404", answer.message);
	}

	@Test
	public void readsServerTimeFromTheSetAddress() {
		HttpUtils.endpoint = base + "/time";
		assertEquals(1767225600123L, HttpUtils.fetchServerTime());
	}

	@Test
	public void fetchesDeflatedJsonArray() throws Exception {
		JSONArray array = (JSONArray) HttpUtils.fetchJsonArray(base + "/list");
		assertEquals(1, array.length());
		assertEquals("a.png", array.getJSONObject(0).getString("file"));
	}

	@Test
	public void downloadsFileOrReportsMissingOne() throws IOException {
		File target = File.createTempFile("download", ".bin");
		Progress progress = new Progress();
		assertTrue(HttpUtils.downloadFile(base + "/file", target, progress));
		byte[] expected = new byte[3000];
		for (int i = 0; i < expected.length; i++) {
			expected[i] = (byte) i;
		}
		assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
		assertTrue(progress.complete);
		assertEquals(3000, progress.current);
		assertEquals(3000, progress.total);

		progress = new Progress();
		assertFalse(HttpUtils.downloadFile(base + "/gone/file.bin", target, progress));
		assertTrue(progress.error.startsWith("java.io.FileNotFoundException"));
		target.delete();
	}
}
