/*
 * Pairs a paint action with a paint count; pause sets the count to zero and drops the action.
 */
package com.fennorix.ui.control;

import com.fennorix.core.Pausable;

public final class ScheduledAction implements Pausable {
   public int count;
   public PaintContextHandler action;

   @Override
   public final void pause() {
      this.count = 0;
      this.action = null;
   }
}
