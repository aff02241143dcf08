/*
 * Root container of a UI control tree. init points every control at this form. Pointer events are
 * shifted into form coordinates and routed to the children, with a table recording the pressed
 * control for each touch point. Listeners are kept for load, paint, hide and close. showDialog and
 * close go through the UI add-in; prepare fires load and starts the load task on a new thread;
 * resume reactivates the form after hide; pause fires close, unloads the form's UI ids and clears
 * the pointer table.
 */
package com.fennorix.engine.ui;

import com.fennorix.ui.control.Control;
import com.fennorix.ui.control.Message;
import com.fennorix.ui.control.MessageHandler;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.PaintContextHandler;
import com.fennorix.ui.control.SimpleMessage;
import com.fennorix.ui.control.SimpleMessageHandler;

import java.util.Hashtable;
import java.util.List;

/**
 * 界面容器, ui/<n>.u 控件树的根
 */
public class Form extends StateButton {
	/**
	 * Fresh objects used only as keys for the hide and close listener lists.
	 */
	private static final Object hideKey = new Object();
	private static final Object closeKey = new Object();
	
	public String name;	//界面名, 脚本回调 <name>_onLoad
	
	private short[] uiIds;	//界面使用的生产库Id
	private Hashtable nodes = new Hashtable();	//各触点按下的控件
	private boolean suspended;
	private boolean mousePenetrate;
	private boolean mousePenetrateOutside;
	private Runnable loadTask;
	/**
	 * One message object reused for every hide.
	 */
	private SimpleMessage hideArgs = new SimpleMessage();
	
	public Form() {
	}
	
	public Form(int width, int height) {
		super(width, height);
	}
	
	/** 设定控件树中每个控件所属的界面 */
	public final void init() {
		List controls = getControls();
		for (int i = 0, isz = controls.size(); i < isz; i++) {
			((Control)controls.get(i)).setParentForm(this);
		}
	}
	
	public final void setUiIds(short[] ids) {
		uiIds = ids;
	}
	
	public final boolean accepts(short id) {
		// A null id list accepts nothing; otherwise this is a linear scan.
		for (int i = 0; uiIds != null && i < uiIds.length; i++) {
			if (uiIds[i] == id) {
				return true;
			}
		}
		return false;
	}
	
	public final void setLoadListener(MessageHandler handler) {
		addAttachedListener(handler);
	}
	
	public final void setMessageHandler(MessageHandler handler) {
		addMessageListener(handler);
	}
	
	/** 界面绘制 */
	public final void addListener(PaintContextHandler handler) {
		addPaintListener(handler);
	}
	
	/** 界面被隐藏 */
	public final void addListener(SimpleMessageHandler handler) {
		getHandlers().dispatch(hideKey, handler);
	}
	
	/** 界面被关闭 */
	public final void addListener(MessageHandler handler) {
		getHandlers().dispatch(closeKey, handler);
	}
	
	/** 界面显示期间在后台执行的载入任务 */
	public final void setLoadTask(Runnable task) {
		loadTask = task;
	}
	
	public final boolean onMousePressed(MouseEvent e, int pointer) {
		// Coordinates are made relative to the form before the children see them. For example, a
		// press at (120, 80) on a form with left 100 and top 50 reaches the children as (20, 30).
		e.setPosition(e.getX() - getLeft(), e.getY() - getTop());
		return dispatchPointerToChildren(e, pointer, nodes);
	}
	
	public final void onMouseReleased(MouseEvent e, int pointer) {
		e.setPosition(e.getX() - getLeft(), e.getY() - getTop());
		// Press, release and drag all pass the same nodes table for a pointer.
		dispatchClick(e, pointer, nodes);
	}
	
	public final boolean onMouseDragged(MouseEvent e, int pointer, int totalX, int totalY, int deltaX, int deltaY) {
		// Unlike press and release, drag does not shift the event position.
		return dispatchChildPointer(e, pointer, totalX, totalY, deltaX, deltaY, nodes);
	}
	
	public final boolean isMousePenetrate() {
		return mousePenetrate;
	}
	
	public final boolean isMousePenetrateOutside() {
		return mousePenetrateOutside;
	}
	
	public final boolean isDisposed() {
		return !isCreated();
	}
	
	public final boolean isSuspended() {
		return suspended;
	}
	
	/** 打开界面 */
	public final void showDialog() {
		UIAddin.getInstance().openForm(this);
	}
	
	/** 关闭界面 */
	public final void close() {
		UIAddin.getInstance().scheduleClose(this);
	}
	
	/** 暂停界面: 不再绘制, 直到再次激活 */
	public final void hide() {
		// suspended is set before the hide listeners run, so they already see isSuspended as true.
		suspended = true;
		dispatch(hideKey, hideArgs);
	}
	
	/** 首次打开: 触发Load, 启动载入任务 */
	public final void prepare(Message m) {
		notifyAttached(m);
		// The task runs on its own thread, alongside the UI. It is cleared after starting, so a
		// later prepare only fires the load listeners.
		if (loadTask != null) {
			new Thread(loadTask).start();
			loadTask = null;
		}
	}
	
	/** 激活: 触发Activated */
	public final void resume(Message m) {
		suspended = false;
		notifyActivated(m);
	}
	
	@Override
	public void pause() {
		// Close listeners run before the UI ids are unloaded and the pointer table is cleared.
		dispatch(closeKey, Message.EMPTY);
		if (uiIds != null) {
			UIAddin uiAddin = UIAddin.getInstance();
			for (int i = 0; i < uiIds.length; i++) {
				// Each id is boxed to a Short before it goes to the add-in.
				uiAddin.unloadUiId(Short.valueOf(uiIds[i]));
			}
		}
		nodes.clear();
		// The superclass pause comes last, after this form's own cleanup.
		super.pause();
	}
}
