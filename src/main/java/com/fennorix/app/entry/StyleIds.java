/*
 * Holds style resource ids as non-final static ints that stay 0 until assigned.
 */
package com.fennorix.app.entry;

public final class StyleIds {
   public static int CustomCheckBox;
   public static int CustomWindowTitleBackground;
   public static int CustomWindowTitleText;
   public static int Default;
   public static int Default_NoTitleBar;
}
