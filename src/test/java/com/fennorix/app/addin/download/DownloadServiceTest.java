/*
 * Robolectric test that serves a 5000-byte body from a local HTTP server and starts
 * DownloadService with url and filename extras. It then checks both the saved file and the
 * completion notification. The download finishes after startCommand returns, so the test records
 * the live threads before the start and joins every new one afterwards before checking anything.
 */
package com.fennorix.app.addin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fennorix.app.entry.StringIds;
import com.fennorix.app.util.AppHelper;
import com.hsgame.qianghun.yidongjidi.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	/**
	 * The test fills it with the pattern i mod 256, e.g. byte 300 holds 44, so a truncated or
	 * shifted download fails the array comparison.
	 */
	static final byte[] BODY = new byte[5000];

	static final class FileHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			// Declares the exact length, so the client gets a fixed-length response rather than a
			// chunked one.
			exchange.sendResponseHeaders(200, BODY.length);
			OutputStream out = exchange.getResponseBody();
			out.write(BODY);
			out.close();
		}
	}

	@Test
	public void downloadsTheUrlToTheFileAndNotifiesCompletion() throws Exception {
		// what GameActivity copies from R
		StringIds.start_download = R.string.start_download;
		StringIds.downloading = R.string.downloading;
		StringIds.download_complete = R.string.download_complete;
		for (int i = 0; i < BODY.length; i++) {
			BODY[i] = (byte) i;
		}
		// Port 0 lets the system choose a free port, which is read back into the url below; a
		// backlog of 0 means the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/files/game.apk", new FileHandler());
		server.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = new Intent(app, DownloadService.class);
			intent.putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/files/game.apk");
			intent.putExtra("filename", "game.apk");
			// Threads alive before the start command; any thread missing from this set is taken to
			// be the download's work.
			Set before = new HashSet(Thread.getAllStackTraces().keySet());
			Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread)) {
					// Waits at most 10 s per new thread, so a hung download shows up as failed
					// assertions instead of blocking the run.
					thread.join(10000);
				}
			}

			assertArrayEquals(BODY, Files.readAllBytes(new File(AppHelper.getStorageDir(), "game.apk").toPath()));
			// Notification id 1 must carry the completion text as its content.
			Notification notification = Shadows.shadowOf(
					(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
			assertEquals("download complete", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		} finally {
			// Stops the server even when an assertion fails, so the port is freed; 0 means no
			// delay.
			server.stop(0);
		}
	}
}
