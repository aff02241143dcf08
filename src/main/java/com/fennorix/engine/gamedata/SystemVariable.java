/*
 * Holds one game variable: kinds up to 2 keep a single int, and kinds 3 and up keep an int array
 * whose length comes from the data file. read parses only the definition, while readValue and
 * writeValue move the current values to and from a save stream. Each accessor throws
 * RuntimeException when used with the wrong kind.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.ui.io.StreamReadable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 系统变量类实现
 */
public	final	class	SystemVariable	implements	StreamReadable	,	GameDataEntry
{
	/**
	 * Static counts shared by all instances; read increments them, and no method resets them, so
	 * repeated loads keep adding.
	 */
	private	static int scalarCount=0;
	private	static	int	arrayCount=0;
	private	byte	kind;
	private	int		value;
	private	int[]	values;

	protected	SystemVariable()	{ }

	public	static	int		getScalarCount()	{	return	scalarCount;	}
	public	static	int		getArrayCount()		{	return	arrayCount;	}
	
	@Override
	public	final	void	readValue(DataInputStream	stream)	throws IOException
	{
		if	(kind<=2)	{	this.value=stream.readInt();	}
		else
		{
			short	count=stream.readShort();
			for	(int	i=0;i<count;i++)
			{
				// Stored elements beyond the array are read and dropped, and missing ones keep
				// their old value: with length 4 and a stored count of 6, four are stored and two
				// skipped.
				if	(i<values.length)	this.values[i]=stream.readInt();
				else	stream.readInt();
			}
		}
	}
	public	final	void	writeValue(DataOutputStream	stream)	throws IOException
	{
		if	(kind<=2)	{	stream.writeInt(this.value);	}
		else
		{
			stream.writeShort(this.values.length);
			for	(int value:this.values)	stream.writeInt(value);
		}
	}
	
	@Override
	public	final	GameDataEntry	read(DataInputStream	stream)	throws IOException
	{
		this.kind=stream.readByte();
		// Kinds 0 and 3 count as arrays, 1 and 4 as scalars, and any other kind as neither.
		switch (this.kind) {
			case 0: arrayCount++;break;
			case 1: scalarCount++;break;
			case 3: arrayCount++;break;
			case 4: scalarCount++;break;
			default:break;
		}
		// Only array kinds carry a length here; a negative short throws on allocation.
		if	(kind>=3)	values=new int[stream.readShort()];
		return	this;
	}
	
	public	final	void	addValue(int	value)
	{
		if	(kind>2)
		{
			throw	new	RuntimeException("addValue(value)不能设置数组数据");
		}
		this.value+=value;
	}
	public	final	void	addValue(int	id,int	value)
	{
		if	(kind<3)
		{
			throw	new	RuntimeException("addValue(id,value)不能设置单个系统变量数据");
		}
		this.values[id]+=value;
	}
	
	public	final	byte	getKind()
	{
		return	kind;
	}
	/**
	 * 初始化变量值
	 */
	public	final	void	reset()
	{
		if	(kind<=2)
		{
			this.value=0;
		}
		else
		{
			for	(int	i=0;i<this.values.length;i++)
			{
				this.values[i]=0;
			}
		}
	}
	public	final	int		getValue()
	{
		if	(kind>2)
		{
			throw	new	RuntimeException("getValue()不能获取数组数据");
		}
		return	this.value;
	}
	public	final	int		getValue(int	id)
	{
		if	(kind<3)
		{
			throw	new	RuntimeException("getValue(id)不能获取单个系统变量数据");
		}
		return	this.values[id];
	}
	public	final	int[]	getValues()
	{
		if	(kind<3)
		{
			throw	new	RuntimeException("getValues()不能获取单个系统变量数据");
		}
		return	this.values;
	}
	
	@Override
	public final void pause() {
		this.values = null;
	}
	public	final	void	setValue(int	value)
	{
		if	(kind>2)
		{
			throw	new	RuntimeException("setValue(value)不能设置数组数据");
		}
		this.value=value;
	}
	public	final	void	setValue(int	id,int	value)
	{
		if	(kind<3)
		{
			throw	new	RuntimeException("setValue(id,value)不能设置单个系统变量数据");
		}
		this.values[id]=value;
	}

}
