/*
 * Download callback shared by every file of an update check: it forwards progress and errors to
 * the manager's Reporter when one is set, adding the zero-based file index, the file count and the
 * file name that UpdateTask stores before each download.
 */
package com.fennorix.engine.statistics;

import com.fennorix.net.DownloadCallback;

final class UpdateDownloadListener implements DownloadCallback {

   final StatisticsManager manager;

   UpdateDownloadListener(StatisticsManager manager) {
      this.manager = manager;
   }

   @Override
   public final void onComplete() {
   }

   @Override
   public final void onProgress(int current, int total) {
      if(this.manager.progressCallback != null) {
         this.manager.progressCallback.report(current, total, this.manager.fileIndex, this.manager.fileCount, this.manager.currentFile);
      }

   }

   @Override
   public final void onError(String message) {
      // With no Reporter set the message is dropped.
      if(this.manager.progressCallback != null) {
         this.manager.progressCallback.log(message);
      }

   }
}
