/*
 * Callback told when one actor hits another.
 */
package com.fennorix.engine.actor.base;

public interface StatListener {
  void onHit(Actor attacker, Actor target);
}
