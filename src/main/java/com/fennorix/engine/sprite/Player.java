/*
 * Steps through a frame's parts at one tick per advance call and draws the current part, keeping a
 * part index and a tick counter in a two-element array. advance reports whether it stayed on the
 * part, moved to the next one, or wrapped to the first. Whenever the current part has an effect,
 * it also starts that part's media and notifies a listener. This player's sheet array is passed to
 * SpriteFrame before each draw.
 */
package com.fennorix.engine.sprite;

import com.fennorix.core.Pausable;
import com.fennorix.audio.DrawContext;
import com.fennorix.audio.SoundClip;
import com.fennorix.engine.sprite3.SpriteFrame;
import com.fennorix.engine.sprite3.SpriteSheet;

public class Player implements Pausable
{
   private SpriteSheet[] images;
   private SoundClip[] sounds;
   private short[] indices = new short[2];
   private boolean atLastFrame;
   private boolean finished;
   
   public Player(SpriteSet spriteSet)
   {
      this.images = spriteSet.getImages();
      this.sounds = spriteSet.getMediaPlayers();
   }
   
   // indices
   // [0] index of the current part in the frame
   // [1] ticks spent on that part
   public final int advance(Frame frame, PartListener listener)
   {
      // Returns -1 for no frame, 3 while the tick counter is still below the part's duration, 1
      // after moving to the next part, and 2 after wrapping back to part 0. With duration 2 the
      // calls return 3, 3, then 1 or 2, so a part lasts duration + 1 calls.
      if (frame == null)
      {
         return -1;
      }
      this.finished = false;
      this.atLastFrame = false;
      int result = 1;
      FramePart[] parts = frame.getParts();
      // The effect check runs on every call that lands on this part. Its clip is therefore started
      // and the listener visited on each tick, not just the first.
      FramePart part = parts[this.indices[0]];
      if (part.hasEffect())
      {
         part.setMedia(this.sounds);
         if (listener != null)
         {
            listener.visit(part);
         }
      }
      if (this.indices[1] < part.getDuration())
      {
         ++this.indices[1];
         result = 3;
      }
      else
      {
         this.indices[1] = 0;
         ++this.indices[0];
         // atLastFrame turns on when the new index is the last part or the frame has only one
         // part. With one part, the index becomes 1 and the wrap below also fires.
         if (this.indices[0] == parts.length-1  || parts.length == 1)
         {
            this.atLastFrame = true;
         }
         if (this.indices[0] >= parts.length)
         {
            this.indices[0] = (0);
            this.finished = true;
            return 2;
         }
      }

      return result;
   }
   
   public final FramePart seekToEnd(Frame frame)
   {
      FramePart[] parts = frame.getParts();
      // Only the part index moves; the tick counter keeps its value.
      this.indices[0] = ((short) (parts.length-1));
      return parts[this.indices[0]];
   }

   public final void drawFrame(DrawContext g, Frame frame, int x, int y, boolean flipH, float sc_x, float sc_y)
   {
      // SpriteFrame.setSheets is static, so it is called before every draw to pass in this
      // player's sheets ahead of the child draws.
      SpriteFrame.setSheets(this.images);
      FramePart part = frame.getParts()[this.indices[0]];
      part.drawChildren(g, x, y, flipH, sc_x, sc_y);
   }
   
   public final void drawPart(DrawContext g, FramePart part, int x, int y, boolean flipH, float sc_x, float sc_y)
   {
      SpriteFrame.setSheets(this.images);
      part.drawWithEffect(g, x, y, flipH, sc_x, sc_y);
   }
   
   public final short[] getIndices()
   {
      // Returns the live array, so writing to it changes where advance and the draw methods read.
      return this.indices;
   }
   
   public final FramePart getCurrentPart(Frame frame)
   {
      return frame.getParts()[this.indices[0]];
   }
   
   public final void drawFrameWithEffects(DrawContext g, Frame frame, int x, int y, boolean flipH, float sc_x, float sc_y)
   {
      SpriteFrame.setSheets(this.images);
      FramePart part = frame.getParts()[this.indices[0]];
      part.drawWithEffect(g, x, y, flipH, sc_x, sc_y);
   }
   
   public final void reset()
   {
      this.indices[0] = 0;
      this.indices[1] = 0;
      this.finished = false;
      this.atLastFrame = false;
   }
   
   public final boolean getAtLastFrame()
   {
      return this.atLastFrame;
   }
   
   public final boolean getFinished()
   {
      return this.finished;
   }

   @Override
   public final void pause()
   {
      // After pause, advance and the draw methods dereference the null index array, so the player
      // cannot be reused.
      this.indices = null;
      this.images = null;
      this.sounds = null;
   }
}
