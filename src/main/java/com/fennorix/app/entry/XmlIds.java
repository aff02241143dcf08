/*
 * Holds a preference XML resource id as a static int that stays 0 until assigned.
 */
package com.fennorix.app.entry;

public final class XmlIds {
   public static int setting_preference;
}
