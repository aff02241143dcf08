/*
 * Pausable factory that creates an array of engine add-ins and connects the add-ins of a given
 * array.
 */
package com.fennorix.engine.core;

import com.fennorix.core.Pausable;
import com.fennorix.engine.event.EngineAddin;

public interface AddinFactory extends Pausable {

    public abstract EngineAddin[] create();

    public abstract void connect(EngineAddin[] _pList);
}
