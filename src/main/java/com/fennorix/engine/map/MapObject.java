/*
 * Map decoration placed at a pixel position and drawn with one sprite from a shared array, chosen
 * by setFrame. setFrame must run before draw, hitTest or getHeight, because all three read the
 * current frame. draw shifts the position by the camera offset, and hitTest builds the sprite box
 * from the position plus the sprite's left and top.
 */
package com.fennorix.engine.map;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.scene.actor.entity.Entity;
import com.fennorix.events.MathUtil;

public final class MapObject extends Entity {
   public int index;
   private short tileX;
   private short tileY;
   private MapSprite frame;
   private MapSprite[] frames;

   public MapObject(MapSprite[] frames) {
      // Starts at -1; nothing in this class assigns it again.
      this.index = -1;
      this.frames = frames;
   }

   @Override
   public final short getPosX() {
      return this.tileX;
   }

   public final void draw(DrawContext context, int offsetX, int offsetY) {
      this.frame.draw(context, this.tileX - offsetX, this.tileY - offsetY);
   }

   /**
    * The sprite box goes to MathUtil.intersects as x, y, width and height, followed by the
    * caller's four values unchanged.
    */
   public final boolean hitTest(int v1x, int v1y, int v2x, int v2y) {
      short spriteWidth = this.frame.getWidth();
      short spriteHeight = this.frame.getHeight();
      return MathUtil.intersects(
            this.tileX + this.frame.getLeft(),
            this.tileY + this.frame.getTop(),
            spriteWidth,
            spriteHeight,
            v1x,
            v1y,
            v2x,
            v2y
      );
   }

   public final void setTileX(short x) {
      this.tileX = x;
   }

   @Override
   public final short getPosY() {
      return this.tileY;
   }

   public final void setTileY(short y) {
      this.tileY = y;
   }

   public final short getHeight() {
      return this.frame.getDepth();
   }

   public final void setFrame(short frameIndex) {
      // No range check: an index outside the sprite array throws ArrayIndexOutOfBoundsException.
      this.frame = this.frames[frameIndex];
   }
}
