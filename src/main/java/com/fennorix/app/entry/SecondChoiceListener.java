/*
 * Dismisses the dialog, then passes 1 to the DialogInfo callback if it is not null, so the
 * callback can tell it from the first button, which passes 0.
 */
package com.fennorix.app.entry;

import android.content.DialogInterface;

final class SecondChoiceListener implements DialogInterface.OnClickListener {
   final Entry entry;
   final DialogInfo dialog;

   SecondChoiceListener(Entry entry, DialogInfo dialog) {
      this.entry = entry;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
      if(this.dialog.callback != null) {
         this.dialog.callback.accept(1);
      }

   }
}
