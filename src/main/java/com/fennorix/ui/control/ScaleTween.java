/*
 * Holds a two-axis tween from start to end over a number of steps. It keeps the precomputed
 * per-step increments, an elapsed count and a finish handler that pause clears.
 */
package com.fennorix.ui.control;

import com.fennorix.core.Pausable;

public final class ScaleTween implements Pausable {
   public int elapsed;
   public int duration;
   public float startX;
   public float startY;
   public int endX;
   public int endY;
   public MessageHandler onFinish;
   public float stepX;
   public float stepY;

   public ScaleTween(int startX, int startY, int endX, int endY, int duration, MessageHandler onFinish) {
      this.elapsed = 0;
      this.duration = 0;
      this.startX = 0.0F;
      this.startY = 0.0F;
      this.endX = 0;
      this.endY = 0;
      this.onFinish = null;
      this.duration = duration;
      this.startX = (float)startX;
      this.startY = (float)startY;
      this.endX = endX;
      this.endY = endY;
      this.onFinish = onFinish;
      // For example, startX 0, endX 100 and duration 10 give a stepX of 10; a duration of 0 gives
      // an infinite or NaN step, because float division does not throw.
      this.stepX = (float)(endX - startX) / (float)duration;
      this.stepY = (float)(endY - startY) / (float)duration;
   }

   @Override
   public final void pause() {
      this.elapsed = 0;
      this.onFinish = null;
   }
}
