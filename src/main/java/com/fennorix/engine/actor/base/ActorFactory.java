package com.fennorix.engine.actor.base;

import com.fennorix.engine.sprite2.Character;

public interface ActorFactory {
  Actor create(Character owner, int classId);
}
