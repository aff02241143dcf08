/*
 * StateButton subclass with no members declared here.
 */
package com.fennorix.engine.ui;

public final class CheckWidget extends StateButton {
}
