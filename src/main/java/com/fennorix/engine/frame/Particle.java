package com.fennorix.engine.frame;

import com.fennorix.audio.DrawContext;
import com.fennorix.core.Pausable;
import com.fennorix.events.MathUtil;
import com.fennorix.graphics.geometry.Rectangle;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.StatListener;
import com.fennorix.engine.scene.actor.entity.Entity;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.path.PathPoints;
import com.fennorix.engine.sprite.Player;
import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite.SpriteSet;

import java.util.ArrayList;

/**
 * Particula de sistema de partículas
 */
public final class Particle extends Entity implements Pausable {

	private float posX;
	private float posY;
	private short colorIndex;
	private Actor target;
	private Actor aimTarget;
	private byte group;
	private boolean relativeAim;
	private boolean relativeSpin;
	private float velocityX;
	private float velocityY;
	private float speed;
	/**
	 * Reset sets this to -1 and update increments it first, so the first update sees age 0.
	 */
	private int age;
	int state;
	private boolean active;
	private int pathIndex;
	ParticleTemplate template;
	private StatListener hitListener = new ParticleHitListener(this);
	/**
	 * Starts at -1 so it differs from any state until reset aligns the two; update restarts the
	 * sprite whenever they differ.
	 */
	int prevState = -1;
	private SpriteSet stage;
	private Player sprite;

	/**
	 * contructor
	 */
	public Particle(SpriteSet stage) {
		this.stage = stage;
		sprite = new Player(stage);
	}

	/**
	 * fires the specified effect at the location of the particle
	 */
	void fire(ParticleEmitter layer) {
		if (layer != null) {
			layer.emit(target, (short) (int) posX, (short) (int) posY, group, colorIndex);
		}
	}

	/**
	 * @param x in cannon sprite coordinates
	 * @param y in cannon sprite coordinates
	 */
	private void aimVelocity(short x, short y, Actor aimTarget, double velocity) {
		if (aimTarget != null) {
			// Aims from (x, y) toward the target's tile stats. Adding 2π to a negative atan2
			// result leaves cos and sin unchanged, so it does not alter the velocity.
			int dx = aimTarget.stats[Actor.TILE_X_N] - x;
			int dy = aimTarget.stats[Actor.TILE_Y_N] - y;
			double angle = Math.atan2(dy, dx);
			if (angle < 0.0) {
				angle += Math.PI * 2;
			}
			velocityX = (float) (velocity * Math.cos(angle));
			velocityY = (float) (velocity * Math.sin(angle));
		} else {
			// aimVelocity at specified angle
			double angleRadians = Math.PI * template.getAngle() / 180.0;
			velocityX = (float) (velocity * Math.cos(angleRadians));
			velocityY = (float) (velocity * Math.sin(angleRadians));
		}
	}

	/**
	 * advance the particle using its velocity vector; an axis whose flag is set
	 * is snapped to the target instead
	 */
	private void advance(boolean advanceX, boolean advanceY) {
		boolean scaleToMap = template.hasFlag(1024);
		// reset(false) deactivates the particle and restarts its age, but this step still
		// positions it.
		if (!target.checkFlag(8)) {
			reset(false);
		}
		SpriteManager layer;
		if (scaleToMap) {
			layer = target.getLayer();
		} else {
			layer = null;
		}
		if (advanceX) {
			// Integer.MIN_VALUE means the target has no center, so the raw position is used. A
			// snapped axis follows the target plus the template offset; the other axis integrates
			// velocity and acceleration.
			int baseX = target.getCenterX();
			posX = (baseX == Integer.MIN_VALUE ? (int) target.getPosX() : baseX) + template.getPosX();
		} else {
			velocityX += template.getAccelX();
			if (scaleToMap) {
				// The speed scale is a percentage: with scale 50, velocity 4 moves 2 pixels.
				posX += velocityX * layer.getSpeedScaleX() / 100.0F;
			} else {
				posX += velocityX;
			}
		}
		if (advanceY) {
			int baseY = target.getCenterY();
			posY = (baseY == Integer.MIN_VALUE ? (int) target.getPosY() : baseY) + template.getPosY();
		} else {
			velocityY += template.getAccelY();
			if (scaleToMap) {
				posY += velocityY * layer.getSpeedScaleY() / 100.0F;
			} else {
				posY += velocityY;
			}
		}
	}

	/**
	 * get the current x position of the particle
	 */
	@Override
	public final short getPosX() {
		return (short) (int) posX;
	}

