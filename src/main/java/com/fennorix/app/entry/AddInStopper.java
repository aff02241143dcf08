package com.fennorix.app.entry;

import com.fennorix.app.addin.AddIn;
import com.fennorix.task.Task;

final class AddInStopper implements Task {
   final Entry entry;

   AddInStopper(Entry entry) {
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
