/*
 * Multi-part map sprite read from a stream: a box (left, top, width, height), a depth and a
 * count-prefixed list of sprite frames. draw makes this sprite's sheet array current through
 * SpriteFrame.setSheets, then draws every part at the same point without flipping and at scale 1.
 */
package com.fennorix.engine.map;

import com.fennorix.audio.DrawContext;
import com.fennorix.core.lifecycle.Disposable;
import com.fennorix.engine.sprite3.SpriteFrame;
import com.fennorix.engine.sprite3.SpriteSheet;
import com.fennorix.ui.io.Loadable;

import java.io.DataInputStream;
import java.io.IOException;

public final class MapSprite implements Disposable, Loadable {
   private short left;
   private short top;
   private short width;
   private short height;
   private short depth;
   private SpriteFrame[] parts;
   private SpriteSheet[] atlas;

   public MapSprite(SpriteSheet[] atlas) {
      this.atlas = atlas;
   }

   public final short getLeft() {
      return this.left;
   }

   @Override
   public final void readFrom(DataInputStream dis) throws IOException {
      this.left = dis.readShort();
      this.top = dis.readShort();
      this.width = dis.readShort();
      this.height = dis.readShort();
      this.depth = dis.readShort();
      short count = dis.readShort();
      this.parts = new SpriteFrame[count];

      for(int i = 0; i < count; ++i) {
         this.parts[i] = SpriteFrame.read(dis);
      }

   }

   public final void draw(DrawContext dc, int x, int y) {
      // The sheets are installed statically on each call, so sprites built with different atlases
      // can be drawn one after another.
      SpriteFrame.setSheets(this.atlas);

      for(int i = 0; i < this.parts.length; ++i) {
         this.parts[i].draw(dc, x, y, false, 1.0F, 1.0F);
      }

   }

   public final short getTop() {
      return this.top;
   }

   public final short getWidth() {
      return this.width;
   }

   public final short getHeight() {
      return this.height;
   }

   public final short getDepth() {
      return this.depth;
   }

   public final SpriteFrame[] getParts() {
      return this.parts;
   }

   @Override
   public final void dispose() {
      // parts ends up null, so draw or dispose after this throws NullPointerException.
      for(int i = 0; i < this.parts.length; ++i) {
         this.parts[i] = null;
      }

      this.parts = null;
   }
}
