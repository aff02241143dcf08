/*
 * Holds layout resource ids as static ints that stay 0 until assigned.
 */
package com.fennorix.app.entry;

public final class LayoutIds {
   public static int admob_view;
   public static int browser_view;
   public static int game_view;
}
