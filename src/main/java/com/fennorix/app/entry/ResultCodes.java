package com.fennorix.app.entry;

public final class ResultCodes {
   public static int SUCCESS;
   public static int FAILURE;
   public static int CANCELLED;
}
