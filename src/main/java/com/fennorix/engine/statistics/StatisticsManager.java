/*
 * Engine add-in for statistics, score, protocol and update requests. activate reads
 * statistics.config.xml and network.bin into package-visible fields that the worker Runnables in
 * this package read when their threads run, so setters made later affect requests not yet running.
 * Each public request method starts a new thread per call. The update fields are written by
 * UpdateTask and read by UpdateDownloadListener during a check. activate must run before any
 * request method, and after pause the tracker and buffer are null until activate runs again.
 */
package com.fennorix.engine.statistics;

import com.fennorix.net.DownloadCallback;
import com.fennorix.net.ResponseCallback;
import com.fennorix.task.Consumer;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.effect.Reporter;
import com.fennorix.engine.event.EngineAddin;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.entry.PlatformType;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Properties;

public final class StatisticsManager extends EngineAddin {

   /**
    * From the ENABLE key; encodeHex turns it off if UTF-16 encoding fails. Only reportTag checks
    * it.
    */
   private boolean enabled;
   String statsUrl;
   String channel;
   String gameName;
   String platform;
   String ipLocation;
   String scoreUrl;
   private String protocolUrl;
   String updateUrl;
   PlayerProfile tracker;
   /**
    * Shared by showScoreboard and fetchProtocol, which clear it before each use and take a String
    * copy before any thread starts.
    */
   private StringBuffer urlBuffer;
   /**
    * One task instance; each checkUpdate runs it on a new thread.
    */
   private Runnable updateTask = new UpdateTask(this);
   /**
    * Progress state written by UpdateTask before each download and read by UpdateDownloadListener.
    */
   String currentFile;
   int fileIndex;
   int fileCount;
   Reporter progressCallback;
   DownloadCallback downloadListener = new UpdateDownloadListener(this);

   // Uppercase hex of the UTF-16BE bytes
   private String encodeHex(String text) {
      char[] digits = "0123456789ABCDEF".toCharArray();
      StringBuffer hex = new StringBuffer("");

      try {
         byte[] bytes = text.getBytes("UnicodeBigUnmarked");

         for(int i = 0; i < bytes.length; ++i) {
            // Masking with 240 keeps negative bytes from sign-extending into a bad index; "A"
            // gives bytes 0x00, 0x41 and so "0041".
            hex.append(digits[(bytes[i] & 240) >> 4]);
            hex.append(digits[bytes[i] & 15]);
         }
      } catch (UnsupportedEncodingException e) {
         // The partial or empty hex is still returned.
         this.enabled = false;
         e.printStackTrace();
      }

      return hex.toString();
   }

