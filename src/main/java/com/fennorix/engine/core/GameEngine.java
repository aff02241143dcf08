/*
 * Runs a 2D game as one object: it builds the numbered subsystem array and the twelve scene
 * handlers, turns screen input into virtual-resolution UI events, and steps and paints the current
 * scene each frame. Scripts reach the engine through the object bound as "hs_main", and most
 * script callbacks are wrapped by the CallbackBridge over the script host. Scene changes always go
 * through setScene, so the old handler exits before the new one enters. initialize must run after
 * setApplication and before any other call. pause tears everything down, and the instance is not
 * reused after it.
 */
package com.fennorix.engine.core;

import com.fennorix.engine.event.EngineAddin;
import com.fennorix.engine.script.ScriptRunner;
import com.fennorix.engine.addin.action.handler.ActionHandler;
import com.fennorix.engine.ai.AiScene;
import com.fennorix.engine.gamedata.GameData;
import com.fennorix.engine.gamedata.GameDataEntry;
import com.fennorix.engine.gamedata.SystemVariable;
import com.fennorix.engine.gamedata.Task;
import com.fennorix.engine.map.TileMap;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.addin.script.handler.ChargeCallback;
import com.fennorix.engine.addin.script.handler.GameLoadEventHandler;
import com.fennorix.engine.addin.script.handler.ResourceUpdate;
import com.fennorix.engine.binding.BindingList;
import com.fennorix.engine.binding.DigitalTextBinding;
import com.fennorix.engine.binding.GaugeBinding;
import com.fennorix.engine.binding.TextBinding;
import com.fennorix.engine.sprite2.SceneAddin;
import com.fennorix.engine.sprite2.SpriteManager;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.statistics.StatisticsManager;
import com.fennorix.engine.addin.text.TextTable;
import com.fennorix.engine.ui.Form;
import com.fennorix.engine.ui.ImageWidget;
import com.fennorix.engine.ui.LabelWidget;
import com.fennorix.engine.ui.ListBox;
import com.fennorix.engine.ui.ProgressBar;
import com.fennorix.engine.ui.TipManager;
import com.fennorix.engine.ui.UIAddin;
import com.fennorix.engine.debug.DebugFlags;
import com.fennorix.engine.effect.Effect;
import com.fennorix.engine.factory.AbilityFactory;
import com.fennorix.engine.factory.ObjectFactory;
import com.fennorix.engine.factory.ResourceFactory;
import com.fennorix.engine.factory.SystemFactory;
import com.fennorix.engine.input.KeyCodes;
import com.fennorix.audio.DrawContext;
import com.fennorix.audio.SpectrumListener;
import com.fennorix.audio.StatusListener;
import com.fennorix.callback.ResultCallback;
import com.fennorix.core.Pausable;
import com.fennorix.net.ResponseCallback;
import com.fennorix.task.Consumer;
import com.fennorix.task.Suspendable;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.platform.runtime.RecordStore;
import com.fennorix.ui.control.Control;
import com.fennorix.ui.control.MessageHandler;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.PaintContext;
import com.fennorix.ui.control.PaintContextHandler;
import com.fennorix.ui.control.SimpleMessageHandler;
import com.fennorix.ui.control.SpriteRenderer;

import java.io.File;
import java.util.HashMap;

public class GameEngine implements Pausable {
	
	/**
	 * Host platform object, set by setApplication; initialize, the input float events and most
	 * platform calls dereference it.
	 */
	Application application;
	
	/**
	 * Taken from the application in initialize; gamePaint suspends and resumes it around each
	 * frame.
	 */
	private Suspendable renderer;
	
	/**
	 * Built in initialize over the script host; it turns script tag names into the listener
	 * objects passed to the network and platform layers.
	 */
	protected CallbackBridge callbackBridge;
	
	private ResultCallback chargeCallback;//充值回调

	/**
	 * Reused by getIpLocation so each call clears it instead of allocating a new buffer.
	 */
	private StringBuffer ipLocationBuffer;
	/**
	 * Parts of the location split on '#' by parseIpLocation; null until a response parses, after a
	 * parse failure, or after pause.
	 */
	String[] ipAddresses;
	
	/**
	 * Only ever set to LOAD_TYPE_SPECIAL inside this class; load tasks can read it through
	 * getGameLoadType.
	 */
	private byte gameLoadType;
	
	/*
	 * 主要变量定义
	 */
	private TextTable textAddin;
	/**
	 * Typed views of entries in the addins array, cached by initialize so callers skip the index
	 * lookup and cast.
	 */
	private UIAddin uiAddin;
	private StatisticsManager netAddin;
	private ScriptHost eventAddin;
	private GameData gameDataAddin;
	
	private Form gameForm;
	
	SceneAddin sceneAddin;

	/**
	 * Physical screen size in pixels; while either is zero, all pointer events are dropped.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Logical resolution that the UI and tile map work in.
	 */
	private int virtualWidth;
	private int virtualHeight;
	
	/**
	 * Virtual-over-physical ratios that turn a touch position into virtual coordinates; for
	 * example, virtual 800 over screen 1600 gives 0.5.
	 */
	private float scaleX;
	private float scaleY;
	
	/**
	 * Set by setFps; integer division, so 60 fps gives 16 ms, not 16.67.
	 */
	private int frameInterval;//每帧所用毫秒
	private long lastFrameTime;//上一次刷新时间
	
