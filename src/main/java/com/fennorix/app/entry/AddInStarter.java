/*
 * Task that calls start2 on each add-in in the entry's plugins array, in array order; an empty
 * array does nothing.
 */
package com.fennorix.app.entry;

import com.fennorix.app.addin.AddIn;
import com.fennorix.task.Task;

final class AddInStarter implements Task {
   final Entry entry;

   AddInStarter(Entry entry) {
      this.entry = entry;
   }

   @Override
   public final void run() {
      AddIn[] plugins = this.entry.plugins;
      for (AddIn plugin : plugins) {
         plugin.start2();
      }
   }
}
