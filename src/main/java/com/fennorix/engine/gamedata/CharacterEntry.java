/*
 * Holds one character definition. After the ItemBase fields it reads the type, level and
 * experience, then a 32-by-5 float table, then a base StatSet whose 32 property values are rebuilt
 * from that table. create hands out independent copies of the base set, and addInstance keeps a
 * list of sets without duplicates. pause releases the table, the base set and every listed set.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CharacterEntry extends ItemBase
{
	private int hash;
	public List instances; // 实例化的属性集合
	private int experience; // 经验值
	private StatSet statSet; // 角色的属性集合
	private float[][] matrix;
	private short level; // 角色等级
	private byte type; // 角色类型

	protected CharacterEntry(GameData data)
	{
		super(data);		
		// Built without a property array; applyMatrix allocates one after the read.
		this.statSet = new StatSet(this, false);
		this.instances = new ArrayList(); 

		// Its 32 rows match the 32 properties that StatSet.applyMatrix fills, and each row is read
		// as 5 floats.
		this.matrix = new float[32][5];
	}

	public final short getLevel()
	{
		return this.level;
	}

	public final boolean addInstance(StatSet stats)
	{
		// A set that is already listed is not added again, and the call returns false.
		if (!this.instances.contains(stats))
			return this.instances.add(stats);
		return false;
	}

	@Override
	public final GameDataEntry read(DataInputStream stream) throws IOException
	{
		int i = 0;
		super.read(stream);
		this.type = stream.readByte();
		this.level = stream.readShort();
		this.experience = stream.readInt();
		// Puts the type in the top four bits and the id from bit 16 up; i is 0, so the low 16 bits
		// stay zero.
		this.hash = (this.type << 28 | getId() << 16 | i);

		for (int j = 0; j < this.matrix.length; j++)
			for (int k = 0; k < this.matrix[j].length; k++)
				this.matrix[j][k] = stream.readFloat(); //将对应的属性放入matrix中

		this.statSet.read(stream); //角色基本属性放入statSet中
		
		this.statSet.applyMatrix(this.matrix); //根据matrix对属性值进行更新
		
		return this;
	}

	public final int getExperience()
	{
		return this.experience;
	}

	public final StatSet create()
	{
		return this.statSet.copy();
	}

	public final int[] getPropertyDatas()
	{
		return this.statSet.getPropertyDatas();
	}

	public final byte getType()
	{
		return this.type;
	}

	@Override
	public final void pause()
	{
		super.pause();
		this.matrix = null;
		this.statSet.pause();
		this.statSet = null;
		for (StatSet instance : (List<StatSet>)this.instances)
		{
			instance.pause();
		}
		this.instances.clear();
		this.instances = null;
	}
}
