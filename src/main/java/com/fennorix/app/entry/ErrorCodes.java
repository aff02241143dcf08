package com.fennorix.app.entry;

public final class ErrorCodes {
   public static int ERROR;
}
