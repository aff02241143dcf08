/*
 * Base for engine addins that hold listeners, receive events, and must implement activate and
 * pause.
 */
package com.fennorix.engine.event;

import com.fennorix.core.Pausable;
import com.fennorix.event.Listener;
import com.fennorix.event.ListenerHub;

public abstract class EngineAddin extends ListenerHub implements Pausable, Listener {
  public abstract void activate();
  @Override
  public abstract void pause();
}
