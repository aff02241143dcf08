package com.fennorix.app.entry;

public final class StateCodes {
   public static int STATE;
}
