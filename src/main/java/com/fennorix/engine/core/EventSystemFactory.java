package com.fennorix.engine.core;

import com.fennorix.core.Pausable;
import com.fennorix.engine.event.BaseEvent;

public interface EventSystemFactory extends Pausable {

    public abstract BaseEvent[] create();

    public abstract void connect(BaseEvent[] _pList);
}
