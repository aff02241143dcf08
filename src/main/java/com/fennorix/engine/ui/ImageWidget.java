/*
 * Final StateButton subtype that declares nothing; all its behavior is inherited.
 */
package com.fennorix.engine.ui;

public final class ImageWidget extends StateButton {
}
