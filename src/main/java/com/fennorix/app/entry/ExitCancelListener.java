/*
 * Dialog click listener that dismisses the dialog for any button index, keeping a reference to the
 * Entry it was built with.
 */
package com.fennorix.app.entry;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
   final Entry entry;

   ExitCancelListener(Entry entry) {
      this.entry = entry;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }
}
