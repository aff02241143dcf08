/*
 * Final StateButton subtype that declares nothing of its own.
 */
package com.fennorix.engine.ui;

public final class SliderWidget extends StateButton {
}
