/*
 * Creates sprite sets from file paths and keeps every one it made, so pause can pause each set and
 * then drop the list. activate passes the library to the inherited listener notification, and
 * incoming events are ignored.
 */
package com.fennorix.engine.sprite;

import com.fennorix.engine.event.EngineAddin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SpriteLibrary extends EngineAddin
{
   private List sprites = new ArrayList();

   public final SpriteSet createSprite(String filepath)
   {
      SpriteSet spriteSet = new SpriteSet(filepath);
      this.sprites.add(spriteSet);
      return spriteSet;
   }

   @Override
   public final void activate()
   {
      super.notifyListeners(this);
   }
   
   @Override
   public final void onEvent(Object value)
   {
   }

   @Override
   public final void pause()
   {
      for (Iterator iter = this.sprites.iterator(); iter.hasNext();)
      {
         SpriteSet spriteSet = (SpriteSet) iter.next();
         spriteSet.pause();
      }
      this.sprites.clear();
      this.sprites = null;
   }
}
