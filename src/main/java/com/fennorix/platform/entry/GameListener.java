/*
 * libGDX application and gesture listener that runs the game loop for an Application. create sets
 * up the canvas, the GL blend state, the camera and the input processor, reads the screen size
 * from config.bin, and then either shows a splash image or builds the scene at once. After the
 * splash, render eases the zoom each frame, updates the effects and has the Application draw
 * through the shared canvas. The virtual size from config.bin sets the camera and, in resize, the
 * canvas scale. Lifecycle and system keys are forwarded to the Application, and dispose releases
 * the shared runtime resources.
 */
package com.fennorix.platform.entry;

import android.content.Intent;
import android.content.IntentFilter;
import android.opengl.GLES20;
import android.view.Display;

import com.fennorix.task.Suspendable;
import com.fennorix.task.Task;
import com.fennorix.platform.postprocess.utils.ShaderLoader;
import com.fennorix.platform.postprocess.utils.SharedResources;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.platform.runtime.AudioClip;
import com.fennorix.platform.runtime.BatchCanvas;
import com.fennorix.platform.runtime.CharacterFont;
import com.fennorix.platform.runtime.TextureCache;
import com.fennorix.platform.runtime.VideoPlayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 渲染监听器
 * 
 */
public final class GameListener implements ApplicationListener, GestureListener {

	// Fields
	// --------------------------------------------------------------------------
	public static Thread mainThread;

	private Application application;
	private ExternalEventsReceiver externalEventsReceiver;
	private BatchCanvas canvas;
	private Camera camera;
	private boolean resumed = true;
	private SpriteBatch spriteBatch;
	private ShapeRenderer shapeRenderer;
	private RenderScene scene;
	private Task uiCallback;
	/**
	 * Virtual screen size read from config.bin. The camera and the canvas use it, and the real
	 * view is scaled to fit it.
	 */
	private int screenWidth;
	private int screenHeight;
	private long startTimeMillis;
	/**
	 * False while the splash is showing. render builds the scene and sets this flag on the frame
	 * after splashDrawn becomes true.
	 */
	private boolean sceneReady;
	private boolean splashDrawn;
	private Texture splashTexture;

	// Constructor
	// --------------------------------------------------------------------------
	public GameListener(Application application) {

		// Seeds the view size from the default display before libGDX reports its first resize.
		Display d = application.getWindowManager().getDefaultDisplay();
		application.setViewSize(d.getWidth(), d.getHeight());

		this.application = application;
		IntentFilter i = new IntentFilter(Intent.ACTION_USER_PRESENT);
		i.addAction(Intent.ACTION_SCREEN_ON);
		i.addAction(Intent.ACTION_SCREEN_OFF);
		externalEventsReceiver = new ExternalEventsReceiver(this);
		// Registered here and unregistered in dispose. resume asks this receiver about the screen
		// state.
		application.registerReceiver(externalEventsReceiver, i);
	}

