/*
 * Scene handler that plays frames of one animation from the scene's sprite set through a Player,
 * either at a map position or at a fixed screen point. start sets up the frame, loop count and
 * position. update advances the frame and counts loops until the handler finishes. paint turns map
 * coordinates into screen coordinates.
 */
package com.fennorix.engine.core;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.sprite.Animation;
import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.Player;
import com.fennorix.engine.sprite.SpriteSet;

/**
 * 3 播放一段场景动画, 放完后结束
 */
public class EffectPlayer extends SceneHandler {

	private Player player;
	
	private Frame frame;
	
	private int loops;
	
	//地图坐标(onMap)或屏幕坐标
	protected int x;
	
	protected int y;
	
	private boolean onMap;

	/**
	 * 在地图坐标(x, y)播放动画一次
	 */
	public final void play(int x, int y, short anim) {
		start(anim, 0, 1, x, y, true);
	}

	/**
	 * 在屏幕中央播放动画的第frame帧loops次
	 */
	public final void playEffect(short anim, short frame, short loops) {
		// The view size halved with >> 1 gives the screen centre, e.g. 480x320 gives (240, 160).
		start(anim, frame, loops, TileMap.getViewWidth() >> 1, TileMap.getViewHeight() >> 1, false);
	}

	protected final void start(int anim, int frameIndex, int loops, int x, int y, boolean onMap) {
		SpriteSet spriteSet = scene.getContext().getGroup();
		Animation animation = spriteSet.getAnimations()[anim];
		// A null animation leaves frame null, so the next update finishes at once and paint draws
		// nothing. frameIndex must lie within the animation's frames.
		this.frame = animation != null ? animation.getFrames()[frameIndex] : null;
		this.player = new Player(spriteSet);
		this.loops = loops;
		this.x = x;
		this.y = y;
		this.onMap = onMap;
	}

	@Override
	public void update() {
		// loops is decremented only on updates where advance returns 2, and the handler finishes
		// once loops drops to 0 or below. With loops 1 it finishes at the first such update; loops
		// 0 also finishes there, since --0 is -1.
		if (frame == null || player.advance(frame, null) == 2 && --loops <= 0) {
			frame = null;
			finish();
		}
	}

	@Override
	public final void paint(DrawContext g) {
		super.paint(g);
		if (frame != null) {
			int drawX = x;
			int drawY = y;
			if (onMap) {
				// screen = map - scroll + offset, e.g. x 300 with scrollX 200 and offsetX 16 draws
				// at 116.
				drawX -= TileMap.getScrollX() - TileMap.getOffsetX();
				drawY -= TileMap.getScrollY() - TileMap.getOffsetY();
			}
			player.drawFrame(g, frame, drawX, drawY, false, 1.0f, 1.0f);
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		player = null;
		frame = null;
	}

}