	/**
	 * Record slot for the shared system-variable file; setSuperSystemVariatesRecordID changes it
	 * and reloads.
	 */
	private short superSystemVariatesRecordID = 0;
	
	short gameArchiveRecordID = 0;
	
	/**
	 * Created only by setJsNotifyUpdateUIEventHandler, so the addUpdate... methods need that call
	 * first.
	 */
	private BindingList notifyUiHandler;//ui组件的更新事件列表
	
	public int frameCount = 0;//帧数
	
	
	/**
	 * 构造函数
	 */
	public GameEngine() {

		// Sets frameInterval before any frame is rendered.
		setFps(60);//设定帧率
		
		KeyCodes.initStates();
		
		System.out.println("QuickDevelop2D Engine, "+getVersion());
		
	}
	//一些列需要用到的监听器回调接口
	Effect gameLoadEventHandler;
	
	//事件回调
	private MessageHandler messageHandler = new GameMessageHandler(this);
	private PaintContextHandler paintListener = new GamePaintHandler(this);
	private SimpleMessageHandler eventListener = new GameSimpleHandler(this);

	/**
	 * -1 in both fields means "no angle set"; setAngleRadians keeps the two in step.
	 */
	short angleDegrees = -1;
	double angleRadians = -1;
	
	//各个子模块
	private EngineAddin[] addins = null;

	//场景的基础数据
	private SceneHandler[] sceneHandlers;
	/**
	 * Index into sceneHandlers: 0 is the main scene, 1 the actor scene, 9 the message box, 10 the
	 * interactive dialog, 11 the menu/shop screen.
	 */
	int currentScene;//当前场景
	private int lastScene;//上一个场景
	private int nextScene;//下一个场景
	
	private boolean paused = false;
	
	public int previousScene;

	//载入场景并初始化变量
	private SpriteManager loadScene( int sceneId, boolean newGame, Effect progress, float scale) {

		// Loads the scene, then fits the tile-map view to the virtual size before any handler sees
		// it.
		SpriteManager scene = sceneAddin.loadScene(sceneId, progress, scale);

		scene.getTileMap().setViewSize(virtualWidth, virtualHeight);
		
		// Index 4 of the addins array holds the GameData subsystem.
		GameData gameData = (GameData) addins[4];		
		GameDataEntry[] systemVariates = gameData.getSystemVariables();
		for(int i=0;i<systemVariates.length;++i) {
			SystemVariable variable = (SystemVariable) systemVariates[i];
			// The cases fall through on purpose. Kind 2 is reset on every load. Kinds 1 and 4 are
			// reset only for a new game, otherwise the loop skips to the next variable. Other
			// kinds are never touched.
			switch (variable.getKind()) {
				case 1:
				case 4:
					if (!newGame)
						continue;
				case 2:
					variable.reset();
					continue;
			}
		}
		// Quests restart only on a new game, so entering a scene mid-game keeps their progress.
		if (newGame) {
			GameDataEntry[] tasks = gameData.getTasks();
			for (int i = 0; i < tasks.length; ++i) {
				((Task) tasks[i]).reset();
			}
		}

		// Each handler gets the new scene before switching to the main scene (index 0).
		for (int i = 0; i < sceneHandlers.length; i++) {
			sceneHandlers[i].onSceneLoaded(scene);
		}
		setScene(0);
		
		return scene;
		
	}

	/**
	 * Static bridge for the load tasks: loads, selects the sprite whose tag was passed as the
	 * player, centres the camera on it, then stores that scroll as the saved position.
	 */
	static void loadGameScene(GameEngine engine, int sceneId, int tag, boolean newGame, Effect handler, float scale) {
		SpriteManager scene = engine.loadScene(sceneId, newGame, handler, scale);
		scene.selectSprite(tag);
		scene.setSelectedSprite(SpriteManager.getCurrentSprite());
		scene.centerOnSelected();
		scene.getTileMap();
		TileMap.saveScroll();
	}

	/**
	 * Takes the text between the first two "ipAddress" markers and splits it on '#'. For example,
	 * "ipAddressA#B#CipAddress" gives {"A","B","C"}. If the closing marker is missing, indexOf
	 * returns -1, substring throws, and the array is cleared.
	 */
	static void parseIpLocation(GameEngine engine, String response) {
		try {
			//截取两个"ipAddress"标记之间以#分隔的内容
			int start = response.indexOf("ipAddress");
			if (start != -1) {
				// Skips the nine characters of the marker itself.
				start += 9;
				engine.ipAddresses = response.substring(start, response.indexOf("ipAddress", start)).split("#");
			}
		} catch (Exception e) {
			e.printStackTrace();
			engine.ipAddresses = null;
		}
	}

	/**
	 * Remembers where to return to, but only when actually switching into the actor scene, so
	 * re-entering it keeps the original previousScene.
	 */
	static void showActorScene(GameEngine engine) {
		if (engine.currentScene != 1) {
			engine.previousScene = engine.currentScene;
			engine.setScene(1);
		}
	}

	/**
	 * Static helpers that restore the "no angle" sentinel and return it.
	 */
	static short resetAngleDegrees(GameEngine engine) {
		engine.angleDegrees = -1;
		return -1;
	}

	static double resetAngleRadians(GameEngine engine) {
		engine.angleRadians = -1.0;
		return -1.0;
	}

