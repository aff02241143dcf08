/*
 * Message type with one shared EMPTY instance and no other members.
 */
package com.fennorix.ui.control;

public class Message {
   public static final Message EMPTY = new Message();
}
