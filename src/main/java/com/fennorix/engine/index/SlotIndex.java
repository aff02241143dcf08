/*
 * Holds an optional origin-X value for a DrawContext; -1 means unset, and in that case both apply
 * and reset leave the context untouched.
 */
package com.fennorix.engine.index;

import com.fennorix.audio.DrawContext;

public final class SlotIndex {

    public final void setIndex(int _pValue) {
        index = _pValue;
    }

    public final void applyIndex(DrawContext _pGraphics) {
        if (-1 != index) {
            _pGraphics.setOriginX(index);
        }
    }

    public final void resetIndex(DrawContext _pGraphics) {
        if (-1 != index) {
            _pGraphics.setOriginX(-1);
        }
    }
    protected int index = -1;
}
