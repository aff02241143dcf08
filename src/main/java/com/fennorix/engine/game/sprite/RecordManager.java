/*
 * Serializes game state into a byte array and writes it to a record store chosen by suffix, then
 * reads it back in the same order. A suffix ending in .ssv stores only the matching system
 * variables; any other suffix also stores the scene id, task values, hero arrays, the bag and the
 * per-scene values map. Hero data read by load is held in three fields until restoreHeroes copies
 * it onto the heroes that exist, so load comes first and the heroes must be present when
 * restoreHeroes runs.
 */
package com.fennorix.engine.game.sprite;

import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.actor.base.Bag;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.gamedata.Task;
import com.fennorix.engine.sprite2.SceneAddin;
import com.fennorix.engine.sprite2.SpriteManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * saves and loads the game archive (".rec": scene, tasks, heroes, bag, values
 * kept per scene) and the super system variables (".ssv")
 */
public final class RecordManager {
   /**
    * Supplies the current scene id and live scene, and owns the per-scene values map that save
    * writes and load rebuilds.
    */
   private SceneAddin owner;
   /**
    * Hero data read by load, indexed like the shared hero array; null before a load, after
    * restoreHeroes, and after a failed load.
    */
   private short[][] heroStats;
   private int[][] heroValues;
   private int[][] heroCustom;

   public RecordManager(SceneAddin owner) {
      this.owner = owner;
   }

   private static boolean isVariables(String suffix) {
      return suffix.endsWith(".ssv");
   }

   /**
    * the super system variables (kinds 0 and 3) go to ".ssv", those of a game
    * (kinds 1 and 4, cleared by a new game) to its archive
    */
   private static boolean isSaved(SystemVariable variable, String suffix) {
      // Kind 3 gives 0 and is saved only with .ssv, kind 4 gives 1 and is saved only in an
      // archive, and kinds 2 or 5 give 2 and are never saved here.
      return variable.getKind() % 3 == (isVariables(suffix) ? 0 : 1);
   }

