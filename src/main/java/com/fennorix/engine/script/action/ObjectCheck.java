/*
 * Abstract base for filter rules owned by ObjectFilterAction: init runs from its reset, and check
 * runs on candidates during execute. context is the parent terminal, whose lookup helpers
 * subclasses call.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;

public abstract class ObjectCheck implements Disposable {
    protected AiTerminal context;
    final ObjectFilterAction owner;

    public ObjectCheck(ObjectFilterAction owner, AiTerminal parent) {
        this.owner = owner;
        this.context = parent;
    }

    public abstract void init(Actor anchor);

    public abstract boolean check(Actor gameObject);
}
