/*
 * Describes one timed piece of a frame: up to three boxes, a duration, a scale, an optional effect
 * block with media and shake settings, and the child sprites drawn for it. read takes its fields
 * from the animation stream in a fixed order, so the stream layout must match it field for field.
 * The box getters copy a stored box into one of three static scratch rectangles, optionally mirror
 * it, and translate it. Drawing passes the combined scale to each child, and setMedia starts the
 * clip this part names.
 */
package com.fennorix.engine.sprite;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.SoundClip;
import com.fennorix.engine.sprite3.SpriteFrame;
import com.fennorix.graphics.geometry.Rectangle;

import java.io.DataInputStream;
import java.io.IOException;

public final class FramePart extends AnimationElement
{
   /**
    * Stored box returned by getHitBox. It stays as constructed when the stream marks it absent.
    */
   private Rectangle bufferE;
   /**
    * Stored box returned by getAttackBox.
    */
   private Rectangle bufferF;
   /**
    * Stored box returned by getBodyBox.
    */
   private Rectangle bufferG;
   /**
    * Player.advance stays on this part for duration + 1 calls.
    */
   private short duration;
   private byte hurtAnimation;
   private byte deathAnimation;
   private byte dodgeAnimation;
   private byte blockAnimation;
   private short originX;
   private short originY;
   private short depth;
   private byte blendOp;
   private short clipX;
   private short clipY;
   // used to play media
   private short mediaIndex = -1;
   // used to apply effect
   private int effectId = -1;
   private int propertyIndex = -1;
   /**
    * This field is static, so the array last handed to any part's setMedia is the one every part
    * indexes.
    */
   private static SoundClip[] sharedMediaPlayers;
   private short anchor = 0;
   private float scaleX  = 1.0f;
   private float scaleY  = 1.0f;
   private short width;
   private short height;
   private SpriteFrame[] children;
   private byte effectType;
   private byte effectParam1;
   private byte shakeAxis;
   private byte shakeAmplitude;
   private byte shakeCount;
   private byte propertyValue;
   /**
    * These scratch boxes are shared by all parts, and each box getter returns the same instance on
    * every call. A caller must copy the result before calling the same getter again.
    */
   private static Rectangle scratchA = new Rectangle();
   private static Rectangle scratchB = new Rectangle();
   private static Rectangle scratchC = new Rectangle();
   private Frame owner;

   protected FramePart(Frame owner)
   {
      this.owner = owner;
      this.bufferE = new Rectangle();
      this.bufferF = new Rectangle();
      this.bufferG = new Rectangle();
   }

   public final short getScaledWidth()
   {
      // Truncates toward zero after scaling: width 40 at scaleX 1.5 gives 60, and at 0.33 gives
      // 13.
      return (short) (this.width * this.scaleX);
   }

   public final Rectangle getAttackBox(short transX, short transY, short flip)
   {
      Rectangle rech = FramePart.scratchA;
      this.bufferF.copyTo(rech);
      // With flip 3, x becomes the negation of what getRight() returned before the change. Any
      // other flip value leaves the box unmirrored before translation.
      if (flip == 3)
      {
         int value = rech.x + rech.getRight();
         rech.x = rech.x - value;
      }
      rech.translate(transX, transY);
      return rech;
   }

   protected final FramePart read(DataInputStream reader, SpriteSet sprites) throws IOException
   {
      // The field order below is the stream layout. Reading one field more or fewer shifts every
      // later value, including those of the next part.
      this.setSprites(sprites);
      // three optional rectangles, each read only when its leading flag is false
       if (!reader.readBoolean())
      {
         this.bufferE.x = (reader.readShort());
         this.bufferE.y = (reader.readShort());
         this.bufferE.width = (reader.readShort());
         this.bufferE.height = (reader.readShort());
      }
      if (!reader.readBoolean())
      {
         this.bufferF.x = (reader.readShort());
         this.bufferF.y = (reader.readShort());
         this.bufferF.width = (reader.readShort());
         this.bufferF.height = (reader.readShort());
      }
      if (!reader.readBoolean())
      {
         this.bufferG.x = (reader.readShort());
         this.bufferG.y = (reader.readShort());
         this.bufferG.width = (reader.readShort());
         this.bufferG.height = (reader.readShort());
      }
      this.anchor = reader.readShort();
      this.duration = reader.readShort();
      // Scales are stored in hundredths, so 150 becomes 1.5 and 100 becomes 1.0.
      this.scaleX = ((float) reader.readShort()) / 100f;
      this.scaleY = ((float) reader.readShort()) / 100f;
      
      // A zero effect type means the whole effect block is absent from the stream. Those fields
      // then keep their defaults, such as mediaIndex and effectId staying -1.
      this.effectType = reader.readByte();
      if (this.effectType != 0)
      {
         this.effectParam1 = reader.readByte();
         this.hurtAnimation = reader.readByte();
         this.deathAnimation = reader.readByte();
         this.dodgeAnimation = reader.readByte();
         this.blockAnimation = reader.readByte();
         this.originX = reader.readShort();
         this.originY = reader.readShort();
         this.depth = reader.readShort();
         this.blendOp = reader.readByte();
         this.clipX = reader.readShort();
         this.clipY = reader.readShort();
         // The stream stores media one-based with 0 for none, so 0 becomes -1 and 3 becomes index
         // 2.
         this.mediaIndex = ((short)( reader.readShort() - 1));
         this.shakeAxis = reader.readByte();
         this.shakeAmplitude = reader.readByte();
         this.shakeCount = reader.readByte();
         this.effectId   = reader.readInt();
         this.propertyIndex = reader.readInt();
         this.propertyValue = reader.readByte();
      }
      this.width = reader.readShort();
      this.height = reader.readShort();
      // sprites
      short count = reader.readShort();
      // Each child sprite reads its own record through the static SpriteFrame.read, in stream
      // order.
      this.children = new SpriteFrame[count];
      for (int i = 0; i < count; i++)
      {
         this.children[i] = SpriteFrame.read(reader);
      }
      return this;
   }

