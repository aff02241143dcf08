/*
 * Task entry whose value is read as one short that also becomes its initial value; setValue
 * changes only the current value, and reset copies the initial one back.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 任务: i16 value
 */
public	final	class	Task	implements	GameDataEntry
{
	private	short	value;
	private	short	initial;
	protected	Task()	{	}
	public	final	short	getValue()
	{
		return	value;
	}
	public	final	void	setValue(short	value)
	{
		this.value=value;
	}
	/**
	 * 恢复游戏数据给出的值
	 */
	public	final	void	reset()
	{
		this.value=initial;
	}
	@Override
	public	final	GameDataEntry	read(DataInputStream stream)	throws IOException
	{
		this.value=this.initial=stream.readShort();
		return	this;
	}
	@Override
	public	final	void	pause() {
	}
}
