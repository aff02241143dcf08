/*
 * Holds a set's sprite sheets, animations and sound clips as index-addressed arrays sized from a
 * header file, and loads or unloads them to match a requested list of animation indices. The
 * constructor reads only counts and media names. loadAnimations drops unrequested animations,
 * loads missing ones from numbered .a files, and calls loadResources. loadResources works out the
 * needed sheet and media indices from the loaded parts, releases the rest and loads the missing
 * ones. releaseResources empties every slot but keeps the arrays, while pause also drops the
 * arrays.
 */
package com.fennorix.engine.sprite;

import com.fennorix.core.Pausable;
import com.fennorix.audio.SoundClip;
import com.fennorix.engine.sprite3.SpriteFrame;
import com.fennorix.engine.sprite3.SpriteSheet;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.platform.runtime.AudioClip;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SpriteSet implements Pausable
{
   /**
    * Indexed by SpriteFrame sheet index. A slot stays null until loadResources needs it and loads
    * it.
    */
   private SpriteSheet[] images;
   private Animation[] animations;
   /**
    * Parallel to mediaNames: slot i is loaded from Media/ plus mediaNames[i].
    */
   private SoundClip[] mediaPlayers;
   private String[] mediaNames;

   public SpriteSet(String filepath)
   {
      // Any exception is caught and only printed, leaving images and animations null. Those arrays
      // are assigned only after the whole header has been read.
      try
      {
         InputStream input = AssetLoader.openStream(filepath);
         DataInputStream reader = new DataInputStream(input);
         short imageCount;
         short maxAnim;
         try
         {
            // Header layout: image count, then the media name block, then the animation count,
            // each count being 16-bit.
            imageCount = reader.readShort();
            this.readMediaNames(reader);
            maxAnim = reader.readShort();
         }
         finally
         {
            reader.close();
         }
         
         // Slots start empty, and loadAnimations fills them on demand.
         this.images = new SpriteSheet[imageCount];
         this.animations = new Animation[maxAnim];
      }
      catch (Exception e)
      {
         System.out.println(filepath+" load failed!");
      }
   }

   /**
    * Gathers each distinct media index across all loaded animations' parts, including -1 for parts
    * with none. The list holds Integers, so it matches pruneMedia's lookup by new Integer(i).
    */
   private static List collectPartIds(Animation[] animations)
   {
      List list = new ArrayList();
      for (int i = 0; i < animations.length; i++)
      {
         Animation anim = animations[i];
         if (anim != null)
         {
            Frame[] frames = anim.getFrames();
            for (int j = 0; j < frames.length; j++)
            {
               FramePart[] parts = frames[j].getParts();
               for (int k = 0; k < parts.length; k++)
               {
                  FramePart part = parts[k];
                  short mediaIndex = part.getMediaIndex();
                  if (!(list.contains((int) mediaIndex)))
                  {
                     list.add((int) mediaIndex);
                  }
               }
            }
         }
      }
      return list;
   }

   private void readMediaNames(DataInputStream reader) throws IOException
   {
      short mediaCount = reader.readShort();
      // A count of -1 leaves both media arrays null, and the loop below then runs zero times.
      if (mediaCount != -1)
      {
         this.mediaNames = new String[mediaCount];
         this.mediaPlayers = new SoundClip[mediaCount];
      }
      for (int i = 0; i < mediaCount; i++)
      {
         // Each name is in DataInput's modified UTF-8 with a two-byte length prefix.
         this.mediaNames[i] = reader.readUTF();
      }
   }

   private void loadResources(String basepath) throws IOException
   {
      Animation[] animations = this.animations;
      // Collects the distinct sheet indices, boxed as Integer, of every child sprite in every
      // loaded animation.
      List neededImages = new ArrayList();
      for (int i = 0; i < animations.length; i++)
      {
         Animation anim = animations[i];
         if (anim != null)
         {
            Frame[] frames = anim.getFrames();
            for (int j = 0; j < frames.length; j++)
            {
               FramePart[] parts = frames[j].getParts();
               for (int k = 0; k < parts.length; k++)
               {
                  SpriteFrame[] sprites = parts[k].getChildren();
                  for (int l = 0; l < sprites.length; l++)
                  {
                     SpriteFrame sprite = sprites[l];
                     short value = sprite.getSheetIndex();
                     if (!(neededImages.contains((int) value)))
                     {
                        neededImages.add((int) value);
                     }
                  }
               }
            }
         }
      }
      // Sheets no longer referenced are paused and cleared first, so only the sheets of loaded
      // animations stay resident.
      SpriteSet.pruneImages(this.images, neededImages);
      int count = neededImages.size();
      for (int i = 0; i < count; i++)
      {
         int index = (Integer) neededImages.get(i);
         if (this.images[index] == null)
         {
            StringBuilder builder = new StringBuilder();
            builder.append(index);
            // Sheet files are named by index, so sheet 4 loads from basepath with the filename
            // 4.m.
            String filename = builder.append(".m").toString();
            this.images[index] = SpriteSheet.load(basepath, filename);
         }
      }
      neededImages.clear();

      List neededMedia = SpriteSet.collectPartIds(this.animations);
      SpriteSet.pruneMedia(this.mediaPlayers, neededMedia);
      count = neededMedia.size();
      for (int i = 0; i < count; i++)
      {
         int index = (Integer) neededMedia.get(i);
         // Index -1 marks parts with no media and is skipped. Clips already loaded are kept,
         // having been stopped by pruneMedia.
         if (index >= 0 && this.mediaPlayers[index] == null)
         {
            String filepath = basepath + "Media/" + this.mediaNames[index];
            SoundClip sound = AudioClip.loadMusic(filepath);
            this.mediaPlayers[index] = sound;
            sound.setLoopCount(1);
         }
      }
      neededMedia.clear();
   }

   /**
    * Closes and clears clips whose index is not needed and only stops those that are, so every
    * clip kept is stopped when loading finishes. A null array is skipped.
    */
   private static void pruneMedia(SoundClip[] mediaPlayers, List neededMedia)
   {
      if (mediaPlayers != null)
      {
         for (int i = 0; i < mediaPlayers.length; i++)
         {
            SoundClip mPlayer = mediaPlayers[i];
            if (mPlayer != null)
            {
               if (!(neededMedia.contains(new Integer(i))))
               {
                  mPlayer.stop();
                  mPlayer.close();
                  mediaPlayers[i] = null;
               }
               else
               {
                  mPlayer.stop();
               }
            }
         }
      }
   }

   /**
    * Pauses and clears each loaded sheet whose index is not in the needed list. The list must hold
    * Integers for contains to match.
    */
   private static void pruneImages(SpriteSheet[] sheets, List neededImages)
   {
      for (int i = 0; i < sheets.length; i++)
      {
         SpriteSheet sheet = sheets[i];
         if (sheet != null)
         {
            if (!(neededImages.contains(new Integer(i))))
            {
               sheet.pause();
               sheets[i] = null;
            }
         }
      }
   }

   /**
    * The list must hold Short values, since each element is cast to Short, and -1 entries are
    * skipped when loading. For example, basepath chars/ with entry 7 loads chars/7.a when slot 7
    * is empty.
    */
   public final void loadAnimations(String basepath, List neededAnimations) throws IOException
   {
      Animation[] animations = this.animations;
      // First pass unloads: any loaded animation whose index is not listed is paused and its slot
      // cleared.
      for (short i = 0; i < animations.length; i++)
      {
         Animation anim = animations[i];
         if (anim != null)
         {
            boolean isNeeded = false;
            for (int j = 0; j < neededAnimations.size(); j++)
            {
               int index = (Short) neededAnimations.get(j);
               if (i == index)
               {
                  isNeeded = true;
                  break;
               }
            }
            if (!isNeeded)
            {
               animations[i].pause();
               animations[i] = null;
            }
         }
      }
      // Second pass loads only empty slots, so animations that stayed loaded are not read again.
      for (int i = 0; i < neededAnimations.size(); i++)
      {
         int key = (Short) neededAnimations.get(i);
         if (key != -1)
         {
            if (this.animations[key] == null)
            {
               StringBuilder builder = new StringBuilder();
               builder.append(basepath).append(key);
               String filepath = builder.append(".a").toString();
               this.animations[key] = Animation.load(filepath, this);
            }
         }
      }
      // Runs after both passes, so sheets and media are worked out from exactly the animations now
      // loaded.
      this.loadResources(basepath);
   }

   /**
    * Runs the same two passes as the List overload, taking indices from a short array.
    */
   public final void loadAnimations(String basepath, short[] neededAnimations) throws IOException
   {
      Animation[] animations = this.animations;
      for (short i = 0; i < animations.length; i++)
      {
         Animation anim = animations[i];
         if (anim != null)
         {
            boolean isNeeded = false;
            for (int j = 0; j < neededAnimations.length; j++)
            {
               int index = neededAnimations[j];
               if (i == index)
               {
                  isNeeded = true;
                  break;
               }
            }
            if (!isNeeded)
            {
               animations[i].pause();
               animations[i] = null;
            }
         }
      }
      
      for (int i = 0; i < neededAnimations.length; i++)
      {
         int key = neededAnimations[i];
         if (key != -1)
         {
            if (this.animations[key] == null)
            {
               StringBuilder builder = new StringBuilder();
               builder.append(basepath).append(key);
               String filepath = builder.append(".a").toString();
               this.animations[key] = Animation.load(filepath, this);
            }
         }
      }
      this.loadResources(basepath);
   }

   public final SpriteSheet[] getImages()
   {
      return this.images;
   }

   public final SoundClip[] getMediaPlayers()
   {
      return this.mediaPlayers;
   }

   public final Animation[] getAnimations()
   {
      return this.animations;
   }

   /**
    * Pauses sheets and animations and closes clips, clearing each slot but keeping the arrays so
    * loadAnimations can refill them.
    */
   public final void releaseResources()
   {
      if (this.images != null)
      {
         for (int i = 0; i < this.images.length; i++)
         {
            SpriteSheet sheet = this.images[i];
            if (sheet != null)
            {
               sheet.pause();
               this.images[i] = null;
            }
         }
      }
      if (this.animations != null)
      {
         for (int i = 0; i < this.animations.length; i++)
         {
        	 Animation anim = this.animations[i];
            if (anim != null)
            {
               anim.pause();
               this.animations[i] = null;
            }
         }
      }
      if (this.mediaPlayers != null)
      {
         for (int i = 0; i < this.mediaPlayers.length; i++)
         {
        	 SoundClip mPlayer = this.mediaPlayers[i];
            if (mPlayer != null)
            {
               mPlayer.close();
               this.mediaPlayers[i] = null;
            }
         }
      }
   }

   @Override
   public final void pause()
   {
      // Contents are released before the arrays are dropped, so every loaded sheet, animation and
      // clip is paused or closed first.
      this.releaseResources();
      this.images = null;
      this.animations = null;
      this.mediaPlayers = null;
      this.mediaNames = null;
   }
}
