/*
 * Adds a type byte, a value short and an extra short ahead of the inherited curve table of 32 rows
 * by 5 floats.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 技能数据
 */
public	final	class	Skill	extends	Curve
{
	private	byte	type;
	private	short	value;
	private	short	extra;
	
	protected	Skill()	{	}

	public	final	short		getValue()
	{
		return	value;
	}

	@Override
	public	final	GameDataEntry	read(DataInputStream	stream)	throws IOException
	{
		type=stream.readByte();
		value=stream.readShort();
		this.extra=stream.readShort();
		// The curve floats follow the three header fields, so this call must stay last.
		super.read(stream);
		return	this;
	}

	public	final	short		getExtra()
	{
		return	extra;
	}

	@Override
	public final void	pause()
	{
		super.pause();
	}
}
