/*
 * Stores a table of 32 levels with five floats each and evaluates cubic coefficients; read fills
 * it row by row, 160 floats in all.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public	abstract	class	Curve	implements	GameDataEntry
{
	private float	values[][];

	public Curve()
	{
		values=new	float[32][5];
	}
	
	/**
	 * 判断值是否为空
	 * @param v
	 * @return
	 */
	public static	final	boolean	hasValue(float[]	v)
	{
		// Only the four coefficients count and index 4 is ignored, so a row whose coefficients are
		// all zero reports no value.
		return	((v[0]!=0)||(v[1]!=0)||(v[2]!=0)||(v[3]!=0));
	}
	
	/**
	 * 读取当前级别的属性
	 * @param level
	 * @return
	 */
	public	final	int		getLevelValue(int	level)
	{
		return	(int)values[level][4];
	}

	/**
	 * 获取指定级别的属性集
	 * @param	level
	 * @return
	 */
	public final float[] getRow(int level) {
		return values[level];
	}
	
	/**
	 * 获取指定等级的属性
	 * @param	level
	 * @return	int
	 */
	public final static int evaluate(
			int level, float[] v) {
		// The cubic in level is computed in float and truncated toward zero: v={1,0,2,3} at level
		// 2 gives 8+0+4+3=15.
		return (int)(
				v[0]*level*level*level
				+v[1]*level*level
				+v[2]*level + v[3]);
	}
	
	@Override
	public	GameDataEntry	read(DataInputStream	stream)	throws IOException
	{
		for(int j=0;j<values.length;j++)
		{
			for(int i=0;i<values[j].length;i++)
			{
				values[j][i]=stream.readFloat();
			}
			
		}
		return	this;
	}
	
	@Override
	public	void	pause()
	{
		values=null;
	}
	
}
