/*
 * Tile map that reads its grid, tile table, sprites, objects, optional region lists and pass flags
 * from a binary asset. It answers passability and flag queries by pixel position and draws the
 * visible tiles. Camera and shake state are static and shared by every instance. setViewSize must
 * run after loading to size the view; then scrollTo clamps or shakes the scroll each frame before
 * render draws from a given scroll position. Pass flags come from the file, while event flags
 * start at zero and change only through setEventFlag and clearEventFlag.
 */
package com.fennorix.engine.map;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.SizeProvider;
import com.fennorix.core.lifecycle.Disposable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.sprite3.SpriteSheet;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.graphics.geometry.Rectangle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class TileMap implements Disposable {
   /**
    * Camera top-left in map pixels, shared by all instances. prevScrollX and prevScrollY keep the
    * values from before the last scrollTo or saveScroll.
    */
   private static int scrollX;
   private static int prevScrollX;
   private static int scrollY;
   private static int prevScrollY;
   /**
    * View size in pixels and its halves, set by setViewSize. clampCamera uses the halves to keep a
    * view centre at least half a view from each edge.
    */
   private static int viewWidth;
   private static int viewHeight;
   private static int halfViewWidth;
   private static int halfViewHeight;
   /**
    * Tile counts drawn per frame: the view size divided by the tile size, rounded up, plus one so
    * that a partly scrolled extra column or row is covered.
    */
   private static int visibleColumns;
   private static int visibleRows;
   /**
    * Pixels added to every draw position to centre a map narrower or shorter than the view; 0 when
    * the map fills that axis.
    */
   private static int offsetX = 0;
   private static int offsetY = 0;
   private short columns;
   private short rows;
   private short tileWidth;
   private short tileHeight;
   private int pixelWidth;
   private int pixelHeight;
   /**
    * Three shorts per tile id: a sheet index, a frame id and a third value passed to the sheet's
    * draw. A sheet index of -1 draws nothing.
    */
   private short[] tileTable;
   /**
    * Per-cell arrays indexed row * columns + column. Pass flags are read from the file; event
    * flags start at zero.
    */
   private byte[] passFlags;
   private short[] tileIds;
   private byte[] eventFlags;
   private Rectangle bounds;
   /**
    * Per-region short lists and rectangles. Both stay null when the file declares a single 1x1
    * region grid.
    */
   private short[][] extraData;
   private Rectangle[] regions;
   /**
    * Optional sub-area of the map that limits the camera in clampCamera and scrollTo.
    */
   private Rectangle viewport;
   /**
    * Visible cell range from the last render, reused by renderEventFlags.
    */
   private int rowStart;
   private int colStart;
   private int rowEnd;
   private int colEnd;
   /**
    * Shake state shared by all instances. shakeMode picks the direction in scrollTo, shakeTime is
    * the shift per step, shakeDecay is added to it every shakeInterval frames, and shakePeriod
    * sets how often the shift is applied.
    */
   private static byte shakeMode;
   private static short shakeTime;
   private static short shakePeriod;
   private static short shakeDecay;
   private static short shakeInterval;
   private static short shakeAmplitudeX;
   private static short shakeAmplitudeY;
   private static short defaultSpeed;
   private static SizeProvider mapCache;
   private static DrawContext cachedGraphics;
   private int version;
   private static short tempShake;
   private MapSprite[] sprites;
   private MapObject[] objects;
   private SpriteSheet[] atlas;

   protected TileMap(SpriteSheet[] atlas) {
      this.atlas = atlas;
   }

   public static int getViewRight() {
      return scrollX + viewWidth;
   }

   public static int getViewBottom() {
      return scrollY + viewHeight;
   }

   public static byte getShakeMode() {
      return shakeMode;
   }

   public static int getShakeTime() {
      return shakeTime;
   }

   public static short getShakePeriod() {
      return shakePeriod;
   }

   public static short getShakeAmplitudeX() {
      return shakeAmplitudeX;
   }

   public static short getShakeAmplitudeY() {
      return shakeAmplitudeY;
   }

   /**
    * Reads a fixed sequence that the file must match exactly: a version int, then tile size, grid
    * size and region grid as shorts. After that come the tile table, the tile ids, the sprites,
    * the objects, the per-region lists, and finally one pass-flag byte per cell.
    */
   private TileMap readMap(DataInputStream dis) throws IOException {
      this.version = dis.readInt();
      this.tileWidth = dis.readShort();
      this.tileHeight = dis.readShort();
      this.columns = dis.readShort();
      this.rows = dis.readShort();
      short regionCols = dis.readShort();
      short regionRows = dis.readShort();
      // Example: 40 columns of 16-pixel tiles give a pixel width of 640.
      this.pixelWidth = this.columns * this.tileWidth;
      this.pixelHeight = this.rows * this.tileHeight;
      // Regions split the map evenly. With a 640x480 map and a 2x2 region grid, region 3 is column
      // 1, row 1, at (320, 240) with size 320x240.
      if(regionCols != 1 || regionRows != 1) {
         int regionCount = regionCols * regionRows;
         this.extraData = new short[regionCount][];
         this.regions = new Rectangle[regionCount];
         int regionWidth = this.pixelWidth / regionCols;
         int regionHeight = this.pixelHeight / regionRows;

         for(int i = 0; i < regionCount; ++i) {
            int col = i % regionCols;
            int row = i / regionCols;
            this.regions[i] = new Rectangle(col * regionWidth, row * regionHeight, regionWidth, regionHeight);
         }
      }

      // The stored length counts shorts, not entries, so the table describes a third as many tile
      // ids.
      this.tileTable = new short[dis.readInt()];

      for(int i = 0; i < this.tileTable.length; ++i) {
         this.tileTable[i] = dis.readShort();
      }

      short rows = this.rows;
      int tileCount = this.columns * rows;
      this.tileIds = new short[tileCount];
      this.passFlags = new byte[tileCount];
      this.eventFlags = new byte[tileCount];

      // One short per cell in row-major order; each value selects a group of three in tileTable.
      for(int i = 0; i < tileCount; ++i) {
         this.tileIds[i] = dis.readShort();
      }

      short spriteCount = dis.readShort();
      this.sprites = new MapSprite[spriteCount];

      for(int i = 0; i < spriteCount; ++i) {
         this.sprites[i] = new MapSprite(this.atlas);
         this.sprites[i].readFrom(dis);
      }

      short objectCount = dis.readShort();
      this.objects = new MapObject[objectCount];

      // Each object record is three shorts: a frame index into the sprites just read, then x and y
      // in pixels.
      for(int i = 0; i < objectCount; ++i) {
         this.objects[i] = new MapObject(this.sprites);
         short frameIndex = dis.readShort();
         short objectX = dis.readShort();
         short objectY = dis.readShort();
         this.objects[i].setFrame(frameIndex);
         this.objects[i].setTileX(objectX);
         this.objects[i].setTileY(objectY);
      }

      // The count-prefixed short lists are present only when regions were created above, one list
      // per region.
      if(this.extraData != null) {
         for(int i = 0; i < this.extraData.length; ++i) {
            short count = dis.readShort();
            this.extraData[i] = new short[count];

            for(int j = 0; j < count; ++j) {
               this.extraData[i][j] = dis.readShort();
            }
         }
      }

      // Fills exactly one byte per cell and throws EOFException if the stream ends early.
      dis.readFully(this.passFlags);
      return this;
   }

   public static void setShakeMode(byte mode) {
      shakeMode = mode;
   }

   public static void setShakeTime(short time) {
      shakeTime = time;
   }

   public static void setShakePeriod(short period) {
      shakePeriod = period;
   }

   public static void setShakeDecay(short decay) {
      shakeDecay = decay;
   }

   public static void setShakeInterval(short interval) {
      shakeInterval = interval;
   }

   /**
    * Sets scrollX and scrollY, along with offsetX and offsetY, from a desired view centre measured
    * within the viewport, or within the whole map when there is none. A centre of -1 leaves that
    * axis unchanged, unless the limiting area is smaller than the view. The viewport's size is
    * used only on an axis where the map is larger than the view, and it is capped at the map size.
    */
   private void clampCamera(int xAsCenter, int yAsCenter) {
      int width;
      int height;
      int left;
      int top;
      if(this.viewport != null) {
         left = 0;
         top = 0;
         if(this.pixelWidth > viewWidth) {
            if(this.viewport.width > this.pixelWidth) {
               width = this.pixelWidth;
            } else {
               width = this.viewport.width;
            }

            left = this.viewport.x;
         } else {
            width = this.pixelWidth;
         }

         if(this.pixelHeight > viewHeight) {
            if(this.viewport.height > this.pixelHeight) {
               height = this.pixelHeight;
            } else {
               height = this.viewport.height;
            }

            top = this.viewport.y;
         } else {
            height = this.pixelHeight;
         }
      } else {
         width = this.pixelWidth;
         height = this.pixelHeight;
         left = 0;
         top = 0;
      }

      // A limiting area narrower than the view is centred. Example: a 200-pixel-wide map in a
      // 240-pixel view gives offsetX 20 and scrollX at the left edge.
      if(width < viewWidth) {
         offsetX = viewWidth - width >> 1;
         scrollX = left;
      } else if(xAsCenter != -1) {
         if(xAsCenter < halfViewWidth) {
            xAsCenter = halfViewWidth;
         } else if(xAsCenter > width - halfViewWidth) {
            xAsCenter = width - halfViewWidth;
         }

         offsetX = 0;
         scrollX = left + (xAsCenter - halfViewWidth);
      }

      if(height < viewHeight) {
         offsetY = viewHeight - height >> 1;
         scrollY = top;
      } else if(yAsCenter != -1) {
         if(yAsCenter < halfViewHeight) {
            yAsCenter = halfViewHeight;
         } else if(yAsCenter > height - halfViewHeight) {
            yAsCenter = height - halfViewHeight;
         }

         offsetY = 0;
         scrollY = top + (yAsCenter - halfViewHeight);
      }
   }

   public static void setShakeAmplitudeX(short amplitude) {
      shakeAmplitudeX = amplitude;
   }

   public static void setShakeAmplitudeY(short amplitude) {
      shakeAmplitudeY = amplitude;
   }

   /**
    * Pauses the cached size provider before dropping it; the cached graphics are dropped as well.
    */
   public static void releaseCache() {
      cachedGraphics = null;
      if(mapCache != null) {
         mapCache.pause();
         mapCache = null;
      }

   }

   public static void saveScroll() {
      prevScrollX = scrollX;
      prevScrollY = scrollY;
   }

   /**
    * A pending decay counts as shaking even after shakeTime has reached 0.
    */
   public static boolean isShaking() {
      return shakeTime > 0 || shakeDecay > 0;
   }

   public static int getPrevScrollX() {
      return prevScrollX;
   }

   public static int getPrevScrollY() {
      return prevScrollY;
   }

   public static int getScrollX() {
      return scrollX;
   }

   public static int getScrollY() {
      return scrollY;
   }

   public static int getViewWidth() {
      return viewWidth;
   }

   public static int getViewHeight() {
      return viewHeight;
   }

   public static int getOffsetX() {
      return offsetX;
   }

   public static int getOffsetY() {
      return offsetY;
   }

   public static short getDefaultSpeed() {
      return defaultSpeed;
   }

   /**
    * Maps a pixel point to a cell. Type 2 returns the pass flag, type 4 the event flag, and any
    * other type 0; points outside the grid also return 0. x at or past the map width is rejected
    * because its index would otherwise wrap into the next row.
    */
   public final byte getAttribute(byte type, int x, int y) {
      byte result = 0;
      int index = y / this.tileHeight * this.columns + x / this.tileWidth;
      if(x < this.pixelWidth && index >= 0 && index < this.tileIds.length) {
         switch(type) {
         case 2:
            result = this.passFlags[index];
            break;
         case 3:
         default:
            break;
         case 4:
            if(index >= 0 && index < this.eventFlags.length) {
               result = this.eventFlags[index];
            }
         }
      }

      return result;
   }

   /**
    * The stream is closed in finally whether or not reading succeeds. The data fills this
    * instance, which is also the returned value.
    */
   protected final TileMap loadMap(String path) throws IOException {
      InputStream is = AssetLoader.open(path);
      DataInputStream dis = new DataInputStream(is);
      TileMap tileMap;
      try {
         tileMap = this.readMap(dis);
      } finally {
         dis.close();
      }
      return tileMap;
   }

   /**
    * Resets every shake value and the default speed, then sizes the view. It reads tileWidth and
    * tileHeight, so it must follow loading; before that, the divisions by tile size throw
    * ArithmeticException.
    */
   public final void setViewSize(int width, int height) {
      int marginY = 0;
      int marginX = 0;
      shakeTime = 0;
      shakeDecay = 0;
      shakeInterval = 0;
      shakePeriod = 0;
      shakeMode = -1;
      defaultSpeed = 0;
      tempShake = 0;
      viewWidth = width;
      viewHeight = height + marginX + marginY;
      int margin = viewWidth;
      int marginY2 = viewHeight;
      if(margin > this.pixelWidth) {
         margin = this.pixelWidth;
      }

      if(marginY2 > this.pixelHeight) {
         marginY2 = this.pixelHeight;
      }

      halfViewWidth = viewWidth >> 1;
      halfViewHeight = viewHeight >> 1;
      // Example: a 240-pixel view with 16-pixel tiles gives 15 columns, plus one, so 16. With
      // 18-pixel tiles, 13 rounds up to 14 and then becomes 15.
      visibleColumns = viewWidth / this.tileWidth;
      visibleRows = viewHeight / this.tileHeight;
      if(viewWidth % this.tileWidth != 0) {
         ++visibleColumns;
      }

      if(viewHeight % this.tileHeight != 0) {
         ++visibleRows;
      }

      ++visibleColumns;
      ++visibleRows;
      // The bounds margin is four tiles for tiles under 32 pixels, otherwise a fixed 64; 16-pixel
      // tiles give 64 either way.
      if(this.tileWidth < 32) {
         marginX = this.tileWidth << 2;
      } else {
         marginX = 64;
      }

      if(this.tileHeight < 32) {
         marginY = this.tileHeight << 2;
      } else {
         marginY = 64;
      }

      this.bounds = new Rectangle(-marginX, -marginY, viewWidth + (marginX << 1), viewHeight + (marginY << 1));
   }

   /**
    * Points outside the map's pixel area are ignored and leave the flags untouched.
    */
   public final void setEventFlag(int x, int y, byte flag) {
      if(x >= 0 && x < this.pixelWidth && y >= 0 && y < this.pixelHeight) {
         int index = y / this.tileHeight * this.columns + x / this.tileWidth;
         if(index >= 0 && index < this.eventFlags.length) {
            this.eventFlags[index] = flag;
         }
      }

   }

   /**
    * Draws only the cells in the visible range starting at the cell under (x, y), then swaps
    * buffers. The range is stored in fields, so renderEventFlags must run after render within the
    * same frame.
    */
   public final void render(DrawContext graphics, int x, int y) {
      this.colStart = x / this.tileWidth;
      this.rowStart = y / this.tileHeight;
      this.colEnd = this.colStart + visibleColumns;
      this.rowEnd = this.rowStart + visibleRows;
      graphics.fillRect(0, 0, viewWidth, viewHeight);
      // Drawing starts left and up by the pixel remainder so partial tiles line up. Example: x =
      // 37 with 16-pixel tiles starts at column 2, drawn from -5.
      int startX = -(x % this.tileWidth);
      int startY = -(y % this.tileHeight);

      // Rows and columns below 0 are skipped and those past the grid end the loop, so a camera
      // partly off the map draws only existing cells.
      for(int row = this.rowStart; row < this.rowEnd; ++row) {
         if(row >= 0) {
            if(row >= this.rows) {
               break;
            }

            int currentRow = row * this.columns;

            for(int col = this.colStart; col < this.colEnd; ++col) {
               if(col >= 0) {
                  if(col >= this.columns) {
                     break;
                  }

                  int srcIndex = currentRow + col;
                  // tileTable holds three shorts per tile id
                  int tableIndex = this.tileIds[srcIndex] * 3;
                  short spriteId = this.tileTable[tableIndex];
                  short frameId = this.tileTable[tableIndex + 1];
                  short tilesetOrFlip = this.tileTable[tableIndex + 2];
                  int x2 = (col - this.colStart) * this.tileWidth + startX;
                  x2 += offsetX;
                  int y2 = (row - this.rowStart) * this.tileHeight + startY;
                  y2 += offsetY;
                  if(spriteId != -1) {
                     this.atlas[spriteId].draw(graphics, frameId, x2, y2, tilesetOrFlip, 1.0F, 1.0F, (short)0, (short)0, (short)0, (byte) -1);
                  }
               }
            }
         }
      }

      graphics.swapBuffers();
   }

   public final void setViewport(Rectangle viewport) {
      this.viewport = viewport;
   }

   /**
    * Returns true outside the grid. Inside it, a cell is passable when its pass flag is 1 or 127,
    * or when checkEvent is set and its event flag is 1.
    */
   public final boolean isPassable(int x, int y, boolean checkEvent) {
      boolean result = true;
      int index = y / this.tileHeight * this.columns + x / this.tileWidth;
      if(x < this.pixelWidth && index >= 0 && index < this.tileIds.length) {
         byte passFlag = this.passFlags[index];
         byte eventFlag = this.eventFlags[index];
         if(passFlag != 1 && passFlag != 127 && (!checkEvent || eventFlag != 1)) {
            result = false;
         }
      }

      return result;
   }

   /**
    * A threshold form of isPassable. A cell blocks when its pass flag is 0 or less, greater than
    * flag, or even while checkPassable is set, unless checkEvent is set and its event flag is 1.
    * Example: pass flag 3 with flag 2 blocks; pass flag 2 with flag 4 blocks only when
    * checkPassable is set.
    */
   public final boolean canPass(int x, int y, boolean checkEvent, byte flag, boolean checkPassable) {
      boolean result = true;
      int index = y / this.tileHeight * this.columns + x / this.tileWidth;
      if(x < this.pixelWidth && index >= 0 && index < this.tileIds.length) {
         byte passFlag = this.passFlags[index];
         byte eventFlag = this.eventFlags[index];
         if((passFlag <= 0 || passFlag > flag || checkPassable && passFlag % 2 == 0) && (!checkEvent || eventFlag != 1)) {
            result = false;
         }
      }

      return result;
   }

   protected final short[] getTileTable() {
      return this.tileTable;
   }

   /**
    * Takes cell coordinates, not pixels: the index is columns * y + x, so (3, 2) on a 40-column
    * map reads cell 83. Types 2 and 4 return -1 when the index is out of range; any other type
    * returns 0.
    */
   public final byte getEventFlag(byte type, int x, int y) {
      byte result = -1;
      int index = this.columns * y + x;
      switch(type) {
      case 0:
      case 1:
      case 3:
      default:
         result = 0;
         break;
      case 2:
         if(index >= 0 && index < this.passFlags.length) {
            result = this.passFlags[index];
         }
         break;
      case 4:
         if(index >= 0 && index < this.eventFlags.length) {
            result = this.eventFlags[index];
         }
      }

      return result;
   }

   /**
    * Resets the event flag of the cell under a pixel point to 0.
    */
   public final void clearEventFlag(int x, int y) {
      if(x >= 0 && x < this.pixelWidth && y >= 0 && y < this.pixelHeight) {
         this.setEventFlag(x, y, (byte)0);
      }

   }

   /**
    * Overlay that writes each visible cell's event flag at the cell centre in colour -65536, using
    * the range saved by the last render. The x and y passed should match that render so the pixel
    * remainder lines up.
    */
   public final void renderEventFlags(DrawContext graphics, int x, int y) {
      int startX = -(x % this.tileWidth);
      int startY = -(y % this.tileHeight);

      for(int row = this.rowStart; row < this.rowEnd; ++row) {
         if(row >= 0) {
            if(row >= this.rows) {
               return;
            }

            int currentRow = row * this.columns;

            for(int col = this.colStart; col < this.colEnd; ++col) {
               if(col >= 0) {
                  if(col >= this.columns) {
                     break;
                  }

                  byte index = this.eventFlags[currentRow + col];
                  int drawX = (col - this.colStart) * this.tileWidth + startX;
                  drawX += offsetX;
                  int drawY = (row - this.rowStart) * this.tileHeight + startY;
                  drawY += offsetY;
                  graphics.setColor(-65536);
                  graphics.drawText(String.valueOf(index), drawX + (this.tileWidth >> 1), drawY + (this.tileHeight >> 1), 3);
               }
            }
         }
      }

   }

   protected final MapSprite[] getSprites() {
      return this.sprites;
   }

   /**
    * Outside the grid, or on a cell whose pass flag is 1 or 127, the result is Map. A blocked cell
    * gives Actor when its event flag is 1, otherwise None.
    */
   public final TargetType getCellType(int x, int y) {
      int index = y / this.tileHeight * this.columns + x / this.tileWidth;
      TargetType type;
      if(x < this.pixelWidth && index >= 0 && index < this.tileIds.length) {
         byte passFlag = this.passFlags[index];
         byte eventFlag = this.eventFlags[index];
         type = passFlag != 1 && passFlag != 127 ? (eventFlag == 1 ? TargetType.Actor : TargetType.None) : TargetType.Map;
      } else {
         type = TargetType.Map;
      }

      return type;
   }

   public final MapObject[] getObjects() {
      return this.objects;
   }

   public final Rectangle getViewport() {
      return this.viewport;
   }

   /**
    * Records the previous scroll first. With no shake active, it clamps the camera to centre on
    * the target. Otherwise it ignores the target and moves the camera by shakeTime in the shake
    * mode's direction. Limits come from the viewport, or from the whole map when there is none.
    */
   public final void scrollTo(int targetX, int targetY) {
      int minX = 0;
      int minY = 0;
      int maxX = 0;
      int maxY = 0;
      if(this.viewport != null) {
         minX = this.viewport.x;
         minY = this.viewport.y;
         maxX = this.viewport.x + this.viewport.width;
         maxY = this.viewport.y + this.viewport.height;
      } else {
         maxX = this.pixelWidth;
         maxY = this.pixelHeight;
      }

      prevScrollX = scrollX;
      prevScrollY = scrollY;
      if(shakeTime <= 0 && shakeDecay <= 0) {
         this.clampCamera(targetX, targetY);
      } else {
         int frameCount = SystemFacade.getInstance().frameCount;
         // Modes 0 and 1 move up and down, and modes 2 and 3 move left and right, each only while
         // the camera is short of that edge. Every shakeInterval frames shakeTime grows by
         // shakeDecay, and every shakePeriod frames the shift is applied. Any other mode leaves
         // the scroll unchanged.
         switch(shakeMode) {
         case 0:
            if(scrollY > minY) {
               if(shakeInterval > 0 && frameCount % shakeInterval == 0) {
                  shakeTime += shakeDecay;
               }

               if(shakePeriod > 0 && frameCount % shakePeriod == 0) {
                  scrollY -= shakeTime;
                  // The new scroll is turned back into a centre relative to minY so clampCamera
                  // keeps it in range. Example: scrollY 100, minY 0 and a half height of 120 give
                  // a centre of 220.
                  this.clampCamera(-1, scrollY - minY + halfViewHeight);
               }
            }
            break;
         case 1:
            if(scrollY < maxY - viewHeight) {
               if(shakeInterval > 0 && frameCount % shakeInterval == 0) {
                  shakeTime += shakeDecay;
               }

               if(shakePeriod > 0 && frameCount % shakePeriod == 0) {
                  scrollY += shakeTime;
                  this.clampCamera(-1, scrollY - minY + halfViewHeight);
               }
            }
            break;
         case 2:
            if(scrollX > minX) {
               if(shakeInterval > 0 && frameCount % shakeInterval == 0) {
                  shakeTime += shakeDecay;
               }

               if(shakePeriod > 0 && frameCount % shakePeriod == 0) {
                  scrollX -= shakeTime;
                  this.clampCamera(scrollX - minX + halfViewWidth, -1);
               }
            }
            break;
         case 3:
            if(scrollX < maxX - viewWidth) {
               if(shakeInterval > 0 && frameCount % shakeInterval == 0) {
                  shakeTime += shakeDecay;
               }

               if(shakePeriod > 0 && frameCount % shakePeriod == 0) {
                  scrollX += shakeTime;
                  this.clampCamera(scrollX - minX + halfViewWidth, -1);
               }
               break;
            }
         }
      }

   }

   public final Rectangle getBounds() {
      return this.bounds;
   }

   public final Rectangle[] getRegions() {
      return this.regions;
   }

   public final short[][] getExtra() {
      return this.extraData;
   }

   public final short getTileWidth() {
      return this.tileWidth;
   }

   public final short getTileHeight() {
      return this.tileHeight;
   }

   public final short getColumns() {
      return this.columns;
   }

   public final short getRows() {
      return this.rows;
   }

   public final int getPixelWidth() {
      return this.pixelWidth;
   }

   public final int getPixelHeight() {
      return this.pixelHeight;
   }

   /**
    * Disposes each sprite and drops every array; the objects are dropped without being disposed.
    * The static camera and shake state is left as it is. Rendering or querying this instance
    * afterwards throws NullPointerException.
    */
   @Override
   public final void dispose() {
      this.tileTable = null;
      this.passFlags = null;
      this.eventFlags = null;
      this.tileIds = null;
      this.objects = null;

      int i;
      for(i = 0; i < this.sprites.length; ++i) {
         this.sprites[i].dispose();
         this.sprites[i] = null;
      }

      this.sprites = null;
      if(this.extraData != null) {
         for(i = 0; i < this.extraData.length; ++i) {
            this.extraData[i] = null;
         }

         this.extraData = null;
      }

      if(this.regions != null) {
         for(i = 0; i < this.regions.length; ++i) {
            this.regions[i] = null;
         }

         this.regions = null;
      }

      this.viewport = null;
      this.bounds = null;
   }
}
