/*
 * Holds one frame's parts, read in sequence from the animation stream, and totals how many
 * playback ticks the frame lasts. Pausing cascades to each part and then drops the links to the
 * parts and to the owning animation.
 */
package com.fennorix.engine.sprite;

import java.io.DataInputStream;
import java.io.IOException;

public final class Frame extends AnimationElement
{
   private Animation animation;
   private FramePart[] parts;
   private int frameLength;

   protected Frame(Animation animation)
   {
      this.animation = animation;
   }
   
   protected final Frame read(DataInputStream reader, SpriteSet sprites) throws IOException
   {
      this.setSprites(sprites);
      this.frameLength = 0;
      // parts
      short count = reader.readShort();
      this.parts = new FramePart[count];
      for (int i = 0; i < count; i++)
      {
         FramePart part = new FramePart(this);
         this.parts[i] = part.read(reader, sprites);
         // Each part occupies duration + 1 ticks, which matches Player.advance staying on a part
         // while its tick counter is below the duration. For example, durations 2 and 0 give 3 + 1
         // = 4.
         this.frameLength = this.frameLength + (part.getDuration() + 1);
      }
      return this;
   }

   public final FramePart[] getParts()
   {
      return this.parts;
   }

   public final int getFrameLength()
   {
      return this.frameLength;
   }

   @Override
   public final void pause()
   {
      for (int j = 0; j < this.parts.length; j++)
      {
         FramePart part = this.parts[j];
         part.pause();
      }
      this.parts = null;
      this.animation = null;
   }
}
