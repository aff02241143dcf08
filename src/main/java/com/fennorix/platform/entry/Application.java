/*
 * Abstract Android activity that hosts a libGDX game. onCreate makes the window full screen,
 * creates a wake lock, builds the runtime helpers and a GameListener, and installs the libGDX view
 * that renders through that listener. Subclasses supply the input, lifecycle and draw hooks that
 * GameListener and AppInputProcessor call back into. The sensor helper, event dispatcher and game
 * listener exist only after onCreate. clearResources nulls the helper and the dispatcher and then
 * exits. Besides this, the class offers file save and restore under the storage path, a screenshot
 * exporter, a version lookup and URL opening.
 */
package com.fennorix.platform.entry;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.SpectrumListener;
import com.fennorix.audio.StatusListener;
import com.fennorix.core.Pausable;
import com.fennorix.task.Consumer;
import com.fennorix.task.Suspendable;
import com.fennorix.task.Task;
import com.fennorix.common.exception.MethodNotFoundException;
import com.fennorix.events.EventDispatcher;
import com.fennorix.platform.runtime.Accelerometer;
import com.fennorix.platform.runtime.SensorHelper;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.platform.runtime.VideoPlayer;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

public abstract class Application extends AndroidApplication implements Pausable {

	/**
	 * Created in onCreate. It is acquired in onResume and released in onPause, so it is held only
	 * while the activity is in the foreground.
	 */
	private PowerManager.WakeLock wakeLock = null;
	private PowerManager powerManager = null;

	/**
	 * Holds the last size passed to setViewSize: first the default display size from the
	 * GameListener constructor, then the size from each libGDX resize.
	 */
	private int viewWidth;
	private int viewHeight;
	private SensorHelper sensorHelper;
	private EventDispatcher eventDispatcher;
	private GameListener gameListener;
	private Consumer uiRoot;

	/**
	 * init is abstract and runs from this constructor, before onCreate and before any field
	 * initialisers of the subclass have run.
	 */
	public Application() {
		init();
	}

	public Object callNative(Object name, Object args) {
		// Both arguments are turned into strings with toString. A null name throws
		// NullPointerException; a null args is passed on as null.
		return AssetLoader.callNative(name.toString(),
				args == null ? null : args.toString());
	}

	/**
	 * 返回第二个参数
	 * 
	 * @param args0
	 * @param args1
	 * @return
	 */
	public Object pickSecond(Object args0, Object args1) {
		return args1;
	}

	/**
	 * 返回视图宽度
	 * 
	 * @return
	 */
	public final int getViewWidth() {
		return viewWidth;
	}

	/**
	 * 返回视图高度
	 * 
	 * @return
	 */
	public final int getViewHeight() {
		return viewHeight;
	}

	public static int getNativeHeapSize() {
		return Gdx.graphics.getFramesPerSecond();
	}

