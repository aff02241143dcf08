/*
 * Manages the stack of open UI forms for a scene. It builds forms from asset files, queues open
 * and close requests, and applies them once per frame in update, before it draws the forms and
 * runs deferred and per-frame script callbacks. Mouse input goes from the topmost form downward
 * and stops according to each form's penetrate flags. The script host and sprite library arrive
 * through onEvent and must be set before forms are created or bound. The constructor publishes a
 * single static instance, and pause clears it and nulls the collections.
 */
package com.fennorix.engine.ui;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.event.script.binding.BindingRef;
import com.fennorix.engine.event.script.binding.BoundRef;
import com.fennorix.engine.event.script.binding.ButtonRef;
import com.fennorix.engine.event.script.binding.CheckRef;
import com.fennorix.engine.event.script.binding.GroupRef;
import com.fennorix.engine.event.script.binding.LabelRef;
import com.fennorix.engine.event.script.binding.ListRef;
import com.fennorix.engine.event.script.binding.MainloopRunnable;
import com.fennorix.engine.event.script.binding.ProgressRef;
import com.fennorix.engine.event.script.binding.ScrollRef;
import com.fennorix.engine.event.script.binding.SliderRef;
import com.fennorix.engine.event.SpriteSetAddin;
import com.fennorix.engine.sprite.SpriteLibrary;
import com.fennorix.graphics.geometry.Point;
import com.fennorix.platform.runtime.AssetLoader;
import com.fennorix.ui.control.Message;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.PaintContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * UI库管理
 */
public final class UIAddin extends SpriteSetAddin {
   
	/**
	 * The constructor sets this, so the most recently constructed addin wins; pause clears it.
	 */
	private static UIAddin instance;
	
	/**
	 * This is set through onEvent. Binding factories pass the value it holds at creation, while
	 * FormLoadListener reads it each time a form loads.
	 */
	ScriptHost host;
	
	/**
	 * The list runs from bottom to top; the last element is the topmost form and becomes
	 * activeForm.
	 */
	private List forms;	//当前场景中所有界面列表
	private Form activeForm;	//当前激活的界面
	/**
	 * These are runLater callbacks, which run and are cleared during the next update that has an
	 * open form. The count lets update skip the loop when nothing was queued.
	 */
	private List pendingRunnables;
	private int pendingRunnableCount;
	
	/**
	 * This shared state object is passed to prepare and resume of every opened or reactivated
	 * form.
	 */
	private Message stateHolder;
	/**
	 * The same object is reused for each dispatch and handed out by getScreenMouseEventArgs, so
	 * callers see the latest event rather than a snapshot.
	 */
	private MouseEvent screenMouseArgs;
	/**
	 * This copy is passed to forms. It is reset before each form during press and release, but
	 * only once for the whole drag loop.
	 */
	private MouseEvent formMouseArgs;
	private PaintContext clipper;
	private List loadedUiIds;	//当前场景中已导入的编辑器生产库Id替换表
	private List pendingOpenForms;	//待打开界面列表
	private List pendingCloseForms;	//待关闭界面列表
	/**
	 * Keys are boxed pointer ids, so each touch measures its drag from its own press. An entry
	 * exists only between a press and a release.
	 */
	private Hashtable touchStartPositions;	//开始触屏位置
	/**
	 * New entries go to index 0, so the reverse loop in update runs the oldest first.
	 */
	private List mainloopRunnables;
	
	public UIAddin() {
		instance = this;
		
		forms = new ArrayList();
		pendingRunnables = new ArrayList();
		stateHolder = new Message();
		screenMouseArgs = new MouseEvent();
		formMouseArgs = new MouseEvent();
		clipper = new PaintContext();
		loadedUiIds = new ArrayList();
		pendingOpenForms = new ArrayList();
		pendingCloseForms = new ArrayList();
		touchStartPositions = new Hashtable();
		mainloopRunnables = new ArrayList();
	}
	
	/**
	 * Reads one type byte, creates the matching widget class, and returns whatever that widget's
	 * load reads from the rest of the stream.
	 */
	public static StateButton readWidget(final DataInputStream in) throws IOException {
		StateButton obj = null;
		byte type = in.readByte();
		switch (type) {
			case 1:
				obj = new LabelWidget();
				break;
			case 2:
				obj = new ImageWidget();
				break;
			case 3:
				obj = new ButtonWidget();
				break;
			case 4:
				obj = new Form();
				break;
			case 5:
				obj = new ListBox();
				break;
			case 6:
				obj = new ControlView();
				break;
			case 7:
				obj = new CheckWidget();
				break;
			case 9:
				obj = new SliderWidget();
				break;
			case 10:
				obj = new ListDecoration();
				break;
			case 11:
				obj = new ProgressBar();
				break;
			case 12:
				obj = new GroupWidget();
				break;
		}
		return obj.load(in);
	}
	
