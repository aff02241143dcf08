/*
 * Dialog button listener that dismisses the dialog and then asks the entry to exit the game.
 */
package com.fennorix.app.entry;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
   final Entry entry;

   ExitClickListener(Entry entry) {
      this.entry = entry;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
      this.entry.exitGame();
   }
}