   @Override
   public final void activate() {
      this.urlBuffer = new StringBuffer();

      try {
         InputStream config = AssetLoader.openFile("configs/", "statistics.config.xml");
         Properties properties = new Properties();
         properties.load(config);
         config.close();
         Application application = SystemFacade.getInstance().getApplication();
         // A missing key throws here or below, the catch takes it, and later fields stay unset.
         this.enabled = properties.getProperty("ENABLE").equalsIgnoreCase("true");
         this.statsUrl = properties.getProperty("URL");
         // Properties.load decodes as ISO-8859-1, so turning the value back into those bytes and
         // decoding them as UTF-8 recovers UTF-8 text from the file.
         this.channel = new String(properties.getProperty("CHANNEL").getBytes("ISO-8859-1"), "utf8");
         PlatformType platformType = Application.getPlatformType();
         if(platformType == PlatformType.Android) {
            this.platform = "android";
         } else if(platformType == PlatformType.PC) {
            this.platform = "pc";
         } else if(platformType == PlatformType.iOS) {
            this.platform = "ios";
         } else if(platformType == PlatformType.Web) {
            this.platform = "web";
         } else {
            this.platform = "unknown";
         }

         // A GAME value of "é" (U+00E9) becomes "00E9", then "game_00e9".
         this.gameName = "game_" + this.encodeHex(new String(properties.getProperty("GAME").getBytes("ISO-8859-1"), "utf8")).toLowerCase();

         // Constructing the profile loads or writes its record now.
         this.tracker = new PlayerProfile(application);
         properties.clear();
         InputStream networkStream = AssetLoader.openAsset("network.bin");
         DataInputStream networkData = new DataInputStream(networkStream);
         // network.bin holds three UTF strings in this fixed order: score, protocol and update
         // URLs.
         this.scoreUrl = networkData.readUTF();
         this.protocolUrl = networkData.readUTF();
         this.updateUrl = networkData.readUTF();
         networkData.close();
         networkStream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void checkUpdate(Reporter callback) {
      // Stored for UpdateDownloadListener; calling again while a check runs starts a second thread
      // over the same fields.
      this.progressCallback = callback;
      (new Thread(this.updateTask)).start();
   }

   public final void showScoreboard(String scoreName) {
      GameEngine engine = SystemFacade.getInstance();
      Application application = engine.getApplication();
      this.urlBuffer.delete(0, this.urlBuffer.length());
      // Values are appended as they are, giving e.g.
      // "<protocolUrl>?AppName=<title>&UUID=<id>&recordID=3&scoreName=<name>".
      this.urlBuffer.append(this.protocolUrl).append("?AppName=").append(application.getDefaultTitle()).append("&UUID=").append(this.tracker.getUUID()).append("&recordID=").append(engine.getGameArchiveRecordID()).append("&scoreName=").append(scoreName);
      engine.show(this.urlBuffer.toString());
   }

   public final void fetchProtocol(String protocol, Consumer callback) {
      GameEngine engine = SystemFacade.getInstance();
      this.urlBuffer.delete(0, this.urlBuffer.length());
      this.urlBuffer.append(this.protocolUrl).append("?UUID=").append(this.tracker.getUUID()).append("&recordID=").append(engine.getGameArchiveRecordID()).append("&protocol=").append(protocol);
      String url = this.urlBuffer.toString();
      (new Thread(new ProtocolFetcher(this, url, callback))).start();
   }

   public final void reportTag(String tag, String value, ResponseCallback callback) {
      boolean isStart = tag.equals("start");
      // "start" is always sent; other tags need enabled and a non-pc platform, so "level" on pc is
      // skipped while "start" on pc is sent even when disabled.
      if((this.enabled || isStart) && (!this.platform.equals("pc") || isStart)) {
         String tagKey;
         // "fee" and "start" keep their names ("tag_fee", "tag_start"); any other tag is
         // hex-encoded, e.g. "A" gives "tag_0041", in uppercase unlike gameName.
         if(!tag.equals("fee") && !isStart) {
            tagKey = "tag_" + this.encodeHex(tag);
         } else {
            tagKey = "tag_" + tag;
         }

         (new Thread(new TagReporter(this, tagKey, value, callback))).start();
      }
   }

   public final void reportEvent(HashMap data, ResponseCallback callback, boolean async) {
      // Looked up once and cached; the "unknown" fallback stops repeated lookups.
      if(this.ipLocation == null) {
         this.ipLocation = SystemFacade.getInstance().getIpLocation(true, true, true);
         if(this.ipLocation == null) {
            this.ipLocation = "unknown";
         }
      }

      (new Thread(new EventUploader(this, data, callback, async))).start();
   }

   @Override
   public final void onEvent(Object event) {
   }

   public final PlayerProfile getTracker() {
      return this.tracker;
   }

   public final void setPlayerName(String name) {
      this.tracker.setPlayerName(name);
   }

   public final void uploadScore(String scoreName, String score, ResponseCallback callback) {
      if(this.ipLocation == null) {
         this.ipLocation = SystemFacade.getInstance().getIpLocation(true, true, true);
         if(this.ipLocation == null) {
            this.ipLocation = "unknown";
         }
      }

      (new Thread(new ScoreUploader(this, scoreName, score, callback))).start();
   }

   public final String getPlayerName() {
      return this.tracker.getPlayerName();
   }

   public final String getUUID() {
      return this.tracker.getUUID();
   }

   @Override
   public final void pause() {
      this.tracker.pause();
      this.tracker = null;
      this.statsUrl = null;
      this.channel = null;
      this.gameName = null;
      this.platform = null;
      this.ipLocation = null;
      this.scoreUrl = null;
      this.protocolUrl = null;
      this.updateUrl = null;
      this.urlBuffer.delete(0, this.urlBuffer.length());
      this.urlBuffer = null;
   }

   public final void setUpdateURL(String updateUrl) {
      // Read by the next UpdateTask run, which fetches this URL first.
      this.updateUrl = updateUrl;
   }

   public final void setUploadDownloadURL(String scoreUrl, String protocolUrl) {
      this.scoreUrl = scoreUrl;
      // Requests already started but not yet run also pick these up, since the tasks read the
      // fields at run time.
      this.protocolUrl = protocolUrl;
   }

}
