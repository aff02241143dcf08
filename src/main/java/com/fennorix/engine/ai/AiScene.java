/*
 * Loads AI scripts by id from assets and caches each parsed script. It also hands rules the
 * factory that builds their plugins, and pause tears down every cached script and the factory.
 */
package com.fennorix.engine.ai;

import com.fennorix.engine.event.EngineAddin;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class AiScene extends EngineAddin {
  private AiFactory factory;
  
  /**
   * Keys are boxed Short ids, so lookups must pass a short.
   */
  private HashMap cache = new HashMap();
  
  @Override
  public final void onEvent(Object sender) {
    
  }
  
  public final AiScript loadScript(short id) {
    AiScript result;
    // A load that throws is printed and yields null without caching, so the next call tries again;
    // the stream is closed whether or not parsing succeeds.
    try {
      result = (AiScript) this.cache.get(id);
      if (result == null) {
        InputStream in = AssetLoader.openStream("scene/ai/" + id + ".ai");
        DataInputStream din = new DataInputStream(in);
        result = new AiScript(this);
        try {
          result.read(din);
        } finally {
          din.close();
        }
        this.cache.put(id, result);
      }
    } catch (Exception e) {
      e.printStackTrace();
      result = null;
    }
    return result;
  }
  
  @Override
  public final void activate() {
    super.notifyListeners(this);
  }
  
  public final void setAbilityFactory(AiFactory factory) {
    this.factory = factory;
  }
  
  public final AiFactory getFactory() {
    return this.factory;
  }

  @Override
  public final void pause() {
    Iterator keys = this.cache.entrySet().iterator();
    while (keys.hasNext()) {
      AiScript script = (AiScript) ((Map.Entry) keys.next()).getValue();
      script.pause();
    }
    this.cache.clear();
    this.cache = null;
    this.factory.pause();
    this.factory = null;
  }

}
