/*
 * Singleton engine facade that exposes platform services as plain instance methods: audio loading,
 * CPU readings, sprite lookups, calendar fields, file streams and int/long packing. Most methods
 * delegate straight to a platform helper or to java.util and java.io. The four time queries are
 * asynchronous. Each builds a callback for a script name from callbackBridge, then starts a new
 * thread running one of the time tasks, which passes its long to that callback. getInstance
 * creates the object lazily and pause drops it, so the next call builds a new one.
 */
package com.fennorix.engine.core;

import com.fennorix.audio.SoundClip;
import com.fennorix.engine.actor.base.Hero;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.events.MathUtil;
import com.fennorix.platform.runtime.AudioClip;
import com.fennorix.platform.runtime.CharacterFont;
import com.fennorix.platform.runtime.CpuInfo;
import com.fennorix.task.Consumer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;

public final class SystemFacade extends GameEngine {

    /**
     * Created on the first getInstance call. pause sets this back to null, so getInstance after a
     * pause returns a new facade rather than the paused one.
     */
    private static SystemFacade instance;
    public static SystemFacade getInstance() {
        if (null == instance) {
            instance = new SystemFacade();
        }
        return instance;
    }

    /**
     * Passes the arguments to MathUtil.packInts in the order low, high, which is the reverse of
     * this method's own parameters.
     */
    public final long combineLong(int _pHigh, int _pLow) {
        return MathUtil.packInts(_pLow, _pHigh);
    }

    public final HashMap createHashMap() {
        return new HashMap();
    }

    /**
     * Any exception during loading is printed and becomes a null return, so callers must check for
     * null; createSound follows the same rule.
     */
    public final SoundClip createMusic(String _pSoundID) {
        try {
            return AudioClip.loadMusic(_pSoundID);
        } catch (Exception _pEx) {
            _pEx.printStackTrace();
        }
        return null;
    }

    public final SoundClip createSound(String _pSoundID) {
        try {
            return AudioClip.loadSound(_pSoundID);
        } catch (Exception _pEx) {
            _pEx.printStackTrace();
        }
        return null;
    }

    public final long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public final void debugPrint(String _pMsg) {
        System.out.println(_pMsg);
    }

    public final String getCpuName() {
        return CpuInfo.readCpuModel();
    }

    public final int getCurCpuFreq() {
        return CpuInfo.readCurrentFrequency();
    }

    public final Hero getCurHero() {
        return SpriteManager.getCurrentSprite();
    }

    /**
     * The callback runs on the new thread, not the caller's, and receives the UTC day start as
     * epoch milliseconds.
     */
    public final void getCurrentDayFromLocal(String _pScriptName) {
        Consumer _pCallback = callbackBridge.createCallback(_pScriptName);
        (new Thread(new DayFromLocalTask(this, _pCallback))).start();
    }

    public final void getCurrentDayFromNetwork(String _pScriptName) {
        Consumer _pCallback = callbackBridge.createCallback(_pScriptName);
        (new Thread(new DayFromNetworkTask(this, _pCallback))).start();
    }

    public final void getCurrentMillionSecondsFromLocal(String _pScriptName) {
        Consumer _pCallback = callbackBridge.createCallback(_pScriptName);
        (new Thread(new MillisFromLocalTask(this, _pCallback))).start();
    }

    public final void getCurrentMillionSecondsFromNetwork(String _pScriptName) {
        Consumer _pCallback = callbackBridge.createCallback(_pScriptName);
        (new Thread(new MillisFromNetworkTask(this, _pCallback))).start();
    }

    /**
     * Calendar.getInstance uses the default time zone, so this getter and the other field getters
     * return local-time fields, unlike the UTC flooring done by the day tasks.
     */
    public final int getDay(long _pValue) {
        Calendar _pNow = Calendar.getInstance();
        _pNow.setTimeInMillis(_pValue);
        return _pNow.get(Calendar.DAY_OF_MONTH);
    }

    public final Hero[] getHeros() {
        return SpriteManager.getSharedSprites();
    }

    public final int getHour(long _pValue) {
        Calendar _pNow = Calendar.getInstance();
        _pNow.setTimeInMillis(_pValue);
        return _pNow.get(Calendar.HOUR_OF_DAY);
    }

    public final int getMaxCpuFreq() {
        return CpuInfo.readMaxFrequency();
    }

    public final int getMinCpuFreq() {
        return CpuInfo.readMinFrequency();
    }

    public final int getMinute(long _pValue) {
        Calendar _pNow = Calendar.getInstance();
        _pNow.setTimeInMillis(_pValue);
        return _pNow.get(Calendar.MINUTE);
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
     */
    public final int getMonth(long _pValue) {
        Calendar _pNow = Calendar.getInstance();
        _pNow.setTimeInMillis(_pValue);
        return 1 + _pNow.get(Calendar.MONTH);
    }

    public final int getRandomInt(int _pMin, int _pMax) {
        return MathUtil.randomBetween(_pMin, _pMax);
    }

    public final int getSecond(long _pValue) {
        Calendar _pNow = Calendar.getInstance();
        _pNow.setTimeInMillis(_pValue);
        return _pNow.get(Calendar.SECOND);
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 maps this to 0 for
     * Sunday through 6 for Saturday.
     */
    public final int getWeek(long _pValue) {
        Calendar _pNow = Calendar.getInstance();
        _pNow.setTimeInMillis(_pValue);
        return -1 + _pNow.get(Calendar.DAY_OF_WEEK);
    }

    public final int getYear(long _pValue) {
        Calendar _pNow = Calendar.getInstance();
        _pNow.setTimeInMillis(_pValue);
        return _pNow.get(Calendar.YEAR);
    }

    public final DataInputStream newDataInputStream(FileInputStream _pInputStream) {
        return new DataInputStream(_pInputStream);
    }

    public final DataOutputStream newDataOutputStream(FileOutputStream _pOutputStream) {
        return new DataOutputStream(_pOutputStream);
    }

    public final File newFile(String _pPath) {
        return new File(_pPath);
    }

    /**
     * Returns null, after printing the trace, when the file cannot be opened.
     */
    public final FileInputStream newFileInputStream(File _pFile) {
        try {
            return new FileInputStream(_pFile);
        } catch (FileNotFoundException _pEx) {
            _pEx.printStackTrace();
        }
        return null;
    }

    /**
     * Same null-on-failure rule as newFileInputStream, for example when the parent directory does
     * not exist.
     */
    public final FileOutputStream newFileOutputStream(File _pFile) {
        try {
            return new FileOutputStream(_pFile);
        } catch (FileNotFoundException _pEx) {
            _pEx.printStackTrace();
        }
        return null;
    }

    @Override
    public final void pause() {
        // The engine's own pause runs first, and only then is the singleton reference dropped.
        super.pause();
        instance = null;
    }

    public final int separateLongHigh(long _pValue) {
        return MathUtil.highInt(_pValue);
    }

    public final int separateLongLow(long _pValue) {
        return MathUtil.lowInt(_pValue);
    }

    public final void setVolume(int _pValue) {
        AudioClip.setGlobalVolume(_pValue);
    }

    /**
     * String.split treats _pPoint as a regular expression, so characters such as '.' or '|' need
     * escaping, and trailing empty strings are dropped: 'a,b,,' split on ',' gives two elements.
     */
    public final String[] split(String _pText, String _pPoint) {
        return _pText.split(_pPoint);
    }

    public final int stringWidth(String _pText) {
        return CharacterFont.getInstance().findIndex(_pText);
    }
}
