/*
 * Holds a single-value tween from start to end over a number of steps. It keeps the precomputed
 * per-step increment, an elapsed count, a finish handler and a flag for whether children are
 * included.
 */
package com.fennorix.ui.control;

import com.fennorix.core.Pausable;

public final class Tween implements Pausable {
   public int elapsed;
   public int duration;
   public float step;
   public float start;
   public int end;
   public MessageHandler onFinish;
   public boolean includeChildren;

   public Tween(int start, int end, int duration, boolean includeChildren, MessageHandler onFinish) {
      this.elapsed = 0;
      this.duration = 0;
      this.start = 0.0F;
      this.end = 0;
      this.onFinish = null;
      this.includeChildren = false;
      this.duration = duration;
      this.start = (float)start;
      this.end = end;
      this.onFinish = onFinish;
      this.includeChildren = includeChildren;
      // For example, start 20, end 80 and duration 30 give a step of 2; pause resets elapsed and
      // drops onFinish.
      this.step = (float)(end - start) / (float)duration;
   }

   @Override
   public final void pause() {
      this.elapsed = 0;
      this.onFinish = null;
   }
}
