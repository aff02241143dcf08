package com.fennorix.engine.sprite;

import com.fennorix.core.Pausable;

public abstract class Resource implements Pausable
{
   private SpriteSet sprites;
  
   public final SpriteSet getSequence()
   {
      return this.sprites;
   }

   public final void setSprites(SpriteSet spriteSet)
   {
      this.sprites = spriteSet;
   }
}
