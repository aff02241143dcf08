/*
 * Final StateButton subtype with no members; every behavior comes from StateButton.
 */
package com.fennorix.engine.ui;

public final class LabelWidget extends StateButton {
}