	public final void setAngleRadians(double angle)
    {
        this.angleRadians = angle;
        // Converts radians to degrees and truncates to short, keeping -1 as the sentinel. For
        // example, 1.0 rad gives 57.
        this.angleDegrees = angle != -1 ? (short) (57.29577951308232 * angle) : (short) -1;
    }
	
	/**
	 * Scales both corners into virtual coordinates and sends them to the UI as event type 6, with
	 * pointer 0.
	 */
	public final void sendScaledRect(float left, float top, float right, float bottom) {
		
		if(screenWidth == 0 || screenHeight == 0)return;
		
		if(this.uiAddin == null)return;
		
		int left2 = (int) (left * scaleX);
		int top2 = (int) (top * scaleY);
		int right2 = (int) (right * scaleX);
		int bottom2 = (int) (bottom * scaleY);
		
		uiAddin.dispatchMouseEvent(6,left2,top2,right2,bottom2,0);
		
	}

	Runnable gameLoadedTask = new GameLoadedTask(this);
	Runnable sceneLoadedTask = new SceneLoadedTask(this);
	private Runnable postLoadTask = new PostLoadTask(this);
	
	/**
	 * No bounds check; an index outside 0..11 throws.
	 */
	public final SceneHandler getHandler(int scene) {
		return sceneHandlers[scene];
	}
	
	/**
	 * Runs onExit of the current scene and then onEnter of the target, even if they are the same.
	 * Before initialize builds the handlers, it does nothing.
	 */
	public final void setScene(int scene) {
		if (sceneHandlers != null) {
			this.lastScene = this.currentScene;
			sceneHandlers[this.lastScene].onExit();//上一个场景结束的回调
			this.nextScene = scene;
			sceneHandlers[this.nextScene].onEnter();//下一个场景开始的回调
			this.currentScene = scene;
		}
	}
	
	//显示列表
	MouseEvent displayList = new MouseEvent();
	
	public final MouseEvent getDisplayList() {
		return displayList;
	}
	
	/**
	 * Recomputes the scale factors for a new screen size; a zero size makes them infinite, but the
	 * send... methods return early in that case.
	 */
	public final void setScreenSize(int width, int height) {
		
		screenWidth = width;
		screenHeight = height;

		scaleX = (float)virtualWidth/(float)screenWidth;
		scaleY = (float)virtualHeight/(float)screenHeight;

	}

	public final void dispatchFloatEvent(int type, int id, float value) {
		
		application.setZoomLeft(type, id, value);
		
	}
	
	public final void dispatchReleaseFloat(int type, int id, float value) {
		
		application.setZoomRight(type, id, value);
		
	}
	
	//是否暂停
	public final boolean isPaused() {
		return paused;
	}
	
	/**
	 * Last pointer position in physical pixels, kept so sendDragEvent can compute movement deltas.
	 */
	private int lastPressX,lastPressY; 
	
	public final void sendPressEvent(int x, int y, int pointer) {
		
		if(screenWidth == 0 || screenHeight == 0)return;
		
		if(this.uiAddin == null)return;
		
		//记录位置
		lastPressX = x;
		lastPressY = y;
		
		// Touch at x=1000 with scaleX 0.5 becomes virtual x=500; the cast truncates toward zero.
		int x2 = (int)((float)x * scaleX);
		int y2 = (int)((float) y * scaleY);

		// Event type 0 is press, 1 is release and 2 is drag, each sent to the UI with the pointer
		// index.
		uiAddin.dispatchMouseEvent(0,x2,y2,0,0,pointer);
		
	}
	
	public final void sendReleaseEvent(int x, int y, int pointer) {
		
		if(screenWidth == 0 || screenHeight == 0)return;
		
		if(this.uiAddin == null)return;

		int x2 = (int)((float)x * scaleX);
		int y2 = (int)((float) y * scaleY);
		
		uiAddin.dispatchMouseEvent(1,x2,y2,0,0,pointer);
		
	}
	
	public final void sendDragEvent(int x, int y, int pointer) {
		
		if(screenWidth == 0 || screenHeight == 0)return;
		
		if(this.uiAddin == null)return;
		
		// The delta is measured from the previous press or drag, not from the original press. For
		// example, moving from 100 to 140 at scale 0.5 gives dx 20.
		float dx = (float)(x - lastPressX) * scaleX;
		float dy = (float)(y - lastPressY) * scaleY;

		//记录位置
		lastPressX = x;
		lastPressY = y;
		
		int x2 = (int)((float)x * scaleX);
		int y2 = (int)((float)y * scaleY);

		uiAddin.dispatchMouseEvent(2,x2,y2,(int)dx,(int)dy,pointer);
		
	}
	
	public final EngineAddin getAddin(int value) {
		return addins[value];
	}

