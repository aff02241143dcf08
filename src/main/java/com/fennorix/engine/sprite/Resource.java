/*
 * Base for loaded animation data. It keeps the sprite set it was read for and leaves pause to
 * subclasses.
 */
package com.fennorix.engine.sprite;

import com.fennorix.core.Pausable;

public abstract class Resource implements Pausable
{
   private SpriteSet sprites;
  
   public final SpriteSet getSprites()
   {
      return this.sprites;
   }

   public final void setSprites(SpriteSet spriteSet)
   {
      this.sprites = spriteSet;
   }
}
