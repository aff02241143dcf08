/*
 * Holds one asset path read with readUTF, a two-byte length then modified UTF-8; GameData prefixes
 * it with its asset folder to load a clip.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public	final	class	ModelRef	implements	GameDataEntry
{
	private	String	path;
	protected	ModelRef()	{	}
	public	final	String	getPath()
	{
		return	path;
	}
	@Override
	public	final	GameDataEntry	read(DataInputStream stream)	throws IOException
	{
		this.path=stream.readUTF();
		return	this;
	}
	@Override
	public	final	void	pause() {
		this.path=null;
	}
}
