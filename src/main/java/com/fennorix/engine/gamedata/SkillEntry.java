/*
 * Game data entry that reads a single short skill index from the stream and keeps it; pause does
 * nothing.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 技能表项: i16 skill (index into the skills, table 8)
 */
public	final	class	SkillEntry	implements	GameDataEntry
{
	private	short	skill;
	protected	SkillEntry()	{	}
	@Override
	public	final	GameDataEntry	read(DataInputStream stream)	throws IOException
	{
		this.skill=stream.readShort();
		return	this;
	}
	@Override
	public	final	void	pause() {
	}
}
