/*
 * StateButton subclass that adds no members of its own.
 */
package com.fennorix.engine.ui;

public final class ButtonWidget extends StateButton {
}
