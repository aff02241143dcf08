/*
 * Loads an animation as a counted list of frames from an asset stream, with each frame reading its
 * own parts, and tears that tree down again on pause. SpriteSet calls load with itself, so every
 * frame and part refers back to the same set.
 */
package com.fennorix.engine.sprite;

import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Animation extends Resource
{
   private Frame[] frames;

   private Animation()
   {
   }
   
   private Animation readFrames(DataInputStream reader, SpriteSet sprites) throws IOException
   {
      this.setSprites(sprites);
      // The frame count is a signed 16-bit value, and a negative count makes the array allocation
      // throw.
      short count = reader.readShort();
      this.frames = new Frame[count];
      for (int i = 0; i < count; i++)
      {
         Frame frame = new Frame(this);
         this.frames[i] = frame.read(reader, sprites);
      }
      return this;
   }

   public static Animation load(String filepath, SpriteSet sprites) throws IOException
   {
      InputStream input = AssetLoader.openStream(filepath);
      DataInputStream reader = new DataInputStream(input);
      Animation anim = new Animation();
      try
      {
         anim.readFrames(reader, sprites);
      }
      finally
      {
         reader.close();
      }
      return anim;
   }

   @Override
   public final void pause()
   {
      for (int i = 0; i < this.frames.length; i++)
      {
         Frame frame = this.frames[i];
         frame.pause();
      }
      this.frames = null;
   }

   public final Frame[] getFrames()
   {
      return this.frames;
   }
}
