/*
 * Receives each part Player.advance lands on that has an effect.
 */
package com.fennorix.engine.sprite;

public interface PartListener
{
   public void visit(FramePart part);
}
