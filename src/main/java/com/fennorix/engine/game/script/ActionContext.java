package com.fennorix.engine.game.script;

import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.scene.actor.entity.Entity;
import com.fennorix.engine.scene.overlay.EventPage;

/**
 * what the event pages and the gravity step act on: the position being
 * tried, the vertical phase and the running event page
 */
public abstract class ActionContext extends Entity {

  protected short nextX;

  protected short nextY;

  /** vertical phase: 0 to 2 rising, 3 to 5 falling, 6 resting */
  protected byte stepMode = 6;

  private float verticalSpeed;

  private EventPage overlay;

  private int overlayStep;

  public abstract boolean checkVerticalStep(byte passLevel, boolean rising);

  public abstract void flagOtherActors();

  public abstract boolean isFacingRight();

  public final boolean hasOverlay() {
    return overlay != null;
  }

  /**
   * starts the event page when its conditions hold
   */
  public final void applyOverlay(EventPage page) {
    if (page.check(this)) {
      overlay = page;
      overlayStep = 0;
    }
  }

  /**
   * runs the event page on; returns false once it is done
   */
  public final boolean runOverlay() {
    if (overlay == null) {
      return false;
    }
    // The returned index is where the page resumes next call; a negative one ends the page.
    overlayStep = overlay.run(this, overlayStep);
    if (overlayStep < 0) {
      overlay = null;
      return false;
    }
    return true;
  }

  /**
   * jumps with the given upward speed
   */
  public void startAction(int speed) {
    // A negative speed moves toward smaller y, so the jump starts rising in phase 0.
    verticalSpeed = -speed;
    stepMode = 0;
  }

  public final byte getStatusByte() {
    return stepMode;
  }

  /**
   * one gravity step: speeds the fall up to maxSpeed (0 = no limit) and stops
   * on what the pass level blocks
   */
  public final void applyScroll(TileMap tileMap, float gravity, byte maxSpeed, byte passLevel) {
    verticalSpeed += gravity;
    // Only falling speed is capped; a rising (negative) speed is never limited.
    if (maxSpeed > 0 && verticalSpeed > maxSpeed) {
      verticalSpeed = maxSpeed;
    }
    // The cast truncates toward zero, so a speed between -1 and 1 moves nothing. For example,
    // gravity 0.4 from rest gives no step until the speed reaches 1.2.
    int step = (int) verticalSpeed;
    if (step == 0) {
      return;
    }
    boolean rising = step < 0;
    nextX = getPosX();
    nextY = (short) (getPosY() + step);
    // While moving, the phase is 2 when rising and 3 when falling.
    stepMode = rising ? (byte) 2 : (byte) 3;
    if (checkVerticalStep(passLevel, rising)) {
      verticalSpeed = 0;
      // A blocked rise turns into falling (3), and a blocked fall comes to rest (6).
      stepMode = rising ? (byte) 3 : (byte) 6;
    }
  }
}
