/*
 * Runnable that takes the time from HttpUtils.fetchServerTime, floors it to a whole day and hands
 * that long to the callback.
 */
package com.fennorix.engine.core;

import android.text.format.DateUtils;

import com.fennorix.net.HttpUtils;
import com.fennorix.task.Consumer;

final class DayFromNetworkTask implements Runnable {

    DayFromNetworkTask(SystemFacade _pOwner, Consumer _pTarget) {
        outer = _pOwner;
        callback = _pTarget;
    }

    @Override
    public final void run() {
        // Any wait inside fetchServerTime happens on the thread that SystemFacade starts for this
        // task.
        long _pNow = HttpUtils.fetchServerTime();
        // truncate to the start of the day (UTC)
        long _pDay = (_pNow / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS;
        callback.accept(_pDay);
    }

    final SystemFacade outer;
    final Consumer callback;
}