	/**
	 * The addins array is indexed by fixed slots, and this method casts by those positions, so
	 * SystemFactory.create must keep that layout.
	 */
	@SuppressWarnings({ "rawtypes" })
	public final void initialize(final int screenWidth, final int screenHeight, int virtualWidth, int virtualHeight) {
		
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.virtualWidth = virtualWidth;
		this.virtualHeight = virtualHeight;

		scaleX = (float)this.virtualWidth/(float)this.screenWidth;
		scaleY = (float)this.virtualHeight/(float)this.screenHeight;

		renderer = application.getCamera();
		
		//初始化工作
		SystemFactory systemFactory = new SystemFactory();
		
		// Creates the subsystems, connects them to each other, then activates each non-null one
		// before any cast or use below.
		addins = systemFactory.create();

		systemFactory.connect(addins);
		
		for(int i=0;i<addins.length;++i) {
			if(addins[i]!=null)
				addins[i].activate();
		}
		
		systemFactory.pause();
		
		textAddin = (TextTable) addins[0];//语言资源

		// The scene subsystem gets its object factory before any scene can load.
		sceneAddin = (SceneAddin)addins[6];

		sceneAddin.setObjectFactory(new ObjectFactory());

		((AiScene)addins[7]).setAbilityFactory(new AbilityFactory());
		
		((ScriptRunner)addins[5]).register(new ActionHandler());
		
		((ScriptRunner)addins[5]).register(new ResourceFactory());
		
		((ScriptRunner)addins[5]).register(new ActionCallback(this));
		
		uiAddin = (UIAddin)addins[2];
		// Replaces the placeholder display list with the UI's own screen event object.
		displayList = uiAddin.getScreenMouseEventArgs();

		gameDataAddin = (GameData)addins[4];
		
		eventAddin = (ScriptHost)addins[10];

		// Depends on eventAddin, so it must come after the script host is fetched.
		callbackBridge = new CallbackBridge(eventAddin);

		netAddin = (StatisticsManager)addins[11];
		
		//基础数据初始化
		try {

			// The array position of each class becomes its scene index, which setScene,
			// showActorScene and the form setters rely on.
			Class[] classes = {MainScene.class,ActorScene.class,MapScene.class,EffectPlayer.class,MapEffectPlayer.class,EffectAnimator.class,SpriteList.class,
					SceneIndex.class,DialogScreen.class,MessageBox.class,InteractiveDialog.class,MenuScreen.class};
					
			sceneHandlers = new SceneHandler[classes.length];
			for (int y = 0; y < sceneHandlers.length; y++) {
				// Each handler is built reflectively through its no-argument constructor. If one
				// fails, the exception is printed, and the handlers after it stay null.
				sceneHandlers[y] = (SceneHandler) classes[y].newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//默认载入默认默认系统变量文件
		sceneAddin.getRecordManager().load(superSystemVariatesRecordID, ".v0002.ssv");
		
		// Reports a "start" event to the statistics service, with a status handler for the reply.
		netAddin.reportTag("start", "1", new StatusHandler(this));
		
		//脚本的main()在引擎准备好之后运行
		try {
			eventAddin.bind("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resumes updates, then runs the continue-load task on its own thread so the caller is not
	 * blocked.
	 */
	public void continueGameLoad() {
		
		paused = false;
		
		new Thread(new ContinueLoadTask(this)).start();

	}
	
	/**
	 * Changes scene mid-game without starting a new one, so only kind-2 system variables are
	 * reset.
	 */
	public final void enterScene(int sceneId, short tileX, short tileY, byte direction) {
		paused = false;

		// The current sprite is read before loading, so this reference stays valid to position
		// after the new scene is set up.
		Actor heroActor = SpriteManager.getCurrentSprite();
		
		SpriteManager scene = loadScene(sceneId, false, this.gameLoadEventHandler, 1.0f);
		
		scene.setSelectedSprite(SpriteManager.getCurrentSprite());
		
		heroActor.setTile(tileX, tileY);
		
		heroActor.setFacing(direction);
		
		heroActor.resetPhase();
		
		scene.centerOnSelected();
		
		scene.getTileMap();
		
		// Stores the centred scroll, then queues the post-load step on the application's thread.
		TileMap.saveScroll();
		
		application.postRunnable(postLoadTask);

	}
	
	public void newGameLoad(int tag)
    {
		this.newGameLoad(tag,sceneAddin.getDefaultSceneId());
    }
	
	/**
	 * Clears the pause flag, then loads a new game on a background thread; the single-argument
	 * overload uses the scene subsystem's default scene.
	 */
	public void newGameLoad(int tag,int sceneId) {
		
		paused = false;
		
		new Thread(new NewGameLoadTask(this,sceneId,tag)).start();
		
	}
	
	public final double getAngleRadians() {
		return this.angleRadians;
	}

	public final short getAngleDegrees() {
		return this.angleDegrees;
	}

	public final void render(DrawContext g) {
		
		// Updates and draws the UI first, then sleeps off whatever is left of the frame budget.
		// For example, with a 16 ms interval and 10 ms elapsed since the last frame, it sleeps 6
		// ms.
		uiAddin.update(g);
		
		long deltaMillis = System.currentTimeMillis() - lastFrameTime;
		
		long sleepTime = frameInterval - deltaMillis;
		if (sleepTime > 0)
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Taken after the sleep, so the next frame's budget starts here; hasTimeRemaining measures
		// from this point too.
		this.lastFrameTime = System.currentTimeMillis();
		
		//显示FPS
		if(DebugFlags.showFps) {
			g.setAlpha(0xffff0000);
			g.getControl().setSpeed(20);
			g.getControl().setPan(1.0f,1.0f);
			g.drawText("fps=" + Application.getNativeHeapSize(), virtualWidth >> 1, 0, 17);
		}
	
	}

	/**
	 * Sends an actor value change to every UI binding registered for that actor and type; does
	 * nothing before setJsNotifyUpdateUIEventHandler.
	 */
	public final void dispatchUpdate(Actor actor, byte type, int value) {
		
		//ui更新事件
		if(notifyUiHandler != null)
			notifyUiHandler.fire(actor, type, value);
		
	}

	/**
	 * Each overload binds a UI control to one actor or variable value. The gauge overloads differ
	 * only in whether the bounds are fixed numbers or read from other actors' values.
	 */
	public void addUpdateProgressBarHandler(ProgressBar progressBar, Actor actor, byte type, int index,
			int minValue, int maxValue) {
		notifyUiHandler.bindTrigger(actor, type, index, new GaugeBinding(progressBar, minValue, maxValue));
	}

	public void addUpdateProgressBarHandler(ProgressBar progressBar, Actor actor, byte type, int index,
			Actor maxActor, byte maxType, int maxIndex) {
		notifyUiHandler.bindTrigger(actor, type, index, new GaugeBinding(progressBar, maxActor, maxType, maxIndex));
	}

	public void addUpdateProgressBarHandler(ProgressBar progressBar, Actor actor, byte type, int index,
			Actor minActor, byte minType, int minIndex, Actor maxActor, byte maxType, int maxIndex) {
		notifyUiHandler.bindTrigger(actor, type, index,
				new GaugeBinding(progressBar, minActor, minType, minIndex, maxActor, maxType, maxIndex));
	}

	public void addUpdateProgressBarHandler(ProgressBar progressBar, short variableId, byte type, int index,
			int minValue, int maxValue) {
		notifyUiHandler.bindTriggerById(variableId, type, index, new GaugeBinding(progressBar, minValue, maxValue));
	}

	public void addUpdateUIDigitalTextHandler(Control control, Actor actor, byte type, int index, short digits) {
		notifyUiHandler.bindTrigger(actor, type, index, new DigitalTextBinding(control, digits));
	}

	public void addUpdateUIDigitalTextHandler(Control control, short variableId, byte type, int index, short digits) {
		notifyUiHandler.bindTriggerById(variableId, type, index, new DigitalTextBinding(control, digits));
	}

	public void addUpdateUITextHandler(Control control, Actor actor, byte type, int index) {
		notifyUiHandler.bindTrigger(actor, type, index, new TextBinding(control));
	}

	public void addUpdateUITextHandler(Control control, short variableId, byte type, int index) {
		notifyUiHandler.bindTriggerById(variableId, type, index, new TextBinding(control));
	}
	
	public int getVirtualWidth() {
		return virtualWidth;
	}

	public int getVirtualHeight() {
		return virtualHeight;
	}
	
	public final Form getGameForm() {
		return gameForm;
	}
	
	public void exitGameMessageBox() {
		application.quit();
	}
	
	/**
	 * Loads behind a loading dialog: the dialog comes from layout file "<layout>.u", runs the
	 * switch task itself, and the game form is hidden meanwhile, so setGameForm must have run.
	 */
	public void switchSceneLoad(final int sceneId,final short tileX,final short tileY,final byte direction, int layout) {
		
		setGameLoadType(LOAD_TYPE_SPECIAL);
		
		UIAddin uiAddin = UIAddin.getInstance();
		Form dialog = uiAddin.createDialog(layout+".u");//初始化uiform
		dialog.setLoadTask(new SwitchSceneLoadTask(this,sceneId,tileX,tileY,direction));
		
	    dialog.showDialog();
	    
	    gameForm.hide();
	    
	}
	
	/**
	 * Same switch as switchSceneLoad, but run on a background thread with no dialog.
	 */
	public void switchGameLoad(int sceneId,short tileX,short tileY,byte direction) {
		
		paused = false;
		
		setGameLoadType(LOAD_TYPE_SPECIAL);
		
		new Thread(new SwitchGameLoadTask(this,sceneId,tileX,tileY,direction)).start();
		
	}
	
	public final void setApplication(Application application) {
		this.application = application;
	}
	
	/**
	 * Ready means the main scene (index 0) is active.
	 */
	public final boolean isReady() {
		
		//当前是否处于主场景
		return currentScene == 0;
		
	}

	/**
	 * Called once per paint. It polls keys, counts the frame, and updates the current scene unless
	 * paused. If that update changed the scene, it keeps updating each newly entered scene until
	 * the scene stops changing, then paints only the final one.
	 */
	public void gamePaint(Object form, PaintContext context) {
		DrawContext graphics = context.getGraphics();
		KeyCodes.updateAll();
		int scene = currentScene;
		SceneHandler handler = sceneHandlers[currentScene];
		// Asks the renderer to suspend; only if it reports being paused does the frame end with
		// flush, resume and reset.
		renderer.suspend();
		boolean suspended = renderer.isPaused();
		frameCount++;
		if (!paused) {
			handler.update();
		}
		//更新过程中切换了场景时，继续更新新场景
		while (scene != currentScene) {
			scene = currentScene;
			handler = sceneHandlers[currentScene];
			handler.update();
		}
		handler.paint(graphics);
		if (suspended) {
			graphics.flush();
			renderer.resume();
			graphics.reset();
		}
	}

	/**
	 * Also sends -1 through both zoom channels of the application.
	 */
	public void gamePause() {
		paused = true;
		dispatchFloatEvent(0, 0, -1.0f);
		dispatchReleaseFloat(0, 0, -1.0f);
	}

	public void gameResume() {
		paused = false;
	}

	public boolean push()
    {
        return application.shouldShowSplash();
    }

	public boolean soundEnableOnEntry()
    {
        return application.shouldAutoRotate();
    }

	public StatisticsManager getNetAddin() {
		return netAddin;
	}

	/**
	 * The three strings name script functions that the loading handler calls back.
	 */
	public void setJsGameLoadEventHandler(String scene,String widget,String window) {
		
		//注入脚本回调
		gameLoadEventHandler = new GameLoadEventHandler(eventAddin,scene,widget,window);
		
	}

	public void setJsChargeCallback(String chargeCallback) {
		//注入脚本回调
		this.chargeCallback = new ChargeCallback(eventAddin,chargeCallback);
	}

	public void setJsNotifyUpdateUIEventHandler(String jsTagName) {
		//ui描绘处理器注入
		notifyUiHandler = new BindingList(eventAddin,jsTagName);
	}
	
	public final ScriptHost getEventAddin() {
		return eventAddin;
	}
	
	/**
	 * Attaches this engine's message, paint, event and close handlers to a form built by script
	 * and makes it the game form.
	 */
	public void setGameForm(Form dialog) {
		
		gameForm = dialog;//自定义的Dialog实例
		gameForm.removeBasePaintEvent();
		gameForm.setMessageHandler(messageHandler);

		gameForm.addListener(paintListener);
		
		gameForm.addListener(eventListener);
		
		gameForm.addListener(new FormCloseHandler(this));

	}
	
	public void setInteractiveDialogForm(Form dialog, ImageWidget imageCover,
			ListBox optionList){
		
		InteractiveDialog interactiveDialog = (InteractiveDialog) sceneHandlers[10];
		
		interactiveDialog.setForm(dialog, imageCover, optionList);
	}
	
	public void setNoInteractiveDialogForm(int direction, Form dialog,LabelWidget textLabel, ImageWidget imageLeft){
		MessageBox messageBox = (MessageBox)sceneHandlers[9];
		
		messageBox.setForm(dialog, textLabel, imageLeft);
	}
	
	public void setNoInteractiveDialogForm(int direction, Form dialog,LabelWidget textLabel, ImageWidget imageLeft, ImageWidget imageRight){
		MessageBox messageBox = (MessageBox)sceneHandlers[9];
		
		messageBox.setForm(dialog, textLabel, imageLeft, imageRight);
	}
	
	public void setNoInteractiveDialogForm(int direction, Form dialog,LabelWidget textLabel, ImageWidget imageLeft, ImageWidget imageLeftPhoto, ListBox optionList){
		MessageBox messageBox = (MessageBox)sceneHandlers[9];
		
		messageBox.setForm(dialog, textLabel, imageLeft, imageLeftPhoto, optionList);
	}
	
	public void setShoppingForm(ListBox leftBox,ListBox rightBox, int priceTypeLen, int valueLen) {
		
		MenuScreen shopScreen = (MenuScreen)sceneHandlers[11];
		
		shopScreen.setForm(leftBox, rightBox, priceTypeLen, valueLen);
		
	}
	
	public void show(String url) {
		application.openUrl(url);
	}

	public void share() {
		application.onReady();
	}
	
	public void keyPressed(int keyCode) {
		
		KeyCodes.pressKey(keyCode);
		
	}

	public void keyReleased(int keyCode) {
		
		KeyCodes.releaseKey(keyCode);

	}
	
	public SceneAddin getSceneAddin() {
		return sceneAddin;
	}

	public Application getApplication() {
		return application;
	}

	public void gameDispose() {
		
		sceneAddin.clear();
		
		notifyUiHandler.clearAll();
		
	}
	
	private static final byte LOAD_TYPE_SPECIAL = 2;
	
	public byte getGameLoadType() {
		return gameLoadType;
	}
	
	public void setGameLoadType(byte gameLoadType) {
		this.gameLoadType = gameLoadType;
	}

	/**
	 * Looks for an on-disk file under record/ first and falls back to the record store only when
	 * there is no such file.
	 */
	public boolean gameArchiveExist(int tag) {
		boolean temp = false;
		
		String fullFileName =  "record/"+tag+ ".v0002.rec";
		
		File file = AssetLoader.getFile(fullFileName);
		
		if(file != null && file.exists()) {
			temp = true;
		}else {
			RecordStore.open(".v0002.rec");
			
			temp = RecordStore.exists(tag);
		}
		
		return temp;
	}
	
	/**
	 * Deletes from the record store and from disk. It returns true only if neither step threw, and
	 * false if any step failed.
	 */
	public boolean deleteGameArchive(int tag) {
		boolean temp = false;
		
		try {
			RecordStore.open(".v0002.rec");
			
			RecordStore.delete(tag);
			
			String fullFileName =  "record/"+tag+ ".v0002.rec";
			
			AssetLoader.deleteFile(fullFileName);
			
			temp = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return temp;
	}
	
	public boolean deleteSuperSystemVariate(int tag) {
		
		boolean temp = false;
		
		try {
			RecordStore.open(".v0002.ssv");
			
			RecordStore.delete(tag);
			
			String fullFileName =  "record/"+tag+".v0002.ssv";
			
			AssetLoader.deleteFile(fullFileName);
			
			temp = true;
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return temp;
		
	}

	/**
	 * Starts a resource update check whose results go to the named script function.
	 */
	public void updateResource(String jsUrl,String jsVersion,String jsTagName) {
		
		netAddin.checkUpdate(new ResourceUpdate(eventAddin,jsUrl,jsVersion,jsTagName));
		
	}

	public void getJSONArray(String tag,String jsTagsName) {
		
		Consumer listener = callbackBridge.createCallback(jsTagsName);
		
		netAddin.fetchProtocol(tag, listener);
	}

	public void statisticalData(String tag, String json) {

		netAddin.reportTag(tag, json, null);
		
	}
	
	public void reportingData(String tag,Object...personalData) {
		
		application.notifyEvent(tag, personalData);
		
	}

	public Object getThirdpartyData(Object id, Object tag) {
		
		return application.callNative(id, tag);
		
	}
	
	public Object getCustomProperties(Object tag, Object abTestGroup) {
		
		return application.pickSecond(tag, abTestGroup);
		
	}
	
	public void showInputDialog(String tag, String title, String jsTagName) {
		
		StatusListener listener = callbackBridge.createInputListener(jsTagName);
		
		application.fetch(tag, title, listener);
		
	}
	
	public void setSensorEventListener(int sensorType, String jsTagName) {
		
		SpectrumListener listener = callbackBridge.createSensorListener(jsTagName);
		
		application.setSpectrumListener(sensorType, listener);
		
	}
	
	/**
	 * Both overloads send the same request with the stored chargeCallback, so setJsChargeCallback
	 * must run first for results to reach script.
	 */
	public void doCharge(String chargeType, String currencyName,String countJs, int moneyAmount, Object custom) {
		application.sendRequest(chargeType, currencyName,countJs,chargeCallback,moneyAmount,custom);
	}
	public void doCharge(String chargeType, String currencyName,String countJs, int moneyAmount,Object custom, boolean flag) {
		application.sendRequest(chargeType, currencyName,countJs,chargeCallback,moneyAmount,custom);
	}
	// 判断uuid是否以本机uuid开头
	public boolean equalUUID(String uuid) {
		// Compares against the part of the local UUID before the first '_'. For example, "abc_7"
		// gives "abc", so "abc_9" matches.
		String myUUID = this.getPlayerUUID().split("_")[0];
		return uuid.startsWith(myUUID);
	}
	
	// 上报数据
	public void uploadData(HashMap data, String eventTags, boolean nextTime) {
		
		ResponseCallback listener = callbackBridge.createResponseCallback(eventTags);
		
		netAddin.reportEvent(data, listener, nextTime);
		
	}
	// 上报排行榜数据
	public void uploadRankingData(String rank_id, String rank_score, String callbackTag) {
		
		ResponseCallback listener = callbackBridge.createResponseCallback(callbackTag);
		
		netAddin.uploadScore(rank_id, rank_score, listener);
		
	}
	// 展示数据
	public void viewRankingData(String rank_id) {
		
		netAddin.showScoreboard(rank_id);
		
	}
	//各种广告
	public void showAds(String type) {
		
		application.onLoaded();
		
	}
	
	/**
	 * null clears the exit callback. A non-null name is installed only when none is set, so the
	 * first registered callback stays until it is cleared.
	 */
	public void setExitGameCallback(String jsTagName) {
		
		if(null == jsTagName){

			application.setUiRoot(null);
			
		}else {

			if(application.getUiRoot() == null) {
				Consumer callback = callbackBridge.createCallback(jsTagName);
				
				application.setUiRoot(callback);
			}
		}
	}
	
	//设定最大帧率
	public void setFps(int fps) {
		
		// Zero or negative values are ignored, keeping the previous interval.
		if(fps > 0)
			frameInterval = 1000/fps;
		
	}

	//本帧的时间是否还没用完
	public final boolean hasTimeRemaining() {
		return System.currentTimeMillis() - lastFrameTime < frameInterval;
	}

	/**
	 * Convenience overloads that forward to the full showTips variants with no icon and a delay of
	 * -1.
	 */
	public void showTips(String text, int font,
			long foreColor, long backColor, long outlineColor,long fillColor, int minWidth) {
		this.showTips(text, font, foreColor, backColor, outlineColor, fillColor, minWidth, null, -1);
	}

	public void showTips(String text, int font,
			long foreColor, long backColor, long outlineColor, long fillColor, int minWidth, int x,
			int y, int align) {
		this.showTips(text, font, foreColor, backColor, outlineColor, fillColor, minWidth, x, y, align, null, -1);
	}

	public void notifyDestroyed() {
		application.clearResources();
	}

	/**
	 * Full teardown rather than a temporary pause: handlers are disposed, subsystems paused, and
	 * every reference nulled. Later use of the engine throws NullPointerException.
	 */
	@Override
	public void pause() {
		
		ipLocationBuffer = null;
		ipAddresses = null;
		this.gameForm = null;
		renderer = null;
		displayList = null;
		for(int i=0;i<sceneHandlers.length;++i) {
			sceneHandlers[i].dispose();
			sceneHandlers[i] = null;
		}
		sceneHandlers = null;
		for(int i=0;i<addins.length;++i) {
			if(addins[i]!=null) {
				addins[i].pause();
				addins[i] = null;
			}
		}
		addins = null;
		
		chargeCallback = null;
		
		if (gameLoadEventHandler != null) {
			gameLoadEventHandler.pause();
		}
		gameLoadEventHandler = null;
		
		if (notifyUiHandler != null) {
			notifyUiHandler.dispose();
		}
		notifyUiHandler = null;
		
		callbackBridge.dispose();
		callbackBridge = null;
		
	}

	public void showTips(String text, int font, long foreColor,
			long backColor, long outlineColor, long fillColor, int minWidth, SpriteRenderer icon, int delay) {
		TipManager.getInstance().addTip(text, font, (int)foreColor, (int) backColor, (int) outlineColor,
				minWidth, icon, delay);
	}

	public void showTips(String text, int font,
			long foreColor, long backColor, long outlineColor,
			long fillColor, int minWidth, int x,
			int y, int align, SpriteRenderer icon, int delay) {
		TipManager.getInstance().addTip(text, font, (int)foreColor, (int) backColor, (int) outlineColor,
				(int)fillColor, minWidth, -1, x, y, align, icon, delay);
	}

	public void showTips(String text, int font,
			long foreColor, long backColor, long outlineColor,
			long fillColor, int minWidth, int maxLength,
			int x, int y,int align, SpriteRenderer icon, int delay) {
		TipManager.getInstance().addTip(text, font, (int)foreColor, (int) backColor, (int) outlineColor,
				(int)fillColor, minWidth, maxLength, x, y, align, icon, delay);
	}

	/**
	 * Joins the chosen parts with no separator, skipping parts the response lacks. For example,
	 * {"A","B"} with all three flags set gives "AB".
	 */
	public String getIpLocation(boolean isCountry, boolean isProvince, boolean isCity) {
		if(ipAddresses == null) return null;
		if(ipLocationBuffer == null) {
			ipLocationBuffer = new StringBuffer();
		}else {
			ipLocationBuffer.delete(0, ipLocationBuffer.length());
		}
		return ipLocationBuffer
				.append(isCountry && ipAddresses.length > 0 ? ipAddresses[0] : "")
				.append(isProvince && ipAddresses.length > 1 ? ipAddresses[1] : "")
				.append(isCity && ipAddresses.length > 2 ? ipAddresses[2] : "")
				.toString();
	}
	
	/**
	 * Restarts the script host (pause, activate, load) and binds the engine again as "hs_main", so
	 * the script's entry point runs again.
	 */
	public void restart() {
		try {
			eventAddin.pause();
			eventAddin.activate();
			eventAddin.load();
			eventAddin.bind("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getText(int textId) {
		return textAddin.getText(textId);	
	}

	public void setPlayerName(String nickName) {
		netAddin.setPlayerName(nickName);		
	}

	public String getPlayerName() {		
		return netAddin.getPlayerName();
	}

	public Actor getActor(int sprId) {
		return sceneAddin.getActor(sprId);
	}

	public Actor getSceneActor(int sprId) {		
		return sceneAddin.getSceneActor(sprId);
	}

	public String getPlayerUUID() {		
		return netAddin.getUUID();
	}

	public int getActorCount(int archetypeId) {
		return sceneAddin.getActorCount(archetypeId);
	}

	public String getPlatform() {		
		return Application.getPlatformType().toString();
	}

	public String getVersion() {
		return "v1.0.0.0263 build-2015.9.24";
	}

	public int getCurSceneId() {		
		return sceneAddin.getCurSceneId();
	}
	public String getAppPackageName() {
		return this.application.getPackageName();
	}

	public boolean saveGameArchive() {
		return this.saveGameArchive(-1);
	}
	
	/**
	 * Saves to the current archive slot; -1 is passed for the id when the no-argument form is
	 * used.
	 */
	public boolean saveGameArchive(int id) {

		return sceneAddin.getRecordManager().save(gameArchiveRecordID, id, ".v0002.rec");
		
	}

	public boolean saveSuperSystemVariates() {
		
		return sceneAddin.getRecordManager().save(superSystemVariatesRecordID,  -1, ".v0002.ssv");
		
	}

	public void showMessageBox(String json, String callbackName, String jsTagName) {

		Consumer listener = callbackBridge.createCallback(jsTagName);
		application.onEvent(callbackName, json, listener);
		
	}
	
	/**
	 * Creates a bare full-screen form with only a paint handler, without the message, event and
	 * close handlers that setGameForm attaches.
	 */
	public void showGameEngineForm() {
		
		gameForm = new Form(virtualWidth, virtualHeight);
		gameForm.removeBasePaintEvent();
		gameForm.addListener(new GamePaintHandler(this));
	    gameForm.showDialog();
	    
	}

	public UIAddin getUIAddin() {
		return uiAddin;
	}

	/**
	 * Resets the system variables before loading from the new slot, so values missing from that
	 * record keep their defaults.
	 */
	public void setSuperSystemVariatesRecordID(short id) {
		
		this.superSystemVariatesRecordID = id;
		
		gameDataAddin.resetSystemVariables();
		
		sceneAddin.getRecordManager().load(superSystemVariatesRecordID,  ".v0002.ssv");
	}

	public short getSuperSystemVariatesRecordID() {
		return superSystemVariatesRecordID;
	}

	/**
	 * Switching archive slots also reinitialises the statistics tracker.
	 */
	public void setGameArchiveRecordID(short recordId) {
		this.gameArchiveRecordID = recordId;
		
		netAddin.getTracker().initialize();
		
	}

	public short getGameArchiveRecordID() {
		return gameArchiveRecordID;
	}

	public GameData getGameDataAddin() {
		return gameDataAddin;
	}

}
