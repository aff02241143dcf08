/*
 * Runs the statistics add-in and the script's network calls against an HttpServer on a free
 * loopback port, which plays each endpoint and logs every request as "path?query form" in arrival
 * order. Each test writes the statistics config pointing at that server, then builds a
 * ScriptedGame whose script callbacks store their results in got, where game.await waits for them.
 * The handler answers on server threads, so tests read the log by polling through request rather
 * than at once. stopAll clears the static HttpUtils.endpoint that one test sets, so it does not
 * leak into later tests.
 */
package com.fennorix.engine.statistics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennorix.common.event.Md5Hash;
import com.google.common.io.ByteStreams;
import com.fennorix.engine.core.ScriptedGame;
import com.fennorix.net.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statistics add-in as the engine makes it, and the script's network calls, against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsNetworkTest {
	/**
	 * Served by /time; the day callback expects it cut down to a whole multiple of 86400000 ms.
	 */
	private static final long TIME = 1767225600123L;
	/**
	 * Served as /files/a.bin; its MD5 is what the update list gives for a.bin.
	 */
	private static final byte[] NEW_FILE = { 1, 2, 3 };
	/**
	 * Written locally as both a.bin and b.bin, so b.bin's MD5 matches the list and a.bin's does
	 * not.
	 */
	private static final byte[] SAME_FILE = { 4, 5 };
	/**
	 * put(key) makes a callback that stores its single argument, or its two joined by a space,
	 * under key; a ranking answer of 1 and "saved" becomes "1 saved".
	 */
	private static final String SCRIPT = "function put(key) { return function(a, b) { got.put(key, b === undefined ? a : a + ' ' + b); }; }\n"
			+ "var rank = put('rank'), protocol = put('protocol'), millis = put('millis'), day = put('day');\n"
			+ "var failed = put('failed');\n"
			+ "function done() { got.put('done', 'yes'); }\n"
			+ "function progress(current, total, index, count, name) { got.put('progress', name + ' ' + current + '/' + total + ' ' + index + '/' + count); }\n";

	private HttpServer server;
	private String base;
	/**
	 * The /list answer, set by each test before the update starts: a download base, then '#', then
	 * the JSON file list.
	 */
	private String list;
	/**
	 * The /stats answer is "ok " plus this; the score's ipLocation is the text between the two
	 * markers with each '#' dropped.
	 */
	private String location = "ipAddress中国#广东#深圳ipAddress";
	/**
	 * A Vector, since the server's threads add entries while the test thread reads them.
	 */
	private final List requests = new Vector(); // "path query form" of each request, in order
	private ScriptedGame game;

	/**
	 * Used for the /protocol answer, which the client must inflate before parsing the JSON.
	 */
	private static byte[] deflate(String text) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream worker = new DeflaterOutputStream(out);
		worker.write(text.getBytes("UTF-8"));
		worker.close();
		return out.toByteArray();
	}

	// the forms come deflated: the server inflates and decodes them into "path?query key=value&..."
	private class Server implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			byte[] body = ByteStreams.toByteArray(exchange.getRequestBody());
			// Only the statistics and score forms arrive deflated; every other body is decoded as
			// it came.
			if (path.equals("/stats") || path.equals("/score")) {
				body = ByteStreams.toByteArray(new InflaterInputStream(new java.io.ByteArrayInputStream(body)));
			}
			requests.add(path + "?" + exchange.getRequestURI().getQuery() + " " + URLDecoder.decode(new String(body, "UTF-8"), "UTF-8"));
			byte[] answer;
			if (path.equals("/stats")) {
				answer = ("ok " + location).getBytes("UTF-8");
			} else if (path.equals("/score")) {
				answer = "saved".getBytes("UTF-8");
			} else if (path.equals("/protocol")) {
				answer = deflate("{\"Array\":[7,8]}");
			} else if (path.equals("/update")) {
				answer = (base + "/list").getBytes("UTF-8");
			} else if (path.equals("/list")) {
				answer = list.getBytes("UTF-8");
			} else if (path.equals("/time")) {
				answer = String.valueOf(TIME).getBytes("UTF-8");
			} else if (path.equals("/files/a.bin")) {
				answer = NEW_FILE;
			} else {
				// Any unknown path gets 404 with no body, which is how the missing-file update
				// test fails its download.
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			// Sends the exact length so the client reads the whole answer.
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		}
	}

	// the first request to path whose query and form hold part, waiting up to 10 s for it
	private String request(String path, String part) throws InterruptedException {
		// 200 rounds of 50 ms make the 10 s limit; after that it returns null and the caller's
		// assertion fails.
		for (int i = 0; i < 200; i++) {
			for (int j = 0; j < requests.size(); j++) {
				String request = (String) requests.get(j);
				// An empty part matches the first request to the path.
				if (request.startsWith(path + "?") && request.contains(part)) {
					return request;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private void start(boolean enabled) throws Exception {
		// Written before the ScriptedGame is built, as the engine's start reads it and sends the
		// start tag to the URL in it.
		ScriptedGame.write("configs/statistics.config.xml",
				("ENABLE=" + enabled + "\nURL=" + base + "/stats\nCHANNEL=local\nGAME=qh\n").getBytes("UTF-8"));
		game = new ScriptedGame(SCRIPT);
	}

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new Server());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopAll() {
		if (game != null) {
			game.stop();
		}
		HttpUtils.endpoint = null;
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void reportsUploadsFetchesUpdatesAndTellsTime() throws Exception {
		start(true);
		// the start tag goes out from initialize; its answer gives the ip location
		String tag = request("/stats", "tag=tag_start");
		assertTrue(tag, tag.contains("tag=tag_start") && tag.contains("value=1") && tag.contains("Game=game_00710068")
				&& tag.contains("channel=local") && tag.contains("platform=android"));
		StatisticsManager stats = game.engine.getNetAddin();
		String uuid = stats.getUUID();
		assertTrue(tag, tag.contains("UUID=" + uuid));

		stats.setUploadDownloadURL(base + "/score", base + "/protocol");
		// The location comes from the start tag's answer on another thread; waiting up to 10 s for
		// it makes the score carry it.
		for (int i = 0; i < 200 && game.engine.getIpLocation(true, true, true) == null; i++) {
			Thread.sleep(50);
		}
		game.engine.uploadRankingData("level", "99", "rank");
		assertEquals("1 saved", game.await("rank"));
		String score = request("/score", "");
		assertTrue(score, score.contains("scoreName=level") && score.contains("score=99") && score.contains("ipLocation=中国广东深圳")
				&& score.contains("UUID=" + uuid) && score.contains("recordID=0"));

		game.engine.getJSONArray("shop", "protocol");
		assertEquals(2, ((JSONArray) game.await("protocol")).length());
		// The protocol request sends an empty form, hence the trailing space in the logged line.
		assertEquals("/protocol?UUID=" + uuid + "&recordID=0&protocol=shop ", request("/protocol", ""));

		// a.bin differs from the local copy, b.bin is the same as its local copy, config.bin as the packaged one
		ScriptedGame.write("res/a.bin", SAME_FILE);
		ScriptedGame.write("res/b.bin", SAME_FILE);
		byte[] packaged = ByteStreams.toByteArray(game.engine.getApplication().getAssets().open("res/config.bin"));
		// a.bin's listed MD5 is NEW_FILE's while its local copy is SAME_FILE, so only a.bin is
		// downloaded; progress "a.bin 3/3 0/1" means 3 of 3 bytes of the first of one file.
		list = base + "/files/#{\"Array\":[{\"file\":\"a.bin\",\"md5\":\"" + Md5Hash.hash(NEW_FILE) + "\"},{\"file\":\"b.bin\",\"md5\":\""
				+ Md5Hash.hash(SAME_FILE) + "\"},{\"file\":\"config.bin\",\"md5\":\"" + Md5Hash.hash(packaged) + "\"}]}";
		stats.setUpdateURL(base + "/update");
		game.engine.updateResource("done", "progress", "failed");
		assertEquals("yes", game.await("done"));
		assertArrayEquals(NEW_FILE, Files.readAllBytes(ScriptedGame.local("res/a.bin").toPath()));
		assertEquals("a.bin 3/3 0/1", game.got.get("progress"));
		assertFalse(requests.toString(), requests.toString().contains("/files/b.bin") || requests.toString().contains("/files/config.bin"));
		assertFalse(game.got.containsKey("failed"));

		// The time calls read this static endpoint; stopAll sets it back to null.
		HttpUtils.endpoint = base + "/time";
		game.engine.getCurrentMillionSecondsFromNetwork("millis");
		game.engine.getCurrentDayFromNetwork("day");
		assertEquals(TIME, ((Number) game.await("millis")).longValue());
		// With TIME ending in 123 ms past a whole day, the day value is TIME with those 123 ms
		// dropped.
		assertEquals(TIME / 86400000L * 86400000L, ((Number) game.await("day")).longValue());
	}

	@Test
	public void tagsFollowTheSwitchAndScoresGoWithoutLocation() throws Exception {
		location = "no location";
		start(false);
		request("/stats", "tag=tag_start");
		// switched off, only the start tag goes out
		game.engine.statisticalData("fee", "5");
		// The config is rewritten and the add-in reactivated, so it now reads ENABLE=true.
		ScriptedGame.write("configs/statistics.config.xml", ("ENABLE=true\nURL=" + base + "/stats\nCHANNEL=local\nGAME=qh\n").getBytes("UTF-8"));
		StatisticsManager stats = game.engine.getNetAddin();
		stats.activate();
		// "fee" goes as it is, any other tag as the hex of its UTF-16 units
		game.engine.statisticalData("fee", "6");
		game.engine.statisticalData("级", "2");
		assertTrue(request("/stats", "tag=tag_fee").contains("value=6"));
		assertTrue(request("/stats", "tag=tag_7EA7").contains("value=2"));
		// The start tag and the two tags sent after activation; the "fee" of 5, sent while
		// switched off, never went out.
		assertEquals(requests.toString(), 3, requests.size());

		// The answer "ok no location" has no markers, so no location is known.
		assertNull(game.engine.getIpLocation(true, true, true));
		stats.setUploadDownloadURL(base + "/score", base + "/protocol");
		game.engine.uploadRankingData("level", "1", "rank");
		assertTrue(request("/score", "").contains("ipLocation=unknown"));
	}

	@Test
	public void aDamagedPlayerRecordGivesWayToANewPlayer() throws Exception {
		// the record holds the length of an id but not the id
		ScriptedGame.write("record/0.player", new byte[] { 0, 36, 'a' });
		// The record is read on start; a damaged one gets a fresh UUID, which is written back.
		start(true);
		String uuid = game.engine.getNetAddin().getUUID();
		assertNotNull(uuid);
		assertTrue(request("/stats", "tag=tag_start").contains("UUID=" + uuid));
		// readUTF takes a two-byte length and the text, so the new record starts with the UUID.
		DataInputStream record = new DataInputStream(new FileInputStream(ScriptedGame.local("record/0.player")));
		assertEquals(uuid, record.readUTF());
		record.close();
	}

	@Test
	public void updateReportsAMissingFileAndStillFinishes() throws Exception {
		start(true);
		// gone.bin is not served, so its download meets the server's 404.
		list = base + "/files/#{\"Array\":[{\"file\":\"gone.bin\",\"md5\":\"" + Md5Hash.hash(NEW_FILE) + "\"}]}";
		game.engine.getNetAddin().setUpdateURL(base + "/update");
		game.engine.updateResource("done", "progress", "failed");
		assertEquals("yes", game.await("done"));
		// failed gets the exception's text, led by its class name, and done still runs.
		assertTrue(String.valueOf(game.got.get("failed")), String.valueOf(game.got.get("failed")).startsWith("java.io.FileNotFoundException"));
		assertNotNull(request("/files/gone.bin", ""));
		assertFalse(ScriptedGame.local("res/gone.bin").exists());
	}
}
