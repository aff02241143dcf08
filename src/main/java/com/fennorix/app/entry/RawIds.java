/*
 * Holds a raw resource id as a static int that stays 0 until assigned.
 */
package com.fennorix.app.entry;

public final class RawIds {
   public static int alert;
}
