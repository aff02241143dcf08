/*
 * Reads one requirement or reward entry: a short-counted list of ItemStack, an int count and three
 * int params.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.core.Pausable;
import com.fennorix.ui.io.StreamReadable;

import java.io.DataInputStream;
import java.io.IOException;

public	final	class	ItemSlot	implements	Pausable	, StreamReadable{
	private	ItemStack	items[];
	private	int			count;
	private	int			params[]=new int[3];

	public	final	int		getCount()
	{
		return	count;
	}
	@Override
	public final void readValue(DataInputStream	stream)	throws IOException
	{
		int	i=0;

		//0.stack
		short	count=stream.readShort();
		items=new	ItemStack[count];
		for(i=0;i<count;i++)
		{
			items[i]=new ItemStack();
			items[i].readValue(stream);
		}

		//1.count
		this.count=stream.readInt();

		//2.params
		for(i=0;i<params.length;i++)
		{
			params[i]=stream.readInt();
		}
	}
	public	final	ItemStack[]	getItems()
	{
		return	items;
	}
	@Override
	public	final	void	pause()
	{
		// Requires readValue to have run, because items is null before it.
		for(int	i=0;i<items.length;i++)	items[i]=null;
		items=null;
		params=null;
	}
}
