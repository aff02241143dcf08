package com.fennorix.ui.control;

public class Message2 {
   public static final Message2 EMPTY = new Message2();
}
