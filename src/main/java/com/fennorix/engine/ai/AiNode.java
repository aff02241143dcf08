/*
 * Shared base of AI conditions and terminals. It gives them game data, a lookup of numbers named
 * by a (type, id) pair, and a lookup of other sprites on the actor's layer.
 */
package com.fennorix.engine.ai;

import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.core.Pausable;

public abstract class AiNode implements Pausable {
  private short missingId;
  
  protected GameData gameData;
  
  /**
   * Game data comes from the system facade here, so nodes must be built after the facade supplies
   * that addin.
   */
  public AiNode() {
    this.gameData = SystemFacade.getInstance().getGameDataAddin();
  }
  
  /**
   * Types 0, 1, 2 and 5 read the actor, 3 a system variable, 4 a task and 6 a goods count; 7
   * yields 0 and any other type -1.
   */
  public final int resolveValue(Actor actor, byte type, short id) {
    int result;
    switch (type) {
      case 0:
      case 1:
      case 2:
      case 5:
        result = actor.getValue(type, id);
        break;
      case 3:
        result = this.gameData.getSystemVariate(id).getValue();
        break;
      case 4:
        result = this.gameData.getTask(id).getValue();
        break;
      case 6:
        result = this.gameData.getGoods(id).getCount();
        break;
      case 7:
        result = 0;
        break;
      default:
        result = -1;
        break;
    }
    return result;
  }
  
  /**
   * Returns null both for the actor's own uid and for a uid absent from the layer; only the absent
   * case sets missingId.
   */
  public final Actor findSibling(Actor actor, short uid) {
    Actor result = null;
    // slot 10 of the base info identifies the sprite
    if (actor.stats[10] != uid) {
      Actor[] sprites = actor.getLayer().getSpriteArray();
      for (int i = 0; i < sprites.length; i++) {
        if (sprites[i].stats[10] == uid) {
          result = sprites[i];
          break;
        }
      }
      if (result == null) {
        this.missingId = uid;
      }
    }
    return result;
  }
  
  public final Actor findTarget(Actor actor, short uid, byte type) {
    Actor result;
    switch (type) {
      case 0:
      case 1:
      case 2:
      case 5:
        result = this.findSibling(actor, uid);
        break;
      default:
        result = null;
    }
    return result;
  }
  
  public void reset(Actor actor) {
    this.missingId = -1;
  }
  
  @Override
  public void pause() {
  }
  
}
