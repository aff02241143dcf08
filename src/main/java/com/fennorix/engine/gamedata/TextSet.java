/*
 * Holds a text id looked up through SystemFacade on each getText call, a list of int ids, and a
 * runtime flag that read does not touch.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.engine.core.SystemFacade;

import java.io.DataInputStream;
import java.io.IOException;

public	final	class	TextSet	implements	GameDataEntry
{
	private	int		textId;
	private	int		ids[];

	//status
	private	byte	flag;

	protected	TextSet()	{	}

	public	final	String	getText()
	{
		return	SystemFacade.getInstance().getText(textId);
	}
	public	final	void	setFlag(int	f)
	{
		this.flag=(byte)f;
	}
	@Override
	public	final	GameDataEntry	read(DataInputStream	stream)	throws IOException
	{
		int	i=0;
		this.textId=stream.readInt();

		// The count is a signed byte, so at most 127 ids; a byte of 128 or more reads as negative
		// and the allocation throws.
		int	count=stream.readByte();
		ids=new	int[count];
		for(i=0;i<count;i++)
		{
			ids[i]=stream.readInt();
		}
		return	this;
	}
	public	final	int[]	getIds()
	{
		return	ids;
	}
	public	final	byte	getFlag()
	{
		return	flag;
	}
	@Override
	public final void pause() {
		ids=null;
		
	}
}
