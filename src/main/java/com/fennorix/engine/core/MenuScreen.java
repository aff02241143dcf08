/*
 * Opens a two-list menu form for an OpenMenuAction and returns to the earlier scene once that form
 * is no longer created. Both lists carry the menu id as their tag, and the left list starts on the
 * action's position.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.script.action2.OpenMenuAction;
import com.fennorix.engine.ui.Form;
import com.fennorix.engine.ui.ListBox;

/**
 * 11 打开脚本给定的商店界面, 界面关闭后结束
 */
public final class MenuScreen extends SceneHandler {

	private ListBox menuList;
	
	private ListBox itemList;

	public final void setForm(ListBox leftBox, ListBox rightBox, int priceTypeLen, int valueLen) {
		this.menuList = leftBox;
		this.itemList = rightBox;
	}

	/**
	 * 左栏选中事件的位置, 左右两栏以菜单号为标记
	 */
	public final void open(OpenMenuAction action) {
		// open reaches the form through menuList, so setForm must have run first; update relies on
		// it too.
		Integer menuId = Integer.valueOf(action.getMenuId());
		menuList.setTag(menuId);
		itemList.setTag(menuId);
		menuList.setSelectedIndex(action.getPosition());
		((Form) menuList.getParentForm()).showDialog();
	}

	@Override
	public final void update() {
		if (!menuList.getParentForm().isCreated()) {
			finish();
		}
	}

	@Override
	public final void dispose() {
		super.dispose();
		menuList = null;
		itemList = null;
	}

}
