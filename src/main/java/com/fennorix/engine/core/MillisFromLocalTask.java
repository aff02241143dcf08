/*
 * Runnable that passes the raw System.currentTimeMillis value, with no rounding, to the callback
 * when run.
 */
package com.fennorix.engine.core;

import com.fennorix.task.Consumer;

final class MillisFromLocalTask implements Runnable {

    MillisFromLocalTask(SystemFacade _pOwner, Consumer _pTarget) {
        outer = _pOwner;
        callback = _pTarget;
    }

    @Override
    public final void run() {
        callback.accept(System.currentTimeMillis());
    }

    final SystemFacade outer;
    final Consumer callback;
}
