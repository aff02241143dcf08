package com.fennorix.engine.game.sprite;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.Inventory;
import com.fennorix.engine.actor.base.Inventory2;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.debug.DebugFlags;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.gamedata.Task;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.platform.entry.Application;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 存档管理: one record a slot in platform.runtime.RecordStore, the store named by the suffix
 * (a copy under record/ when DebugFlags.enabled).
 * ".v0002.ssv": the super system variables (kinds 0 and 3), SystemVariable.writeValue each in table order.
 * ".v0002.rec": i32 scene, i16 x, i16 y, i8 direction of the hero, i16 each task value, the archive
 * system variables (kinds 1 and 4), i8 heroes, each i16 n + n x i32 values, then Inventory2.save.
 */
public final class RecordStore {

    private static final String GAME_SUFFIX = ".v0002.rec";

    private int sceneId = -1;
    private short heroX;
    private short heroY;
    private byte heroDirection;
    private int[][] heroValues;

    public final void save(short recordId, int sceneId, String suffix) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            if (GAME_SUFFIX.equals(suffix)) {
                writeGame(dos, sceneId);
            } else {
                writeVariables(dos, false);
            }
            dos.close();
            byte[] data = baos.toByteArray();

            com.fennorix.platform.runtime.RecordStore.open(suffix);
            com.fennorix.platform.runtime.RecordStore.write(recordId, data, data.length);
            com.fennorix.platform.runtime.RecordStore.close();

            if (DebugFlags.enabled) {
                Application.saveFile("/record/", recordId + suffix, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean load(short recordId, String suffix) {
        try {
            com.fennorix.platform.runtime.RecordStore.open(suffix);
            byte[] data = com.fennorix.platform.runtime.RecordStore.read(recordId);
            com.fennorix.platform.runtime.RecordStore.close();

            if (data == null && DebugFlags.enabled) {
                data = SystemFacade.getInstance().getApplication().restoreFile("/record/", recordId + suffix);
            }
            if (data == null) {
                return false;
            }

            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            if (GAME_SUFFIX.equals(suffix)) {
                readGame(dis);
            } else {
                readVariables(dis, false);
            }
            dis.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 存档中的场景 */
    public final int getSceneId() {
        return sceneId;
    }

    /** 把存档中的主角位置和属性放回载入的场景 */
    public final void restoreHeroes() {
        Inventory hero = SpriteManager.getCurrentSprite();
        if (hero != null) {
            hero.setTile(heroX, heroY);
            hero.setFacing(heroDirection);
            hero.resetPhase();
        }
        Inventory[] heroes = SpriteManager.getSharedSprites();
        for (int i = 0; heroValues != null && heroes != null && i < heroValues.length && i < heroes.length; i++) {
            if (heroes[i] != null && heroValues[i] != null) {
                System.arraycopy(heroValues[i], 0, heroes[i].values, 0, Math.min(heroValues[i].length, heroes[i].values.length));
            }
        }
        heroValues = null;
    }

    private void writeGame(DataOutputStream dos, int sceneId) throws IOException {
        GameEngine engine = SystemFacade.getInstance();
        dos.writeInt(sceneId != -1 ? sceneId : engine.getCurSceneId());
        Actor hero = SpriteManager.getCurrentSprite();
        dos.writeShort(hero != null ? hero.getPosX() : 0);
        dos.writeShort(hero != null ? hero.getPosY() : 0);
        dos.writeByte(hero != null ? hero.getDirection() : 0);

        GameDataEntry[] tasks = engine.getGameDataAddin().getTasks();
        for (int i = 0; i < tasks.length; i++) {
            dos.writeShort(((Task) tasks[i]).getValue());
        }
        writeVariables(dos, true);

        Inventory[] heroes = SpriteManager.getSharedSprites();
        int count = heroes != null ? heroes.length : 0;
        dos.writeByte(count);
        for (int i = 0; i < count; i++) {
            int[] values = heroes[i] != null ? heroes[i].values : new int[0];
            dos.writeShort(values.length);
            for (int j = 0; j < values.length; j++) {
                dos.writeInt(values[j]);
            }
        }
        Inventory2.getInstance().save(dos);
    }

    private void readGame(DataInputStream dis) throws IOException {
        GameEngine engine = SystemFacade.getInstance();
        sceneId = dis.readInt();
        heroX = dis.readShort();
        heroY = dis.readShort();
        heroDirection = dis.readByte();

        GameDataEntry[] tasks = engine.getGameDataAddin().getTasks();
        for (int i = 0; i < tasks.length; i++) {
            ((Task) tasks[i]).setValue(dis.readShort());
        }
        readVariables(dis, true);

        heroValues = new int[dis.readByte()][];
        for (int i = 0; i < heroValues.length; i++) {
            heroValues[i] = new int[dis.readShort()];
            for (int j = 0; j < heroValues[i].length; j++) {
                heroValues[i][j] = dis.readInt();
            }
        }
        Inventory2.getInstance().pause();
        Inventory2.getInstance().read(dis);
    }

    // kinds 1 and 4 belong to the game archive, 0 and 3 to the super system variables, 2 to no record
    private static boolean isArchived(byte kind, boolean game) {
        return game ? (kind == 1 || kind == 4) : (kind == 0 || kind == 3);
    }

    private void writeVariables(DataOutputStream dos, boolean game) throws IOException {
        GameData gameData = SystemFacade.getInstance().getGameDataAddin();
        GameDataEntry[] variables = gameData.getSystemVariables();
        for (int i = 0; i < variables.length; i++) {
            SystemVariable variable = (SystemVariable) variables[i];
            if (isArchived(variable.getKind(), game)) {
                variable.writeValue(dos);
            }
        }
    }

    private void readVariables(DataInputStream dis, boolean game) throws IOException {
        GameData gameData = SystemFacade.getInstance().getGameDataAddin();
        GameDataEntry[] variables = gameData.getSystemVariables();
        for (int i = 0; i < variables.length; i++) {
            SystemVariable variable = (SystemVariable) variables[i];
            if (isArchived(variable.getKind(), game)) {
                variable.readValue(dis);
            }
        }
    }
}
