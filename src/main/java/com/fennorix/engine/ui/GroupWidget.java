/*
 * Declares a widget type that adds no members to the StateButton it extends.
 */
package com.fennorix.engine.ui;

public final class GroupWidget extends StateButton {
}