   /**
    * answers whether the record was written
    */
   public final boolean save(short recordId, int sceneId, String suffix) {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         GameData gameData = SystemFacade.getInstance().getGameDataAddin();
         GameDataEntry[] variables = gameData.getSystemVariables();
         for(int i = 0; i < variables.length; ++i) {
            // Variables go first in both formats, in their data order, so load must filter with
            // the same suffix to stay aligned.
            if (isSaved((SystemVariable)variables[i], suffix)) {
               ((SystemVariable)variables[i]).writeValue(out);
            }
         }

         if (!isVariables(suffix)) {
            // -1 means the owner's current scene, so save(1, -1, suffix) stores whatever scene is
            // current.
            out.writeInt(sceneId == -1 ? this.owner.getCurSceneId() : sceneId);
            GameDataEntry[] tasks = gameData.getTasks();
            for(int i = 0; i < tasks.length; ++i) {
               // One short per task with no count, so the task list must have the same length when
               // loading.
               out.writeShort(((Task)tasks[i]).getValue());
            }

            Hero[] heroes = SpriteManager.getSharedSprites();
            // A null hero array writes a count of 0.
            int count = heroes == null ? 0 : heroes.length;
            // The count must stay within 0 to 127 to read back the same, since it is written as
            // one byte and read back signed.
            out.writeByte(count);
            for(int i = 0; i < count; ++i) {
               // Each slot gets a presence flag, so empty slots keep their index on load.
               out.writeBoolean(heroes[i] != null);
               if (heroes[i] != null) {
                  // writeShorts has no null marker, so stats must be set for a present hero, while
                  // values and customValues may be null.
                  writeShorts(out, heroes[i].stats);
                  writeInts(out, heroes[i].values);
                  writeInts(out, heroes[i].customValues);
               }
            }

            Bag.getInstance().save(out);
            if (this.owner.getScene() != null) {
               // Lets the live scene apply its pending values before the per-scene map below is
               // written.
               this.owner.getScene().applyPendingValues();
            }

            HashMap scenes = this.owner.getSceneValues();
            // Layout: a short scene count, then per scene an int id and a short entry count, then
            // per entry a short key and an int array.
            out.writeShort(scenes.size());
            for(Iterator it = scenes.entrySet().iterator(); it.hasNext();) {
               Map.Entry scene = (Map.Entry)it.next();
               HashMap stored = (HashMap)scene.getValue();
               out.writeInt(((Integer)scene.getKey()).intValue());
               out.writeShort(stored.size());
               for(Iterator values = stored.entrySet().iterator(); values.hasNext();) {
                  Map.Entry entry = (Map.Entry)values.next();
                  // Keys are written as shorts, so a key outside the short range reads back as a
                  // different number.
                  out.writeShort(((Integer)entry.getKey()).intValue());
                  writeInts(out, (int[])entry.getValue());
               }
            }
         }

         // The record is written only after the whole body is built, so an exception above leaves
         // the store untouched.
         byte[] data = bytes.toByteArray();
         com.fennorix.platform.runtime.RecordStore.open(suffix);
         try {
            com.fennorix.platform.runtime.RecordStore.write(recordId, data, data.length);
         } finally {
            // close runs in finally, so the store is closed even when write throws.
            com.fennorix.platform.runtime.RecordStore.close();
         }
         out.close();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         // Any exception, including one from the store, is printed and reported as false.
         return false;
      }

   }

   /**
    * answers false when the record is there but cannot be read whole; the
    * heroes of such an archive get nothing back
    */
   public final boolean load(short recordId, String suffix) {
      try {
         com.fennorix.platform.runtime.RecordStore.open(suffix);
         byte[] data;
         try {
            data = com.fennorix.platform.runtime.RecordStore.read(recordId);
         } finally {
            com.fennorix.platform.runtime.RecordStore.close();
         }
         // A missing record counts as success and changes nothing, as when loading a slot that was
         // never saved.
         if (data == null) {
            return true;
         }

         DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
         GameData gameData = SystemFacade.getInstance().getGameDataAddin();
         GameDataEntry[] variables = gameData.getSystemVariables();
         for(int i = 0; i < variables.length; ++i) {
            if (isSaved((SystemVariable)variables[i], suffix)) {
               ((SystemVariable)variables[i]).readValue(in);
            }
         }

         if (!isVariables(suffix)) {
            // Sets the owner's current scene id straight from the record; the scene itself is not
            // loaded here.
            this.owner.setCurSceneId(in.readInt());
            GameDataEntry[] tasks = gameData.getTasks();
            for(int i = 0; i < tasks.length; ++i) {
               ((Task)tasks[i]).setValue(in.readShort());
            }

            // Arrays are sized to the saved count, not the current hero count; restoreHeroes uses
            // the shorter of the two.
            int count = in.readByte();
            this.heroStats = new short[count][];
            this.heroValues = new int[count][];
            this.heroCustom = new int[count][];
            for(int i = 0; i < count; ++i) {
               if (in.readBoolean()) {
                  this.heroStats[i] = readShorts(in);
                  this.heroValues[i] = readInts(in);
                  this.heroCustom[i] = readInts(in);
               }
            }

            Bag.getInstance().read(in);
            HashMap scenes = this.owner.getSceneValues();
            // The map is cleared before refilling, so scenes absent from the record lose their
            // stored values.
            scenes.clear();
            // Counts are read as signed shorts; zero or a negative count reads no entries.
            for(int i = in.readShort(); i > 0; --i) {
               HashMap stored = new HashMap();
               scenes.put(Integer.valueOf(in.readInt()), stored);
               for(int j = in.readShort(); j > 0; --j) {
                  stored.put(Integer.valueOf(in.readShort()), readInts(in));
               }
            }
         }

         in.close();
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         // Clearing heroStats alone is enough for restoreHeroes to skip; variables, tasks and the
         // scene id read before the failure keep their new values.
         this.heroStats = null;
         return false;
      }

   }

   /**
    * gives the heroes of a loaded archive their saved state, once they exist
    */
   public final void restoreHeroes() {
      Hero[] heroes = SpriteManager.getSharedSprites();
      if (this.heroStats == null || heroes == null) {
         return;
      }

      // With 3 saved slots and 2 live heroes, only slots 0 and 1 are restored; a slot is left as
      // it is when either side is null.
      for(int i = 0; i < heroes.length && i < this.heroStats.length; ++i) {
         if (heroes[i] != null && this.heroStats[i] != null) {
            heroes[i].stats = this.heroStats[i];
            heroes[i].values = this.heroValues[i];
            heroes[i].customValues = this.heroCustom[i];
         }
      }

      // Cleared after use, so a second call does nothing until the next load.
      this.heroStats = null;
      this.heroValues = null;
      this.heroCustom = null;
   }

   private static void writeShorts(DataOutputStream out, short[] values) throws IOException {
      out.writeShort(values.length);
      for(int i = 0; i < values.length; ++i) {
         out.writeShort(values[i]);
      }

   }

   private static void writeInts(DataOutputStream out, int[] values) throws IOException {
      if (values == null) {
         // A length of -1 marks a null array, which readInts turns back into null; an empty array
         // is written with length 0 and stays empty.
         out.writeShort(-1);
         return;
      }

      out.writeShort(values.length);
      for(int i = 0; i < values.length; ++i) {
         out.writeInt(values[i]);
      }

   }

   private static short[] readShorts(DataInputStream in) throws IOException {
      // There is no null marker here, so a negative length makes the array allocation throw
      // NegativeArraySizeException.
      short[] values = new short[in.readShort()];
      for(int i = 0; i < values.length; ++i) {
         values[i] = in.readShort();
      }

      return values;
   }

   private static int[] readInts(DataInputStream in) throws IOException {
      short length = in.readShort();
      // Any negative length means null; lengths are read as signed shorts, so arrays longer than
      // 32767 elements do not read back the same.
      if (length < 0) {
         return null;
      }

      int[] values = new int[length];
      for(int i = 0; i < length; ++i) {
         values[i] = in.readInt();
      }

      return values;
   }
}
