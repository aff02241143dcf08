/*
 * Runnable that fetchProtocol starts on its own thread; it fetches the given URL as a JSON array
 * and passes the result to the callback on that thread.
 */
package com.fennorix.engine.statistics;

import com.fennorix.net.HttpUtils;
import com.fennorix.task.Consumer;

final class ProtocolFetcher implements Runnable {

   final StatisticsManager manager;
   final String url;
   final Consumer callback;

   ProtocolFetcher(StatisticsManager manager, String url, Consumer callback) {
      this.manager = manager;
      this.url = url;
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.callback.accept(HttpUtils.fetchJsonArray(this.url));
   }
}
