/*
 * Runnable that passes the value of HttpUtils.fetchServerTime to the callback unchanged, on
 * whichever thread runs it.
 */
package com.fennorix.engine.core;

import com.fennorix.net.HttpUtils;
import com.fennorix.task.Consumer;

final class MillisFromNetworkTask implements Runnable {

    MillisFromNetworkTask(SystemFacade _pOwner, Consumer _pTarget) {
        outer = _pOwner;
        callback = _pTarget;
    }

    @Override
    public final void run() {
        callback.accept(HttpUtils.fetchServerTime());
    }

    final SystemFacade outer;
    final Consumer callback;
}
