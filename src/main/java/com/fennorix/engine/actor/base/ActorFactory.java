/*
 * Creates an Actor of the given class id, owned by the given SceneAddin.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.engine.sprite2.SceneAddin;

public interface ActorFactory {
  Actor create(SceneAddin owner, int classId);
}