	/**
	 * 返回平台类型
	 * 
	 * @return
	 */
	public static PlatformType getPlatformType() {
		ApplicationType type = Gdx.app.getType();

		if (type == ApplicationType.Android) {
			return PlatformType.Android;
		} else if (type == ApplicationType.Desktop) {
			return PlatformType.PC;
		} else if (type == ApplicationType.iOS) {
			return PlatformType.iOS;
		} else {
			return PlatformType.Unknown;
		}
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	public static String getStoragePath() {
		return AssetLoader.getStoragePath();
	}

	public void onReady() {
	}

	public void onLoaded() {
	}

	public final Suspendable getCamera() {
		// Returns the RenderScene held by the game listener. It is null until the scene is built,
		// which happens either in create or after the splash frames.
		return gameListener.getScene();
	}

	/**
	 * 设置视图大小
	 * 
	 * @param viewWidth
	 * @param viewHeight
	 */
	public void setViewSize(int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
	}

	/**
	 * 添加Spectrum监听者
	 * 
	 * @param key
	 * @param listener
	 */
	public final void setSpectrumListener(int key, SpectrumListener listener) {
		sensorHelper.addListener(key, listener);
	}

	public final void setZoomLeft(int x, int y, float value) {
		// GameListener uses this to drive the blurX zoom effect; a value of -1 turns it off.
		gameListener.setZoomLeft(x, y, value);
	}

	public final void setZoomRight(int x, int y, float value) {
		gameListener.setZoomRight(x, y, value);
	}

	public void quit() {
		clearResources();
	}

	/**
	 * 退出
	 */
	public void clearResources() {

		// Must run after onCreate and only once. Both helpers are used and then nulled, so a
		// second call throws NullPointerException before Gdx.app.exit is reached.
		uiRoot = null;

		sensorHelper.onPause();
		sensorHelper = null;

		eventDispatcher.pause();
		eventDispatcher = null;

		Gdx.app.exit();
	}

	private void initResources() {
		// The static runtime helpers are set up before the instances. onCreate calls this before
		// initializeForView, so the GameListener exists when the view is built.
		Accelerometer.init(this);
		VideoPlayer.init(this);
		AssetLoader.init(this);

		sensorHelper = new SensorHelper(this);
		gameListener = new GameListener(this);
		eventDispatcher = new EventDispatcher();
	}

	/**
	 * 设置界面根
	 * 
	 * @param root
	 */
	public final void setUiRoot(Consumer root) {
		this.uiRoot = root;
	}

	/**
	 * 返回界面根
	 * 
	 * @return 界面根
	 */
	public final Consumer getUiRoot() {
		return uiRoot;
	}

	public final void setUiCallback(Task task) {
		// GameListener runs this task once, just before the scene is built: either in create when
		// there is no splash image, or on the second splash frame.
		gameListener.setUiCallback(task);
	}

	@Override
	public final void postRunnable(Runnable r){
	    super.postRunnable(r);
	}

	public boolean shouldShowSplash() {
		return false;
	}

	public boolean shouldAutoRotate() {
		return true;
	}

	/**
	 * 打开Url
	 * 
	 * @param url
	 *            http连接地址
	 */
	public void openUrl(String url) {
		
		try {
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void fetch(String title, String text, StatusListener listener) {

		// Shows libGDX's text input dialog. Through ResultCallback, the listener gets
		// onStatus(true, text) on confirm and onStatus(false, null) on cancel.
		Gdx.input.getTextInput(new ResultCallback(this, listener), title,
				text);
	}

	/**
	 * 分发消息
	 */
	public final void dispatch(String type, Object... args) {
		// Needs onCreate to have run and clearResources not to have run, because the dispatcher is
		// null outside that window.
		eventDispatcher.fire(type, args);
	}

	public void onEvent(String type, String domain, Consumer data) {

	}

	public void sendRequest(String type, String domain, String data,
			com.fennorix.callback.ResultCallback callback, int code, Object extra) {
	}

	/**
	 * 触发消息,带不等参数
	 * 
	 * @param type
	 *            消息类
	 * @param args
	 *            参数列表
	 */
	public void notifyEvent(String type, Object... args) {
	}

	public abstract void onKeyDown(int keyCode);

	public abstract void onKeyUp(int keyCode);

	public abstract void onTouchDown(int x, int y, int index);

	public abstract void onTouchUp(int x, int y, int index);

	public abstract void onTouchDragged(int x, int y, int index);

	public abstract void onPan(float x0, float y0, float x1, float y1);

	public abstract void onPinch();

	/**
	 * 系统Home按钮
	 */
	public abstract void onHomePressed();

	/**
	 * 系统search按钮
	 */
	public abstract void onSearchPressed();

	/**
	 * 系统Menu按钮
	 */
	public abstract void onMenuPressed();

	/**
	 * 系统Back按钮
	 */
	public abstract void onBackKeyPressed();

	public abstract void onSceneReady(int viewWidth, int viewHeight,
			int screenWidth, int screenHeight);

	public abstract void onDraw(DrawContext canvas);

	public abstract void init();

	@Override
	public abstract void pause();

	/**
	 * 返回第三方信息
	 * @param funcName
	 * @param params
	 * @return
	 * @throws MethodNotFoundException 没有找到对应方法
	 */
	public abstract Object invokeFunctionForThirdparty(String funcName, Object... params) throws MethodNotFoundException, NoSuchMethodException;

	/**
	 * 获取包名
	 * 
	 * @return 包名
	 */
	public final String getPackageName2() {
		
		return getPackageName();
	}

	/**
	 * 获取版本号
	 * 
	 * @return 版本号
	 */
	public final int getVersionCode() {

		// -1 stays the result when the package manager cannot find this package.
		int i = -1;	
		
		try {
			
			i = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return i;
	}

	/**
	 * 获取默认信息
	 * 
	 * @return 默认信息
	 */
	public String getDefaultTitle() {
		return null;
	}

	/**
	 * 获取文件存放目录的绝对路径
	 * 
	 * @return 文件目录
	 */
	public final String getFilesPath() {
		// The trailing slash lets callers append a relative path directly, as restoreFile does.
		return getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * 保存文件至指定目录
	 * 
	 * @param filePath
	 *            目录
	 * @param fileName
	 *            文件名
	 * @param data
	 *            数据
	 */
	public static void saveFile(String filePath, String fileName, byte[] data) {

		try {

			// filePath is appended to the storage path as it is, so it must carry its own
			// separators. Missing directories are created and an existing file is overwritten. Any
			// exception is printed and swallowed, so the caller gets no sign of failure.
			String path = AssetLoader.getStoragePath() + filePath;
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(path, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 恢复指定文件至files目录中
	 * 
	 * @param filePath
	 *            文件路径
	 * @param fileName
	 *            文件名
	 */
	public final byte[] restoreFile(String filePath, String fileName) {

		byte[] buffer = null;

		try {
			// Reads storage path + filePath + fileName and copies the bytes under the files
			// directory with the same relative path. Returns null if the file does not exist.
			String usePath = AssetLoader.getStoragePath() + filePath + fileName;
			File file = new File(usePath);

			if (file.exists()) {

				FileInputStream fis = new FileInputStream(file);
				try {
					// The buffer is sized from available() and filled by a single read call.
					int length = fis.available();
					buffer = new byte[length];

					fis.read(buffer);
				} finally {
					fis.close();
				}

				String savePath = getFilesPath() + filePath;
				File saveDir = new File(savePath);
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}

				File saveFile = new File(savePath + fileName);
				if (!saveFile.exists()) {
					saveFile.createNewFile();
				}

				FileOutputStream fos = new FileOutputStream(saveFile);
				try {
					fos.write(buffer, 0, buffer.length);
				} finally {
					fos.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// A failure anywhere, including during the copy, makes the result null even after a
			// successful read.
			buffer = null;
		}

		return buffer;
	}

	public static File takeScreenshot() {

		File imageFile = null;

		try {
			// Reads the current framebuffer with glReadPixels, so this must run on the GL thread.
			FileHandle handle = Gdx.files.local("screenshot.png");

			int width = Gdx.graphics.getWidth(), height = Gdx.graphics.getHeight();
			// GL_PACK_ALIGNMENT
			Gdx.gl.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 1);
			Pixmap pixmap = new Pixmap(width, height, Format.RGBA8888);
			ByteBuffer pixels = pixmap.getPixels();
			// GL_RGBA, GL_UNSIGNED_BYTE
			Gdx.gl.glReadPixels(0, 0, width, height, GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE, pixels);
			// OpenGL returns rows bottom-up, so the rows are copied in reverse order. With height
			// 4, row 0 of lines comes from byte offset 3*width*4.
			byte lines[] = new byte[width * height * 4];
			int numBytes = width * 4;
			// flip the rows vertically
			for (int i = 0; i < height; i++) {
				pixels.position((height - i - 1) * width * 4);
				pixels.get(lines, i * numBytes, numBytes);
			}
			// clear resets the position to 0, so put overwrites the pixmap's pixels with the
			// flipped rows.
			pixels.clear();
			pixels.put(lines);
			PixmapIO.writePNG(handle, pixmap);
			pixmap.dispose();

			// The PNG is decoded back into an Android bitmap and re-encoded as a JPEG at quality
			// 80 at the root of external storage, and then the temporary PNG is deleted. Any
			// exception makes the result null.
			Bitmap bitmap = BitmapFactory.decodeFile(handle.file()
					.getAbsolutePath());
			String sdcard = Environment.getExternalStorageDirectory()
					.toString();

			imageFile = new File(sdcard + "/screenshot.jpeg");
			if (imageFile.exists()) {
				imageFile.delete();
			}
			imageFile.createNewFile();

			FileOutputStream fos = new FileOutputStream(imageFile);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

			fos.flush();
			fos.close();
			bitmap.recycle();
			handle.delete();

		} catch (Exception e) {
			e.printStackTrace();
			imageFile = null;
		}

		return imageFile;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestFeature must come before the content view is set, and that happens in
		// setCurrentDisplay below.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");

		// Must come before initializeForView, which needs the gameListener built here.
		initResources();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL20 = true;
		setCurrentDisplay(initializeForView(gameListener, config));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process once the activity is destroyed, so static state in the runtime
		// helpers does not carry over into a later launch.
		Process.killProcess(Process.myPid());
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();

		// The null check covers a helper already cleared by clearResources.
		if (sensorHelper != null) {
			sensorHelper.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();

		if (sensorHelper != null) {
			sensorHelper.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setCurrentDisplay(View view) {
		setContentView(view);
	}

}
