/*
 * Base class for map actors. Each actor keeps its state in three arrays: stats holds short fields
 * such as pixel position, direction, frame set, move mode and two halves of a flag word; values
 * holds current/max pairs and combat numbers; customValues holds script data. Movement goes
 * through tryMove, advanceFrame, checkVerticalStep and updatePatrol, which all compute a candidate
 * nextX/nextY, test it against the tile map and other actors, and commit it with setTile between a
 * leaveTile/updateTile pair so the map's event marks follow the actor. Combat starts in
 * applyMoveEffects, which selects visible targets through canInteract and the attack box and calls
 * applyHit; applyHit uses computeDamage and queues a hurt, block or death frame set that reset()
 * applies on the next tick. init and setLayerHost must run before movement or drawing, and pause
 * releases the arrays and marks the actor disposed.
 */
package com.fennorix.engine.actor.base;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.PlaybackControl;
import com.fennorix.core.Pausable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.sprite2.SceneAddin;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.ai.AiScript;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.TextRenderer;
import com.fennorix.engine.map.TargetType;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.path.PathPoints;
import com.fennorix.engine.sprite.Animation;
import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite.PartListener;
import com.fennorix.engine.sprite.Player;
import com.fennorix.engine.sprite.SpriteSet;
import com.fennorix.engine.text.PlayerTextUtil;
import com.fennorix.platform.runtime.CharacterFont;
import com.fennorix.ui.control.FrameSequence;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.events.MathUtil;
import com.fennorix.graphics.geometry.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses supply clone() and getFrameTable(). The class is itself the PartListener handed to
 * its animators, so frame parts reached while animating call back into visit.
 */