	/**
	 * draw the particle at the current position with an offset in the case
	 * that it's being rendered relative to the speed of the scrolling map
	 */
	public final void render(DrawContext cg, int offsetX, int offsetY) {
		// Nothing is drawn until the start delay has been reached.
		if (age >= template.getStartDelay()) {
			template.draw(cg, sprite, prevState, (int) (posX - offsetX), (int) (posY - offsetY));
		}
	}

	/**
	 * update the particle using the specified sprite manager and the list of
	 * all particles
	 */
	public final void update(SpriteManager sprites, ArrayList particles) {
		// check for state change
		if (prevState != state) {
			// A state set during the previous update takes effect here, one update late, and
			// restarts the animation from its first frame.
			prevState = state;
			sprite.reset();
		}

		age++;

		short particleOffset = template.getStartDelay();
		int endTime = template.getEndTime();

		// only for positive offsets
		if (age < particleOffset) {
			return;
		}

		// trajectory: position particle over the effect cell of frame
		if ((age == particleOffset) && (particleOffset != 0)) {
			FramePart fp = target.getCurrentFrameData();
			// find center of effect cell
			if (fp.getEffectType() == 1) {
				Rectangle effectCell = target.getBoundsIn(fp);
				if (!effectCell.isEmpty()) {
					short effectX = (short) (effectCell.x + (effectCell.width >> 1));
					short effectY = (short) ((effectCell.height >> 1) + effectCell.y);
					posX = effectX + template.getPosX();
					posY = effectY + template.getPosY();
				}
			}
		} else {
			// set intermediate state if necessary
			if ((age == endTime) && (endTime >= 0)) {
				if (prevState == 0) {
					state = 2;
					fire(template.getEndEmitter());
				}
			}

			// grab tile
			template.advance(sprite, prevState);
			FramePart fp = template.getCurrentPart(sprite, prevState);
			int power = template.getPower();

			// adjust start time for target speed/spin?
			if (relativeAim && (target.values != null)) {
				power += target.values[5];
			}

			if (relativeSpin && (target.values != null)) {
				power += target.values[7];
			}

			if (fp != null) {
				if (fp.hasEffect()) {
					applyFrameEffect(sprites, fp);
				}
				boolean clearTarget = template.hasFlag(64);
				boolean focus = template.hasFlag(256);
				boolean capture = template.hasFlag(128);
				if (template.hasFlag(512)) {
					// The spread is applied after the relative adjustments above.
					power = target.applyRandomSpread(power);
				}
				byte targetKind = template.getTargetKind();
				// hitListener routes hits caused by this frame back to this particle.
				target.applyMoveEffects(fp, group, targetKind,
						power, colorIndex, (short) (int) posX, (short) (int) posY,
						(short) -1, focus, false, false,
						false, false, false, false, false,
						false, false, capture, clearTarget, hitListener);

				// do tile sprite collision detection: test for intersections with other particle tile sprites
				if (template.hasFlag(4) && !template.hasFlag(8)) {
					if (prevState != 1) {
						// This particle's attack box is tested against the other particle's hit
						// box.
						Rectangle myTileSprite = fp.getAttackBox((short) (int) posX, (short) (int) posY, (short) -1);
						int count = particles.size();
						for (int i = 0; i < count; i++) {
							Particle p = (Particle) particles.get(i);
							// test only particles that are visible
							if ((p != this) && p.active) {
								FramePart theirTile = p.template.getCurrentPart(p.sprite, p.prevState);
								if (theirTile != null) {
									Rectangle theirTileSprite = theirTile.getHitBox((short) (int) p.posX,
											(short) (int) p.posY, (short) -1);
									if (myTileSprite.intersects(theirTileSprite)) {
										// The hit emitter fires at most once, even if several
										// particles overlap in the same update.
										if (state != 1) {
											state = 1;
											fire(template.getHitEmitter());
										}
										// make second particle perform its hit effect too
										if (p.template.hasFlag(4) && !p.template.hasFlag(8)
												&& (p.prevState != 1) && (p.state != 1)) {
											p.state = 1;
											p.fire(p.template.getHitEmitter());
										}
									}
								}
							}
						}
					}
				}
			}

			// check for screen shake
			if (template.hasFlag(16)) {
				TileMap tileMap = target.getTileMap();
				short period = TileMap.getShakePeriod();
				int shake = TileMap.getShakeTime();
				int frameCount = SystemFacade.getInstance().frameCount;
				switch (TileMap.getShakeMode()) {
					case 0:
						if ((TileMap.getScrollY() > 0) && (period > 0)) {
							if (frameCount % period == 0) {
								posY -= (float) shake;
							}
						}
						break;
					case 1:
						if ((TileMap.getViewBottom() < tileMap.getPixelHeight()) && (period > 0)) {
							if (frameCount % period == 0) {
								posY += (float) shake;
							}
						}
						break;
					case 2:
						if ((TileMap.getScrollX() > 0) && (period > 0)) {
							if (frameCount % period == 0) {
								posX -= (float) shake;
							}
						}
						break;
					case 3:
						if ((TileMap.getViewRight() < tileMap.getPixelWidth()) && (period > 0)) {
							if (frameCount % period == 0) {
								posX += (float) shake;
							}
						}
						break;
					default:
						posX += (float) (TileMap.getScrollX() - TileMap.getPrevScrollX());
						posY += (float) (TileMap.getScrollY() - TileMap.getPrevScrollY());
						break;
				}
			}

			// This switches on the state at the start of this update, so changes made above apply
			// next update.
			switch (prevState) {
				case 0: {
					// trajectory
					float currentY = posY;
					switch (template.getType()) {
						case 0:
						case 4:
							velocityX += template.getAccelX();
							velocityY += template.getAccelY();
							if (template.hasFlag(1024)) {
								SpriteManager layer = target.getLayer();
								posX += velocityX * layer.getSpeedScaleX() / 100.0F;
								posY += velocityY * layer.getSpeedScaleY() / 100.0F;
							} else {
								posX += velocityX;
								posY += velocityY;
							}
							break;
						case 1: {
							// The particle re-aims every step at the aim target, or at the current
							// sprite when there is none. Its scalar speed grows by accelX.
							Actor chaseTarget = aimTarget;
							// velocity update
							speed += template.getAccelX();
							if (chaseTarget == null) {
								chaseTarget = SpriteManager.getCurrentSprite();
							}

							// change in direction
							int dx = (int) (chaseTarget.stats[Actor.TILE_X_N] - posX);
							int dy = (int) (chaseTarget.stats[Actor.TILE_Y_N] - posY);
							double angle = Math.atan2(dy, dx);

							// turn from angle
							if (angle < 0.0) {
								angle += Math.PI * 2;
							}

							// derive new X/Y velocity components and location
							velocityX = (float) (speed * Math.cos(angle));
							velocityY = (float) (speed * Math.sin(angle));
							if (template.hasFlag(1024)) {
								SpriteManager layer = target.getLayer();
								posX += velocityX * layer.getSpeedScaleX() / 100.0F;
								posY += velocityY * layer.getSpeedScaleY() / 100.0F;
							} else {
								posX += velocityX;
								posY += velocityY;
							}
							break;
						}
						case 2:
							// Types 2, 3 and 5 snap X, Y or both to the target.
							advance(true /* X */, false /* Y */);
							break;
						case 3:
							advance(false /* X */, true /* Y */);
							break;
						case 5:
							advance(true /* X */, true /* Y */);
							break;
						case 6: {
							PathPoints manager = template.getPathPoints();
							short[] xOffset = manager.getXs();
							short[] yOffset = manager.getYs();
							// Path entries are cumulative offsets. The index is incremented before
							// use, so after init the first step applies entry 1, and entry 0 is
							// used only after wrapping.
							pathIndex++;
							if (pathIndex >= xOffset.length) {
								pathIndex = 0;
							}
							// update particle position
							posX += xOffset[pathIndex];
							posY += yOffset[pathIndex];
							break;
						}
						default:
							break;
					}

					// active while on-screen (including scroll differential)
					int scrollX = TileMap.getScrollX() - TileMap.getOffsetX();
					int scrollY = TileMap.getScrollY() - TileMap.getOffsetY();
					int screenX;
					int screenY;
					int stageWidth;
					int stageHeight;
					if (template.hasFlag(32)) {
						TileMap tileMap = target.getTileMap();
						screenX = (int) posX;
						screenY = (int) posY;
						stageWidth = tileMap.getPixelWidth();
						stageHeight = tileMap.getPixelHeight();
					} else {
						screenX = (int) (posX - scrollX);
						screenY = (int) (posY - scrollY);
						stageWidth = TileMap.getViewWidth();
						stageHeight = TileMap.getViewHeight();
					}
					if (!MathUtil.containsPoint(screenX, screenY, 0, 0, stageWidth, stageHeight)) {
						active = false;
					}

					// detection
					if (template.hasFlag(2) || !sprite.getAtLastFrame() && !sprite.getFinished()) {
						boolean hit = false;
						// A value of 127 in attribute layer 2 counts as a hit whether or not flag
						// 1 is set.
						if (sprites.getTileMap().getAttribute((byte) 2, (int) posX, (int) posY) == 127) {
							hit = true;
						} else {
							if (template.hasFlag(1)) {
								// The last argument is true when the particle moved upward this
								// step.
								hit = sprites.isPassable((int) posX, (int) posY, posY < currentY);
							}
						}
						if (hit) {
							state = 1;
							fire(template.getHitEmitter());
						}
					} else {
						state = 2;
						fire(template.getEndEmitter());
					}
					break;
				}
				case 1:
					// A hit particle stays active while a state 1 frame exists and its animation
					// has not finished.
					if ((template.getFrame(1) != null) && !sprite.getFinished()) {
						break;
					}
					active = false;
					break;
				case 2:
					if ((template.getFrame(2) == null) || sprite.getFinished()) {
						active = false;
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * initialize this particle with the specified parameters
	 */
	public final void init(short x, short y, ParticleTemplate frame, Actor target, Actor aimTarget, byte group,
			short colorIndex, boolean relativeAim, boolean relativeSpin) {
		// The template must be set first, because aimVelocity and the offsets below read it.
		template = frame;

		// reset particle attributes
		reset(true);

		// initialize particle attributes using template
		this.target = target;
		this.aimTarget = aimTarget;
		this.group = group;
		this.colorIndex = colorIndex;
		this.relativeAim = relativeAim;
		this.relativeSpin = relativeSpin;

		// starting position
		posX = template.getPosX() + x;
		posY = template.getPosY() + y;

		short sx = (short) (int) posX;
		short sy = (short) (int) posY;

		// compute starting x/y velocity components
		switch (template.getType()) {
			case 0:
			case 2:
			case 3:
			case 5:
			case 6:
				pathIndex = 0;
				// once-only aim at target
				aimVelocity(sx, sy, aimTarget, template.getSpeed());
				break;
			case 1:
				// The scalar speed is stored because update recomputes the components every step.
				aimVelocity(sx, sy, aimTarget != null ? aimTarget : SpriteManager.getCurrentSprite(),
						template.getSpeed());
				speed = template.getSpeed();
				break;
			case 4: {
				Actor particleAimTarget = aimTarget != null ? aimTarget : SpriteManager.getCurrentSprite();
				// distance to the aim target center
				int tx = particleAimTarget.stats[Actor.TILE_X_N];
				int ty = particleAimTarget.stats[Actor.TILE_Y_N];
				int dx = tx - sx;
				int dy = ty - sy;
				// speed needed to reach the target at the end time
				double velocity = (float) Math.sqrt(dx * dx + dy * dy) / template.getEndTime();
				aimVelocity(sx, sy, particleAimTarget, velocity);
				break;
			}
			default:
				break;
		}

		// Frames are relinked to the stage animations on every init.
		template.linkFrames(stage.getAnimations());
	}

	/**
	 * reset the particle
	 */
	public final void reset(boolean active) {
		this.active = active;
		age = -1;
		// Setting both to 0 keeps update from restarting the sprite again on the first step.
		prevState = state = 0;
		sprite.reset();
	}

	/**
	 * perform a hit test on this particle
	 */
	public final boolean hitTest(int x, int y, int width, int height) {
		return MathUtil.containsPoint((int) posX, (int) posY, x, y, width, height);
	}

	/**
	 * @return the y value
	 */
	@Override
	public final short getPosY() {
		return (short) (int) posY;
	}

	/**
	 * get the state of the particle
	 *
	 * @return active = true if the particle is alive
	 */
	public final boolean isActive() {
		return active;
	}

	/**
	 * @return true while the particle has not yet reached its start offset
	 */
	public final boolean isAlive() {
		// True only before the start delay has elapsed; deactivateFor uses this to separate
		// unlaunched particles.
		return age < template.getStartDelay();
	}

	/**
	 * @return Sprite this particle is targeted at
	 */
	public final Actor getTarget() {
		return target;
	}

	/**
	 * free resources
	 */
	@Override
	public final void release() {
		// This releases the target actor, not the particle's own sprite.
		target.release();
	}

	/**
	 * gets the depth the particle is drawn at
	 *
	 * @return depth of the particle
	 */
	public final byte getDepth() {
		return template.getDepth();
	}

	/**
	 * se libera la memoria
	 */
	@Override
	public final void pause() {
		// Afterwards template and sprite are null, so the particle must not be updated, rendered
		// or reinitialized.
		active = false;
		template = null;
		sprite.pause();
		sprite = null;
	}
}
