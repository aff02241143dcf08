/*
 * Player that adds a loop counter, a delay and the remaining loop count that FrameDrawHandler
 * decrements; the default counter of -1 leaves looping unlimited there.
 */
package com.fennorix.ui.control;

import com.fennorix.engine.sprite.Player;
import com.fennorix.engine.sprite.SpriteSet;

public final class FrameSequence extends Player {
   private short delay;
   private int counter = -1;
   public int remaining = -1;

   public FrameSequence(SpriteSet spriteSet) {
      super(spriteSet);
   }

   public final void setCounter(int counter) {
      this.counter = counter;
      this.remaining = counter;
   }

   public final void setDelay(short delay) {
      this.delay = delay;
      // Setting the delay also rewinds remaining to the counter, which restarts the loop count.
      this.remaining = this.counter;
   }

   public final short getDelay() {
      return this.delay;
   }

   public final int getCounter() {
      return this.counter;
   }
}
