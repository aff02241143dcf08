/*
 * Static helpers for network bitmaps, external storage folders and file copies, wallpaper, package
 * checks, a lazily cached server domain from an encoded asset, and locale-based asset paths.
 * Language and URL settings are cached in static fields on first successful use.
 */
package com.fennorix.app.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.fennorix.codec.PayloadDecoder;
import com.fennorix.app.entry.StringIds;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

public final class AppHelper {
	private static HashMap cache = new HashMap();

	/**
	 * Returns null when the response code is not 200 or on any failure, including timeouts of 10
	 * seconds for connecting and for reading.
	 */
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("GET");
			InputStream inputStream = null;
			if (conn.getResponseCode() == 200) {
				inputStream = conn.getInputStream();
			}

			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			} else {
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bitmap;
	}

	public static String getStorageDir() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * Creates each level with mkdir, one at a time, because mkdir does not create parents. For
	 * package a.b the result is <storage>/carrot/a.b/picture.
	 */
	public static final String getPictureDir(Context c) {
		String carrotDir = Environment.getExternalStorageDirectory().toString()
				+ "/carrot/";
		File dir = new File(carrotDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		carrotDir = (new StringBuilder()).append(carrotDir).append("/")
				.append(c.getPackageName()).toString();
		dir = new File(carrotDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		carrotDir = (new StringBuilder()).append(carrotDir).append("/picture/")
				.toString();
		dir = new File(carrotDir);
		if (!dir.exists()) {
			dir.mkdir();
		}

		return dir.toString();
	}

	/**
	 * A null or recycled bitmap is ignored silently. The display size is suggested before the
	 * bitmap is set, and the toast is shown only when setBitmap did not throw.
	 */
	public static void setWallpaper(Activity activity, Bitmap bmp) {
		try {
			if (bmp != null && !bmp.isRecycled()) {
				WallpaperManager wm = WallpaperManager.getInstance(activity);
				wm.suggestDesiredDimensions(activity.getWindowManager()
						.getDefaultDisplay().getWidth(), activity
						.getWindowManager().getDefaultDisplay().getHeight());

				wm.setBitmap(bmp);
				Toast.makeText(activity, StringIds.set_wallpaper_success,
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An unknown package raises NameNotFoundException, which leaves the result false.
	 */
	public static boolean isPackageInstalled(Context c, String packageName) {
		boolean result = false;
		PackageManager pm = c.getPackageManager();
		try {
			pm.getApplicationInfo(packageName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	/**
	 * Copies only when external storage reports "mounted", through a 10240-byte buffer. It returns
	 * false otherwise or after any exception, and the finally block closes the streams again.
	 */
	public static final boolean copyFile(File fromFile, File toFile) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			String sDStateString = Environment.getExternalStorageState();
			if (sDStateString.equals("mounted")) {
				if (!toFile.exists()) {
					toFile.createNewFile();
				}
				fis = new FileInputStream(fromFile);
				fos = new FileOutputStream(toFile);
				byte[] buffer = new byte[10240];
				int read;
				while ((read = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
				}
				fos.flush();
				fos.close();
				fis.close();
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private static String[] urlConfig;

	/**
	 * On first use it decodes the asset with PayloadDecoder, parses the bytes as Properties and
	 * caches four values, of which only the first is returned. It returns "error" on that call if
	 * the asset cannot be read or decoded, and on any exception.
	 */
	private static String getServerDomain(Context c) {
		String result = "error";
		try {
			if (urlConfig == null) {
				urlConfig = new String[4];
				AssetManager am = c.getResources().getAssets();
				InputStream is = null;
				try {
					is = am.open("configs/url.config.xml");
				} catch (Exception e) {
					e.printStackTrace();
				}

				byte[] data = null;
				if (is != null) {
					PayloadDecoder.getInstance();
					data = PayloadDecoder.decodeStream(is);
				}

				if (data == null) {
					return "error";
				}

				is = new ByteArrayInputStream(data);

				Properties properties = new Properties();
				properties.load(is);
				is.close();

				urlConfig[0] = properties.getProperty("APPSERVERDOMAIN");
				urlConfig[1] = properties.getProperty("GETGOOGLEPLAYURL");
				urlConfig[2] = properties.getProperty("GOOGLEPLAYDEFAULTURL");
				urlConfig[3] = properties.getProperty("MSGBOARDLOGINURL");

				properties.clear();
			}

			result = urlConfig[0];
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	public static final String getDownloadUrl(Context c) {
		// When the domain lookup fails, the result starts with "error".
		return getServerDomain(c) + "com.carrot.jh48";
	}

	private static final String[] supportedLanguages = new String[] { "en", "zh" };

	private static String language;

	/**
	 * Examples: zh_CN gives zh-rCN and then /comment_zh-rCN/; zh_TW gives zh-rTW and then
	 * /comment/. en gives /comment_en/. An unsupported language such as fr falls back to en and
	 * also gives /comment_en/.
	 */
	public static final String getCommentPath(Context c) {
		String path = null;

		if (language == null) {
			Locale locale = c.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			String lang = locale.getLanguage();
			boolean support = false;
			String[] languages = supportedLanguages;
			int count = languages.length;

			for (int i = 0; i < count; ++i) {
				String sLang = languages[i];
				if (lang.equals(sLang)) {
					support = true;
					break;
				}
			}

			if (support) {
				// Any Chinese locale outside CN is mapped to zh-rTW.
				if (lang.equals("zh")) {
					if (country.equals("CN")) {
						lang = lang + "-r" + country;
					} else {
						lang = lang + "-rTW";
					}
				}
				// a supported language is used as is; only the fallback is cached
				path = lang;
			} else {
				lang = supportedLanguages[0];
				if (lang.equals("zh")) {
					lang = "zh-rTW";
				}
				language = lang;
			}
		}

		if (path == null) {
			path = language;
		}

		// Every zh variant except zh-rCN shares the plain comment folder.
		if (path.contains("zh") && !path.equalsIgnoreCase("zh-rCN")) {
			path = "/comment/";
		} else {
			path = "/comment_" + path + "/";
		}

		return path;
	}

	public static boolean hasPlayStore(Context c) {
		// Checks for the package com.android.vending.
		return isPackageInstalled(c, "com.android.vending");
	}

	/**
	 * Only Chinese locales get a country-specific folder, for example zh_HK gives doc/zh-rHK;
	 * every other language uses doc/default.
	 */
	public static String getDocUrl(Context c) {
		Locale locale = c.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		String language = locale.getLanguage();
		if (language.equals("zh")) {
			language = language + "-r" + country;
		} else {
			language = "default";
		}

		return "file:///android_asset/doc/" + language;
	}
}
