/*
 * Builds the long-press menu for images in the web view. It titles the menu with the image URL
 * from the hit test and adds "save picture" and "set wallpaper" as items 0 and 1 of group 0, both
 * handled by one MenuItemClickListener holding that hit result. Other hit types get no items.
 */
package com.fennorix.app.addin.web;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

import com.fennorix.app.entry.StringIds;

final class ContextMenuListener implements View.OnCreateContextMenuListener {
	final CachedImageMenu owner;
	
	ContextMenuListener(CachedImageMenu owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		WebView webView = (WebView) view;
		WebView.HitTestResult result = webView.getHitTestResult();
		MenuItemClickListener menuItemClickListener = new MenuItemClickListener(this.owner, result);
		
		switch (result.getType()) {
			case WebView.HitTestResult.IMAGE_TYPE:
			case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
			case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:  
			{
				menu.setHeaderTitle(result.getExtra());				
				int[] ids = new int[] {StringIds.save_picture, StringIds.set_wallpaper};
				Intent intent = new Intent(); 

				for(int i = 0; i < ids.length; i++)
				{
					// Item ids are the array indexes that MenuItemClickListener switches on, so
					// reordering ids changes which action runs.
					menu.add(0, i, 0, ids[i]).setOnMenuItemClickListener(menuItemClickListener).setIntent(intent);	
				}

				break;
			} 
		}
	}
}
