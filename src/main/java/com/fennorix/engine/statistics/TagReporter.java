/*
 * Runnable that reportTag starts on its own thread; it posts game, UUID, channel and platform with
 * the tag key and value, asynchronously.
 */
package com.fennorix.engine.statistics;

import com.fennorix.net.HttpUtils;
import com.fennorix.net.ResponseCallback;

import java.util.HashMap;

final class TagReporter implements Runnable {

   final StatisticsManager outer;
   final String tag;
   final String value;
   final ResponseCallback callback;

   TagReporter(StatisticsManager outer, String tag, String value, ResponseCallback callback) {
      this.outer = outer;
      this.tag = tag;
      this.value = value;
      this.callback = callback;
   }

   @Override
   public final void run() {
      HashMap params = new HashMap();
      params.put("Game", this.outer.gameName);
      params.put("UUID", this.outer.tracker.getUUID());
      params.put("channel", this.outer.channel);
      params.put("platform", this.outer.platform);
      params.put("tag", this.tag);
      params.put("value", this.value);
      // statsUrl comes from the URL key of the config, not from network.bin like the score URL.
      HttpUtils.postForm(this.outer.statsUrl, params, this.callback, true);
   }
}
