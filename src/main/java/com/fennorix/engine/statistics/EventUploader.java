/*
 * Runnable that reportEvent starts on its own thread: it builds a form from the manager's identity
 * fields plus the caller's key/value pairs and posts it to scoreUrl, synchronously or not as the
 * caller asked.
 */
package com.fennorix.engine.statistics;

import com.fennorix.net.HttpUtils;
import com.fennorix.net.ResponseCallback;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class EventUploader implements Runnable {

   final StatisticsManager outer;
   final HashMap extraData;
   final ResponseCallback callback;
   final boolean async;

   EventUploader(StatisticsManager outer, HashMap extraData, ResponseCallback callback, boolean async) {
      this.outer = outer;
      this.extraData = extraData;
      this.callback = callback;
      this.async = async;
   }

   @Override
   public final void run() {
      GameEngine engine = SystemFacade.getInstance();
      // Sized for the seven standard fields plus the extras.
      HashMap params = new HashMap(6 + this.extraData.size());

      try {
         params.put("Game", this.outer.gameName);
         params.put("UUID", this.outer.tracker.getUUID());
         // The record id is read when the thread runs, not when the task is built.
         params.put("recordID", String.valueOf(engine.getGameArchiveRecordID()));
         params.put("channel", this.outer.channel);
         params.put("platform", this.outer.platform);
         params.put("playerName", this.outer.tracker.getPlayerName());
         params.put("ipLocation", this.outer.ipLocation);
         Iterator entries = this.extraData.entrySet().iterator();
         
         while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            // Extras go in after the standard fields, so an extra key such as "channel" replaces
            // the standard value; a non-String value throws ClassCastException, caught below.
            params.put(entry.getKey(), (String)entry.getValue());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Posts whatever was gathered, even when an exception stopped the loop early.
      HttpUtils.postForm(this.outer.scoreUrl, params, this.callback, this.async);
   }
}
