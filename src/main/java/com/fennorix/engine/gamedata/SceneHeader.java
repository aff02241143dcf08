/*
 * Stores a sprite index and a frame index read as two shorts, and draws that frame from the sprite
 * set taken from GameData at construction.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.sprite.Animation;
import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.SpriteSet;
import com.fennorix.ui.control.FrameSequence;
import com.fennorix.ui.control.SpriteRenderer;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 场景动画封装类
 */
public	class	SceneHeader	implements	SpriteRenderer,	GameDataEntry
{
	private	short		spriteIndex;
	private	short		frameIndex;
	private	SpriteSet	gameData;

	public	SceneHeader(GameData	data)
	{
		// Captured once; pause clears it, and draw would then throw.
		gameData=data.getGroup();
	}
	@Override
	public	final	void	draw(DrawContext graphics,FrameSequence seq,int screenX,int screenY,float dx,float dy)
	{
		Animation[]	anims=gameData.getAnimations();
		// Out-of-range indices, including negatives from the signed shorts, make draw return
		// without drawing rather than throw.
		if	(spriteIndex<0||spriteIndex>=anims.length)	return;
		Frame[]		frames=anims[spriteIndex].getFrames();
		if	(frameIndex<0||frameIndex>=frames.length)	return;
		Frame		frame=frames[frameIndex];
		seq.advance(frame,	null	);
		seq.drawFrame(graphics,frame,screenX,screenY,false,dx,dy);
	}
	@Override
	public	GameDataEntry	read(DataInputStream	stream)	throws IOException
	{
		// ItemBase reads these two shorts before its own fields.
		this.spriteIndex=stream.readShort();
		this.frameIndex=stream.readShort();
		return	this;
	}

	@Override
	public	final	SpriteSet	getAtlas()
	{
		return	gameData;
	}
	public	final	short	getSpriteIndex()
	{
		return	spriteIndex;
	}
	
	/**
	 * 释放资源
	 */
	@Override
	public void pause() {
		this.gameData = null;
	}
}
