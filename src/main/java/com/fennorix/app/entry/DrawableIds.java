/*
 * Holds drawable resource ids as non-final static ints. Each defaults to 0, which is not a valid
 * id, until something assigns it.
 */
package com.fennorix.app.entry;

public final class DrawableIds {
   public static int brower_back_pressed;
   public static int brower_back_unpressed;
   public static int brower_forward_pressed;
   public static int brower_forward_unpressed;
   public static int brower_quit_pressed;
   public static int brower_quit_unpressed;
   public static int brower_refresh_pressed;
   public static int brower_refresh_unpressed;
   public static int brower_setting_pressed;
   public static int brower_setting_unpressed;
   public static int comment_pressed;
   public static int comment_unpressed;
   public static int ic_launcher;
   public static int setting_bg;
}
