/*
 * Dispatches messages to the entry or the browser add-in by their what code: 0 requests exit, 1
 * shows the DialogInfo in obj, 2 shows the browser dialog and 3 pauses the browser. Any other code
 * is ignored.
 */
package com.fennorix.app.entry;

import android.os.Handler;
import android.os.Message;

import com.fennorix.app.addin.web.BrowserAddin;

final class EntryMessageHandler implements Handler.Callback {
   final Entry entry;

   EntryMessageHandler(Entry entry) {
      this.entry = entry;
   }

   @Override
   public final boolean handleMessage(Message message) {
      switch(message.what) {
      case 0:
         this.entry.requestExit();
         break;
      case 1:
         this.entry.showDialog((DialogInfo)message.obj);
         break;
      case 2:
         BrowserAddin.getInstance().showDialog(this.entry);
         break;
      case 3:
         BrowserAddin.getInstance().pause();
         break;
      default:
         break;
      }

      // Returning false lets the Handler run its own handleMessage as well.
      return false;
   }
}
