/*
 * Holds one item reference read as a 7-byte record: a type byte, a short item id and an int count,
 * in that order.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.ui.io.StreamReadable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 物品单位
 */
public	final	class	ItemStack	implements	StreamReadable
{
	private	byte	type;
	private	short	itemId;
	private	int		itemCount;
	
	@Override
	public	final	void	readValue(DataInputStream	stream)	throws IOException
	{
		type=stream.readByte();
		itemId=stream.readShort();
		itemCount=stream.readInt();
		
	}
	
	public	final	int		getItemCount()
	{
		return	itemCount;
	}
	public	final	short	getItemID()
	{
		return	itemId;
	}
	public	final	byte	getItemType()
	{
		return	type;
	}
}
