/*
 * Holds one fixed-size actor stat record read from the game data stream, exposing only its actor
 * type and a 32-slot stat array; pause drops the array.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public	final	class	ActorStats	implements	GameDataEntry
{
	private	int		id;
	private	byte	firstByte,secondByte,thirdByte;
	private	int		firstInt,secondInt;
	private	short	firstShort,secondShort,thirdShort,fourthShort;
	private	short	actorType;
	private	int		stats[]=new	int[32];

	protected	ActorStats()	{	}
	
	public	final	short	getActorType()
	{
		return	this.actorType;
	}
	
	@Override
	public	final	GameDataEntry	read(DataInputStream	stream)	throws IOException
	{
		// The record is always 153 bytes: id and two ints (12), three bytes (3), five shorts
		// ending with actorType (10), then 32 ints (128).
		this.id=stream.readInt();

		this.firstInt=stream.readInt();
		this.secondInt=stream.readInt();
		this.firstByte=stream.readByte();
		this.secondByte=stream.readByte();
		this.thirdByte=stream.readByte();
		this.firstShort=stream.readShort();
		this.secondShort=stream.readShort();
		this.thirdShort=stream.readShort();
		this.fourthShort=stream.readShort();
		this.actorType=stream.readShort();

		for(int	i=0;i<stats.length;i++)
		{
			stats[i]=stream.readInt();
		}
		return	this;
	}

	public	final	int[]	getStats()
	{
		return	stats;
	}
	
	@Override
	public final void pause() {
		// After this, getStats returns null.
		stats = null;
	}
}
