/*
 * Runnable that uploadScore starts on its own thread; it posts the manager's identity fields plus
 * score name and score to scoreUrl, always asynchronously.
 */
package com.fennorix.engine.statistics;

import com.fennorix.net.HttpUtils;
import com.fennorix.net.ResponseCallback;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;

import java.util.HashMap;

final class ScoreUploader implements Runnable {

   final StatisticsManager outer;
   final String scoreName;
   final String score;
   final ResponseCallback callback;

   ScoreUploader(StatisticsManager outer, String scoreName, String score, ResponseCallback callback) {
      this.outer = outer;
      this.scoreName = scoreName;
      this.score = score;
      this.callback = callback;
   }

   @Override
   public final void run() {
      GameEngine engine = SystemFacade.getInstance();
      // Nine keys follow; 8 is only an initial capacity and the map grows.
      HashMap params = new HashMap(8);
      params.put("Game", this.outer.gameName);
      params.put("UUID", this.outer.tracker.getUUID());
      // The record id is read when the thread runs, not when the task is built.
      params.put("recordID", String.valueOf(engine.getGameArchiveRecordID()));
      params.put("channel", this.outer.channel);
      params.put("platform", this.outer.platform);
      params.put("playerName", this.outer.tracker.getPlayerName());
      // uploadScore fills ipLocation, with "unknown" as fallback, before starting this task.
      params.put("ipLocation", this.outer.ipLocation);
      params.put("scoreName", this.scoreName);
      params.put("score", this.score);
      HttpUtils.postForm(this.outer.scoreUrl, params, this.callback, true);
   }
}