	// Private Methods
	// --------------------------------------------------------------------------
	private static long readConfigTimestamp() {

		// Reads the local copy of config.bin: it skips two shorts (the screen size) and then reads
		// a long timestamp. Returns 0 when the file is missing or unreadable.
		long timestamp = 0l;

		try {

			File projectConfigFile = AssetLoader.getLocalFile("config.bin");

			if (projectConfigFile.exists()) {

				InputStream in = new FileInputStream(projectConfigFile);
				DataInputStream dis = new DataInputStream(in);

				dis.readShort();
				dis.readShort();
				timestamp = dis.readLong();

				dis.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return timestamp;
	}

	private static long readResourceTimestamp() {

		// Uses the same layout as the local file, read from the bundled asset res/config.bin.
		// Returns 0 on any error.
		long timestamp = 0l;

		try {

			InputStream in = AssetLoader.openAsset("res/", "config.bin");
			DataInputStream dis = new DataInputStream(in);

			dis.readShort();
			dis.readShort();
			timestamp = dis.readLong();

			dis.close();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return timestamp;
	}

	private void loadConfig() {

		try {

			long configFileTimestamp = readConfigTimestamp();
			long resourceTimestamp = readResourceTimestamp();

			// A bundled timestamp newer than the local one, for example 200 against 100, clears
			// the local res directory. A missing local file counts as 0, so a readable asset also
			// triggers the clear.
			if (resourceTimestamp > configFileTimestamp) {
				// 更新资源
				AssetLoader.clearDirectory(AssetLoader.getLocalFile("res"));
			}

			// The config read here supplies the screen size and the loader timestamp. On an error,
			// screenWidth and screenHeight keep their previous values.
			InputStream in = AssetLoader.open("config.bin");
			DataInputStream dis = new DataInputStream(in);

			screenWidth = dis.readShort();
			screenHeight = dis.readShort();

			long timestamp = dis.readLong();
			AssetLoader.setTimestamp(timestamp);

			dis.close();

			// The canvas must already exist, which is why create calls this only after building
			// it.
			canvas.setScreenSize(screenWidth, screenHeight);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化场景
	 */

	private void initScene() {
		// The effects built in RenderScene read the canvas screen size, so loadConfig must have
		// run first.
		ShaderLoader.basePath = "shaders/";

		scene = new RenderScene();

		scene.offscreen.setEnabled(false);
		scene.colorPass.setEnabled(false);
		scene.tintPass.setEnabled(false);
		scene.glowPass.setEnabled(false);
		scene.blurX.setEnabled(false);
		scene.blurY.setEnabled(false);
		// With dirty false, render does not reset blurX strength each frame.
		scene.dirty = false;

		canvas.initShaders();
	}

	public final Suspendable getScene() {
		return scene;
	}

	public final void setZoomLeft(int x, int y, float value) {

		// -1 turns blurX off. Any other value enables it and sets its origin only when it is first
		// enabled, so later calls keep that first point. The value is passed through MathUtils.c
		// and becomes the zoom target that render eases toward.
		if (value == -1) {

			scene.blurX.setEnabled(false);

		} else {

			if (!scene.blurX.isEnabled()) {
				scene.blurX.setEnabled(true);
				scene.blurX.setOrigin(x, y);
			}

			scene.zoomTarget = value;
			scene.zoomTarget = MathUtils.c(scene.zoomTarget);
		}
	}

	public final void setZoomRight(int x, int y, float value) {

		// Works like setZoomLeft but drives blurY; both methods write the same zoomTarget.
		if (value == -1) {

			scene.blurY.setEnabled(false);

		} else {

			if (!scene.blurY.isEnabled()) {
				scene.blurY.setEnabled(true);
				scene.blurY.setOrigin(x, y);
			}

			scene.zoomTarget = value;
			scene.zoomTarget = MathUtils.c(scene.zoomTarget);
		}
	}

	public final boolean isResumed() {
		return resumed;
	}

	public final void setUiCallback(Task callBack) {
		this.uiCallback = callBack;
	}

	// Override Methods
	// --------------------------------------------------------------------------
	@Override
	public final void create() {

		// Start time for the seconds value that render passes to the glow effect.
		startTimeMillis = System.currentTimeMillis();

		// Records the GL thread; resume refreshes it.
		mainThread = Thread.currentThread();

		canvas = new BatchCanvas();

		spriteBatch = canvas.getSpriteBatch();
		shapeRenderer = canvas.getShapeRenderer();

		// GL_BLEND, GL_SCISSOR_TEST
		Gdx.gl.glEnable(GLES20.GL_BLEND);
		Gdx.gl.glEnable(GLES20.GL_SCISSOR_TEST);
		// GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
		Gdx.gl.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		camera = new OrthographicCamera();

		// This listener is handed to the processor, so pan, pinch and the system key callbacks
		// arrive here.
		Gdx.input.setInputProcessor(new AppInputProcessor(application, this));

		loadConfig();

		splashDrawn = false;
		FileHandle file = Gdx.files.internal("configs/startup.jpg");

		// With a splash image, setup waits for render. Without one, the UI callback, the font, the
		// config and the scene are set up now and onSceneReady fires at once.
		if (file.exists()) {
			splashTexture = new Texture(file);
			splashTexture.setFilter(TextureFilter.Linear,
					TextureFilter.Linear);
			sceneReady = false;
		} else {
			if (uiCallback != null) {
				uiCallback.run();
			}
			canvas.loadFont();
			loadConfig();
			initScene();

			application.onSceneReady(application.getViewWidth(),
					application.getViewHeight(), screenWidth, screenHeight);
			sceneReady = true;
		}
	}

	@Override
	public final void resize(int width, int height) {

		// Centres the camera on the virtual screen: 800x480 gives position (400, 240). The canvas
		// scale is real size over virtual size, so a 1600x960 view gives 2.0 on both axes.
		camera.position.set(screenWidth / 2.0f,
				screenHeight / 2.0f, 0);

		camera.viewportWidth = screenWidth;
		camera.viewportHeight = screenHeight;

		application.setViewSize(width, height);

		BatchCanvas.setScale(width / (double) screenWidth, height
				/ (double) screenHeight);
	}

	@Override
	public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {

		if (application != null) {
			application.onPinch();
		}

		return true;
	}

	@Override
	public final boolean pan(float x, float y, float deltaX, float deltaY) {

		if (application != null) {
			application.onPan(x, y, deltaX, deltaY);
		}

		return true;
	}

	@Override
	public final void pause() {
		resumed = false;
		AudioClip.pauseAll();
	}

	@Override
	public final void resume() {

		resumed = true;

		// The scene is null while the splash is still showing.
		if (scene != null) {
			scene.renderer.rebind();
		}

		// Audio resumes only if the receiver last reported the screen as on.
		if (externalEventsReceiver.isScreenOn()) {
			AudioClip.resumeAll();
		}

		mainThread = Thread.currentThread();

		// The white texture and the cached textures are rebuilt because the GL context on Android
		// can be lost while paused.
		canvas.initWhiteTexture();
		TextureCache.getInstance().recreateTextures();
	}

	@Override
	public final void render() {

		camera.update();

		Matrix4 matrix = camera.combined;
		spriteBatch.setProjectionMatrix(matrix);
		shapeRenderer.setProjectionMatrix(matrix);

		// GL_COLOR_BUFFER_BIT
		Gdx.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT);

		// Splash path. The first frame only draws the splash and sets splashDrawn. The second
		// frame draws it again and then runs the slow setup, so the splash has been shown once
		// before loading starts.
		if (!sceneReady) {

			spriteBatch.begin();
			spriteBatch.draw(splashTexture, 0.0F, 0.0F, screenWidth, screenHeight);

			if (splashDrawn) {

				if (uiCallback != null) {
					uiCallback.run();
				}
				canvas.loadFont();
				initScene();

				application.onSceneReady(application.getViewWidth(),
						application.getViewHeight(), screenWidth, screenHeight);

				sceneReady = true;
				splashTexture.dispose();
				splashTexture = null;
			} else {
				splashDrawn = true;
			}
			spriteBatch.end();

		} else {

			// Seconds since create, passed to the glow effect.
			float time = (System.currentTimeMillis() - startTimeMillis) / 1000.0f;

			// Eases zoomCurrent toward zoomTarget. With target 1.5 and current 0, the value
			// becomes 0.05, then 0.5*(0.075+0.1*(1-0.075)) = 0.08375, and it settles near 0.154.
			// blurX zoom is then 1 + 4*current.
			scene.zoomCurrent = 0.5f * (scene.zoomCurrent * 1.5f + 0.1f
					* (scene.zoomTarget / 1.5f - scene.zoomCurrent * 1.5f));
			scene.blurX.setZoom(1.0f + 4 * scene.zoomCurrent);

			if (scene.dirty) {
				scene.blurX.setStrength(-0.1f * scene.zoomCurrent);
			}

			scene.glowPass.setTime(time);

			// reset comes before onDraw and flush after it, so everything drawn this frame goes
			// through one canvas pass. AudioClip.clearPlaying runs once per frame between them.
			canvas.reset();

			application.onDraw(canvas);

			AudioClip.clearPlaying();

			canvas.flush();
		}

	}

	@Override
	public final boolean backPressed() {

		// Each system key callback forwards to the Application and returns true, so the key counts
		// as handled.
		if (application != null) {
			application.onBackKeyPressed();
		}

		return true;
	}

	@Override
	public final boolean menuPressed() {

		if (application != null) {
			application.onMenuPressed();
		}

		return true;
	}

	@Override
	public final boolean searchPressed() {

		if (application != null) {
			application.onSearchPressed();
		}

		return true;
	}

	@Override
	public final boolean homePressed() {

		if (application != null) {
			application.onHomePressed();
		}

		return true;
	}

	@Override
	public final void dispose() {
		// Releases in this order: the canvas, the receiver registered in the constructor, the
		// Application's pause hook, and then the static audio, asset, video, font, texture and
		// shared post-processing resources.
		uiCallback = null;
		canvas.pause();
		canvas = null;

		application.unregisterReceiver(externalEventsReceiver);
		externalEventsReceiver = null;

		application.pause();

		AudioClip.disposeAll();
		AssetLoader.release();
		VideoPlayer.release();

		CharacterFont.getInstance().pause();
		TextureCache.getInstance().pause();
		SharedResources.releaseAll();
	}
}
