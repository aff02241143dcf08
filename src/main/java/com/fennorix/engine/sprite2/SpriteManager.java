/*
 * Loads a scene's actors from a binary stream, keeps them in one list together with clones added
 * later, and per update runs the visible actors and draws map objects, actors and particles in
 * depth order. setSharedSprites and setTileMap must run before loadFromPath, which reads the
 * shared array's length and sizes the render list from the map's objects. updateSprites gathers
 * visible actors, runs them within the time budget, recenters the view and rebuilds the render
 * order that render then walks. The static fields keep the shared heroes and the selected hero
 * outside any one instance, and pause releases the instance state but leaves them. Screen shake,
 * scroll mode and four per-layer effect slots are stored here and applied at draw time.
 */
package com.fennorix.engine.sprite2;

import com.fennorix.audio.DrawContext;
import com.fennorix.core.Pausable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.debug.DebugOptions;
import com.fennorix.engine.index.SlotIndex;
import com.fennorix.engine.frame.Particle;
import com.fennorix.engine.frame.ParticleSystem;
import com.fennorix.engine.map.MapObject;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.scene.overlay.EventPage;
import com.fennorix.engine.actor.base.AbstractEventArea;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.graphics.geometry.Rectangle;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpriteManager implements Pausable {
   /**
    * The selected hero, set by selectSprite and, when loadFromPath creates a new shared hero, to
    * slot 0 of the shared array; isNearFocus measures distances from it.
    */
   private static Hero currentSprite;
   /**
    * Slot i holds the hero used for the i-th loaded actor; pause skips pausing the first length
    * entries of sprites because of this.
    */
   private static Hero[] sharedSprites;
   /**
    * Actors read by loadFromPath, in file order; its length splits sprites into loaded entries
    * below it and clones from obtainSprite at or above it, which isDynamic, releaseSprite,
    * countById and findById rely on.
    */
   private Actor[] spriteArray;
   private static short currentIndex;
   // Stamp marking map objects already visited while rebuilding the render list
   private static int visitStamp = 0;
   /**
    * Every actor, loaded ones first and clones after; each actor's stats[1] holds its index here,
    * which is also the key stored in renderOrder.
    */
   private ArrayList sprites;
   /**
    * Reused buffer: only the first visibleCount entries are current, later ones are left over from
    * earlier passes.
    */
   private ArrayList visibleSprites;
   private int visibleCount;
   /**
    * Low and high halves of the 32-bit feature mask that hasFeature tests.
    */
   private short flagsLow;
   private short flagsHigh;
   private short speedScaleX;
   private short speedScaleY;
   private EventPage[] overlays;
   private TileMap tileMap;
   private Actor activeSprite;
   /**
    * Shake settings: amplitude in pixels, steps left, and axis (0 horizontal, 1 vertical).
    */
   private byte shakeAmplitude;
   private byte shakeCount;
   private byte shakeAxis;
   private boolean scrolling;
   /**
    * Scroll speed as a fraction: setScrolling divides the given percentage by 100, so 150 becomes
    * 1.5.
    */
   private float scrollSpeed;
   private byte scrollOffsetX;
   private byte scrollOffsetY;
   private SceneAddin context;
   private ValueListener valueListener;
   /**
    * Position in visibleSprites where the next updateSprites resumes; -1 means start from the
    * first visible actor.
    */
   private int activeIndex;
   private ParticleSystem registry;
   /**
    * Four effect slots: 0 wraps the tile layer, 1 map objects, 2 actors, 3 particles.
    */
   private SlotIndex[] layerEffects;
   /**
    * Particle list taken once from the registry; insertSorted reads from it, while render fetches
    * the list again on each call.
    */
   private ArrayList extraSprites;
   /**
    * Draw order of boxed short keys, rebuilt by rebuildRenderList and walked by render.
    */
   private ArrayList renderOrder;

   /**
    * The particle system is taken from the context here, and activeIndex starts at -1 so the first
    * updateSprites begins at the first visible actor.
    */
   public SpriteManager(SceneAddin context, ValueListener valueListener) {
      this.context = context;
      this.valueListener = valueListener;
      this.activeIndex = -1;
      this.registry = context.getParticleSystem();
      this.layerEffects = new SlotIndex[4];

      for(int i = 0; i < 4; ++i) {
         this.layerEffects[i] = new SlotIndex();
      }

      this.extraSprites = this.registry.getParticles();
   }

   public static void setCurrentIndex(short index) {
      currentIndex = index;
   }

   /**
    * Shifts later entries right; a position equal to the size appends.
    */
   private void insertEntry(short entry, int position) {
      this.renderOrder.add(position, Short.valueOf(entry));
   }

   // Render order entries: negative values are map objects (-index - 1), values below 10000 are sprites,
   // values from 10000 on are particles (index + 10000).
   private void insertSorted(short x, short y, short depth, short entry) {
      // Keeps renderOrder sorted by depth, then y, then x, with a linear scan that stops at the
      // first entry the new one must precede. With depths [0, 2], a depth 1 entry goes to index 1;
      // at equal depth and y, one at x=10 lands before one at x=40, and equal x also puts the new
      // entry first.
      int size = this.renderOrder.size();
      MapObject[] objects = this.tileMap.getObjects();
      boolean inserted = false;

      for (int i = 0; i < size; ++i) {
         short otherX;
         short otherY;
         short otherDepth;
         int current = ((Short)this.renderOrder.get(i)).shortValue();
         // Each key is decoded back to its object to read the other entry's position and depth,
         // using the same encoding render uses.
         if (current < 0) {
            MapObject object = objects[-current - 1];
            otherX = object.getPosX();
            otherY = object.getPosY();
            otherDepth = object.getHeight();
         } else if (current < 10000) {
            Actor sprite = (Actor)this.sprites.get(current);
            otherX = sprite.getPosX();
            otherY = sprite.getPosY();
            otherDepth = sprite.getState();
         } else {
            Particle particle = (Particle)this.extraSprites.get(current - 10000);
            otherX = particle.getPosX();
            otherY = particle.getPosY();
            otherDepth = particle.getDepth();
         }

         // Insertion happens before the first entry that is deeper, or at equal depth lies lower
         // on screen, or at equal depth and row lies at or right of the new one.
         if (depth < otherDepth) {
            this.insertEntry(entry, i);
            inserted = true;
         } else if (depth == otherDepth) {
            if (y < otherY) {
               this.insertEntry(entry, i);
               inserted = true;
            } else if (y == otherY && x <= otherX) {
               this.insertEntry(entry, i);
               inserted = true;
            }
         }

         if (inserted) {
            break;
         }
      }

      // No entry was after the new one in order, so it is the last to draw.
      if (!inserted) {
         this.insertEntry(entry, this.renderOrder.size());
      }

   }

   public static void setSharedSprites(Hero[] sprites) {
      sharedSprites = sprites;
   }

   /**
    * Reads column 10 of each actor's short record, so every record needs at least 11 shorts; keeps
    * the first occurrence of each type the context reports as needing animation, in file order.
    * For column values 5, 7, 5 with both animated, the result is {5, 7}.
    */
   private short[] collectUniqueTypes(short[][] data) {
      List types = new ArrayList();

      int i;
      short type;
      for(i = 0; i < data.length; ++i) {
         type = data[i][10];
         if (this.context.needsAnimation(type) && !types.contains(type)) {
            types.add(Short.valueOf(type));
         }
      }

      short[] result = new short[types.size()];

      for(i = 0; i < result.length; ++i) {
         type = ((Short)types.get(i)).shortValue();
         result[i] = type;
      }

      return result;
   }

   public static Hero[] getSharedSprites() {
      return sharedSprites;
   }

   public static short getCurrentIndex() {
      return currentIndex;
   }

   /**
    * Only the low 16 bits of value are tested, so any mask bit above 0xFFFF never matches;
    * testBits(0x10001, 0x10000) is false.
    */
   private static boolean testBits(int value, int mask) {
      value |= 0;
      value &= '\uffff';
      return (value & mask) != 0;
   }

   public static Hero getCurrentSprite() {
      return currentSprite;
   }

   /**
    * Searches only the clone region for a shown actor of the same kind; the shown flag marks a
    * clone as free, releaseSprite sets it back, and a reused clone is hidden, given the template's
    * state and its own list index. Without a match the template is cloned and appended, its
    * stats[1] set to the old list size, so with 12 entries the new clone gets 12.
    */
   public final Actor obtainSprite(Actor sprite) {
      for(int i = this.spriteArray.length; i < this.sprites.size(); ++i) {
         Actor candidate = (Actor)this.sprites.get(i);
         if (candidate.isShown() && sprite.isSameKind(candidate)) {
            candidate.setShown(false);
            candidate.copyStateFrom(sprite);
            candidate.stats[1] = (short)i;
            return candidate;
         }
      }

      sprite = (Actor)sprite.clone();
      sprite.stats[1] = (short)this.sprites.size();
      this.sprites.add(sprite);
      return sprite;
   }

   public final SceneAddin getContext() {
      return this.context;
   }

   /**
    * Each bit of layers picks a slot: 1 slot 0, 2 slot 1, 4 slot 2, 8 slot 3. Layers 6 sets slots
    * 1 and 2 and leaves the others.
    */
   public final void setEffectValues(int layers, int value) {
      if (testBits(layers, 1)) {
         this.layerEffects[0].setIndex(value);
      }

      if (testBits(layers, 2)) {
         this.layerEffects[1].setIndex(value);
      }

      if (testBits(layers, 4)) {
         this.layerEffects[2].setIndex(value);
      }

      if (testBits(layers, 8)) {
         this.layerEffects[3].setIndex(value);
      }

   }

   public final void setEffect(int axis, int amplitude, int count) {
      // A request while a shake is still running is dropped; a zero amplitude or count keeps the
      // previous value, so setEffect(1, 0, 4) reuses the last amplitude.
      if (this.shakeCount == 0) {
         if (amplitude != 0) {
            this.shakeAmplitude = (byte)amplitude;
         }

         if (count != 0) {
            this.shakeCount = (byte)count;
         }

         this.shakeAxis = (byte)axis;
      }

   }

   public final void setSpriteMotion(int index, short targetX, short targetY, byte mode, byte direction, boolean lock) {
      ((Actor)this.sprites.get(index)).commandMove(targetX, targetY, mode, direction, lock);
   }

   /**
    * values is read in the layout applyPendingValues writes: first the stats named by row 0 of the
    * frame table, then values by row 1, then customValues by row 2. An index past the list end is
    * ignored; values must hold at least as many entries as the three rows together.
    */
   public final void setSpriteValues(int index, int[] values) {
      if (index < this.sprites.size()) {
         Actor sprite = (Actor)this.sprites.get(index);
         if (sprite != null) {
            byte[][] table = sprite.getFrameTable();
            if (table != null) {
               int offset = 0;
               if (table[0] != null) {
                  int i = 0;

                  for(int length = table[0].length; i < length; ++i) {
                     sprite.stats[table[0][i]] = (short)values[offset++];
                  }
               }

               if (table[1] != null) {
                  int i = 0;

                  for(int length = table[1].length; i < length; ++i) {
                     sprite.values[table[1][i]] = values[offset++];
                  }
               }

               if (table[2] != null) {
                  int i = 0;

                  for(int length = table[2].length; i < length; ++i) {
                     sprite.customValues[table[2][i]] = values[offset++];
                  }
               }
            }

         }
      }
   }

   /**
    * Draws one view: tile layer, black bars around a map smaller than the view, the sorted map
    * objects, actors and particles, then optional event flags and unsorted particles, and swaps
    * buffers. The moveTo by the map's default speed is undone at the end.
    */
   public void render(DrawContext graphics) {
      short speed = this.tileMap.getDefaultSpeed();
      graphics.moveTo(0, speed);
      // Screen shake: alternate the sign of the amplitude on each remaining step
      if (this.shakeCount > 0) {
         // An even count gives the positive amplitude and an odd count the negative one, so a
         // count of 3 yields -a, +a, -a, and the step after that resets both to 0.
         switch (this.shakeAxis) {
            case 0:
               if ((this.shakeCount & 1) == 0) {
                  this.tileMap.setShakeAmplitudeX(this.shakeAmplitude);
                  break;
               }
               this.tileMap.setShakeAmplitudeX((short)-this.shakeAmplitude);
               break;
            case 1:
               if ((this.shakeCount & 1) == 0) {
                  this.tileMap.setShakeAmplitudeY(this.shakeAmplitude);
                  break;
               }
               this.tileMap.setShakeAmplitudeY((short)-this.shakeAmplitude);
               break;
            default:
               break;
         }
         --this.shakeCount;
      } else {
         this.tileMap.setShakeAmplitudeX((short)0);
         this.tileMap.setShakeAmplitudeY((short)0);
      }

      // The view origin includes the shake offset, so shake moves the map and every drawn entry
      // alike.
      int scrollX = this.tileMap.getScrollX() + this.tileMap.getShakeAmplitudeX();
      int scrollY = this.tileMap.getScrollY() + this.tileMap.getShakeAmplitudeY();
      this.tileMap.getViewport();
      // Feature bit 2 skips drawing the tile layer.
      if (!this.hasFeature(2)) {
         this.layerEffects[0].applyIndex(graphics);
         this.tileMap.render(graphics, scrollX, scrollY);
         this.layerEffects[0].resetIndex(graphics);
      }

      int offsetX = this.tileMap.getOffsetX();
      int offsetY = this.tileMap.getOffsetY();
      // A positive offset centres a map narrower than the view; bars of that width are drawn left
      // of the map and right of its pixel width.
      if (offsetX > 0) {
         graphics.setAlpha(-16777216);
         graphics.drawRectOutline(0, 0, offsetX, this.tileMap.getViewHeight());
         graphics.drawRectOutline(this.tileMap.getPixelWidth() + offsetX, 0, offsetX, this.tileMap.getViewHeight());
      }

      if (offsetY > 0) {
         graphics.setAlpha(-16777216);
         graphics.drawRectOutline(0, 0, this.tileMap.getViewWidth(), offsetY);
         graphics.drawRectOutline(0, this.tileMap.getPixelHeight() + offsetY, this.tileMap.getViewWidth(), offsetY);
      }

      // Map-space origin passed to every draw call below; rebuildRenderList culls against the same
      // rectangle.
      int drawX = scrollX - this.tileMap.getOffsetX();
      int drawY = scrollY - this.tileMap.getOffsetY();
      graphics.fillRect(0, 0, this.tileMap.getViewWidth(), this.tileMap.getViewHeight());
      int count = this.renderOrder.size();
      ArrayList particles = this.registry.getParticles();
      SlotIndex objectLayer = this.layerEffects[1];
      SlotIndex spriteLayer = this.layerEffects[2];
      SlotIndex particleLayer = this.layerEffects[3];

      for(int i = 0; i < count; ++i) {
         int entry = ((Short)this.renderOrder.get(i)).shortValue();
         // Negative keys map back to object index -entry - 1, keys below 10000 are actor indices,
         // and higher keys are particle indices plus 10000.
         if (entry < 0) {
            MapObject object = this.tileMap.getObjects()[-entry - 1];
            objectLayer.applyIndex(graphics);
            object.draw(graphics, drawX, drawY);
            objectLayer.resetIndex(graphics);
         } else if (entry < 10000) {
            Actor sprite = (Actor)this.sprites.get(entry);
            spriteLayer.applyIndex(graphics);
            sprite.drawAt(graphics, drawX, drawY);
            spriteLayer.resetIndex(graphics);
         } else {
            Particle particle = (Particle)particles.get(entry - 10000);
            particleLayer.applyIndex(graphics);
            particle.render(graphics, drawX, drawY);
            particleLayer.resetIndex(graphics);
         }
      }

      if (DebugOptions.drawEventFlags) {
         this.tileMap.renderEventFlags(graphics, scrollX, scrollY);
      }

      // Without feature bit 8 particles are kept out of renderOrder and drawn here on top of
      // everything, culled to the view grown by a margin: four tiles below 32 pixels, else 64, so
      // 16-pixel tiles give 64 and 24-pixel tiles give 96.
      if (!this.hasFeature(8)) {
         int marginX;
         if (this.tileMap.getTileWidth() < 32) {
            marginX = this.tileMap.getTileWidth() << 2;
         } else {
            marginX = 64;
         }

         int marginY;
         if (this.tileMap.getTileHeight() < 32) {
            marginY = this.tileMap.getTileHeight() << 2;
         } else {
            marginY = 64;
         }

         int left = drawX - marginX;
         int top = drawY - marginY;
         int width = this.tileMap.getViewWidth() + (marginX << 1);
         int height = this.tileMap.getViewHeight() + (marginY << 1);
         particleLayer.applyIndex(graphics);
         this.registry.renderAll(graphics, drawX, drawY, left, top, width, height);
         particleLayer.resetIndex(graphics);
      }

      graphics.swapBuffers();
      // Reverses the moveTo at the start so the next render begins from the same translation.
      graphics.moveTo(0, -speed);
   }

   public final void setViewport(Rectangle viewport) {
      this.tileMap.setViewport(viewport);
   }

   public final void setTileMap(TileMap tileMap) {
      this.tileMap = tileMap;
   }

   /**
    * Reads flagsLow, flagsHigh, the two speed scales and an actor count, then for each actor a
    * length-prefixed short record and a length-prefixed int record; short 0 of a record is the
    * actor type. The stream is closed in finally even when a read fails, and sprites is filled
    * only after a complete load.
    */
   public final void loadFromPath(String path) throws IOException {
      InputStream input = AssetLoader.openStream(path);
      DataInputStream data = new DataInputStream(input);
      try {
         this.flagsLow = data.readShort();
         this.flagsHigh = data.readShort();
         this.speedScaleX = data.readShort();
         this.speedScaleY = data.readShort();
         short count = data.readShort();
         this.sprites = new ArrayList();
         this.visibleSprites = new ArrayList(count);
         this.spriteArray = new Actor[count];
         short[][] shortData = new short[count][];
         int[][] intData = new int[count][];

         for(int i = 0; i < count; ++i) {
            short length = data.readShort();
            shortData[i] = new short[length];

            int j;
            for(j = 0; j < length; ++j) {
               shortData[i][j] = data.readShort();
            }

            length = data.readShort();
            intData[i] = new int[length];

            for(j = 0; j < length; ++j) {
               intData[i][j] = data.readInt();
            }

            short type = shortData[i][0];
            // The first sharedSprites.length actors use shared heroes: an empty slot gets a newly
            // created actor, cast to Hero, so the context must return a Hero for those types; a
            // filled slot is reused as is, keeping its state.
            if (i < sharedSprites.length) {
               if (sharedSprites[i] == null) {
                  this.spriteArray[i] = this.context.createActor(type);
                  sharedSprites[i] = (Hero)this.spriteArray[i];
                  currentSprite = sharedSprites[0];
               } else {
                  this.spriteArray[i] = sharedSprites[i];
                  sharedSprites[i].clampPrimaryRange();
               }
            } else {
               this.spriteArray[i] = this.context.createActor(type);
            }

            this.spriteArray[i].setLayerHost(this);
         }

         // Animations are loaded before the init loop so ensureAnimation can find them.
         short[] types = this.collectUniqueTypes(shortData);
         this.context.getGroup().loadAnimations("animation/", types);

         for(int i = 0; i < this.spriteArray.length; ++i) {
            // Actors whose stats already exist, such as reused heroes, are not re-initialised from
            // the file.
            if (this.spriteArray[i].stats == null) {
               this.spriteArray[i].init(shortData[i], intData[i]);
            }

            this.spriteArray[i].ensureAnimation();
         }

         // Capacity hint: at most every actor and every map object can be in the render order
         // before particles are added.
         this.renderOrder = new ArrayList(this.spriteArray.length + this.tileMap.getObjects().length);
      } finally {
         data.close();
      }
      Actor[] loaded = this.spriteArray;
      int total = loaded.length;

      // Appended in file order, so list index equals file index and matches the stats[1] keys used
      // elsewhere.
      for(int i = 0; i < total; ++i) {
         Actor sprite = loaded[i];
         sprite.releaseCache();
         this.sprites.add(sprite);
      }

   }

   /**
    * speed is a percentage; 50 stores 0.5.
    */
   public final void setScrolling(boolean scrolling, short speed, byte offsetX, byte offsetY) {
      this.scrolling = scrolling;
      this.scrollOffsetX = offsetX;
      this.scrollSpeed = (float)speed / 100.0F;
      this.scrollOffsetY = offsetY;
   }

   public final void setOverlays(EventPage[] overlays) {
      this.overlays = overlays;
   }

   public final boolean hasFeature(int feature) {
      int flags = 0;
      // Masking keeps the sign extension of a negative flagsLow out of the upper half, so feature
      // 0x10000 tests only the low bit of flagsHigh.
      flags |= this.flagsLow & '\uffff';
      flags |= this.flagsHigh << 16 & -65536;
      return (flags & feature) != 0;
   }

   public final boolean isPassable(int x, int y, boolean flag) {
      // In scroll mode the passability check goes through canPass with the vertical scroll offset.
      return this.scrolling ? this.tileMap.canPass(x, y, false, this.scrollOffsetY, flag) : this.tileMap.isPassable(x, y, false);
   }

   public final void selectSprite(int index) {
      // The actor at index must be a Hero or the cast fails.
      currentSprite = (Hero)this.sprites.get(index);
      currentIndex = (short)index;
   }

   public final void releaseSprite(Actor sprite) {
      // Only clones are marked free for obtainSprite; loaded actors are left as they are.
      if (sprite.stats[1] >= this.spriteArray.length) {
         sprite.setShown(true);
      }
   }

   public final boolean collidesAt(int tileX, int tileY) {
      // Tile coordinates become pixels, e.g. tile (3, 2) with 16-pixel tiles gives the rectangle
      // (48, 32, 16, 16); actors are scanned from last to first, skipping null entries, and true
      // comes from the first one covering it.
      short tileWidth = this.tileMap.getTileWidth();
      short tileHeight = this.tileMap.getTileHeight();
      short x = (short)(tileX * tileWidth);
      short y = (short)(tileY * tileHeight);
      int i = this.sprites.size();

      Actor sprite;
      do {
         --i;
         if (i < 0) {
            return false;
         }

         sprite = (Actor)this.sprites.get(i);
      } while(sprite == null || !sprite.isCovering(x, y, tileWidth, tileHeight));

      return true;
   }

   public final Actor getSprite(int index) {
      return (Actor)this.sprites.get(index);
   }

   public final void moveViewport(int x, int y) {
      this.tileMap.scrollTo(x, y);
      // Feature bit 1 turns off scroll updates for actors; otherwise every current visible actor
      // without flag 8192 gets one.
      if (!this.hasFeature(1)) {
         for(int i = 0; i < this.visibleCount; ++i) {
            Actor sprite = (Actor)this.visibleSprites.get(i);
            if (!sprite.checkFlag(8192)) {
               sprite.updateScroll();
            }
         }
      }

   }

   public final boolean isDynamic(Actor sprite) {
      return sprite.stats[1] >= this.spriteArray.length;
   }

   public final int countById(int id) {
      // Counts only loaded actors, comparing stats[10] with id.
      int count = 0;

      for(int i = 0; i < this.spriteArray.length; ++i) {
         if (((Actor)this.sprites.get(i)).stats[10] == id) {
            ++count;
         }
      }

      return count;
   }

   public final short getSpeedScaleX() {
      return this.speedScaleX;
   }

   public final boolean isNearFocus(Actor sprite) {
      // An event area is near when the hero's position lies inside its local box; other actors use
      // a strict distance test on both axes.
      if (sprite instanceof AbstractEventArea) {
         return sprite.getLocalBox().contains(currentSprite.getPosX(), currentSprite.getPosY());
      } else {
         int rangeX = this.context.getNearRangeX();
         int rangeY = this.context.getNearRangeY();
         // With no ranges from the context, one and a half tiles is used: 16-pixel square tiles
         // give 24 on both axes, 16 by 8 tiles give 24 by 12.
         if (rangeX == 0 && rangeY == 0) {
            rangeX = this.tileMap.getTileWidth();
            rangeY = this.tileMap.getTileHeight();
            if (rangeX == rangeY) {
               rangeY = rangeX * 3 >> 1;
               rangeX = rangeY;
            } else {
               rangeX = rangeX * 3 >> 1;
               rangeY = rangeY * 3 >> 1;
            }
         }

         return Math.abs(sprite.getPosX() - currentSprite.getPosX()) < rangeX && Math.abs(sprite.getPosY() - currentSprite.getPosY()) < rangeY;
      }
   }

   public final Actor findById(int id) {
      // Returns the first loaded actor whose stats[10] equals id, or null; clones are never
      // returned.
      for(int i = 0; i < this.spriteArray.length; ++i) {
         Actor sprite = (Actor)this.sprites.get(i);
         if (sprite.stats[10] == id) {
            return sprite;
         }
      }

      return null;
   }

   public final short getSpeedScaleY() {
      return this.speedScaleY;
   }

   public final void setSelectedSprite(Actor sprite) {
      this.activeSprite = sprite;
   }

   public final void refreshSprite(int index) {
      ((Actor)this.sprites.get(index)).clearMoveFlags();
      this.collectVisible();
      this.rebuildRenderList();
   }

   public final void rebuildRenderList() {
      // Uses the same view rectangle as render: scroll plus shake minus centring offset. Objects
      // are added first, then actors, then particles under feature bit 8.
      this.renderOrder.clear();
      int left = this.tileMap.getScrollX() + this.tileMap.getShakeAmplitudeX() - this.tileMap.getOffsetX();
      int top = this.tileMap.getScrollY() + this.tileMap.getShakeAmplitudeY() - this.tileMap.getOffsetY();
      int width = this.tileMap.getViewWidth();
      int height = this.tileMap.getViewHeight();
      MapObject[] objects = this.tileMap.getObjects();
      Rectangle[] regions = this.tileMap.getRegions();
      int i;
      MapObject object;
      if (regions != null) {
         // A fresh stamp per rebuild, written into each object's index field, keeps an object
         // listed in several intersecting regions from being inserted twice.
         ++visitStamp;
         short[][] regionObjects = this.tileMap.getExtra();

         for(i = 0; i < regions.length; ++i) {
            if (regions[i].intersects(left, top, width, height)) {
               short[] indices = regionObjects[i];

               for(int j = indices.length - 1; j >= 0; --j) {
                  int index = indices[j];
                  object = objects[index];
                  if (object.index != visitStamp) {
                     object.index = visitStamp;
                     if (object.hitTest(left, top, width, height)) {
                        this.insertSorted(object.getPosX(), object.getPosY(), object.getHeight(), (short)(-index - 1));
                     }
                  }
               }
            }
         }
      } else {
         // Without regions every map object is tested against the view.
         for(i = objects.length - 1; i >= 0; --i) {
            object = objects[i];
            if (object.hitTest(left, top, width, height)) {
               this.insertSorted(object.getPosX(), object.getPosY(), object.getHeight(), (short)(-i - 1));
            }
         }
      }

      // An actor with flag 16 that is not an event area and lies inside the map's pixel bounds is
      // sorted in by its state as depth. Its event flag becomes 2 without flag 1, otherwise 1 for
      // a depth other than 0, NO_COLLISION or values of 100 and up, and 0 for those; actors
      // failing the first test get 0.
      for(i = this.visibleCount - 1; i >= 0; --i) {
         Actor sprite = (Actor)this.visibleSprites.get(i);
         short x = sprite.getPosX();
         short y = sprite.getPosY();
         if (sprite.checkFlag(16) && !(sprite instanceof AbstractEventArea)) {
            if (x >= 0 && y >= 0 && x < this.tileMap.getPixelWidth() && y < this.tileMap.getPixelHeight()) {
               short depth = sprite.getState();
               this.insertSorted(x, y, depth, sprite.stats[1]);
               if (sprite.checkFlag(1)) {
                  byte flag = 0;
                  if (depth != 0 && depth != Actor.NO_COLLISION && depth < 100) {
                     flag = 1;
                  }

                  this.tileMap.setEventFlag(x, y, flag);
               } else {
                  this.tileMap.setEventFlag(x, y, (byte)2);
               }
            }
         } else {
            this.tileMap.setEventFlag(x, y, (byte)0);
         }
      }

      // With feature bit 8 active particles are depth-sorted with the rest, culled with the same
      // margin render uses, and keyed as index plus 10000.
      if (this.hasFeature(8)) {
         int marginX;
         if (this.tileMap.getTileWidth() < 32) {
            marginX = this.tileMap.getTileWidth() << 2;
         } else {
            marginX = 64;
         }

         int marginY;
         if (this.tileMap.getTileHeight() < 32) {
            marginY = this.tileMap.getTileHeight() << 2;
         } else {
            marginY = 64;
         }

         left -= marginX;
         top -= marginY;
         width += marginX << 1;
         height += marginY << 1;
         ArrayList particles = this.registry.getParticles();

         for(int p = particles.size() - 1; p >= 0; --p) {
            Particle particle = (Particle)particles.get(p);
            if (particle.isActive() && particle.hitTest(left, top, width, height)) {
               this.insertSorted(particle.getPosX(), particle.getPosY(), particle.getDepth(), (short)(p + 10000));
            }
         }
      }

   }

   public final void updateCamera() {
      TileMap map = this.tileMap;
      map.getScrollX();
      map.getScrollY();
   }

   public final void setSelectedIndex(int index) {
      // Selection and recentring happen together, unlike setSelectedSprite.
      this.activeSprite = (Actor)this.sprites.get(index);
      this.centerOnSelected();
   }

   public final ArrayList getSpriteList() {
      return this.sprites;
   }

   public final Actor[] getSpriteArray() {
      return this.spriteArray;
   }

   public final ArrayList getVisibleSprites() {
      return this.visibleSprites;
   }

   public final int getVisibleCount() {
      return this.visibleCount;
   }

   /**
    * Scrolls so the selected actor sits at the viewport's origin offset: an actor at (200, 150)
    * with a viewport at (80, 60) scrolls to (120, 90). With no viewport the actor's own position
    * is used.
    */
   public final void centerOnSelected() {
      if (this.activeSprite != null) {
         Rectangle viewport = this.tileMap.getViewport();
         short originX;
         short originY;
         if (viewport != null) {
            originX = (short)viewport.x;
            originY = (short)viewport.y;
         } else {
            originX = 0;
            originY = 0;
         }

         this.moveViewport((short)(this.activeSprite.getPosX() - originX), (short)(this.activeSprite.getPosY() - originY));
      }

   }

   public final Rectangle getViewport() {
      return this.tileMap.getViewport();
   }

   @Override
   public final void pause() {
      // The map, overlays, lists, registry and effect slots are released; the static hero fields
      // keep their values.
      this.tileMap.dispose();
      this.tileMap = null;

      int i;
      for(i = 0; i < this.overlays.length; ++i) {
         this.overlays[i].pause();
         this.overlays[i] = null;
      }

      this.overlays = null;

      for(i = 0; i < this.sprites.size(); ++i) {
         // Actors at indices covered by the shared array are not paused, which assumes the shared
         // heroes occupy the first slots.
         if (i >= sharedSprites.length) {
            ((Actor)this.sprites.get(i)).pause();
         }
      }

      this.sprites.clear();
      this.sprites = null;
      this.spriteArray = null;
      this.visibleSprites.clear();
      this.visibleSprites = null;
      this.renderOrder.clear();
      this.renderOrder = null;
      this.activeIndex = -1;
      this.registry.resetAll();
      this.registry = null;
      this.extraSprites = null;

      for(i = 0; i < 4; ++i) {
         this.layerEffects[i] = null;
      }

      this.layerEffects = null;
      SystemFacade.getInstance().getGameDataAddin().releaseModels();
   }

   public final Actor getSelectedSprite() {
      return this.activeSprite;
   }

   public final void updateActiveSprites() {
      // Every actor with flags 8 and 16 gets render(), whether visible or not, with no time limit.
      Iterator iterator = this.sprites.iterator();

      while(iterator.hasNext()) {
         Actor sprite = (Actor)iterator.next();
         if (sprite != null && sprite.checkFlag(8) && sprite.checkFlag(16)) {
            sprite.render();
         }
      }

   }

   public final void collectVisible() {
      // Refills the buffer in place, setting existing slots and appending only beyond its size; an
      // actor counts when flag 8 is set and either flag 4 is set or it is on screen.
      this.visibleCount = 0;
      Iterator iterator = this.sprites.iterator();

      while(iterator.hasNext()) {
         Actor sprite = (Actor)iterator.next();
         if (sprite != null && sprite.checkFlag(8) && (sprite.checkFlag(4) || sprite.isOnScreen())) {
            if (this.visibleCount >= this.visibleSprites.size()) {
               this.visibleSprites.add(sprite);
            } else {
               this.visibleSprites.set(this.visibleCount, sprite);
            }

            ++this.visibleCount;
         }
      }

   }

   public final void registerWithRegistry() {
      this.registry.updateAll(this);
   }

   public final void updateSprites() {
      this.collectVisible();
      SystemFacade system = SystemFacade.getInstance();
      // Resume where the previous frame ran out of time
      int i = this.activeIndex >= 0 ? this.activeIndex : 0;

      while(true) {
         if (i >= this.visibleCount) {
            this.activeIndex = -1;
            break;
         }

         Actor sprite = (Actor)this.visibleSprites.get(i);
         // Actors with level 0 or below, or flag 524288, run fully unless flag 32768 is set; the
         // others only update their carried item and decay their level.
         if ((sprite.getLevel() <= 0 || sprite.checkFlag(524288)) && !sprite.checkFlag(32768)) {
            // Scroll mode moves actors other than event areas and those with flag 2 before they
            // run.
            if (this.scrolling && !(sprite instanceof AbstractEventArea) && !sprite.checkFlag(2)) {
               sprite.applyScroll(this.tileMap, this.scrollSpeed, this.scrollOffsetX, this.scrollOffsetY);
            }

            sprite.render();
            sprite.reset();
            // Running out of time stores the next index, so with ten visible actors and time gone
            // after index 3, the next call resumes at 4 in a newly collected list.
            if (!system.hasTimeRemaining()) {
               this.activeIndex = i + 1;
               break;
            }
         } else {
            sprite.updateCarriedItem();
            sprite.decayLevel();
         }

         ++i;
      }

      // These steps run whether or not the pass stopped early.
      this.registerWithRegistry();
      this.centerOnSelected();
      this.updateCamera();
      this.rebuildRenderList();
   }

   public final void animateVisible() {
      // Updates only the carried item of each current visible actor, with no other per-actor work.
      for (int i = 0; i < this.visibleCount; ++i) {
         Actor sprite = (Actor)this.visibleSprites.get(i);
         sprite.updateCarriedItem();
      }

   }

   public final TileMap getTileMap() {
      return this.tileMap;
   }

   public final EventPage[] getOverlays() {
      return this.overlays;
   }

   public final void applyPendingValues() {
      // For each actor with flag 32, from the highest index down, packs the fields named by the
      // frame table, stats then values then customValues, into a new array and passes it to the
      // listener with the actor's list index.
      for(int index = this.sprites.size() - 1; index >= 0; --index) {
         Actor sprite = (Actor)this.sprites.get(index);
         if (sprite != null && sprite.checkFlag(32)) {
            byte[][] table = sprite.getFrameTable();
            if (table != null) {
               int statCount = table[0] == null ? 0 : table[0].length;
               int valueCount = table[1] == null ? 0 : table[1].length;
               int customCount = table[2] == null ? 0 : table[2].length;
               int[] values = new int[statCount + valueCount + customCount];
               int offset = 0;
               if (table[0] != null) {
                  int i = 0;

                  for(int length = table[0].length; i < length; ++i) {
                     values[offset++] = sprite.stats[table[0][i]];
                  }
               }

               if (table[1] != null) {
                  int i = 0;

                  for(int length = table[1].length; i < length; ++i) {
                     values[offset++] = sprite.values[table[1][i]];
                  }
               }

               if (table[2] != null) {
                  int i = 0;

                  for(int length = table[2].length; i < length; ++i) {
                     values[offset++] = sprite.customValues[table[2][i]];
                  }
               }

               this.valueListener.storeValues(index, values);
            }
         }
      }

   }

   public final void clearDirtyFlags() {
      // Clears flag 32768 on every actor, the flag updateSprites uses to skip an actor's full run.
      Iterator iterator = this.sprites.iterator();

      while(iterator.hasNext()) {
         Actor sprite = (Actor)iterator.next();
         if (sprite != null) {
            sprite.clearFlag(32768);
         }
      }

   }

   public final boolean isEffectIdle() {
      // True when no shake steps remain, the only state in which setEffect accepts new settings.
      return this.shakeCount == 0;
   }
}
