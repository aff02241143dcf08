/*
 * Carries a dialog's title, its message and a nullable callback that gets 0 or 1 from the choice
 * listeners.
 */
package com.fennorix.app.entry;

import com.fennorix.task.Consumer;

public final class DialogInfo {
   public String title;
   public String message;
   public Consumer callback;
   final Entry entry;

   public DialogInfo(Entry entry, String title, String message, Consumer callback) {
      this.entry = entry;
      this.title = title;
      this.message = message;
      this.callback = callback;
   }
}
