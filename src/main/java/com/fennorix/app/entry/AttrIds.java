/*
 * Declares an empty final class with no members.
 */
package com.fennorix.app.entry;

public final class AttrIds {
}
