package com.fennorix.app.entry;

public final class KeyCodes {
   public static int UP;
   public static int DOWN;
   public static int LEFT;
   public static int RIGHT;
   public static int CONFIRM;
}