	/**
	 * Forms already queued for closing don't count, so an id used only by closing forms can be
	 * released before update removes them.
	 */
	private boolean anyFormAccepts(List list, short id) {
		Form form;
		for (int i = 0, isz = list.size(); i < isz; i++) {
			form = (Form)list.get(i);
			if (!pendingCloseForms.contains(form) && form.accepts(id)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads a short count and then that many short ids, recording each new id once. The sprite set
	 * then loads animations for the whole accumulated list, so group must already be set by
	 * onEvent.
	 */
	private short[] readUiIds(final DataInputStream in) throws IOException {
		short[] ids = new short[in.readShort()];
		for (short i = 0, isz = (short)ids.length; i < isz; i++) {
			ids[i] = in.readShort();
			if (!loadedUiIds.contains(ids[i])) {
				loadedUiIds.add(ids[i]);
			}
		}
		
		group.loadAnimations("ui/", loadedUiIds);
		return ids;
	}
	
	/**
	 * Throws with a message instead of returning null, both before construction and after pause.
	 */
	public static UIAddin getInstance() {
		if (instance == null) {
			throw new NullPointerException("UIAddin未初始化!");
		}
		return instance;
	}
	
	/** 绑定界面一个文本控件 */
	public final LabelRef newLabel(String name) {
		return new LabelRef(host, name);
	}
	
	/** 绑定界面一个控件 */
	public final BindingRef newBinding(Object target, String name) {
		return new BindingRef(host, target, name);
	}

	@Override
	public final void activate() {
	}

	/**
	 * Acts only while a form is active. Type 0 is handled as a press, 1 as a release and 2 as a
	 * drag; any other type only updates screenMouseArgs. Forms are visited from the top of the
	 * list down.
	 */
	public final void dispatchMouseEvent(int mouseType, int touchX, int touchY, int dx, int dy, int pointer) {
		if (activeForm != null) {
			Form form;
			boolean outer;
			screenMouseArgs.setPositionAndType(touchX, touchY, mouseType);
			switch (mouseType) {
				case 0:
					touchStartPositions.put(pointer, new Point(touchX, touchY));
					// A form that handles the press stops the walk unless it is penetrable; a form
					// that ignores it stops the walk unless it lets outside presses through. With
					// forms [A,B], where B handles the press without penetration, A never sees it.
					for (int i = forms.size() - 1; i >= 0; i--) {
						formMouseArgs.setPositionAndType(touchX, touchY, mouseType);
						form = (Form)forms.get(i);
						if (form.onMousePressed(formMouseArgs, pointer)) {
							if (!form.isMousePenetrate()) {
								//如果接管了该事件, 而该界面未设定穿透属性, 则停止传递
								break;
							}
						} else if (!form.isMousePenetrateOutside()) {
							//如果未接管该事件, 而该界面未设定外部穿透属性, 则停止传递
							break;
						}
					}
					break;
				// Releases reach every form regardless of flags, and the pointer's start point is
				// forgotten.
				case 1:
					touchStartPositions.remove(pointer);
					for (int i = forms.size() - 1; i >= 0; i--) {
						formMouseArgs.setPositionAndType(touchX, touchY, mouseType);
						form = (Form)forms.get(i);
						form.onMouseReleased(formMouseArgs, pointer);
					}
					break;
				case 2:
					// Drags on a pointer with no recorded press are dropped.
					Point startPos = (Point)touchStartPositions.get(pointer);
					if (startPos != null) {
						formMouseArgs.setPositionAndType(touchX, touchY, mouseType);
						// The diff values are the total offset from the press, while dx and dy
						// come from the caller. A press at (10,20) dragged to (25,18) gives diffX
						// 15 and diffY -2.
						int diffX = touchX - startPos.getX();
						int diffY = touchY - startPos.getY();
						for (int i = forms.size() - 1; i >= 0; i--) {
							form = (Form)forms.get(i);
							if (form.onMouseDragged(formMouseArgs, pointer, diffX, diffY, dx, dy)) {
								if (!form.isMousePenetrate()) {
									break;
								}
							} else if (!form.isMousePenetrateOutside()) {
								//如果未接管该事件, 而该界面未设定外部穿透属性, 则停止传递
								break;
							}
						}
					}
					break;
			}
		}
	}

	/**
	 * Steps run in a fixed order: closes, opens, draw, tips, runLater callbacks, then mainloop
	 * callbacks. Queued changes therefore show in the same frame. Everything after the open step
	 * is skipped while no form is open, so queued callbacks wait until a form is open.
	 */
	public final void update(DrawContext g) {
		if (pendingCloseForms.size() != 0) {
			int index;
			Form temp;
			Form form;
			
			// Closing a form also hides, pauses and drops every form stacked above it. With forms
			// [A,B,C], closing B removes C and then B, and leaves A active.
			for (int i = 0, isz = pendingCloseForms.size(); i < isz; i++) {
				temp = (Form)pendingCloseForms.get(i);
				// The closed form is paused only if it is not yet disposed, while forms above it
				// are paused unconditionally.
				if (!temp.isDisposed() ) {
					temp.pause();
				}
				
				final int al = forms.size();
				index = forms.indexOf(temp);
				if (index != -1) {
					for (int j = al - 1; j > index; j--) {
						form = (Form)forms.get(j);
						form.hide();
						form.pause();
						forms.remove(form);
					}
				}
				
				forms.remove(temp);
			}
			
			pendingCloseForms.clear();

			// The new top form is resumed and refreshed. With no forms left, activeForm is null
			// and input dispatch stops.
			activeForm = forms.size() > 0 ? (Form)forms.get(forms.size() - 1) : null;
			if (activeForm != null) {
				activeForm.resume(stateHolder);
				activeForm.refresh();
			}
		}
		
		if (pendingOpenForms.size() != 0) {
			// The size is re-read on each pass, so forms queued during prepare or resume open in
			// the same pass. Null entries are skipped, and the last opened form ends up active.
			for (int i = 0; i < pendingOpenForms.size(); i++) {
				Form form = (Form)pendingOpenForms.get(i);
				if (form != null) {
					forms.add(form);
					activeForm = form;
					
					form.prepare(stateHolder);
					form.resume(stateHolder);
				}
			}
			
			pendingOpenForms.clear();
		}

		if (forms.size() != 0) {
			final int screenWidth = g.getWidth();
			final int screenHeight = g.getHeight();
			final int xOffset = g.getOriginX();
			final int yOffset = g.getFrameCount();
			
			clipper.setGraphics(g);
			clipper.setClipRectangle(screenWidth, screenHeight, xOffset, yOffset);
			
			Form form;
			if (activeForm != null) {
				// Forms are drawn in list order from the bottom, skipping suspended, disposed or
				// hidden ones.
				for (int i = 0, isz = forms.size(); i < isz; i++) {
					form = (Form)forms.get(i);
					if (!form.isSuspended() && !form.isDisposed() && form.isVisible()) {
						form.draw(clipper);
					}
				}
			}
			
			TipManager.getInstance().update(g);
			
			if (pendingRunnableCount > 0) {
				Runnable runnable;
				// The size is re-read on each pass, so a runnable that calls runLater has its new
				// entry run in this pass before the list is cleared.
				for (int i = 0; i < pendingRunnables.size(); i++) {
					runnable = (Runnable)pendingRunnables.get(i);
					runnable.run();
				}
				pendingRunnables.clear();
				pendingRunnableCount = 0;
			}
			
			MainloopRunnable runnable;
			// Iterating backwards keeps indices valid when an entry is removed. An entry marked
			// done is disposed and removed instead of run.
			for (int i = mainloopRunnables.size() - 1; i >= 0; i--) {
				runnable = (MainloopRunnable)mainloopRunnables.get(i);
				if (runnable.done) {
					runnable.dispose();
					mainloopRunnables.remove(i);
				} else {
					runnable.run();
				}
			}
		}
	}

	/**
	 * 打开界面容器
	 * @param uiDialog 界面实例
	 */
	public final void openForm(Form uiDialog) {
		// Duplicates are ignored, and the form joins the stack at the next update.
		if (!pendingOpenForms.contains(uiDialog)) {
			pendingOpenForms.add(uiDialog);
		}
	}
	
	/**
	 * 在主循环结束前将要执行的一个runnable
	 */
	public final void runLater(Runnable runnable) {
		pendingRunnables.add(runnable);
		pendingRunnableCount++;
	}
	
	/**
	 * Dispose一个生产库id
	 * @param id 生产库ID
	 */
	public final void unloadUiId(Short id) {
		//仍存在使用这个ID的界面时, 不允许释放
		boolean contains = anyFormAccepts(forms, id.shortValue());
		// The id is kept while any open or pending form still accepts it.
		if (!contains) {
			contains = anyFormAccepts(pendingOpenForms, id.shortValue());
		}
		
		if (!contains) {
			// Because id is a Short, this calls List.remove(Object) and removes the value, not an
			// index.
			loadedUiIds.remove(id);
		}
	}

	/**
	 * 标准事件处理
	 */
	@Override
	public final void onEvent(Object param) {
		// A ScriptHost replaces the host used by later bindings; a SpriteLibrary creates the
		// sprite set that readUiIds loads animations into.
		if (param instanceof ScriptHost) {
			host = (ScriptHost)param;
		} else if (param instanceof SpriteLibrary) {
			group = ((SpriteLibrary)param).createSprite("ui/animation.bin");
		}
	}
	
	/**
	 * 添加一个待在主循环中执行的代码块
	 */
	public final void addMainloopRunnable(String methodName) {
		MainloopRunnable runnable;
		// A runnable marked done but not yet removed still matches, so re-adding the same method
		// before the next update is ignored.
		for (int i = 0, isz = mainloopRunnables.size(); i < isz; i++) {
			runnable = (MainloopRunnable)mainloopRunnables.get(i);
			if (runnable.matches(methodName)) {
				return;
			}
		}
		
		mainloopRunnables.add(0, new MainloopRunnable(host, methodName));
	}
	
	/**
	 * 绑定一个按钮控件
	 */
	public final ButtonRef newButton(String name) {
		return new ButtonRef(host, name);
	}
	
	public final BoundRef newButtonBinding(Object scriptRef, String name) {
		return new BoundRef(host, scriptRef, name);
	}
	
	/**
	 * 关闭一个相应的界面
	 */
	public final void scheduleClose(Form dialog) {
		// Removal is deferred to update, and a form already queued is not added twice.
		if (!pendingCloseForms.contains(dialog)) {
			pendingCloseForms.add(dialog);
		}
	}
	
	public final BindingRef newPanel(String name) {
		return new BindingRef(host, null, name);
	}
	
	/**
	 * 依据文件路径创建一个界面容器
	 */
	public final Form createDialog(String filepath) {
		Form form = null;
		DataInputStream din = null;
		try {
			// The stream holds a UTF form name, then the id list read by readUiIds, then a widget
			// tree whose root must be a Form or the cast throws.
			InputStream in = AssetLoader.openStream("ui/" + filepath);
			din = new DataInputStream(in);
			
			String uiName = din.readUTF();
			
			short[] ids = readUiIds(din);
			form = (Form)readWidget(din);
			form.init();
			form.setUiIds(ids);
			
			form.name = uiName;
			
			// The listener is named after the UI name read from the file, not after filepath.
			form.setLoadListener(new FormLoadListener(this, uiName));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (din != null) {
				try {
					din.close();
				} catch (IOException e) {
				}
			}
		}
		
		// The result is null when loading fails before the root widget is read; a failure in init
		// or later returns the form as far as it was set up.
		return form;
	}
	
	/**
	 * 绑定相应的List控件
	 */
	public final ListRef newList(String name) {
		return new ListRef(host, name);
	}
	
	public final ProgressRef newProgress(String name) {
		return new ProgressRef(host, name);
	}
	
	/**
	 * 绑定文本控件
	 * @param scriptRef 控件名
	 */
	public final BoundRef newBindingLabel(String scriptRef) {
		return new BoundRef(host, null, scriptRef);
	}
	
	/**
	 * 绑定一个滑动控件
	 */
	public final SliderRef newSlider(String name) {
		return new SliderRef(host, name);
	}
	
	public final CheckRef newCheck(String name) {
		return new CheckRef(host, name);
	}
	
	public final ScrollRef newScroll(String name) {
		return new ScrollRef(host, name);
	}
	
	/**
	 * 建立一个Group引用
	 */
	public final GroupRef newGroup(String name) {
		return new GroupRef(host, name);
	}
	
	public final Form getActiveForm() {
		return activeForm;
	}
	
	public final MouseEvent getScreenMouseEventArgs() {
		return screenMouseArgs;
	}
	
	/**
	 * 释放所有界面并清除引用
	 */
	@Override
	public final void pause() {
		// Every collection is set to null here, so later calls that touch them throw. A new
		// UIAddin must be constructed before getInstance works again.
		pendingRunnables.clear();
		pendingRunnables = null;
		stateHolder = null;
		screenMouseArgs = null;
		formMouseArgs = null;
		clipper.pause();
		clipper = null;
		group = null;
		
		for (int i = 0, isz = forms.size(); i < isz; i++) {
			((Form)forms.get(i)).pause();
		}
		forms.clear();
		forms = null;
		
		loadedUiIds.clear();
		loadedUiIds = null;
		
		pendingOpenForms.clear();
		pendingOpenForms = null;
		
		pendingCloseForms.clear();
		pendingCloseForms = null;
		
		touchStartPositions.clear();
		touchStartPositions = null;
		
		mainloopRunnables.clear();
		mainloopRunnables = null;
		
		instance = null;
		
		TipManager.getInstance().pause();
	}
	
	/**
	 * 移除一个mainloop runnable
	 * @param methodName 脚本方法名
	 */
	public final void removeMainloopRunnable(String methodName) {
		MainloopRunnable runnable;
		// Only the first match is marked; it is disposed and removed at the next update that has
		// an open form.
		for (int i = 0, isz = mainloopRunnables.size(); i < isz; i++) {
			runnable = (MainloopRunnable)mainloopRunnables.get(i);
			if (runnable.matches(methodName)) {
				runnable.done = true;
				break;
			}
		}
	}

}
