/*
 * Instantiates the engine add-ins from the types table and then wires them to each other. create
 * builds one object per entry, in the same order, and leaves a null slot when instantiation fails.
 * connect then calls addListener between fixed slots of that array, so it must receive the array
 * that create returned. pause nulls the table, after which create throws NullPointerException.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.script.ScriptRunner;
import com.fennorix.engine.addin.text.TextTable;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.ai.AiScene;
import com.fennorix.engine.core.AddinFactory;
import com.fennorix.engine.event.EngineAddin;
import com.fennorix.engine.frame.ParticleSystem;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.map.MapManager;
import com.fennorix.engine.path.PathLoader;
import com.fennorix.engine.sprite.SpriteLibrary;
import com.fennorix.engine.sprite2.SceneAddin;
import com.fennorix.engine.statistics.StatisticsManager;
import com.fennorix.engine.ui.UIAddin;

public final class SystemFactory implements AddinFactory {

    // indices follow the order of types
    @Override
    public final void connect(EngineAddin[] _pList) {
        // Slot 6 (SceneAddin) is passed to addListener of slots 1, 3, 5, 7, 8 and 9; slot 4 is
        // passed to slot 1, slot 9 to slot 6, and slot 2 to slots 1 and 10. Slots 0 and 11 are not
        // wired, and a null slot whose addListener is called throws NullPointerException.
        _pList[1].addListener(_pList[6]);
        _pList[3].addListener(_pList[6]);
        _pList[5].addListener(_pList[6]);
        _pList[7].addListener(_pList[6]);
        _pList[8].addListener(_pList[6]);
        _pList[9].addListener(_pList[6]);
        _pList[1].addListener(_pList[4]);
        _pList[6].addListener(_pList[9]);
        _pList[1].addListener(_pList[2]);
        _pList[10].addListener(_pList[2]);
    }

    @Override
    public final EngineAddin[] create() {
        EngineAddin[] _pArray = new EngineAddin[types.length];
        for (int _i = 0; _i < types.length; ++_i) {
            Class _pType = types[_i];
            try {
                _pArray[_i] = (EngineAddin) (_pType.newInstance());
            } catch (InstantiationException _pEx) {
                _pEx.printStackTrace();
            } catch (IllegalAccessException _pEx) {
                _pEx.printStackTrace();
            }
        }
        return _pArray;
    }

    @Override
    public final void pause() {
        types = null;
    }

    private Class[] types = {
        TextTable.class,
        SpriteLibrary.class,
        UIAddin.class,
        MapManager.class,
        GameData.class,
        ScriptRunner.class,
        SceneAddin.class,
        AiScene.class,
        PathLoader.class,
        ParticleSystem.class,
        ScriptHost.class,
        StatisticsManager.class
    };
}
