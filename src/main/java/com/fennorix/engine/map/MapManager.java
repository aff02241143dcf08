/*
 * Loads tile maps and keeps one sprite sheet per sheet index in an array whose size comes from the
 * first short of map/map.bin, read in activate, so activate must run before loadMap. Each loadMap
 * parses the map into a TileMap built over that array and gathers every sheet index the tiles and
 * sprites use. It then releases sheets the new map does not use and loads only the missing ones. A
 * null slot means "not loaded"; pause releases everything and also clears the TileMap cache.
 */
package com.fennorix.engine.map;

import com.fennorix.engine.event.EngineAddin;
import com.fennorix.engine.sprite3.SpriteFrame;
import com.fennorix.engine.sprite3.SpriteSheet;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class MapManager extends EngineAddin {

   /**
    * Indexed by sheet number and refilled in place by loadMap, so sheets shared by two maps in a
    * row stay loaded.
    */
   private SpriteSheet[] blocks;

   // Sheet indices used by the map: every third entry of the tile table, then the sprites' parts
   private static List collectTileIndices(TileMap map) {
      ArrayList indices = new ArrayList();
      short[] tileTable = map.getTileTable();
      // Each tile takes three shorts and only the first is read; a table of length 10 gives 3
      // tiles reading slots 0, 3 and 6, and the trailing short is ignored.
      int tileCount = tileTable.length / 3;

      for(int i = 0; i < tileCount; ++i) {
         short sheetIndex = tileTable[i * 3];
         // -1 marks a tile with no sheet; the contains check keeps the list free of duplicates in
         // first-seen order.
         if(sheetIndex != -1 && !indices.contains(Integer.valueOf(sheetIndex))) {
            indices.add(Integer.valueOf(sheetIndex));
         }
      }

      MapSprite[] sprites = map.getSprites();

      for(int i = 0; i < sprites.length; ++i) {
         MapSprite sprite = sprites[i];
         SpriteFrame[] parts = sprite.getParts();

         for(int j = 0; j < parts.length; ++j) {
            short partSheet = parts[j].getSheetIndex();
            if(!indices.contains(Integer.valueOf(partSheet))) {
               indices.add(Integer.valueOf(partSheet));
            }
         }
      }

      return indices;
   }

   private static void unloadUnused(SpriteSheet[] sheets, List used) {
      for(int i = 0; i < sheets.length; ++i) {
         // Boxing i matches the Integer values stored by collectTileIndices.
         if(sheets[i] != null && !used.contains(Integer.valueOf(i))) {
            sheets[i].pause();
            sheets[i] = null;
         }
      }

   }

   public final TileMap loadMap(int mapId) throws IOException {
      TileMap map = new TileMap(this.blocks);
      // For mapId 7 this reads "map/7.map".
      map.loadMap("map/" + mapId + ".map");
      List indices = collectTileIndices(map);
      // Unloading runs before loading, so a sheet used by both the old and the new map is neither
      // paused nor read again.
      unloadUnused(this.blocks, indices);
      int count = indices.size();

      for(int i = 0; i < count; ++i) {
         int index = ((Integer)indices.get(i)).intValue();
         // Sheet 12, if absent, is read as SpriteSheet.load("map/", "12.m").
         if(this.blocks[index] == null) {
            this.blocks[index] = SpriteSheet.load("map/", index + ".m");
         }
      }

      indices.clear();
      return map;
   }

   @Override
   public final void activate() {
      try {
         InputStream stream = AssetLoader.openAsset("map/map.bin");
         DataInputStream data = new DataInputStream(stream);
         short sheetCount = data.readShort();
         // The second short is read and discarded.
         data.readShort();
         data.close();
         this.blocks = new SpriteSheet[sheetCount];
      } catch (Exception e) {
         // On failure blocks is left as it was, and listeners below are still notified.
         System.out.println("map/map.bin" + " load failed!");
      }

      this.notifyListeners(this);
   }

   @Override
   public final void onEvent(Object event) {
   }

   /**
    * Keeps the array itself so a later loadMap can fill it again; pause is what drops it.
    */
   public final void unloadAll() {
      for(int i = 0; i < this.blocks.length; ++i) {
         if(this.blocks[i] != null) {
            this.blocks[i].pause();
            this.blocks[i] = null;
         }
      }

   }

   @Override
   public final void pause() {
      this.unloadAll();
      this.blocks = null;
      TileMap.releaseCache();
   }
}
