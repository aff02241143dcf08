/*
 * Keeps a player id and nickname for each game archive record in the ".player" record store, keyed
 * by the record id. The constructor loads the record and, when no valid record exists, writes one
 * with a new id and an empty name. A record is two writeUTF strings, id then name, and loadPlayer
 * reads them in that order. With DebugFlags.enabled each save is mirrored to a /record/ file,
 * which loadPlayer falls back on when the store holds nothing.
 */
package com.fennorix.engine.statistics;

import com.fennorix.core.Pausable;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.debug.DebugFlags;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.runtime.RecordStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 玩家信息追踪器
 * 负责玩家 UUID 和昵称的持久化管理。
 */
public final class PlayerProfile implements Pausable {

    /** 记录文件名 */
    private static final String PLAYER_FILE = ".player";

    /** 平台应用引用 */
    private Application application;
    /** 游戏实例 */
    private GameEngine gameHost;

    /** 玩家 UUID */
    private String playerId;
    /** 玩家昵称 */
    private String playerName;

    public PlayerProfile(Application application) {
        this.application = application;
        this.gameHost = SystemFacade.getInstance();
        initialize();
    }

    /** 重置玩家信息 */
    private void resetPlayer(boolean generateNewId) {
        this.playerName = "";
        if (generateNewId) {
            // With archive record 3 the id becomes "<uuid>_3".
            this.playerId = Application.generateUuid() + "_"
                    + gameHost.getGameArchiveRecordID();
        }
    }

    /** 从存储中加载玩家信息 */
    private boolean loadPlayer() {
        try {
            final short recordId = gameHost.getGameArchiveRecordID();

            RecordStore.open(PLAYER_FILE);
            byte[] data = RecordStore.read(recordId);
            // The store is closed before parsing, so a parse failure leaves it closed.
            RecordStore.close();

            if (data == null) {
                if (DebugFlags.enabled) {
                    // Fallback file name is the record id plus ".player", e.g. "3.player".
                    data = application.restoreFile("/record/", recordId + PLAYER_FILE);
                }
                if (data == null) {
                    // Returning false makes initialize write this fresh profile.
                    resetPlayer(true);
                    return false;
                }
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);

            this.playerId = dis.readUTF();
            this.playerName = dis.readUTF();

            dis.close();
            bais.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // If the id was read but the name was not, the id is kept and only the name resets;
            // otherwise a new id is made, and initialize then saves over the unreadable record.
            resetPlayer(this.playerId == null);
            return false;
        }
    }

    /** 保存玩家信息到存储 */
    private void savePlayer() {
        try {
            final short recordId = gameHost.getGameArchiveRecordID();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Order must match the readUTF calls in loadPlayer.
            dos.writeUTF(playerId);
            dos.writeUTF(playerName);
            final byte[] data = baos.toByteArray();

            RecordStore.open(PLAYER_FILE);
            RecordStore.write(recordId, data, data.length);
            RecordStore.close();

            dos.close();
            baos.close();

            if (DebugFlags.enabled) {
                Application.saveFile("/record/", recordId + PLAYER_FILE, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化玩家信息。
     * 从存储加载玩家数据，如果加载失败则保存默认值。
     */
    public void initialize() {
        // A successful load writes nothing back.
        if (!loadPlayer()) {
            savePlayer();
        }
    }

    /** 设置玩家昵称 */
    public void setPlayerName(String name) {
        this.playerName = name;
        // Every rename is persisted at once.
        savePlayer();
    }

    /** 获取玩家 UUID */
    public String getUUID() {
        return playerId;
    }

    /** 获取玩家昵称 */
    public String getPlayerName() {
        return playerName;
    }

    @Override
    public void pause() {
        // gameHost is kept; getUUID and getPlayerName return null afterwards.
        this.playerId = null;
        this.playerName = null;
        this.application = null;
    }
}
