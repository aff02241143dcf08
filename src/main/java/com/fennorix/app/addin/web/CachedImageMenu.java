/*
 * WebModule that adds an image context menu and keeps downloaded images as files in the entry's
 * cache directory, named after their URL. cacheBitmap returns the stored copy or downloads, writes
 * and returns it. cacheFileName is shared with MenuItemClickListener so both build the same path,
 * and clearCache deletes the plain files in that directory.
 */
package com.fennorix.app.addin.web;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;

public class CachedImageMenu extends WebModule { 
	
	public CachedImageMenu(Entry entry, BrowserDialog browserDialog, WebView webView) {
		super(entry, browserDialog, webView); 
	}
		
	final Bitmap cacheBitmap(String stringUrl) {

    	String cacheDir = this.getEntry().getCacheDir().toString() + "/";
		String fileName = cacheFileName(stringUrl);
		String cachePath = cacheDir + fileName;
		Bitmap downloadedBitmap = null;
		
		File file = new File(cachePath);
		
		// A cache hit decodes the stored file with no freshness check, so the first download keeps
		// being reused.
		if(file.exists()){	
			downloadedBitmap = BitmapFactory.decodeFile(cachePath);			
		}
		else{			
			downloadedBitmap = AppHelper.downloadBitmap(stringUrl);				
			if (downloadedBitmap == null) {
				return null;
			}
			file = new File(cachePath);			
        	
			FileOutputStream output = null;
			try {
				file.createNewFile();
				
				output = new FileOutputStream(file);
				
				Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
				
				// Names ending in ".png" are re-encoded as PNG, anything else as JPEG at quality
				// 100; a write error is printed and the downloaded bitmap is still returned.
				if(fileName.endsWith(".png")) {
					compressFormat = Bitmap.CompressFormat.PNG;
				}
				
				downloadedBitmap.compress(compressFormat, 100, output);				
				output.flush();				
			}
			catch(Exception e) {		
				e.printStackTrace();
			}
			finally {
				try {
					if (output != null) {
						output.close();
					}
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return downloadedBitmap;		
	}
	
	static String cacheFileName(String stringUrl) {
		int index = stringUrl.indexOf("://");
		stringUrl = stringUrl.substring(index + "://".length());
		stringUrl = stringUrl.replace("/", "_");
		
		return stringUrl;
	}
	
	@Override
	protected final void attachListeners() {
		if (this.enabled)
		{
			this.getWebView().setOnCreateContextMenuListener(new ContextMenuListener(this));
		}
	}
	
	@Override
	protected final void clearCache()	{		
		File cacheDir = this.getEntry().getCacheDir();
		
		File[] cacheFiles = cacheDir.listFiles();
		
		for (File cacheFile : cacheFiles)
		{
			// Only plain files are deleted; subdirectories stay.
			if(cacheFile.isFile()){
				
				cacheFile.delete();
			}
		}
	}
}
