/*
 * Runs the image menu actions on the hit-test image URL. Item 0 caches the image through
 * CachedImageMenu, copies that cache file under the same name into the picture directory and
 * toasts success. Item 1 caches the image and sets it as wallpaper. Group 1 and other item ids do
 * nothing, and each click returns true to mark it handled.
 */
package com.fennorix.app.addin.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennorix.app.entry.StringIds;
import com.fennorix.app.util.AppHelper;

import java.io.File;

final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
	final WebView.HitTestResult hitResult;
	final CachedImageMenu owner;
	
	MenuItemClickListener(CachedImageMenu owner, WebView.HitTestResult hitResult) {
		this.owner = owner;
		this.hitResult = hitResult;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		Bitmap bitmap;
		
		switch (item.getGroupId())
		{
			case 0:
			{
				switch (item.getItemId())
				{
					case 0:
					{
						Activity activity = this.owner.getEntry();
						String tempDir = activity.getCacheDir().toString();
						String fileName = CachedImageMenu.cacheFileName(this.hitResult.getExtra());
						// cacheBitmap must run before the copy because it creates the cache file
						// whose name came from the same cacheFileName.
						this.owner.cacheBitmap(this.hitResult.getExtra());
						File tempFile = new File(tempDir + "/" + fileName);
						
						String pictureDir = AppHelper.getPictureDir(activity);
						AppHelper.copyFile(tempFile, new File(pictureDir + "/" + fileName));
						
					    Toast.makeText(activity, StringIds.save_picture_success, Toast.LENGTH_SHORT).show();
						break;
					}
					case 1:
					{
						bitmap = this.owner.cacheBitmap(this.hitResult.getExtra());
						AppHelper.setWallpaper(this.owner.getEntry(), bitmap);
						break;
					}
				}
				
				break;
			}
			case 1:
			{
				
			}
		}
		
		return true;
	}
}
