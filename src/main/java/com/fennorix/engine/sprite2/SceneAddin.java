/*
 * Loads scene data. activate reads scene.bin, which holds global settings plus an AI flag and
 * frame tables for each archetype. onEvent collects the other add-ins as they announce themselves.
 * loadScene builds a new sprite manager from the map, the sprite file and the event pages, then
 * reapplies the values saved for that scene. Values reported through storeValues are kept per
 * scene id, so returning to a scene restores them. The action queue is handed out through
 * getActionQueue and emptied whenever a scene is loaded or cleared. clear forgets the game state,
 * and pause also drops the collected add-ins.
 */
package com.fennorix.engine.sprite2;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.ActorFactory;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.actor.base.Bag;
import com.fennorix.engine.ai.AiScene;
import com.fennorix.engine.effect.Effect;
import com.fennorix.engine.event.SpriteSetAddin;
import com.fennorix.engine.frame.ParticleSystem;
import com.fennorix.engine.game.sprite.RecordManager;
import com.fennorix.engine.map.MapManager;
import com.fennorix.engine.path.PathLoader;
import com.fennorix.engine.script.ScriptRunner;
import com.fennorix.engine.sprite.SpriteLibrary;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * the scene add-in: loads a scene's map, actors and event pages and answers
 * for the actors of the current scene
 */
public final class SceneAddin extends SpriteSetAddin implements ValueListener {
   private MapManager mapManager;
   private ScriptRunner scriptRunner;
   private AiScene aiLibrary;
   private PathLoader pathLibrary;
   private ParticleSystem particleSystem;
   private ActorFactory objectFactory;
   private RecordManager recordManager;
   private SpriteManager scene;
   /**
    * -1 means no scene is loaded; clear resets the field to this value.
    */
   private int curSceneId = -1;
   private List actionQueue = new ArrayList();
   // values kept by the actors of each scene: scene id -> (actor index -> values)
   private HashMap sceneValues = new HashMap();
   /**
    * The fields from here through nearRangeY are read once in activate and only exposed through
    * getters.
    */
   private short defaultSceneId;
   private byte heroCount;
   private byte controlMode;
   private short nearRangeX;
   private short nearRangeY;
   /**
    * These three arrays are indexed by archetype. Per archetype they hold one AI flag, one flag
    * short per set, and a row of four shorts per set.
    */
   private boolean[] aiScripts;
   private short[][] frameFlags;
   private short[][][] frameTables;

   public SceneAddin() {
      this.recordManager = new RecordManager(this);
   }

   @Override
   public final void activate() {
      try {
         InputStream in = AssetLoader.openStream("scene/scene.bin");
         DataInputStream data = new DataInputStream(in);
         // Layout: default scene id, hero count, control mode, the two near ranges, then the
         // archetype count; after that, each archetype gives its AI flag and a short-counted list
         // of sets, each set being a flag short followed by four shorts.
         this.defaultSceneId = data.readShort();
         this.heroCount = data.readByte();
         this.controlMode = data.readByte();
         this.nearRangeX = data.readShort();
         this.nearRangeY = data.readShort();
         short count = data.readShort();
         this.aiScripts = new boolean[count];
         this.frameFlags = new short[count][];
         this.frameTables = new short[count][][];

         for(int i = 0; i < count; ++i) {
            this.aiScripts[i] = data.readBoolean();
            short sets = data.readShort();
            this.frameFlags[i] = new short[sets];
            this.frameTables[i] = new short[sets][4];

            for(int j = 0; j < sets; ++j) {
               this.frameFlags[i][j] = data.readShort();

               for(int k = 0; k < 4; ++k) {
                  this.frameTables[i][j][k] = data.readShort();
               }
            }
         }

         data.close();
      } catch (Exception e) {
         // Any read error is only printed, and the fields stay filled as far as reading got.
         e.printStackTrace();
      }

   }

   @Override
   public final void onEvent(Object source) {
      // Each add-in type is stored as it arrives. The sprite library and the path loader are also
      // passed on to listeners; for the library, what is passed is the animation group created
      // from it.
      if (source instanceof SpriteLibrary) {
         this.group = ((SpriteLibrary)source).createSprite("animation/animation.bin");
         this.notifyListeners(this.group);
      } else if (source instanceof MapManager) {
         this.mapManager = (MapManager)source;
      } else if (source instanceof ScriptRunner) {
         this.scriptRunner = (ScriptRunner)source;
      } else if (source instanceof AiScene) {
         this.aiLibrary = (AiScene)source;
      } else if (source instanceof PathLoader) {
         this.pathLibrary = (PathLoader)source;
         this.notifyListeners(source);
      } else if (source instanceof ParticleSystem) {
         this.particleSystem = (ParticleSystem)source;
      }

   }

