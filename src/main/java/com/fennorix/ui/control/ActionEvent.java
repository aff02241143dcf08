/*
 * Declares an empty event type with no members.
 */
package com.fennorix.ui.control;

public final class ActionEvent {
}
