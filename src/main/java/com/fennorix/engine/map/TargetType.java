/*
 * Lists three target kinds: none, a map, or an actor.
 */
package com.fennorix.engine.map;

public enum TargetType {
   None,
   Map,
   Actor
}
