/*
 * Runs on the thread that checkUpdate starts. It fetches updateUrl to get a second URL, fetches
 * that, and splits the reply into a download base and a JSON file list. Each listed file whose
 * local bytes are missing or whose MD5 differs from the listed one is queued, then downloaded one
 * by one into the path AssetLoader.getFile gives, with progress going through the manager's shared
 * fields and listener. A successful run ends with a flush of the Reporter.
 */
package com.fennorix.engine.statistics;

import com.fennorix.common.event.Md5Hash;
import com.fennorix.net.HttpUtils;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpdateTask implements Runnable {

   final StatisticsManager manager;

   UpdateTask(StatisticsManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      try {
         String serverUrl = HttpUtils.fetchText(this.manager.updateUrl).toString();
         String response = HttpUtils.fetchText(serverUrl).toString();
         // Response is "<download base>#<json file list>"
         String[] parts = response.split("#");
         // Only the first two pieces are used, so parts[1] must hold the whole JSON object.
         String baseUrl = parts[0];
         JSONObject json = new JSONObject(parts[1]);
         JSONArray files = (JSONArray)json.get("Array");
         ArrayList outdated = new ArrayList();

         int i;
         for(i = 0; i < files.length(); ++i) {
            JSONObject entry = (JSONObject)files.get(i);
            String md5 = (String)entry.get("md5");
            String fileName = entry.getString("file");
            byte[] localData = AssetLoader.readBytes(fileName);
            // A missing local file counts as outdated; the hash is compared by exact String
            // equality, so its case must match Md5Hash output.
            if(localData == null || !Md5Hash.hash(localData).equals(md5)) {
               outdated.add(fileName);
            }
         }

         this.manager.fileCount = outdated.size();

         for(i = 0; i < this.manager.fileCount; ++i) {
            // Set before each download so the listener reports the right file.
            this.manager.fileIndex = i;
            this.manager.currentFile = (String)outdated.get(i);
            File target = AssetLoader.getFile(this.manager.currentFile);
            HttpUtils.downloadFile(baseUrl + this.manager.currentFile, target, this.manager.downloadListener);
         }

         if(this.manager.progressCallback != null) {
            this.manager.progressCallback.flush();
         }

         outdated.clear();
         this.manager.currentFile = null;
      } catch (Exception e) {
         e.printStackTrace();
         this.manager.currentFile = null;
         // Any failure, including a malformed reply, stops the remaining downloads and goes to the
         // Reporter's log; flush is not called on this path.
         this.manager.downloadListener.onError(e.toString());
      }

   }
}
