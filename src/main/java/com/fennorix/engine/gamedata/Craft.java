/*
 * Reads a record of two short lists, ids then counts, each prefixed by its own length; pause
 * releases both arrays.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public	final	class	Craft	implements	GameDataEntry
{
	private	short	ids[];
	private	short	counts[];

	protected	Craft()	{	}

	@Override
	public	final	GameDataEntry	read(DataInputStream	stream)	throws IOException
	{
		int	i=0, j=0;

		//0.get ids
		byte	count=stream.readByte();
		// The length byte is signed, so a list holds at most 127 entries; a byte of 128 or more
		// reads as negative and the allocation throws.
		this.ids=new short[count];
		for(i=0;i<count;i++)	ids[i]=stream.readShort();

		//1.get counts
		count=stream.readByte();
		this.counts=new short[count];
		for(j=0;j<count;j++)	counts[j]=stream.readShort();
		return	this;
	}

	@Override
	public	final	void	pause()
	{
		ids=null;
		counts=null;
	}

}
