/*
 * Message subtype with no members of its own; handlers tell it apart by its type.
 */
package com.fennorix.ui.control;

public final class SimpleMessage extends Message {
}
