/*
 * Receives a network response and, only when the code is 1, hands the message text to
 * GameEngine.parseIpLocation for the owner.
 */
package com.fennorix.engine.core;

import com.fennorix.net.ResponseCallback;

final class StatusHandler implements ResponseCallback {

    StatusHandler(GameEngine _pOwner) {
        outer = _pOwner;
    }

    @Override
    public final void onResponse(int _pCode, String _pMessage) {
        if (_pCode == 1) {
            GameEngine.parseIpLocation(outer, _pMessage);
        }
    }

    final GameEngine outer;
}