   public final void drawWithEffect(DrawContext g, int transX, int transY, boolean flipH, float sc_x, float sc_y)
   {
      // The origin override applies only when the part has an effect and a set effect id. It is
      // set back to -1 after the children draw, so it does not outlast this part's draw.
      if (this.effectType != 0)
      {
         if (this.effectId != -1)
         {
            g.setOriginX(this.effectId);
         }
      }
      this.drawChildren(g, transX, transY, flipH, sc_x, sc_y);
      if (this.effectId != -1)
      {
         g.setOriginX(-1);
      }
   }

   public final void setMedia(SoundClip[] mediaPlayers)
   {
      // The array is stored before the lookup, so mediaIndex resolves against the array just
      // passed. A slot that is still null starts nothing.
      FramePart.sharedMediaPlayers = mediaPlayers;
      SoundClip mPlayer = (this.mediaIndex < 0 ? null : FramePart.sharedMediaPlayers[this.mediaIndex]);
      if (mPlayer != null)
      {
         mPlayer.start();
      }
   }

   public final SpriteFrame[] getChildren()
   {
      return this.children;
   }

   public final Rectangle getHitBox(short transX, short transY, short flip)
   {
      // Uses the same mirroring rule as getAttackBox, writing into its own scratch box.
      Rectangle rech = FramePart.scratchB;
      this.bufferE.copyTo(rech);
      if (flip == 3)
      {
         int value = rech.x + rech.getRight();
         rech.x = rech.x - value;
      }
      rech.translate(transX, transY);
      return rech;
   }

   public final void drawChildren(DrawContext g, int transX, int transY, boolean flipH, float sc_x, float sc_y)
   {
      float xScale = 0;
      float yScale = 0;
      // When both incoming scales are 1, the local scale is used as is. Otherwise they multiply,
      // so sc_x 2 with scaleX 1.5 draws at 3.0.
      if (sc_x == 1 && sc_y == 1)
      {
         xScale = this.scaleX;
         yScale = this.scaleY;
      }
      else
      {
         // multiply the passed scale with local scale
         xScale = sc_x * this.scaleX;
         yScale = sc_y * this.scaleY;
      }
      // Children draw in array order, all with the same translation and flip.
      for (int i = 0; i < this.children.length; i++)
      {
         SpriteFrame sprite = this.children[i];
         sprite.draw(g, transX, transY, flipH, xScale, yScale);
      }
   }

   public final Rectangle getBodyBox(short transX, short transY, short flip)
   {
      // Uses the same mirroring rule as getAttackBox, writing into its own scratch box.
      Rectangle rech = FramePart.scratchC;
      this.bufferG.copyTo(rech);
      if (flip == 3)
      {
         int value = rech.x + rech.getRight();
         rech.x = rech.x - value;
      }
      rech.translate(transX, transY);
      return rech;
   }

   public final short getDuration()
   {
      return this.duration;
   }

   public final byte getHurtAnimation()
   {
      return this.hurtAnimation;
   }

   public final byte getDeathAnimation()
   {
      return this.deathAnimation;
   }

   public final byte getDodgeAnimation()
   {
      return this.dodgeAnimation;
   }

   public final byte getBlockAnimation()
   {
      return this.blockAnimation;
   }

   public final short getOriginX()
   {
      return this.originX;
   }

   public final short getOriginY()
   {
      return this.originY;
   }

   public final short getDepth()
   {
      return this.depth;
   }

   public final byte getBlendOp()
   {
      return this.blendOp;
   }

   public final short getClipX()
   {
      return this.clipX;
   }

   public final short getClipY()
   {
      return this.clipY;
   }

   public final short getMediaIndex()
   {
      return this.mediaIndex;
   }

   public final byte getEffectType()
   {
      return this.effectType;
   }

   @Override
   public final void pause()
   {
      // The static scratch boxes and the shared clip array stay as they are; only this part's own
      // references are dropped.
      this.owner = null;
      this.bufferE = null;
      this.bufferF = null;
      this.children = null;
      this.bufferG = null;
   }

   /**
    * A non-zero effect type is what Player.advance checks before starting media and calling its
    * listener.
    */
   public final boolean hasEffect()
   {
      return (this.effectType != 0);
   }

   public final byte getEffectParam1()
   {
      return effectParam1;
   }

   public final byte getShakeAxis()
   {
      return shakeAxis;
   }

   public final byte getShakeAmplitude()
   {
      return shakeAmplitude;
   }

   public final byte getShakeCount()
   {
      return shakeCount;
   }

   public final int getEffectId()
   {
      return effectId;
   }

   public final int getPropertyIndex()
   {
      return propertyIndex;
   }

   public final byte getPropertyValue()
   {
      return propertyValue;
   }

   public final short getAnchor()
   {
      return anchor;
   }

   public final short getWidth()
   {
      return width;
   }

   public final short getHeight()
   {
      return height;
   }
}
