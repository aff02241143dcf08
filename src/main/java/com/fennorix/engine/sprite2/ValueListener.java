/*
 * Callback that receives the value array stored for one sprite index.
 */
package com.fennorix.engine.sprite2;

public interface ValueListener {
   void storeValues(int spriteIndex, int[] values);
}
