/*
 * Extends the shared item record with 32 property ints, permission flags, two animation ids, an
 * effect target and a duration, plus a runtime count that is not stored in the data.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class Goods extends ItemBase {
	private int count;
	private int propertyDatas[] = new int[32];
	private short flags;
	private short userAnimationID;
	private short recipientAnimationID;
	private byte affectActor;//影响目标
	private short affectTime;//影响持续时间

	protected Goods(GameData data) {
		super(data);
	}

	private final boolean hasFlag(int pos) {
		// Masks to 16 bits before testing the bit, so flags that read as negative still test
		// correctly; flags 0x05 make canUse and canDrop true and canSell false.
		return (((flags & 0xffff) | 0) & pos) != 0;
	}

	/**
	 * 设置物品的数量
	 * @param count
	 */
	public final void setCount(int count) {
		// Negative counts clamp to zero, so -3 becomes 0.
		this.count = count < 0 ? 0 : count;
	}

	@Override
	public final GameDataEntry read(DataInputStream stream) throws IOException {
		// Base fields must be read first; then 32 ints, flags, two animation shorts, a byte and a
		// short follow.
		super.read(stream);
		for (int i = 0; i < propertyDatas.length; i++) {
			propertyDatas[i] = stream.readInt();
		}
		flags = stream.readShort();
		userAnimationID = stream.readShort();
		recipientAnimationID = stream.readShort();
		affectActor = stream.readByte();
		affectTime = stream.readShort();
		return this;
	}

	/**
	 * 是否可以丢弃
	 * @return
	 */
	public final boolean canDrop() {
		return this.hasFlag(0x04);
	}

	/**
	 * 是否可以出售
	 * @return
	 */
	public final boolean canSell() {
		return this.hasFlag(0x02);
	}

	/**
	 * 是否可以使用
	 * @return
	 */
	public final boolean canUse() {
		return this.hasFlag(0x01);
	}

	/**
	 * 获取物品影响的目标
	 * @return
	 */
	public final byte getAffectActor() {
		return affectActor;
	}

	/**
	 * 获取物品影响持续时间
	 * @return
	 */
	public final short getAffectTime() {
		return affectTime;
	}

	/**
	 * 获取物品的数量
	 * @return
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 获取属性数组
	 * @return
	 */
	public final int[] getPropertyDatas() {
		return propertyDatas;
	}

	/**
	 * 获取动画ID
	 * @return
	 */
	public final short getRecipientAnimationID() {
		return recipientAnimationID;
	}

	public final short getUserAnimationID() {
		return userAnimationID;
	}

	@Override
	public final void pause() {
		super.pause();
		// getPropertyDatas returns null afterwards.
		propertyDatas = null;
	}
}
