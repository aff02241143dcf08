/*
 * Calls the particle system's deactivateFor for an actor and a group read from the stream. The
 * system is looked up once in the constructor and reset resolves the optional sibling. execute
 * passes that sibling's clone, or the running actor when no sibling was found.
 */
package com.fennorix.engine.script.action;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.frame.ParticleSystem;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.common.io.Disposable;

import java.io.DataInputStream;
import java.io.IOException;

/** Passes the resolved actor and an effect kind to the particle system. */
public class DeactivateParticlesAction extends AiTerminal implements Disposable {

  private short targetId;
  private byte group;

  private ParticleSystem particleSystem;

  /**
   * The lookup runs at construction, so add-in 9 is fetched before any script data is read.
   */
  public DeactivateParticlesAction() {
    // addin 9 is the particle system
    particleSystem = (ParticleSystem)SystemFacade.getInstance().getAddin(9);
  }

  @Override
  public final void reset(Actor t) {
    super.reset(t);
    actor = findSibling(t, targetId);
  }

  @Override
  public final void read(DataInputStream is) throws IOException {
    targetId = is.readShort();
    group = is.readByte();
  }

  @Override
  public final int execute(Actor t) {
    if (actor != null)
      t = t.getCloneOf(actor);
    particleSystem.deactivateFor(t, group);
    return 0;
  }

  @Override
  public String toString() {
    return super.toString();
  }


}