public abstract class Actor extends ActionContext implements Pausable, PartListener,
    ActorContext, Cloneable {

  /**
   * Index of a current value in values; the matching maximum sits at MAX, and a second current/max
   * pair sits two slots higher.
   */
  protected static final byte CURRENT = 0;

  protected static final byte MAX = 1;

  /**
   * Index in stats of the x position in map pixels, kept inside the map by setTile.
   */
  public static final int TILE_X_N = 7;

  /**
   * Index in stats of the y position in map pixels, kept inside the map by setTile.
   */
  public static final int TILE_Y_N = 8;

  /**
   * Value of stats[2] for which tryMove drops actor-collision results and overlap checks skip the
   * actor.
   */
  public static final int NO_COLLISION = 99;

  public static final byte[] statusIds = { 18, 19, 9, 2, 11, 7, 8, 14 };

  public static final byte[] pathLengths = { 0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11 };

  /**
   * Shared by every actor and rewritten by canStepTo, moveToAdjacentTile and tryMove, so its
   * contents carry no meaning between calls.
   */
  private static Rectangle scratchBox = new Rectangle();

  private HitListener hitListener;

  private boolean repeating;

  private short patrolSteps;

  private ArrivalListener arrivalListener;

  /**
   * Frame set saved by startMotion and restored when a type 0 motion ends.
   */
  private short queuedAnimIndex;

  /**
   * Selects what updateMotion waits for: 0 waits until the animator finishes, 1 waits until it
   * reaches its last frame.
   */
  private byte motionType;

  /**
   * Direction restored by updateMotion when a type 0 motion ends.
   */
  private byte facing;

  /**
   * Number of animation completions left before the motion ends; zero means no motion is running.
   */
  private byte motionCounter;

  /**
   * Ticks that updateMotion waits before it starts counting completions.
   */
  private short delayTicks;

  private MotionListener motionListener;

  /**
   * Indexed as frameTable[frameSet][direction] to give the frame number stored in stats[11].
   */
  private short[][] frameTable;

  /**
   * One bit mask per frame set. Bit 1 makes setFrameSet refuse the set, and bits 2, 4, 8 and 16
   * suppress the hurt animation, dodge animation, turning and block animation respectively.
   */
  private short[] frameFlags;

  /**
   * Path whose x/y offsets advanceFrame adds to the position one entry per call.
   */
  private PathPoints frameSequence;

  private int frameIndex;

  private boolean frameWrapped;

  private AiScript aiScript;

  /**
   * Maps an original actor to its clone for getCloneOf; created in init.
   */
  private HashMap cloneMap;

  /**
   * Pool of ten renderers created by initEffects only when flag bit 64 is set; null otherwise.
   */
  private TextRenderer[] effects;

  /**
   * Origin X applied to the draw context while frames are drawn; -1 means none.
   */
  private int pendingTransformId;

  /**
   * Holds the negated draw count left for pendingTransformId; while negative, scheduleAction
   * refuses to replace the id unless forced.
   */
  private byte pendingTransformArg;

  private boolean shown;

  /**
   * Damage this actor has dealt to targets that carry flag bit 1<<16; cleared by reset.
   */
  private int accumulatedValue;

  /**
   * Damage taken in the last applyHit, readable as stat 4.
   */
  private int lastHitValue;

  /**
   * Horizontal offset from this actor's hit-box centre to the centre of the attack box that last
   * hit it; reset to Short.MAX_VALUE.
   */
  private short pushX;

  private short pushY;

  /**
   * Signed x step of the last horizontal tryMove, after scaling and the minimum of one pixel.
   */
  private short dxStep;

  private short dyStep;

  /**
   * Totals of value gained from drain and splash effects in the current tick, together with the
   * amount taken by a kind 2 effect.
   */
  private int bonusDamage;

  private int bonusAux;

  private int bonusSplash;

  /**
   * Amount added to this actor by the last kind 3 effect.
   */
  private int lastArg;

  /**
   * Label drawn above the actor by drawAt; set by setName and copied to clones.
   */
  private String nameText;

  private int nameColor;

  private byte nameStyle;

  private short nameOffsetX;

  private short nameOffsetY;

  private Object bindingSource;

  /**
   * Highest frame depth seen in hits this actor gave or took; lowered by one per decayLevel call.
   */
  private short maxLevel;

  /**
   * Shared with the caller of init, not copied; holds position, direction, frame set, move mode
   * and the two flag halves.
   */
  public short[] stats;

  /**
   * Current/max pairs and combat parameters; may be null, which getStat and getProperty check for.
   */
  public int[] values;

  public int[] customValues;

  private Animation animation;

  private SpriteManager layer;

  /**
   * Last value passed to setFrameSet, sign included; both fields are reset to -1 by
   * removeFromWorld.
   */
  private short pendingAnimIndex;

  private short previousAnimIndex;

  /**
   * What stopped the last tryMove: Map, Actor or None.
   */
  private TargetType lastResult;

  /**
   * Step size in pixels before the layer's percentage scale; moveToward and setSpeedInternal
   * overwrite it temporarily.
   */
  private short speed;

  private short patrolX;

  private short patrolY;

  private byte patrolAxis;

  private short patrolTarget;

  boolean hidden = false;

  private SceneAddin world;

  public short baseSpeed;

  /**
   * Reused by every bounds getter, so a returned rectangle changes on the next call and must be
   * copied if kept.
   */
  private Rectangle boundsBuffer;

  private Player animator;

  protected GameData gameData;

  /**
   * Frame set to switch to on the next reset; -1 means none. applyHit sets it to a hurt, block or
   * death set.
   */
  private short queuedAnim;

  private boolean disposed;

  /**
   * stats and layer remain unset here, so init and setLayerHost must be called before the actor
   * moves or draws.
   */
  protected Actor(SceneAddin character) {
    world = character;
    baseSpeed = -1;
    boundsBuffer = new Rectangle();
    animator = new Player(character.getGroup());
    gameData = SystemFacade.getInstance().getGameDataAddin();
    queuedAnim = -1;
    disposed = false;
  }

  /**
   * Keeps values[0] within [0, values[1]]; for example current 120 with max 100 becomes 100.
   */
  public void clampPrimaryRange() {
    if (values[CURRENT] < 0) {
      values[CURRENT] = 0;
    } else if (values[CURRENT] > values[MAX]) {
      values[CURRENT] = values[MAX];
    }
  }

  /**
   * Same rule for the second pair: values[2] is kept within [0, values[3]].
   */
  private void clampSecondaryRange() {
    if (values[CURRENT + 2] < 0) {
      values[CURRENT + 2] = 0;
    } else if (values[CURRENT + 2] > values[MAX + 2]) {
      values[CURRENT + 2] = values[MAX + 2];
    }
  }

  /**
   * Computes the body box at the given position for the current direction and copies it into
   * boundsBuffer, so the result is overwritten by the next bounds call.
   */
  private Rectangle boundsFor(FramePart frame, short x, short y) {
    frame.getBodyBox(x, y, stats[14]).copyTo(boundsBuffer);
    return boundsBuffer;
  }

  /**
   * Converts nextX/nextY to a tile column and row, steps one tile toward the sign of direction,
   * and reports Map when a marked tile near that tile meets the body, Actor when another actor
   * overlaps, otherwise None. With 16-pixel tiles, nextX 40 gives column 2, and a negative
   * direction tests column 1.
   */
  private TargetType moveToAdjacentTile(boolean alongX, int direction) {
    TileMap tileMap = layer.getTileMap();
    short tileWidth = tileMap.getTileWidth();
    short tileHeight = tileMap.getTileHeight();

    // Size the scratch box to one tile here so canStepTo only needs to set its x and y.
    scratchBox.width = tileWidth;
    scratchBox.height = tileHeight;

    int col = nextX / tileWidth;
    int row = nextY / tileHeight;
    short columns = tileMap.getColumns();

    if (alongX) {
      if (direction < 0) {
        if (col - 1 >= 0) {
          --col;
          if (canStepTo(tileMap, col, row, alongX)) {
            return TargetType.Map;
          }
          if (overlapsOtherActor()) {
            return TargetType.Actor;
          }
        }
      } else if (direction > 0 && col + 1 <= columns) {
        ++col;
        if (canStepTo(tileMap, col, row, alongX)) {
          return TargetType.Map;
        }
        if (overlapsOtherActor()) {
          return TargetType.Actor;
        }
      }
    } else {
      if (direction < 0) {
        if (row - 1 >= 0) {
          --row;
          if (canStepTo(tileMap, col, row, alongX)) {
            return TargetType.Map;
          }
          if (overlapsOtherActor()) {
            return TargetType.Actor;
          }
        }
      } else if (direction > 0 && row + 1 <= tileMap.getRows()) {
        ++row;
        if (canStepTo(tileMap, col, row, alongX)) {
          return TargetType.Map;
        }
        if (overlapsOtherActor()) {
          return TargetType.Actor;
        }
      }
    }
    return TargetType.None;
  }

  private void applyPendingTransform(DrawContext drawContext) {
    if (pendingTransformId != -1) {
      drawContext.setOriginX(pendingTransformId);
    }
  }

  private void drawFrame(DrawContext drawContext, FrameSequence sequence, Frame frame, int x, int y,
      float pan, float speed) {
    applyPendingTransform(drawContext);
    sequence.drawFrameWithEffects(drawContext, frame, x, y, false, pan, speed);
    endTransform(drawContext);
  }

  /**
   * Tests the target tile and its two neighbours across the direction of travel (rows above and
   * below when moving along x). It returns true as soon as one of them is inside the map, has
   * event value 1 or 127 on layer 2, and meets the body box at nextX/nextY.
   */
  private boolean canStepTo(TileMap tileMap, int col, int row, boolean alongX) {
    boolean blocked = true;
    Rectangle selfBounds = getBoundsAt(nextX, nextY);

    for (int offset = -1; offset <= 1; offset++) {
      int checkCol;
      int checkRow;

      if (alongX) {
        checkRow = row + offset;
        checkCol = col;
      } else {
        checkCol = col + offset;
        checkRow = row;
      }

      if (checkCol >= 0 && checkCol < tileMap.getColumns() && checkRow >= 0
          && checkRow < tileMap.getRows()) {
        byte event = tileMap.getEventFlag((byte) 2, checkCol, checkRow);
        if (event == 1 || event == 127) {
          scratchBox.x = checkCol * scratchBox.width;
          scratchBox.y = checkRow * scratchBox.height;
          if (selfBounds.intersects(scratchBox)) {
            return blocked;
          }
        }
      }
    }
    return false;
  }

  /**
   * The mask widens the stored short to an unsigned 16-bit value before the test.
   */
  private boolean hasMapFlag(short index, int flag) {
    return ((frameFlags[index] & 0xFFFF | 0) & flag) != 0;
  }

  /**
   * Looks up the frame for the current frame set and direction, for example frameTable[2][3] when
   * stats[9] is 2 and stats[14] is 3, stores it in stats[11], clears flag bit 16384 and restarts
   * the animator at the new frame.
   */
  private void updateFrameIndex() {
    short dir = stats[14];
    short set = stats[9];
    short table = frameTable[set][dir];
    if (checkFlag(16384)) {
      clearFlag(16384);
    }
    stats[11] = table;
    animator.reset();
  }

  /**
   * Walks the sprite list from the end and returns true at the first other actor that has flags
   * 16, 1 and 1024 set, a state other than 0 and NO_COLLISION and below 100, and a collision box
   * meeting this actor's body at nextX/nextY. An actor whose own state is NO_COLLISION never
   * overlaps.
   */
  private boolean overlapsOtherActor() {
    if (stats[2] != NO_COLLISION) {
      ArrayList list = layer.getSpriteList();
      Rectangle bounds = getBoundsAt(nextX, nextY);
      int size = list.size();

      while (true) {
        size--;
        if (size < 0) {
          return false;
        }

        Actor other = (Actor) list.get(size);

        if (other != null && other != this && other.checkFlag(16)
            && other.checkFlag(1) && other.checkFlag(1024)
            && other.stats[2] != 0 && other.stats[2] != NO_COLLISION
            && other.stats[2] < 100 && bounds.intersects(other.getCollisionBox())) {
          break;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Removes the actor's mark from the tile map at its current position when flag bit 1 is set;
   * each call is meant to be followed by updateTile once the position changes.
   */
  private void leaveTile() {
    TileMap tileMap = layer.getTileMap();
    if (checkFlag(1)) {
      tileMap.clearEventFlag(stats[TILE_X_N], stats[TILE_Y_N]);
    }
  }

  private void applyPropertyDelta(int index, int delta, boolean notify) {
    setPropertyClamped(index, values[index] + delta, notify);
  }

  /**
   * Runs after each draw. A negative count moves one step toward zero; once it is zero, the next
   * draw clears the id. scheduleAction with duration 2 stores -2, so the id is applied on three
   * draws: -2 to -1, -1 to 0, then cleared. The context origin is then reset to -1.
   */
  private void endTransform(DrawContext drawContext) {
    if (pendingTransformArg < 0) {
      pendingTransformArg++;
    } else if (pendingTransformId != -1) {
      pendingTransformId = -1;
    }
    drawContext.setOriginX(-1);
  }

  /**
   * Does nothing when the direction is unchanged, so the animator is only restarted by real turns.
   */
  private final void setDirection(byte direction) {
    if (stats[14] != direction) {
      stats[14] = (short) direction;
      updateFrameIndex();
    }
  }

  private void raiseMaxLevel(short level) {
    if (level > maxLevel) {
      maxLevel = level;
    }
  }

  /**
   * Reads the movement attribute at the old position before unmarking it, then writes that same
   * attribute at the new position. This also keeps nextX/nextY in step with the jump.
   */
  public final void setPosition(short x, short y) {
    byte attribute = layer.getTileMap().getAttribute((byte) 4, stats[TILE_X_N], stats[TILE_Y_N]);
    leaveTile();
    stats[TILE_X_N] = x;
    nextX = x;
    stats[TILE_Y_N] = y;
    nextY = y;
    updateTile(attribute);
  }

  private Rectangle getBoundsAt(short x, short y) {
    return boundsFor(getCurrentFrameData(), x, y);
  }

  /**
   * An id of -1 gives null, which the drawing and frame-lookup paths treat as having no animation.
   */
  private final Animation getAnimationById(short id) {
    return id != -1 ? world.getGroup().getAnimations()[id] : null;
  }

  /**
   * Like setDirection, but the animator is not reset, so the running animation continues in the
   * new direction.
   */
  private final void applyDirection(byte direction) {
    if (stats[14] != direction) {
      stats[14] = (short) direction;

      short dir = stats[14];
      short set = stats[9];
      short table = frameTable[set][dir];
      if (checkFlag(16384)) {
        clearFlag(16384);
      }
      stats[11] = table;
    }
  }

  /**
   * Marks the tile under the actor with attribute when flag bit 1 is set; pairs with leaveTile.
   */
  private void updateTile(byte attribute) {
    TileMap tileMap = layer.getTileMap();
    if (checkFlag(1)) {
      tileMap.setEventFlag(stats[TILE_X_N], stats[TILE_Y_N], attribute);
    }
  }

  /**
   * Makes a single pushed step. A negative speed is made positive and the direction is passed
   * through PlayerTextUtil.swapPairs. The move mode stays changed afterwards, but speed is
   * restored so later moves keep their normal pace.
   */
  private void setSpeedInternal(short newSpeed) {
    byte direction = (byte) stats[14];
    short savedSpeed = speed;

    if (newSpeed < 0) {
      newSpeed = (short) -newSpeed;
      direction = PlayerTextUtil.swapPairs(direction);
    }

    speed = newSpeed;
    setMoveMode(direction);
    tryMove();
    speed = savedSpeed;
  }

  private boolean hasFrameFlag(int flag) {
    return hasMapFlag(stats[9], flag);
  }

  public final void refreshFrame() {
    animator.reset();
  }

  /**
   * Per-tick reset. A queued frame set from the last hit is applied first. The AI script runs
   * after the step and hit totals are cleared but before lastHitValue, lastArg, bonusAux and the
   * push offsets are cleared, so it still sees those values from the previous tick.
   */
  public void reset() {
    if (queuedAnim != -1) {
      setFrameSet(queuedAnim);
      queuedAnim = -1;
    }
    accumulatedValue = 0;
    dyStep = 0;
    dxStep = 0;
    bonusDamage = 0;
    bonusSplash = 0;
    if (aiScript != null) {
      aiScript.execute(this);
    }
    bonusAux = 0;
    lastHitValue = 0;
    lastArg = 0;
    pushY = Short.MAX_VALUE;
    pushX = Short.MAX_VALUE;
  }

  /**
   * Subtracts the scroll position less the map offset from the actor's position to get view
   * coordinates, then tests them against the tile map's bounds.
   */
  public final boolean isOnScreen() {
    TileMap tileMap = layer.getTileMap();
    int dx = TileMap.getScrollX() - TileMap.getOffsetX();
    int dy = TileMap.getScrollY() - TileMap.getOffsetY();

    int px = stats[TILE_X_N] - dx;
    int py = stats[TILE_Y_N] - dy;

    return tileMap.getBounds().contains(px, py);
  }

  /**
   * When an animation is loaded and flag bit 16 is set, triggers the effect of the current frame
   * part and schedules its draw transform with no extra duration.
   */
  public final void updateCarriedItem() {
    if (animation == null || !checkFlag(1 << 4)) {
      return;
    }
    FramePart frame = getCurrentFrameData();
    if (frame.hasEffect()) {
      applyFrameEffect(layer, frame);
      scheduleAction(frame.getEffectId(), (byte) 0, false);
    }
  }

  /**
   * Advances the animator through the current frame and passes this actor as the listener, so
   * parts reached call visit.
   */
  public final void render() {
    short frame = stats[11];

    if (animation != null && checkFlag(1 << 4)) {
      animator.advance(animation.getFrames()[frame], this);
    }
  }

  public final boolean isAnimationFinished() {
    return animator.getFinished();
  }

  /**
   * stats[17] is the overlay index. The call refuses a negative index, an existing overlay, or a
   * running motion or patrol (flag bit 8192). Otherwise it applies the overlay, queues the actor
   * on the world's action queue, and returns whether an overlay is now present.
   */
  public final boolean removeFromWorld() {
    if (stats[17] < 0 || super.hasOverlay() || checkFlag(8192)) {
      return false;
    }
    short index = stats[17];
    applyOverlay(layer.getOverlays()[index]);
    world.getActionQueue().add(this);
    pendingAnimIndex = -1;
    previousAnimIndex = -1;
    return super.hasOverlay();
  }

  /**
   * Moves at most one axis per call, chosen by stats[16]. It returns true only when the move met
   * no obstruction, and it records what blocked it in lastResult.
   */
  public final boolean tryMove() {
    boolean blocked = false;
    lastResult = TargetType.None;
    short moveSpeed = speed;

    // Zero speed leaves the actor in place with lastResult None and returns false.
    if (moveSpeed == 0) {
      return blocked;
    }

    short oldX = stats[TILE_X_N];
    nextX = oldX;
    short oldY = stats[TILE_Y_N];
    nextY = oldY;

    // When the layer has feature 4 and the actor has flag bit 1024, the whole body must stay
    // inside the map and tiles next to the target are checked as well.
    boolean fastMove = layer.hasFeature(4) && checkFlag(1024);
    TileMap tileMap = layer.getTileMap();
    Rectangle mapBounds = layer.getViewport();

    // Save the current movement attribute before leaving the tile.
    byte attribute = tileMap.getAttribute((byte) 4, oldX, oldY);
    leaveTile();

    switch (stats[16]) {
    case 0:
      // The step is speed scaled by the layer's percentage and truncated; a result of zero becomes
      // ±1. For example, speed 3 with scale 25 gives 75 / 100 = 0, so the step is -1.
      dyStep = (short) (-moveSpeed * layer.getSpeedScaleY() / 100);
      if (dyStep == 0) {
        dyStep = -1;
      }
      this.nextY += dyStep;
      // Leaving the map or the viewport ends the call without moving, with lastResult set to Map.
      if (this.nextY < 0 || (mapBounds != null && this.nextY < mapBounds.y)) {
        lastResult = TargetType.Map;
        return blocked;
      }
      break;

    case 1:
      dyStep = (short) (moveSpeed * layer.getSpeedScaleY() / 100);
      if (dyStep == 0) {
        dyStep = 1;
      }
      this.nextY += dyStep;
      if (this.nextY >= tileMap.getPixelHeight()
          || (mapBounds != null && this.nextY >= mapBounds.getBottom())) {
        lastResult = TargetType.Map;
        return blocked;
      }
      break;

    case 2:
      dxStep = (short) (-moveSpeed * layer.getSpeedScaleX() / 100);
      if (dxStep == 0) {
        dxStep = -1;
      }
      this.nextX += dxStep;
      if (this.nextX < 0 || (mapBounds != null && this.nextX < mapBounds.x)) {
        lastResult = TargetType.Map;
        return blocked;
      }
      break;

    case 3:
      dxStep = (short) (moveSpeed * layer.getSpeedScaleX() / 100);
      if (dxStep == 0) {
        dxStep = 1;
      }
      this.nextX += dxStep;
      if (this.nextX >= tileMap.getPixelWidth()
          || (mapBounds != null && this.nextX >= mapBounds.getRight())) {
        lastResult = TargetType.Map;
        return blocked;
      }
      break;

    default:
      break;
    }

    // The body box at the candidate position must lie fully within the map's pixel area.
    if (fastMove) {
      scratchBox.x = 0;
      scratchBox.y = 0;
      scratchBox.width = tileMap.getPixelWidth();
      scratchBox.height = tileMap.getPixelHeight();
      if (!scratchBox.contains(getBoundsAt(nextX, nextY))) {
        lastResult = TargetType.Map;
        return blocked;
      }
    }

    // Resolve collisions along X and Y separately.
    TargetType targetX = TargetType.None;
    TargetType targetY = TargetType.None;
    // Actors whose state is 100 or higher skip tile and actor collision entirely.
    if (stats[2] < 100) {
      if (oldX != this.nextX) {
        targetX = tileMap.getCellType(this.nextX, oldY);

        if (stats[2] == NO_COLLISION && targetX == TargetType.Actor) {
          targetX = TargetType.None;
        }

        if (fastMove && targetX == TargetType.None) {
          targetX = moveToAdjacentTile(true, this.nextX - oldX);
        }
      }
      if (oldY != this.nextY) {
        targetY = tileMap.getCellType(oldX, this.nextY);

        if (stats[2] == NO_COLLISION && targetY == TargetType.Actor) {
          targetY = TargetType.None;
        }

        if (fastMove && targetY == TargetType.None) {
          targetY = moveToAdjacentTile(false, this.nextY - oldY);
        }
      }
    }

    // A Hero that is not the selected sprite is kept inside the view. Layer features 16, 32, 64
    // and 128 each release one edge: top, bottom, left and right.
    if (this instanceof Hero && !(layer.getSelectedSprite() instanceof Hero)) {
      if (!layer.hasFeature(16) && this.nextY < TileMap.getScrollY()
          || !layer.hasFeature(32) && this.nextY > TileMap.getViewBottom()) {
        targetY = TargetType.Map;
      }

      if (!layer.hasFeature(64) && this.nextX < TileMap.getScrollX()
          || !layer.hasFeature(128) && this.nextX > TileMap.getViewRight()) {
        targetX = TargetType.Map;
      }
    }

    // Each axis is committed on its own through setTile, which clamps to the map; a blocked axis
    // keeps its old coordinate. When both axes are blocked, Y is checked last, so its result is
    // the one kept in lastResult.
    if (targetX == TargetType.None) {
      setTile(this.nextX, stats[TILE_Y_N]);
    } else {
      lastResult = targetX;
    }

    if (targetY == TargetType.None) {
      setTile(stats[TILE_X_N], this.nextY);
    } else {
      lastResult = targetY;
    }
    updateTile(attribute);

    if (lastResult == TargetType.None) {
      blocked = true;
    }
    return blocked;
  }

  /**
   * Actors with flag bit 128 stay fixed on screen. Normally they shift by the scroll delta. During
   * a shake they move by the shake time on frames that are multiples of the period, only while the
   * view can still scroll that way; with period 4 this happens on frames 0, 4, 8 and so on.
   */
  public final void updateScroll() {
    if (checkFlag(128)) {
      if (!TileMap.isShaking()) {
        leaveTile();
        stats[TILE_X_N] += TileMap.getScrollX() - TileMap.getPrevScrollX();
        stats[TILE_Y_N] += TileMap.getScrollY() - TileMap.getPrevScrollY();
      } else {
        TileMap tileMap = layer.getTileMap();
        short period = TileMap.getShakePeriod();
        int shakeStep = TileMap.getShakeTime();
        int frameCount = SystemFacade.getInstance().frameCount;

        switch (TileMap.getShakeMode()) {
        case 0:
          if (TileMap.getScrollY() > 0 && period > 0 && frameCount % period == 0) {
            leaveTile();
            stats[TILE_Y_N] -= shakeStep;
          }
          break;
        case 1:
          if (TileMap.getViewBottom() < tileMap.getPixelHeight() && period > 0
              && frameCount % period == 0) {
            leaveTile();
            stats[TILE_Y_N] += shakeStep;
          }
          break;
        case 2:
          if (TileMap.getScrollX() > 0 && period > 0 && frameCount % period == 0) {
            leaveTile();
            stats[TILE_X_N] -= shakeStep;
          }
          break;
        case 3:
          if (TileMap.getViewRight() < tileMap.getPixelWidth() && period > 0
              && frameCount % period == 0) {
            leaveTile();
            stats[TILE_X_N] += shakeStep;
          }
          break;
        default:
          break;
        }
      }
    }
  }

  /**
   * Requires a loaded animation; returns the part the animator is currently showing in the current
   * frame.
   */
  public final FramePart getCurrentFrameData() {
    short index = stats[11];
    Frame frame = animation.getFrames()[index];
    return animator.getCurrentPart(frame);
  }

  /**
   * Hit box at the actor's position for its direction; the receiving side of applyMoveEffects uses
   * this box.
   */
  public final Rectangle getBounds() {
    return getCurrentFrameData().getHitBox(stats[TILE_X_N], stats[TILE_Y_N], stats[14]);
  }

  public final Rectangle getAlignedBounds() {
    return getBoundsIn(getCurrentFrameData());
  }

  /**
   * Body box at the current position, written into the shared boundsBuffer.
   */
  public final Rectangle getCollisionBox() {
    return boundsFor(getCurrentFrameData(), stats[TILE_X_N], stats[TILE_Y_N]);
  }

  /**
   * Builds a box from the raw values in stats[3] to stats[6], in the shared boundsBuffer.
   */
  public final Rectangle getLocalBox() {
    boundsBuffer.x = stats[3];
    boundsBuffer.y = stats[4];
    boundsBuffer.width = stats[5];
    boundsBuffer.height = stats[6];
    return boundsBuffer;
  }

  public final boolean isDisposed() {
    return disposed;
  }

  public final SpriteManager getLayer() {
    return layer;
  }

  public final TileMap getTileMap() {
    return layer.getTileMap();
  }

  public final TargetType getTargetType() {
    return lastResult;
  }

  /**
   * Returns Integer.MIN_VALUE when the current part has no effect or its attack box is empty.
   * Otherwise it returns the box's centre, for example 10 + (7 >> 1) = 13 for x 10 and width 7.
   */
  public final int getCenterX() {
    int centerX = Integer.MIN_VALUE;

    FramePart frame = getCurrentFrameData();
    if (frame.hasEffect()) {
      Rectangle bounds = getBoundsIn(frame);
      if (!bounds.isEmpty()) {
        centerX = bounds.x + (bounds.width >> 1);
      }
    }
    return centerX;
  }

  public final int getCenterY() {
    int centerY = Integer.MIN_VALUE;

    FramePart frame = getCurrentFrameData();
    if (frame.hasEffect()) {
      Rectangle bounds = getBoundsIn(frame);
      if (!bounds.isEmpty()) {
        centerY = bounds.y + (bounds.height >> 1);
      }
    }
    return centerY;
  }

  public final void updateEffects() {
    if (effects != null) {
      for (int i = 0; i < effects.length; i++) {
        effects[i].resetIfFont();
      }
    }
  }

  public final boolean isShown() {
    return shown;
  }

  /**
   * Read-only view of derived numbers by code. Codes 1 to 3 read values and give 0 when values is
   * null; codes 13 and 14 give a percentage of a maximum, for example max 200 with values[26] 25
   * gives 50. Unknown codes give 0.
   */
  public final int getStat(int stat) {
    int value = 0;

    switch (stat) {
    case 0:
      value = accumulatedValue;
      break;
    case 1:
      if (values != null) {
        value = values[CURRENT];
      }
      break;
    case 2:
      if (values != null) {
        value = values[CURRENT + 2];
      }
      break;
    case 3:
      if (values != null) {
        value = values[16];
      }
      break;
    case 4:
      value = lastHitValue;
      break;
    case 5:
      value = pushX;
      break;
    case 6:
      value = pushY;
      break;
    case 7:
      value = dxStep;
      break;
    case 8:
      value = dyStep;
      break;
    case 9:
      value = bonusDamage;
      break;
    case 10:
      value = bonusAux;
      break;
    case 11:
      value = bonusSplash;
      break;
    case 12:
      value = lastArg;
      break;
    case 13:
      if (values != null) {
        value = values[MAX] * values[26] / 100;
      }
      break;
    case 14:
      if (values != null) {
        value = values[MAX + 2] * values[27] / 100;
      }
      break;

    default:
      break;
    }
    return value;
  }

  /**
   * Called on the defender. It returns 0 for zero power and otherwise applies, in order, defense,
   * optional attacker scaling, the resistance from gameData, and the defender's bonus percentage.
   */
  protected int computeDamage(Actor attacker, int power, byte kind, boolean ignoreDefense,
      boolean pierceDefense, boolean breakArmor, int resistPct) {
    int result;

    if (power == 0) {
      result = 0;
    } else {
      int defenseStat = 0;

      // Kind 0 uses values[6] and kind 1 uses values[8] as defense; breakArmor subtracts the
      // attacker's values[24] or values[25]. Any other kind has no defense.
      if (!ignoreDefense) {
        switch (kind) {
        case 0:
          defenseStat = values[6]
              - (breakArmor ? attacker.values[24] : 0);
          break;
        case 1:
          defenseStat = values[8]
              - (breakArmor ? attacker.values[25] : 0);
          break;
        default:
          defenseStat = 0;
          break;
        }
      } else {
        defenseStat = 0;
      }

      int damage = power;

      // values[18] of the attacker is in hundredths of a percent: 2500 with power 40 gives 12500 *
      // 40 / 10000 = 50.
      if (pierceDefense) {
        damage = (attacker.values[18] + 10000) * power / 10000;
      }

      // The result is damage * scale / (scale + 6 * |defense|) with scale = seed * 100, computed
      // in long to avoid overflow. With seed 10, damage 50 and defense 100: 50000 / 1600 = 31.
      // Negative defense gives 2 * damage - quotient instead, here 69. A positive product never
      // rounds down to 0.
      if (defenseStat != 0) {
        int scale = gameData.getSeed() * 100;
        long l = (long) scale * (long) damage;
        int quotient = (int) (l / (long) (scale + Math.abs(defenseStat) * 6));

        if (quotient == 0 && l > 0L) {
          quotient = 1;
        }

        if (defenseStat < 0) {
          damage = (damage << 1) - quotient;
        } else {
          damage = quotient;
        }
      }

      // The resistance level from gameData times resistPct is taken off as a percentage, with a
      // floor of 1; level 2 and resistPct 10 keep 80 percent.
      if (resistPct > 0) {
        byte resist;
        switch (kind) {
        case 0:
          resist = gameData.getMapType();
          break;
        case 1:
          resist = gameData.getMapFlag();
          break;
        default:
          resist = 0;
          break;
        }
        damage = (100 - resist * resistPct) * damage / 100;
        if (damage <= 0) {
          damage = 1;
        }
      }

      // The defender's values[30] or values[31] is added as a percentage; 20 turns 31 into 120 *
      // 31 / 100 = 37.
      int bonus = 0;
      switch (kind) {
      case 0:
        bonus = this.values[30];
        break;
      case 1:
        bonus = this.values[31];
        break;
      default:
        bonus = 0;
        break;
      }
      bonus += 100;
      result = bonus * damage / 100;
    }
    return result;
  }

  @Override
  public final short getPosX() {
    return stats[TILE_X_N];
  }

  /**
   * tryMove reads this: 0 decreases y, 1 increases y, 2 decreases x, 3 increases x.
   */
  public final void setMoveMode(byte mode) {
    stats[16] = (short) mode;
  }

  /**
   * Attacks with the current frame part from the actor's own position and direction. fromTile is
   * true and dismissSelf is false, so targets may turn to face the attacker.
   */
  public final void applyMovement(byte kind, byte targetKind, int power, short range,
      StatListener listener, boolean chanceOnly, boolean stick, boolean slide, boolean pierce,
      boolean stun, boolean knockback, boolean critical, boolean ignoreBlock, boolean ignoreDefense,
      boolean silent) {
    applyMoveEffects(getCurrentFrameData(), kind, targetKind, power, range, stats[TILE_X_N],
        stats[TILE_Y_N], stats[14], chanceOnly, stick, slide, pierce, stun, knockback, critical,
        ignoreBlock, silent, ignoreDefense, true, false, listener);
  }

  /**
   * A new transform replaces the pending one only when no countdown is running, or when force is
   * set. The duration is stored negated for endTransform to count up.
   */
  public final void scheduleAction(int id, byte duration, boolean force) {
    if (pendingTransformArg >= 0 || force) {
      pendingTransformId = id;
      pendingTransformArg = (byte) -duration;
    }
  }

  /**
   * Only codes 1, 2 and 3 are writable; each goes through setPropertyClamped with notification,
   * and other codes are ignored.
   */
  public final void setStat(int stat, int value) {
    switch (stat) {
    case 1:
      setPropertyClamped(CURRENT, value, true);
      break;
    case 2:
      setPropertyClamped(CURRENT + 2, value, true);
      break;
    case 3:
      setPropertyClamped(16, value, true);
      break;
    default:
      break;
    }
  }

  /**
   * Negative values become 0. For indices 0, 2 and 16, onPropertyChanged gets the delta before the
   * store. Setting a maximum (index 1 or 3) clamps its current value again; for example, current
   * 80 with the max set to 50 becomes 50. onStatChanged runs for every index.
   */
  public void setPropertyClamped(int index, int value, boolean notify) {
    if (value < 0) {
      value = 0;
    }

    int old = values[index];
    switch (index) {
    case 0:
      if (notify) {
        onPropertyChanged(index, value - old);
      }
      values[index] = value;
      clampPrimaryRange();
      break;
    case 1:
      values[index] = value;
      clampPrimaryRange();
      break;
    case 2:
      if (notify) {
        onPropertyChanged(index, value - old);
      }
      values[index] = value;
      clampSecondaryRange();
      break;
    case 3:
      values[index] = value;
      clampSecondaryRange();
      break;
    case 16:
      if (notify) {
        onPropertyChanged(index, value - old);
      }
      values[index] = value;
      break;
    default:
      values[index] = value;
    }
    onStatChanged(index);
  }

  /**
   * Uses the first idle renderer and drops the request when all ten are busy. An x of -1 also
   * skips it; xs needs at least two entries.
   */
  public final void spawnEffect(int id, short x, short y, short z, byte alignment, short[] xs,
      short[] ys) {
    if (effects == null || x == -1) {
      return;
    }
    for (int i = 0; i < effects.length; i++) {
      TextRenderer renderer = effects[i];
      if (!renderer.hasValue()) {
        renderer.resetCursor();
        renderer.setAlignment(alignment);
        renderer.setOffsets(ys);
        renderer.setAnimation(xs[0], xs[1]);
        renderer.setValueWithAnchor(id, x, y, z);
        return;
      }
    }
  }

  /**
   * Passes -32768 for y and z and alignment 0.
   */
  public final void spawnEffectAt(int id, short x, short[] xs, short[] ys) {
    spawnEffect(id, x, (short) -32768, (short) -32768, (byte) 0, xs, ys);
  }

  /**
   * x and y are the camera origin, and direction 3 draws mirrored. The frame and name label need
   * flag bit 16. Effects draw whenever an animation exists, and each finished renderer is reset so
   * spawnEffect can reuse it.
   */
  public void drawAt(DrawContext drawContext, int x, int y) {
    boolean mirror;

    if (stats[14] == 3) {
      mirror = true;
    } else {
      mirror = false;
    }

    short frameNo = stats[11];

    if (animation != null) {
      int dx = stats[TILE_X_N] - x;
      int dy = stats[TILE_Y_N] - y;

      if (checkFlag(1 << 4)) {
        Frame frame = animation.getFrames()[frameNo];
        applyPendingTransform(drawContext);
        animator.drawFrame(drawContext, frame, dx, dy, mirror, 1.0F, 1.0F);
        endTransform(drawContext);

        if (nameText != null) {
          drawContext.setAlpha(nameColor);
          PlaybackControl control = CharacterFont.getInstance();
          control.setPan(1.0F, 1.0F);
          control.setSpeed(nameStyle);
          drawContext.drawText(nameText, nameOffsetX + dx, nameOffsetY + dy, 17);
        }
      }

      if (effects != null) {
        TextRenderer[] renderers = effects;
        int length = renderers.length;

        for (int i = 0;; i++) {
          if (i >= length) {
            break;
          }

          TextRenderer renderer = renderers[i];
          if (renderer.hasValue()) {
            renderer.drawCentered(drawContext, dx, dy, mirror);
            if (renderer.isFinished()) {
              renderer.reset();
            }
          }
        }
      }
    }
  }

  @Override
  public final void draw(DrawContext drawContext, FrameSequence sequence, int x, int y,
      float pan, float speed) {
    draw(drawContext, sequence, x, y, pan, speed, false);
  }

  /**
   * Draws through an external sequence rather than the actor's own animator; useOther picks the
   * animation named by stats[10]. A zero counter with a positive first index jumps to the end. A
   * positive counter loses one repeat each time the last frame is reached and holds on the end
   * once none remain. Otherwise the sequence advances and calls visit for the parts it reaches.
   */
  @Override
  public final void draw(DrawContext drawContext, FrameSequence sequence, int x, int y,
      float pan, float speed, boolean useOther) {
    short frameNo = sequence.getDelay();
    int counter = sequence.getCounter();
    Frame frame = (useOther ? getAnimationById(stats[10]) : animation)
        .getFrames()[frameNo];

    if (counter == 0) {
      if (sequence.getIndices()[0] > 0) {
        FramePart part = sequence.seekToEnd(frame);
        if (part.hasEffect()) {
          visit(part);
        }
        drawFrame(drawContext, sequence, frame, x, y, pan, speed);
        return;
      }
    } else if (counter > 0) {
      if (sequence.getAtLastFrame()) {
        sequence.remaining--;
      }

      if (sequence.remaining <= 0) {
        FramePart part = sequence.seekToEnd(frame);
        if (part.hasEffect()) {
          visit(part);
        }
        drawFrame(drawContext, sequence, frame, x, y, pan, speed);
        return;
      }
    }

    if (frame != null) {
      sequence.advance(frame, this);
    }
    drawFrame(drawContext, sequence, frame, x, y, pan, speed);
  }

  /**
   * Reached parts write their origin X as the tile attribute, apply their effect, and schedule
   * their draw transform.
   */
  @Override
  public final void visit(FramePart part) {
    updateTile((byte) part.getOriginX());
    applyFrameEffect(layer, part);
    scheduleAction(part.getEffectId(), (byte) 0, false);
  }

  /**
   * Scans the visible sprites for targets of one attack frame. Each target must pass canInteract
   * for kind, have a non-empty hit box that meets the attack box, and, when range is not -1, lie
   * within range of this actor's stats[20]. Each target then gets a dodge check, damage, a drain
   * or an addition depending on targetKind.
   */
  public final void applyMoveEffects(FramePart frame, byte kind, byte targetKind, int power,
      short range, short posX, short posY, short direction, boolean chanceOnly, boolean stick,
      boolean slide, boolean pierce, boolean stun, boolean knockback, boolean critical,
      boolean ignoreBlock, boolean silent, boolean ignoreDefense, boolean fromTile,
      boolean dismissSelf, StatListener listener) {
    // Frames with effect type 0, or with an empty attack box, return before hitListener is called.
    if (frame.getEffectType() == 0) {
      return;
    }

    Rectangle area = frame.getAttackBox(posX, posY, direction);
    if (area.isEmpty()) {
      return;
    }

    // Only the first getVisibleCount entries of the visible list are considered.
    ArrayList list = layer.getVisibleSprites();
    int count = layer.getVisibleCount();
    Rectangle otherBounds;
    int hitCount = 0;
    short depth = frame.getDepth();

    for (int i = 0; i < count; i++) {
      Actor other = (Actor) list.get(i);
      if (!other.canInteract(this, kind)) {
        continue;
      }
      otherBounds = other.getBounds();
      if (otherBounds.isEmpty()) {
        continue;
      }

      boolean inRange = true;
      if (range != -1) {
        inRange = Math.abs(stats[20] - other.stats[20]) <= range;
      }
      if (!inRange || !area.intersects(otherBounds)) {
        continue;
      }

      // Targets with flag bit 1<<12 get no effects but still get the push offsets and listener
      // callback, without adding to hitCount.
      boolean skipEffects = other.checkFlag(1 << 12);
      if (!skipEffects) {
        boolean handled = true;

        switch (targetKind) {
        case 0:
        case 1:
          // Dodge chance out of 10000: the target's values[10] minus the attacker's values[9],
          // plus gameData width per level the target is above the attacker. For example, 500 + 100
          // * 2 gives 700.
          int damageDiff = other.values[10] - values[9];
          int levelDiff = other.values[13] - this.values[13];

          if (levelDiff > 0) {
            damageDiff += other.gameData.getWidth() * levelDiff;
          }

          // A target in control mode 0 with flag bit 256 turns toward the attacker, unless its
          // frame set forbids turning.
          if (!dismissSelf && other.world.getControlMode() == 0 && other.checkFlag(256)
              && !other.hasFrameFlag(8)) {
            if (other.stats[TILE_X_N] < stats[TILE_X_N]) {
              other.setFacing((byte) 3);
            } else {
              other.setFacing((byte) 2);
            }
          }

          // A successful dodge queues the frame's dodge animation and skips the rest, including
          // the push offsets and the listener.
          if (chanceOnly && MathUtil.chance(damageDiff, 10000)) {
            int effectByte = frame.getDodgeAnimation();
            if (!other.checkFlag(262144) && effectByte != -1 && !other.hasFrameFlag(4)) {
              other.queuedAnim = (short) effectByte;
            }
            handled = false;
            break;
          }

          // The fifth flag slot is true for critical hits. Otherwise, only for tile attacks, it is
          // a chance out of 10000 from the attacker's values[11], reduced by the target's
          // values[17] (plus height per level above) when stun is set.
          other.applyHit(this, power, targetKind, frame, stick,
              critical ? true
                  : fromTile
                      ? MathUtil.chance(values[11]
                          - (stun ? (levelDiff > 0
                              ? other.values[17] + other.gameData.getHeight() * levelDiff
                              : other.values[17]) : 0),
                          10000)
                      : false,
              slide, pierce, knockback, ignoreBlock, silent, levelDiff);

          // A target with flag bit 256 has its move mode set from PlayerTextUtil.swapPairs of its
          // direction. Unless it has flag bit 512, it is then moved one step at the frame's origin
          // Y as speed.
          if (other.checkFlag(256) && !other.hasFrameFlag(8)) {
            other.setMoveMode(PlayerTextUtil.swapPairs(
                (byte) other.stats[14]));
          }

          if (!other.checkFlag(512)) {
            other.setSpeedInternal(frame.getOriginY());
          }
          break;

        case 2:
          if (frame.getEffectType() == 1) {
            // Takes up to values[21] from the target's values[2]. With ignoreDefense the attacker
            // gains what was actually available: a target with 30 and a drain of 50 gives 30 and
            // ends at 0, after clamping.
            int levelGap = other.values[2] - values[21];

            if (ignoreDefense) {
              if (levelGap >= 0) {
                other.bonusAux = this.values[21];
              } else {
                other.bonusAux = other.values[2];
              }
              applyPropertyDelta(2, other.bonusAux, true);
            }

            other.setPropertyClamped(2, levelGap, true);
            setFlag(1 << 21);
            other.setFlag(1 << 22);
          } else {
            handled = false;
          }
          break;

        case 3:
          if (frame.getEffectType() == 1) {
            // Adds power to the target's current value through the clamped setter.
            other.applyPropertyDelta(CURRENT, power, true);
            other.setFlag(1 << 24);
            other.lastArg = power;
          } else {
            handled = false;
          }
          break;

        default:
          handled = false;
          break;
        }

        if (!handled) {
          continue;
        }
      }

      // For damage kinds, both actors raise their level to the frame depth. The target's push
      // offsets point from its centre to the attack centre: attack centre (50,20) and target
      // centre (40,30) give (10,-10).
      if (targetKind == 0 || targetKind == 1) {
        other.setFlag(1 << 17);
        raiseMaxLevel(depth);
        other.raiseMaxLevel(depth);

        int areaCenterX = area.x + (area.width >> 1);
        int areaCenterY = area.y + (area.height >> 1);
        int otherCenterX = otherBounds.x + (otherBounds.width >> 1);
        int otherCenterY = otherBounds.y + (otherBounds.height >> 1);

        other.pushX = (short) (areaCenterX - otherCenterX);
        other.pushY = (short) (areaCenterY - otherCenterY);

        if (!skipEffects) {
          hitCount++;
        }
        if (listener != null) {
          listener.onHit(this, other);
        }
      }
    }

    // Reports the number of affected targets, including zero.
    if (hitListener != null) {
      hitListener.onHitCount(hitCount);
    }
  }

  public final void registerClone(Actor original, Actor clone) {
    cloneMap.put(original, clone);
  }

  public final void setHitListener(HitListener listener) {
    hitListener = listener;
  }

  public final void setLayerHost(SpriteManager host) {
    layer = host;
  }

  public final void setSpeed(short newSpeed) {
    speed = newSpeed;
  }

  /**
   * Saves the current frame set, switches to frameSet, and turns to direction. animationIndex is
   * stored as the facing restored afterwards. Flag bit 8192 marks the actor busy until
   * updateMotion ends the motion.
   */
  public final void startMotion(short frameSet, byte direction, byte animationIndex, byte type,
      byte counter, short delay, MotionListener listener) {
    queuedAnimIndex = stats[9];
    setFrameSet(frameSet);
    setFacing(direction);
    facing = animationIndex;
    motionType = type;
    motionCounter = counter;
    delayTicks = delay;
    motionListener = listener;
    setFlag(8192);
  }

  /**
   * Clamps to [0, size - 1] of the map in pixels, so x 400 on a 320-pixel map becomes 319. It also
   * copies y into stats[20], which applyMoveEffects compares for range.
   */
  public final void setTile(short x, short y) {
    TileMap tileMap = layer.getTileMap();

    if (x < 0) {
      x = 0;
    } else if (x >= tileMap.getPixelWidth()) {
      x = (short) (tileMap.getPixelWidth() - 1);
    }

    if (y < 0) {
      y = 0;
    } else if (y >= tileMap.getPixelHeight()) {
      y = (short) (tileMap.getPixelHeight() - 1);
    }

    stats[TILE_X_N] = x;
    stats[TILE_Y_N] = y;
    stats[20] = y;
  }

  /**
   * updatePatrol walks toward (x, y) using frameSet. On arrival it switches to the frame set given
   * as sequence and turns to axis. Flag bit 8192 stays set until then.
   */
  public final void startPatrol(short x, short y, byte direction, byte axis, short frameSet,
      short sequence, boolean repeating, ArrivalListener listener) {
    patrolX = x;
    patrolY = y;
    patrolAxis = axis;
    patrolTarget = sequence;
    this.repeating = repeating;
    this.arrivalListener = listener;
    setFrameSet(frameSet);
    setFacing(direction);
    patrolSteps = 0;
    setFlag(8192);
  }

  /**
   * Mode 0 places the actor at map coordinates, clamped, and -1,-1 keeps the current spot. Mode 1
   * places it relative to the scroll position, without clamping. lock sets or clears flag bit 16,
   * and flag bit 8 is always set. The layer's visible and render lists are rebuilt afterwards.
   */
  public final void commandMove(short x, short y, byte mode, byte move, boolean lock) {
    leaveTile();
    switch (mode) {
    case 0:
      if (x == -1 && y == -1) {
        x = stats[TILE_X_N];
        y = stats[TILE_Y_N];
      }
      setTile(x, y);
      break;

    case 1:
      stats[TILE_X_N] = (short) (TileMap.getScrollX() + x);
      stats[TILE_Y_N] = (short) (TileMap.getScrollY() + y);
      break;

    default:
      break;
    }
    if (lock) {
      setFlag(16);
    } else {
      clearFlag(16);
    }
    setFlag(8);
    setFacing(move);
    layer.collectVisible();
    layer.rebuildRenderList();
  }

  public final void setShown(boolean value) {
    shown = value;
  }

  /**
   * Keeps the given arrays and does not copy them. When stats[10] is not -1, it loads that
   * animation's frame table, frame flags and optional AI script and computes the starting frame.
   * The animation itself is loaded separately by ensureAnimation or loadAnimation.
   */
  public void init(short[] stats, int[] customValues) {
    baseSpeed = -1;
    this.stats = stats;
    this.customValues = customValues;
    cloneMap = new HashMap();
    short s = this.stats[10];

    if (s != -1) {
      frameTable = world.getFrameTable(s);
      frameFlags = world.getFrameFlags(s);
      if (world.hasAiScript(s)) {
        aiScript = world.getAiLibrary().loadScript(s);
      } else {
        aiScript = null;
      }
      updateFrameIndex();
    }
    stepMode = 6;
    nextX = this.stats[TILE_X_N];
    nextY = this.stats[TILE_Y_N];
  }

  /**
   * Tests a vertical move to nextY with tileMap.canPass and commits it through setTile when the
   * result is false. Otherwise it snaps nextY to a row boundary offset by a step that depends on
   * stepMode. With 16-pixel rows, nextY 37 and step -1: (2 - 1) * 16 = 16, then 16 - 1 + 16 = 31.
   */
  @Override
  public final boolean checkVerticalStep(byte direction, boolean flag) {
    boolean blocked = true;
    TileMap tileMap = layer.getTileMap();
    byte attribute = tileMap.getAttribute((byte) 4, stats[TILE_X_N], stats[TILE_Y_N]);
    leaveTile();

    if (nextY >= 0 && nextY < tileMap.getPixelHeight()) {
      int step = 1;
      blocked = tileMap.canPass(stats[TILE_X_N], nextY, true, direction, flag);

      // Same view-edge rule as tryMove for a Hero that is not the selected sprite, checked on both
      // axes.
      if (this instanceof Hero && !(layer.getSelectedSprite() instanceof Hero)) {
        if (!layer.hasFeature(16) && nextY < TileMap.getScrollY()
            || !layer.hasFeature(32) && nextY > TileMap.getViewBottom()
            || !layer.hasFeature(64) && nextX < TileMap.getScrollX()
            || !layer.hasFeature(128) && nextX > TileMap.getViewRight()) {
          blocked = true;
        }
      }

      if (!blocked) {
        setTile(stats[TILE_X_N], nextY);
      } else {
        switch (stepMode) {
        case 1:
          break;
        case 3:
        case 4:
        case 6:
          step = -1;
          break;
        default:
          step = 0;
          break;
        }
        // Snap the position to a tile row boundary.
        int row = (nextY / tileMap.getTileHeight() + step) * tileMap.getTileHeight();
        nextY = (short) (tileMap.getTileHeight() + step + row);
        setTile(stats[TILE_X_N], nextY);
      }
      updateTile(attribute);
    }
    return blocked;
  }

  public final boolean isInsideRect(int x1, int y1, int x2, int y2) {
    return MathUtil.containsPoint(stats[TILE_X_N], stats[TILE_Y_N], x1, y1, x2, y2);
  }

  /**
   * Only actors with flags 8 and 16 can be clicked. The collision box is shifted into screen space
   * by the scroll position; this changes the shared boundsBuffer.
   */
  public final boolean hitTest(MouseEvent event) {
    boolean hit;

    if (checkFlag(8) && checkFlag(16)) {
      Rectangle bounds = getCollisionBox();
      bounds.x -= TileMap.getScrollX();
      bounds.y -= TileMap.getScrollY();
      hit = bounds.contains(event.getX(), event.getY());
    } else {
      hit = false;
    }
    return hit;
  }

  public final boolean isSameKind(Actor other) {
    return stats[0] == other.stats[0];
  }

  /**
   * Called on the candidate target with the attacker as other; flag bit 16 is required. Modes: 0
   * other factions, 1 same faction, 2 self only, 3 same-faction others, 4 anyone, 5 excludes
   * same-faction others, 6 excludes self. Unknown modes give false.
   */
  public boolean canInteract(Actor other, byte mode) {
    boolean result = true;
    if (checkFlag(16)) {
      switch (mode) {
      case 0:
        if (isSameFaction(other)) {
          result = false;
        }
        break;
      case 1:
        result = isSameFaction(other);
        break;
      case 2:
        if (this != other) {
          result = false;
        }
        break;
      case 3:
        if (this != other && isSameFaction(other)) {
          result = true;
        } else {
          result = false;
        }
        break;
      case 4:
        result = true;
        break;
      case 5:
        if (this != other && isSameFaction(other)) {
          result = false;
        }
        break;
      case 6:
        if (this == other) {
          result = false;
        }
        break;
      default:
        return false;
      }
      return result;
    }
    return false;
  }

  /**
   * Applies one hit and returns whether the actor survives. Damage applies only for effect type 1.
   * A queued reaction animation is used only when it is a valid frame set, flag bit 1<<18 is clear
   * and the frame flags allow it.
   */
  protected boolean applyHit(Actor attacker, int power, byte kind, FramePart frame,
      boolean pierceDefense, boolean canInflict, boolean alwaysApply, boolean hasSplash,
      boolean breakArmor, boolean ignoreDefense, boolean ignoreBlock, int resistPct) {
    boolean alive;
    short s;

    if (frame.getEffectType() == 1) {
      int damage = computeDamage(attacker, power, kind, pierceDefense, canInflict, breakArmor,
          resistPct);

      // When this target has flag bit 1<<16, the attacker keeps a running total of damage dealt.
      if (checkFlag(1 << 16)) {
        attacker.accumulatedValue += damage;
      }

      lastHitValue = damage;
      setPropertyClamped(CURRENT, this.values[CURRENT] - damage, false);

      // Drain: guaranteed when ignoreDefense is set, otherwise a values[19] percent chance from
      // the attacker. The attacker gains its values[20] percent of the damage, so 25 percent of 40
      // adds 10.
      if ((ignoreDefense || alwaysApply)
          && MathUtil.chance(ignoreDefense ? 100 : attacker.values[19], 100)) {
        attacker.setFlag(1 << 20);
        int bonus = attacker.values[20] * damage / 100;
        attacker.addProperty(CURRENT, bonus);
        attacker.bonusDamage += bonus;
      }

      // Splash: a chance from this target's values[22]. The attacker gains this target's
      // values[23] percent of the damage.
      if (hasSplash && MathUtil.chance(values[22], 100)) {
        attacker.setFlag(1 << 23);
        int bonus = this.values[23] * damage / 100;
        attacker.addProperty(CURRENT, bonus);
        attacker.bonusSplash += bonus;
      }
    }

    if (values[CURRENT] > 0) {
      // A survivor plays the hurt animation and takes the frame's property value, unless
      // ignoreBlock is set or the attacker's values[28] chance succeeds; in that case it plays the
      // block animation instead.
      if (!ignoreBlock && !MathUtil.chance(attacker.values[28])) {
        s = (short) frame.getHurtAnimation();
        setPropertyClamped(frame.getPropertyIndex(), frame.getPropertyValue(), true);
        if (!checkFlag(1 << 18) && s != -1 && s < frameTable.length && !hasFrameFlag(2)) {
          queuedAnim = s;
        }
      } else {
        s = (short) frame.getBlockAnimation();
        if (!checkFlag(1 << 18) && s != -1 && s < frameTable.length && !hasFrameFlag(16)) {
          queuedAnim = s;
        }
      }
      alive = true;

    } else {
      s = (short) frame.getDeathAnimation();
      if (!checkFlag(1 << 18) && s != -1 && s < frameTable.length) {
        queuedAnim = s;
      }
      alive = false;
    }

    return alive;
  }

  /**
   * Uses the same eligibility as overlapsOtherActor: flags 16, 1 and 1024 and a collidable state,
   * tested against a box given by corner coordinates.
   */
  public final boolean isCovering(short x1, short y1, short x2, short y2) {
    return checkFlag(16) && checkFlag(1) && checkFlag(1024)
        && stats[2] != 0 && stats[2] != NO_COLLISION && stats[2] < 100
        && getCollisionBox().intersects(x1, y1, x2, y2);
  }

  /**
   * The add helpers go through the matching setters, so clamping and side effects still apply;
   * addProperty does not notify.
   */
  public void addBaseInfo(int index, short delta) {
    setBaseInfo(index, (short) (stats[index] + delta));
  }

  public void addCustomData(int index, int delta) {
    setCustomData(index, customValues[index] + delta);
  }

  public void addProperty(int index, int delta) {
    applyPropertyDelta(index, delta, false);
  }

  public final Rectangle getBoundsIn(FramePart frame) {
    return frame.getAttackBox(stats[TILE_X_N], stats[TILE_Y_N], stats[14]);
  }

  @Override
  public final short getPosY() {
    return stats[TILE_Y_N];
  }

  /**
   * 0 to 3 set the direction directly. 4 picks one of 0 to 3 at random, and 6 uses
   * PlayerTextUtil.swapPairs of the current direction. Other values are ignored.
   */
  public final void setFacing(byte facing) {
    switch (facing) {
    case 6:
      setDirection(PlayerTextUtil.swapPairs((byte) stats[14]));
      break;
    case 4:
      setDirection((byte) (Math.random() * 4.0D));
      break;
    case 0:
    case 1:
    case 2:
    case 3:
      setDirection(facing);
      break;
    default:
      break;
    }
  }

  /**
   * Flag bit 2 blocks the inherited action start.
   */
  @Override
  public final void startAction(int x) {
    if (!checkFlag(1 << 1))
      super.startAction(x);
  }

  public void onPropertyChanged(int index, int value) {

  }

  /**
   * The absolute value is stored in stats[9], while pendingAnimIndex keeps the sign. A set whose
   * frame flags have bit 1 is refused. The change test uses the signed value, so a negative
   * argument always recomputes the frame and restarts the animator.
   */
  public final void setFrameSet(short frameSet) {
    short s = (short) Math.abs(frameSet);

    if (hasMapFlag(s, 1)) {
      return;
    }
    pendingAnimIndex = frameSet;
    previousAnimIndex = stats[9];
    if (stats[9] != frameSet) {
      stats[9] = s;
      updateFrameIndex();
    }
  }

  /**
   * Starts the path at index 0 with the wrap marker cleared; advanceFrame moves along it.
   */
  public final void setFrameSequence(short index, short sequenceIndex) {
    frameSequence = world.getPathLibrary().getPoints(index)[sequenceIndex];
    frameIndex = 0;
    frameWrapped = false;
  }

  public boolean isSameFaction(Actor other) {
    return stats[12] == other.stats[12];
  }

  @Override
  public final SpriteSet getAtlas() {
    return world.getGroup();
  }

  public void onStatChanged(int index) {

  }

  /**
   * Splits stats[15] into x and y parts along the angle to the target and makes one tryMove per
   * axis. Heading to dx 10, dy 0 gives vx = stats[15] and vy = 0, so the y move does nothing.
   * speed is left at the y part.
   */
  public final void moveToward(int targetX, int targetY) {
    int dx = targetX - stats[TILE_X_N];
    int dy = targetY - stats[TILE_Y_N];

    if (dx != 0 || dy != 0) {
      double angle = Math.atan2(dy, dx);
      if (angle < 0.0D) {
        angle += 6.283185307179586D;
      }

      int vx = (int) ((double) stats[15] * Math.cos(angle));
      int vy = (int) ((double) stats[15] * Math.sin(angle));

      speed = (short) Math.abs(vx);
      stats[16] = vx > 0 ? (short) 3 : (short) 2;
      tryMove();
      speed = (short) Math.abs(vy);
      stats[16] = vy > 0 ? (short) 1 : (short) 0;
      tryMove();
    }
  }

  public final void unregisterClone(Actor clone) {
    cloneMap.remove(clone);
  }

  /**
   * Joins stats[18] as the low 16 bits and stats[19] as the high 16 bits; 1<<20 tests bit 4 of
   * stats[19].
   */
  public final boolean checkFlag(int flag) {
    return ((stats[18] & 0xFFFF | 0 | stats[19] << 16 & ~0xFFFF) & flag) != 0;
  }

  /**
   * Side effects run only when flag is exactly 1 or 16 (unmark the tile) or 2 (stepMode back to
   * 6); combined masks only clear bits.
   */
  public void clearFlag(int flag) {
    switch (flag) {
    case 1:
    case 16:
      leaveTile();
      break;
    case 2:
      stepMode = 6;
      break;
    default:
      break;
    }
    stats[18] &= ~(flag & 65535);
    stats[19] &= ~(flag >> 16 & 65535);
  }

  @Override
  public abstract Object clone();

  /**
   * values[15] is per mille of spread: spread 200 with 100 gives an offset of 20 and a random
   * value between 180 and 220, with both bounds floored at 0.
   */
  public final int applyRandomSpread(int spread) {
    int offset = values[15] * spread / 1000;
    int low = spread - offset;
    int high = offset + spread;
    return MathUtil.randomBetween(low < 0 ? 0 : low, high >= 0 ? high : 0);
  }

  /**
   * Source 0 reads stats, plus derived codes 17 and 18 for the box's far edges, 19 for a Hero's
   * inventory value, 20 and 21 for view coordinates, and 22 for stats[20]. Source 1 reads values,
   * 2 reads customValues, and 5 reads getStat. Other sources give 0.
   */
  public final int getValue(int source, int index) {
    int value = 0;

    switch (source) {
    case 0:
      if (index < 17) {
        value = stats[index];
        break;
      }
      switch (index) {
      case 17:
        value = stats[3] + stats[5];
        break;
      case 18:
        value = stats[4] + stats[6];
        break;
      case 19:
        if (this instanceof Hero) {
          value = ((Hero) this).getInventoryValue();
        }
        break;
      case 20: {
        int offset = TileMap.getScrollX() - TileMap.getOffsetX();
        value = stats[TILE_X_N] - offset;
        break;
      }
      case 21: {
        int offset = TileMap.getScrollY() - TileMap.getOffsetY();
        value = stats[TILE_Y_N] - offset;
        break;
      }
      case 22:
        value = stats[20];
        break;
      default:
        break;
      }
      break;

    case 1:
      value = values[index];
      break;
    case 2:
      value = customValues[index];
      break;
    case 5:
      value = getStat(index);
      break;
    default:
      break;
    }
    return value;
  }

  /**
   * An actor with no registered clone maps to itself.
   */
  public final Actor getCloneOf(Actor original) {
    Actor clone = (Actor) cloneMap.get(original);
    return clone == null ? original : clone;
  }

  protected final SceneAddin getWorld() {
    return world;
  }

  /**
   * The copy gets its own copies of the primitive arrays but shares the layer. init runs before
   * values is assigned, and the animation loads once the layer is set.
   */
  protected final Object copyTo(Actor copy) {
    copy.init((short[]) stats.clone(), (int[]) customValues.clone());
    if (values != null) {
      copy.values = (int[]) values.clone();
    }
    copy.setLayerHost(layer);
    copy.ensureAnimation();
    copy.copyStateFrom(this);
    return copy;
  }

  public final void resetPhase() {
    stepMode = 6;
  }

  public void copyStateFrom(Actor other) {
    nameText = other.nameText;
    nameColor = other.nameColor;
    nameStyle = other.nameStyle;
    nameOffsetX = other.nameOffsetX;
    nameOffsetY = other.nameOffsetY;
  }

  @Override
  public final void flagOtherActors() {
    for (Actor actor : (ArrayList<Actor>) layer.getSpriteList()) {
      if (actor != null && actor != this) {
        actor.setFlag(1 << 15);
      }
    }
  }

  /**
   * Without flag bit 64, effects stays null and spawnEffect does nothing.
   */
  public final void initEffects() {
    if (checkFlag(1 << 6)) {
      effects = new TextRenderer[10];
      for (int i = 0; i < 10; i++) {
        effects[i] = new TextRenderer();
      }
    }
  }

  public short getBaseInfo(int index) {
    return stats[index];
  }

  public int getCustomData(int index) {
    return customValues[index];
  }

  /**
   * Returns -1 when values is null.
   */
  public int getProperty(int index) {
    return values != null ? values[index] : -1;
  }

  public final void ensureAnimation() {
    if (animation == null) {
      loadAnimation();
    }
  }

  public final void loadAnimation() {
    animation = getAnimationById(stats[10]);
  }

  /**
   * Runs the AI script's update step when a script is loaded.
   */
  public final void releaseCache() {
    if (aiScript != null) {
      aiScript.update(this);
    }
  }

  public final short getLevel() {
    return maxLevel;
  }

  public final void decayLevel() {
    if (maxLevel > 0) {
      maxLevel--;
    }
  }

  @Override
  public final boolean isFacingRight() {
    return stats[14] == 3;
  }

  public final short getSpeed() {
    return speed;
  }

  /**
   * Releases the actor's data and marks it disposed. init must have run before this, since it
   * clears the map that init creates. After this call stats is null, so almost every other method
   * fails.
   */
  @Override
  public void pause() {
    aiScript = null;
    nameText = null;
    stats = null;
    values = null;
    animation = null;
    boundsBuffer = null;
    frameTable = null;
    customValues = null;
    bindingSource = null;
    animator.pause();
    animator = null;
    cloneMap.clear();
    cloneMap = null;
    if (effects != null) {
      for (int i = 0; i < effects.length; i++) {
        effects[i].pause();
      }
      effects = null;
    }
    disposed = true;
  }

  public final short getMoveMode() {
    return stats[16];
  }

  public final void clearMoveFlags() {
    clearFlag(16);
    clearFlag(8);
  }

  public final short getState() {
    return stats[2];
  }

  public abstract byte[][] getFrameTable();

  /**
   * Changes the animation and its tables without touching stats[10] or stats[11]; the animator
   * restarts.
   */
  public final void setAnimationId(short id) {
    animation = getAnimationById(id);
    frameTable = world.getFrameTable(id);
    frameFlags = world.getFrameFlags(id);
    animator.reset();
  }

  /**
   * Scripted writes to stats by index, with per-index rules; indices not listed are ignored. X is
   * clamped to [0, map width], one pixel wider than setTile allows. Indices 20 and 21 place the
   * actor relative to the scroll position, and 22 writes stats[20] directly.
   */
  public void setBaseInfo(int index, short value) {
    short fallback = 0;

    switch (index) {
    case 2:
      stats[index] = value;
      break;

    case TILE_X_N: {
      TileMap tileMap = layer.getTileMap();
      if (value < 0) {
        value = 0;
      } else if (value > tileMap.getPixelWidth()) {
        value = (short) tileMap.getPixelWidth();
      }
      leaveTile();
      stats[index] = value;
      break;
    }

    case TILE_Y_N: {
      TileMap tileMap = layer.getTileMap();
      // Negative y becomes 0, and y above the map height becomes the height.
      short clamped = value >= 0 ? (value > tileMap.getPixelHeight()
          ? (short) tileMap.getPixelHeight()
          : value) : fallback;
      tileMap.clearEventFlag(stats[TILE_X_N], stats[TILE_Y_N]);
      stats[index] = clamped;
      break;
    }

    case 9:
      if (value >= 0 && value < frameTable.length) {
        setFrameSet(value);
      }
      break;

    case 14:
      // Accepts 0 to 6 with the same meanings as setFacing, but through applyDirection, so the
      // animation is not restarted.
      if (value >= 0 && value <= 6) {
        byte direction = (byte) value;

        switch (direction) {
        case 6:
          applyDirection(PlayerTextUtil.swapPairs(
              (byte) stats[14]));
          break;
        case 4:
          applyDirection((byte) (Math.random() * 4.0D));
          break;
        case 0:
        case 1:
        case 2:
        case 3:
          applyDirection(direction);
          break;
        default:
          break;
        }
      }
      break;

    case 15:
      // Sets both the move speed and stats[15], which moveToward reads.
      speed = value;
      stats[15] = value;
      break;

    case 16:
      if (value >= 0 && value < 4) {
        setMoveMode((byte) value);
      }
      break;

    case 20:
      layer.getTileMap().clearEventFlag(stats[TILE_X_N], stats[TILE_Y_N]);
      setTile((short) (TileMap.getScrollX() + value), stats[TILE_Y_N]);
      break;

    case 21:
      layer.getTileMap().clearEventFlag(stats[TILE_X_N], stats[TILE_Y_N]);
      setTile(stats[TILE_X_N], (short) (TileMap.getScrollY() + value));
      break;

    case 22:
      stats[20] = value;
      break;

    default:
      break;
    }
  }

  public void setBindingSource(Object source) {
    bindingSource = source;
  }

  public void setCustomData(int index, int value) {
    customValues[index] = value;
  }

  /**
   * Side effects run only when flag is exactly 1 (mark the tile with attribute 1) or 2 (stepMode
   * 0).
   */
  public void setFlag(int flag) {
    stats[18] |= flag & 65535;
    stats[19] |= flag >> 16 & 65535;
    switch (flag) {
    case 1:
      updateTile((byte) 1);
      break;
    case 2:
      stepMode = 0;
      break;
    default:
      break;
    }
  }

  /**
   * The name passes through PlayerTextUtil.replacePlayerName. id is narrowed to int and given to
   * setAlpha when drawing.
   */
  public void setName(String name, long id, byte style, short offsetX, short offsetY) {
    nameText = PlayerTextUtil.replacePlayerName(name);
    nameColor = (int) id;
    nameStyle = style;
    nameOffsetX = offsetX;
    nameOffsetY = offsetY;
  }

  public void setProperty(int index, int value) {
    setPropertyClamped(index, value, false);
  }

  /**
   * Steps along the path one offset per call. frameWrapped is true on the last index. After that,
   * indexing restarts at 1, so entry 0 is never applied: with four entries the indices go 1, 2, 3
   * (wrapped), 1, and so on.
   */
  public final void advanceFrame() {
    if (frameSequence != null) {
      frameWrapped = false;
      short[] xs = frameSequence.getXs();
      short[] ys = frameSequence.getYs();

      frameIndex++;
      if (frameIndex == xs.length - 1) {
        frameWrapped = true;
      } else if (frameIndex == xs.length) {
        frameIndex = 1;
      } else if (frameIndex > xs.length) {
        return;
      }

      short oldX = nextX = stats[TILE_X_N];
      short oldY = nextY = stats[TILE_Y_N];
      TileMap tileMap = layer.getTileMap();
      byte attribute = tileMap.getAttribute((byte) 4, oldX, oldY);

      // Actors whose state is 100 leave tile marks alone.
      if (stats[2] != 100) {
        leaveTile();
      }

      nextX += xs[frameIndex];
      nextY += ys[frameIndex];

      boolean blocked;
      if (stats[2] < 100) {
        blocked = tileMap.isPassable(nextX, nextY, true);
      } else {
        if (!(this instanceof Hero)) {
          MathUtil.containsPoint(nextX, nextY, 0, 0, tileMap.getPixelWidth(),
              tileMap.getPixelHeight());
        }
        blocked = false;
      }

      // A Hero that is not the selected sprite moves only when the new point lies inside the view.
      // Any other actor moves whenever the target is not blocked.
      if (this instanceof Hero && layer.getSelectedSprite() != this
          && !MathUtil.containsPoint(nextX, nextY, TileMap.getScrollX(), TileMap.getScrollY(),
              TileMap.getViewWidth(), TileMap.getViewHeight()) ? false : !blocked) {
        stats[TILE_X_N] = nextX;
        stats[TILE_Y_N] = nextY;
      }

      if (stats[2] != 100) {
        updateTile(attribute);
      }
    }
  }

  @Override
  public String toString() {
    return "actor[" + stats[1] + "]";
  }

  public final boolean isFrameWrapped() {
    return frameWrapped;
  }

  /**
   * Repeating patrols close the y gap first, then x; other patrols close x first, then y. Four
   * obstructed steps, or reaching the point, end the patrol. On arrival the actor switches frame
   * set and facing, and the listener fires once because flag bit 8192 is cleared.
   */
  public final void updatePatrol() {
    int direction = 0;

    if (repeating) {
      if (stats[TILE_Y_N] < patrolY) {
        direction = 1;
      } else if (stats[TILE_Y_N] <= patrolY) {
        if (stats[TILE_X_N] < patrolX) {
          direction = 3;
        } else if (stats[TILE_X_N] > patrolX) {
          direction = 2;
        } else {
          direction = 3;
        }
      }
    } else if (stats[TILE_X_N] < patrolX) {
      direction = 3;
    } else if (stats[TILE_X_N] > patrolX) {
      direction = 2;
    } else if (stats[TILE_Y_N] < patrolY) {
      direction = 1;
    } else if (stats[TILE_Y_N] <= patrolY) {
      direction = 3;
    }

    if (direction != stats[14]) {
      setFacing((byte) direction);
    }

    if (direction != stats[16]) {
      stats[16] = (short) direction;
    }

    if (!tryMove()) {
      patrolSteps++;
    }

    // Snaps an overshoot back onto the patrol coordinate through setPosition, which also moves the
    // tile mark.
    switch (stats[16]) {
    case 0:
      if (nextY < patrolY) {
        setPosition(stats[TILE_X_N], patrolY);
      }
      break;

    case 1:
      if (nextY > patrolY) {
        setPosition(stats[TILE_X_N], patrolY);
      }
      break;

    case 2:
      if (nextX < patrolX) {
        setPosition(patrolX, stats[TILE_Y_N]);
      }
      break;

    case 3:
      if (nextX > patrolX) {
        setPosition(patrolX, stats[TILE_Y_N]);
      }
      break;

    default:
      break;
    }

    if (patrolSteps >= 4 || stats[TILE_X_N] == patrolX && stats[TILE_Y_N] == patrolY) {
      setFrameSet(patrolTarget);
      setFacing(patrolAxis);
      if (checkFlag(8192)) {
        clearFlag(8192);
        if (arrivalListener != null) {
          arrivalListener.onArrive();
        }
      }
    }
  }

  /**
   * Counts the delay down first, then counts completions. Type 0 counts finished animations and
   * restores the saved frame set and facing at the end; type 1 counts arrivals at the last frame
   * and restores nothing. motionListener must be set when the last completion is counted.
   */
  public final void updateMotion() {
    if (delayTicks > 0) {
      delayTicks--;
    } else if (motionCounter != 0) {
      switch (motionType) {
      case 0:
        if (animator.getFinished()) {
          if (motionCounter == 1) {
            clearFlag(8192);
            setFrameSet(queuedAnimIndex);
            setFacing(facing);
            motionListener.onMotionEnd();
          }
          motionCounter--;
        }
        break;

      case 1:
        if (animator.getAtLastFrame()) {
          if (motionCounter == 1) {
            clearFlag(8192);
            motionListener.onMotionEnd();
          }
          motionCounter--;
        }
        break;

      default:
        break;
      }
    }
  }

  public final short getDirection() {
    return stats[14];
  }

  public final short getAnimIndex() {
    return stats[9];
  }

  public final short getAnimationId() {
    return stats[10];
  }

  public interface HitListener {
    void onHitCount(int count);
  }

  public interface MotionListener {
    void onMotionEnd();
  }

  public interface ArrivalListener {
    void onArrive();
  }
}
