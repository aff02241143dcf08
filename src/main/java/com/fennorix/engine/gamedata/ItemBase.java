/*
 * Base record for items: after the sprite and frame indices inherited from SceneHeader, it reads
 * id, text ids, order, price and two lists of ItemSlot conditions. Name and descriptions are
 * stored as text ids and looked up through SystemFacade on every call.
 */
package com.fennorix.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 道具基础数据
 */
public abstract class ItemBase extends SceneHeader {
	private short id;
	private int nameTextId;
	private short orderId;
	private int price;
	private int briefTextId;
	private int detailTextId;
	private ItemSlot[] requirements;
	private ItemSlot[] rewards;
	protected GameData owner;
	
	public ItemBase(GameData gd) {
		super(gd);
		owner = gd;
	}

	@Override
	public GameDataEntry read(DataInputStream stream) throws IOException {
		// The two SceneHeader shorts lead each item record.
		super.read(stream);
		id = stream.readShort();
		nameTextId = stream.readInt();
		orderId = stream.readShort();
		briefTextId = stream.readInt();
		detailTextId = stream.readInt();
		// Price follows the detail text id in the stream, not its place among the fields.
		price = stream.readInt();
		// Each list has a signed short count followed by that many ItemSlot values; a negative
		// count throws on allocation.
		short cnt = stream.readShort();
		requirements = new ItemSlot[cnt];
		for (int i = 0; i < cnt; i++) {
			requirements[i] = new ItemSlot();
			requirements[i].readValue(stream);
		}
		cnt = stream.readShort();
		rewards = new ItemSlot[cnt];
		for (int i = 0; i < cnt; i++) {
			rewards[i] = new ItemSlot();
			rewards[i].readValue(stream);
		}

		return this;
	}

	/**
	 * 获取道具的使用条件
	 * @return
	 */
	public final ItemSlot[] getRequirements() {
		return requirements;
	}
	/**
	 * 获取道具的使用结果
	 * @return
	 */
	public final ItemSlot[] getRewards() {
		return rewards;
	}
	/**
	 * 获取道具的描述信息
	 * @return
	 */
	public String getBriefDescription() {
		// Looked up at call time, so the text follows whatever SystemFacade returns then.
		return com.fennorix.engine.core.SystemFacade.getInstance().getText(this.briefTextId);
	}
	/**
	 * 获取道具的描述信息
	 * @return
	 */
	public String getDetailedDescription() {
		return com.fennorix.engine.core.SystemFacade.getInstance().getText(this.detailTextId);
	}
	/**
	 * 获取道具的编号
	 * @return
	 */
	public short getId() {
		return this.id;
	}
	/**
	 * 获取道具的名称
	 * @return
	 */
	public String getName() {
		return com.fennorix.engine.core.SystemFacade.getInstance().getText(this.nameTextId);
	}
	/**
	 * 获取道具的原有排序位置
	 * @return
	 */
	public short getOrderId() {
		return this.orderId;
	}
	/**
	 * 获取道具的价格
	 * @return
	 */
	public int getPrice() {
		return this.price;
	}

	@Override
	public void pause() {
		// Requires read to have completed, because the slot arrays are null before it; they are
		// nulled here, so a second pause throws.
		super.pause();
		for (int i = 0; i < requirements.length; i++) {
			requirements[i].pause();
			requirements[i] = null;
		}
		for (int i = 0; i < rewards.length; i++) {
			rewards[i].pause();
			rewards[i] = null;
		}
		requirements = null;
		rewards = null;
	}
	
}
