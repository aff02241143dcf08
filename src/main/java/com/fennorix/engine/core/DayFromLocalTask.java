package com.fennorix.engine.core;

import com.fennorix.task.Consumer;

final class DayFromLocalTask implements Runnable {

    DayFromLocalTask(SystemFacade _pOwner, Consumer _pTarget) {
        outer = _pOwner;
        callback = _pTarget;
    }

    @Override
    public final void run() {
        long _pNow = System.currentTimeMillis();
        // truncate to the start of the day (UTC)
        long _pDay = (_pNow / 86400000L) * 86400000L;
        callback.accept(_pDay);
    }

    final SystemFacade outer;
    final Consumer callback;
}