   public final SpriteManager loadScene(int sceneId, Effect progress, float scale) {
      // curSceneId still holds the old id at this point, so any values stored during this step are
      // filed under the old scene.
      if (this.scene != null) {
         this.scene.applyPendingValues();
         this.scene.pause();
      }

      this.actionQueue.clear();
      // The hero array is created once, with heroCount slots, and is shared across scenes until
      // clear sets it to null.
      if (SpriteManager.getSharedSprites() == null) {
         SpriteManager.setSharedSprites(new Hero[this.heroCount]);
      }

      SpriteManager loaded = new SpriteManager(this, this);

      try {
         // Needs the map manager and the script runner from onEvent. If either is missing, the
         // exception is only printed and the rest of the try block is skipped.
         loaded.setTileMap(this.mapManager.loadMap(sceneId));
         // Progress goes to 30, 60 and 90, and reaches 100 at the end even if a step failed.
         this.setProgress(progress, 30);
         loaded.loadFromPath("scene/" + sceneId + ".s");
         this.setProgress(progress, 60);
         loaded.setOverlays(this.scriptRunner.loadPages(sceneId));
         this.setProgress(progress, 90);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Saved values are keyed by scene id, then by sprite index. For example, after
      // storeValues(4, v) in scene 2, loading scene 2 again calls setSpriteValues(4, v).
      HashMap stored = (HashMap)this.sceneValues.get(Integer.valueOf(sceneId));
      if (stored != null) {
         Object[] keys = stored.keySet().toArray();

         for(int i = 0; i < keys.length; ++i) {
            loaded.setSpriteValues(((Integer)keys[i]).intValue(), (int[])stored.get(keys[i]));
         }
      }

      this.recordManager.restoreHeroes();
      // The new id and scene are set only after loading, so during the steps above the getters
      // still report the previous scene.
      this.curSceneId = sceneId;
      this.scene = loaded;
      this.setProgress(progress, 100);
      return loaded;
   }

   private void setProgress(Effect progress, int value) {
      // A null progress is allowed and is simply skipped.
      if (progress != null) {
         progress.setProgress(value);
      }

   }

   @Override
   public final void storeValues(int spriteIndex, int[] values) {
      // Values are keyed by the current scene id; with no scene loaded they are filed under -1.
      Integer key = Integer.valueOf(this.curSceneId);
      HashMap stored = (HashMap)this.sceneValues.get(key);
      // The inner map is created on the first store for a scene, and a repeated sprite index
      // replaces its earlier array.
      if (stored == null) {
         stored = new HashMap();
         this.sceneValues.put(key, stored);
      }

      stored.put(Integer.valueOf(spriteIndex), values);
   }

   public final HashMap getSceneValues() {
      // Returns the live map, not a copy, so changes affect what later loads restore.
      return this.sceneValues;
   }

   public final Actor createActor(short type) {
      return this.objectFactory.create(this, type);
   }

   public final void setObjectFactory(ActorFactory factory) {
      this.objectFactory = factory;
   }

   public final boolean needsAnimation(short archetype) {
      // Negative archetypes have no animation.
      return archetype >= 0;
   }

   public final short[][] getFrameTable(int archetype) {
      // Valid only after activate has filled the tables; an archetype outside the count read there
      // throws ArrayIndexOutOfBoundsException.
      return this.frameTables[archetype];
   }

   public final short[] getFrameFlags(short archetype) {
      return this.frameFlags[archetype];
   }

   public final boolean hasAiScript(short archetype) {
      return this.aiScripts[archetype];
   }

   public final AiScene getAiLibrary() {
      return this.aiLibrary;
   }

   public final PathLoader getPathLibrary() {
      return this.pathLibrary;
   }

   public final ParticleSystem getParticleSystem() {
      return this.particleSystem;
   }

   public final List getActionQueue() {
      return this.actionQueue;
   }

   public final int getControlMode() {
      return this.controlMode;
   }

   public final int getNearRangeX() {
      return this.nearRangeX;
   }

   public final int getNearRangeY() {
      return this.nearRangeY;
   }

   public final RecordManager getRecordManager() {
      return this.recordManager;
   }

   public final int getDefaultSceneId() {
      return this.defaultSceneId;
   }

   public final int getCurSceneId() {
      return this.curSceneId;
   }

   public final void setCurSceneId(int sceneId) {
      this.curSceneId = sceneId;
   }

   public final SpriteManager getScene() {
      return this.scene;
   }

   public final Actor getActor(int index) {
      // These three look-ups need a loaded scene; before loadScene or after clear the scene field
      // is null.
      return this.scene.getSprite(index);
   }

   public final Actor getSceneActor(int id) {
      return this.scene.findById(id);
   }

   public final int getActorCount(int archetype) {
      return this.scene.countById(archetype);
   }

   /**
    * forgets the game: the scene, the heroes, the values kept per scene and the bag
    */
   public final void clear() {
      if (this.scene != null) {
         // Unlike loadScene, this pauses the scene without first applying its pending values.
         this.scene.pause();
         this.scene = null;
      }

      this.actionQueue.clear();
      this.sceneValues.clear();
      // With the shared heroes set to null, the next loadScene creates a fresh array.
      SpriteManager.setSharedSprites(null);
      Bag.getInstance().pause();
      this.curSceneId = -1;
   }

   @Override
   public final void pause() {
      // Game state is cleared first, then the references to the collected add-ins and the factory
      // are dropped.
      this.clear();
      this.group = null;
      this.mapManager = null;
      this.scriptRunner = null;
      this.aiLibrary = null;
      this.pathLibrary = null;
      this.particleSystem = null;
      this.objectFactory = null;
   }
}
