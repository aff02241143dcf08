/*
 * Lays out ControlView items as a grid or as a chained column or row, scrolls them by moveSpeed on
 * each draw, and reports taps as selections. One DragListener and one ClickListener serve every
 * registered item; the first writes moveSpeed and the second reads it, so taps only select while
 * the list is at rest. Content pulled past an edge eases back, and fixedMove starts a one-item
 * step that snaps to exact targets and then runs a named handler.
 */
package com.fennorix.engine.ui;

import com.fennorix.events.Listener;
import com.fennorix.ui.control.Control;
import com.fennorix.ui.control.ListItemHandler;
import com.fennorix.ui.control.ListItemHolder;
import com.fennorix.ui.control.Message;
import com.fennorix.ui.control.MessageHandler;
import com.fennorix.ui.control.MouseEventHandler;
import com.fennorix.ui.control.PaintContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class ListBox extends StateButton {
	private static final Object selectedListenerKey = new Object();
	/**
	 * Template item read in readControls; its left and top become the gaps, and autofill clones
	 * it.
	 */
	private ControlView srcListItem;
	private ListDecoration titleItem;
	private boolean fixedSpacing = false;
	private boolean autoFill = true;
	private int horizontalGap = 3;
	private int verticalGap = 3;
	/**
	 * Scroll step in pixels per draw frame along the active axis: positive moves items down or
	 * right, and zero means at rest.
	 */
	float moveSpeed;
	private MouseEventHandler dragListener = new DragListener(this); 
	private MouseEventHandler clickListener = new ClickListener(this);
	int selectedIndex = -1;
	private float friction = 0.5f;
	/**
	 * Set by fixedMove and cleared in draw when its step ends, together with a moveEffect call in
	 * either orientation; items jump to their targets only if friction brought the speed to zero.
	 */
	private boolean snapping = false;
	private MessageHandler moveEffect;
	/**
	 * True while draw eases content back from beyond an edge; friction is not applied on such
	 * frames.
	 */
	boolean moving;
	boolean vertical = true;
	private boolean horizontal = false;
	ListItemHolder selection =  new ListItemHolder();

	public ListBox() {
		this.addPointerMoveListener(dragListener);
	}
	
	/**
	 * Positions controls from index start to the end; deltaTop is added along the scroll axis (top
	 * when vertical, left when horizontal) so that new items follow the current scroll position.
	 */
	private void layoutControls(int start, int deltaTop) {
		List controls = super.getControls();
		int count = controls.size();
		if (count == 0)
			return;
		if (vertical) {		
			for (; start < count; start++) {
				Control control = (Control) controls.get(start);
				int top;
				int left;
				int height = control.getHeight();							
				// Chained column: before the offset, the first item sits one verticalGap below the
				// top, and each later item starts at the bottom of the one before, with no gap
				// between them.
				if (fixedSpacing) {				
					left = horizontalGap;
					if (start == 0)
						top = (start + 1) * verticalGap + start * height;
					else
						top = ((Control) controls.get(start - 1)).getBounds().getBottom();
				} else {
					int width = control.getWidth();
					// Grid filled row by row with as many columns as fit, at least one: width 100,
					// gap 3 and item width 30 give 100 / 33 = 3 columns, so index 4 sits at column
					// 1, row 1, left 3 * 2 + 30 = 36.
					int columns = Math.max(1, getWidth() / (horizontalGap + width));
					int offsetX = start % columns;
					int offsetY = start / columns;
					left = horizontalGap * (offsetX + 1) + width * offsetX;
					top = (height + verticalGap) * offsetY;
				}
				control.setLeft(left);
				control.setTop(top + deltaTop);
			}	
		} else if (horizontal) {
			int width;
			int left;
			int top;
			for (; start < count; start++) {
				Control control = (Control) controls.get(start);
				width = control.getWidth();
				if (fixedSpacing) {				
					if (start == 0)
						left = horizontalGap * (start + 1) + width * start;
					else
						left = ((Control) controls.get(start - 1)).getBounds().getRight();
					top = verticalGap;
				} else {
					int height = control.getHeight();
					// The horizontal grid fills each column top to bottom before moving right;
					// here columns counts how many items fit in the height, at least one.
					int columns = Math.max(1, getHeight() / (verticalGap + height));
					int offsetX = start / columns;
					int offsetY = start % columns;
					left = (horizontalGap + width) * offsetX;
					top = verticalGap * (offsetY + 1) + height * offsetY;
				}
				control.setLeft(left + deltaTop);
				control.setTop(top);
			}
		}
	}
	
	private static void shiftLeft(List controls, int deltaX) {
		for (int n = 0; n < controls.size(); n++) {
			Control control = (Control) controls.get(n);
			control.setLeft(control.getLeft() + deltaX);
		}		
	}
	
	/**
	 * Current scroll position taken from the first item's top or left; requires at least one
	 * control.
	 */
	private int firstItemOffset() {
		return vertical ? ((Control) super.getControls().get(0)).getTop() : ((Control) super.getControls().get(0)).getLeft();
	}
	
	private static void shiftTop(List controls, int deltaY) {
		for (int n = 0; n < controls.size(); n++) {
			Control control = (Control) controls.get(n);
			control.setTop(control.getTop() + deltaY);
		}
	}

	/**
	 * Attaches the shared listeners to the item and its direct children only, so deeper
	 * descendants get none; dragListener serves move and hover events, and clickListener serves
	 * touch and leave events.
	 */
	private void registerItem(Control item) {
		item.setClickMode((byte) 1);
		item.addPointerMoveListener(dragListener);
		item.addTouchListener(clickListener);
		item.addPointerHoverListener(dragListener);
		item.addPointerLeaveListener(clickListener);
		List controls = item.getControls();
		if (controls != null) {
			for (Control control : (List<Control>) controls) {
				control.addPointerMoveListener(dragListener);
				control.addTouchListener(clickListener);
				control.addPointerHoverListener(dragListener);
				control.addPointerLeaveListener(clickListener);				
			}
		}
	}
	
	private void unregisterItem(Control item) {
		item.removePointerMoveListener(dragListener);
		item.removeTouchListener(clickListener);
		item.removePointerHoverListener(dragListener);
		item.removePointerLeaveListener(clickListener);
		List controls = item.getControls();
		if (controls != null) {
			for (Control control : (List<Control>) controls) {
				control.removePointerMoveListener(dragListener);
				control.removeTouchListener(clickListener);
				control.removePointerHoverListener(dragListener);
				control.removePointerLeaveListener(clickListener);				
			}
		}		
	}
	
	@Override
	public final void insertControl(int index, Control control) {
		// Controls that are not ControlView are ignored; items from index onward are laid out
		// again without a scroll offset.
		if (control instanceof ControlView) {
			registerItem(control);
			super.insertControl(index, control);
			layoutControls(index, 0);
		}
	}
	
	public final void addSelectedListener(ListItemHandler listener) {
		super.getHandlers().dispatch(ListBox.selectedListenerKey, listener);
	}
	
	@Override
	public final void draw(PaintContext context) {
		// Scrolling is skipped when moveSpeed is zero; every early exit leaves through break
		// scroll, so super.draw still paints the items.
		scroll:
		if (moveSpeed != 0) {
			List controls = getControls();
			int scan = controls.size();
			if (scan == 0) {
				moveSpeed = 0;
				moving = false;
			} else {				
				if (vertical) {					
					Control last = (Control) controls.get(scan - 1);
					// deltaY1 is how far the first item sits below its rest spot, and deltaY2 is
					// how far the last item's bottom reaches below its rest line; if both are
					// within bounds, the content fits and scrolling stops.
					int deltaY1 = ((Control) controls.get(0)).getTop() - verticalGap;
					int deltaY2 = last.getTop() + last.getHeight() - (getHeight() - verticalGap);
					if (deltaY1 >= 0 && deltaY2 <= 0) {
						moveSpeed = 0;
						moving = false;
						if (snapping) {
							moveEffect.handleMessage(this, Message.EMPTY);							
							snapping = false;
						}
						break scroll;
					}
					if (moveSpeed > 0) {
						if (deltaY1 > 0) {
							// ease the first item back to the top edge
							int delta = -deltaY1 >> 2;
							if (delta == 0)
								delta = -1;
							moving = true;
							shiftTop(controls, delta);
							break scroll;
						} else if (deltaY1 == 0) {
							moveSpeed = 0;
							moving = false;
							if (snapping) {
								moveEffect.handleMessage(this, Message.EMPTY);
								snapping = false;
							}
							break scroll;
						}
					} else if (moveSpeed < 0) {
						if (deltaY2 < 0) {
							// Pulls the content down by a quarter of the gap under the last item,
							// at least 1: deltaY2 of -10 gives 2, and -3 gives 0, which is raised
							// to 1.
							int delta = (-deltaY2) >> 2;
							if (delta == 0)
								delta = 1;
							moving = true;
							shiftTop(controls, delta);
							break scroll;
						} else if (deltaY2 == 0) {
							moveSpeed = 0;
							moving = false;
							if (snapping) {
								moveEffect.handleMessage(this, Message.EMPTY);
								snapping = false;
							}
							break scroll;
						}
					}
					// Free scroll; the cast truncates, so a speed of 0.5 moves nothing while
					// friction still slows it.
					shiftTop(controls, (int) moveSpeed);					
				} else if (horizontal) {
					Control last = (Control) controls.get(scan - 1);
					int deltaX1 = ((Control) controls.get(0)).getLeft() - horizontalGap;
					int deltaX2 = last.getLeft() + last.getWidth() - (getWidth() - horizontalGap);
					if (deltaX1 >= 0 && deltaX2 <= 0) {
						moveSpeed = 0;
						moving = false;
						if (snapping) {
							moveEffect.handleMessage(this, Message.EMPTY);
							snapping = false;
						}
						break scroll;
					}
					if (moveSpeed > 0) {
						if (deltaX1 > 0) {
							int delta = -deltaX1 >> 2;
							if (delta == 0)
								delta = -1;
							moving = true;
							shiftLeft(controls, delta);
							break scroll;
						} else if (deltaX1 == 0) {
							moveSpeed = 0;
							moving = false;
							if (snapping) {
								moveEffect.handleMessage(this, Message.EMPTY);
								snapping = false;
							}
							break scroll;
						}
					} else if (moveSpeed < 0) {
						if (deltaX2 < 0) {
							int delta = (-deltaX2) >> 2;
							if (delta == 0)
								delta = 1;
							moving = true;
							shiftLeft(controls, delta);
							break scroll;
						} else if (deltaX2 == 0) {
							moveSpeed = 0;
							moving = false;
							if (snapping) {
								moveEffect.handleMessage(this, Message.EMPTY);
								snapping = false;
							}
							break scroll;
						}
					}
					shiftLeft(controls, (int) moveSpeed);	
				} 
				// With friction 0.5 per frame, a speed of 3 shifts 3, 2, 2, 1, 1 and 0 pixels over
				// six frames and then stops.
				if (!moving) {
					if (moveSpeed > 0)
						moveSpeed = Math.max(0, moveSpeed - friction);
					else if (moveSpeed < 0) 
						moveSpeed = Math.min(0, moveSpeed + friction);
				}
			}
		} else if (snapping) {
			// Reached on the first frame after a fixedMove speed has decayed to zero; items snap
			// exactly to the targets that fixedMove computed.
			if (vertical) {
				for (int n = 0; n < super.getControls().size(); n++) {
					ControlView control = (ControlView) getControl(n);
					control.setTop(control.targetTop);
				}
				moveEffect.handleMessage(this, Message.EMPTY);
			} else if (horizontal) {
				for (int n = 0; n < super.getControls().size(); n++) {
					ControlView control = (ControlView) getControl(n);
					control.setLeft(control.targetLeft);
				}
				moveEffect.handleMessage(this, Message.EMPTY);
			}
			snapping = false;
		}
		super.draw(context);
	}
	
	@Override
	public final void copyFrom(Control src) {
		ListBox list = (ListBox) src;
		super.copyFrom(src);
		fixedSpacing = list.fixedSpacing;
		vertical = list.vertical;
		horizontal = list.horizontal;
		autoFill = list.autoFill;
		horizontalGap = list.horizontalGap;
		verticalGap = list.verticalGap;
		if (list.srcListItem != null)
			srcListItem = (ControlView) list.srcListItem.clone();	
		if (list.titleItem != null)
			titleItem = (ListDecoration) list.titleItem.clone();
	}
	
	protected final void notifySelected(ListItemHolder holder) {
		super.dispatch(ListBox.selectedListenerKey, holder);
	}
	
	@Override
	protected final void readFrom(DataInputStream reader) throws IOException {
		super.readFrom(reader);
		fixedSpacing = reader.readBoolean();
		vertical = reader.readBoolean();
		horizontal = reader.readBoolean();
		autoFill = reader.readBoolean();
	}
	
	public final void add(ControlView item) {
		addControl(item);
	}
	
	@Override
	public final void addControl(Control control) {
		if (control instanceof ControlView) {
			registerItem(control);
			super.addControl(control);
			// Only the new item is placed, shifted by the first item's current top or left so it
			// lines up with the scrolled content.
			layoutControls(super.getControls().size() - 1, firstItemOffset());
		}
	}
	
	public final void addRange(ControlView[] range) {
		for (ControlView item : range) {
			registerItem(item);
			super.addControl(item);
		}
		// Runs one layout pass after all items are added; the offset is read only when the list is
		// non-empty.
		layoutControls(0, super.getControls().isEmpty() ? 0 : firstItemOffset());
	}
	
	public final void addSelectedIndexChanged(String method) {
		Listener listener = (Listener) cache.get(method);
		if (listener == null) {
			listener = UIAddin.getInstance().newGroup(method);
			cache.put(method, listener);
		}
		addSelectedListener((ListItemHandler) listener);
	}
	
	@Override
	protected final void readControls(DataInputStream reader) throws IOException {
		// Among the widgets read, the last ControlView becomes the template and the last
		// ListDecoration becomes the title; widgets of any other type are dropped.
		int count = reader.readInt();
		for (int n = 0; n < count; n++) {
			StateButton control = UIAddin.readWidget(reader);
			if (control instanceof ControlView) {
				srcListItem = (ControlView) control;
				horizontalGap = srcListItem.getLeft();
				verticalGap = srcListItem.getTop();
			} else if (control instanceof ListDecoration)
				titleItem = (ListDecoration) control;
		}	
		if (!fixedSpacing && autoFill) {
			// fill the visible area with copies of the template item
			int columns = getWidth() / (srcListItem.getWidth() + horizontalGap);
			int rows = getHeight() / (srcListItem.getHeight() + verticalGap);
			int scan = columns * rows;
			for (int n = 0; n < scan; n++) {
				ControlView control = (ControlView) srcListItem.clone();
				registerItem(control);
				super.addControl(control);
			}
			layoutControls(0, 0);
		}
	}
	
	public final void clear() {
		removeAllControls();
	}
	
	@Override
	public final Object clone() {
		ListBox clone = new ListBox();
		clone.copyFrom(this);
		return clone;
	}
	
	public final boolean contains(ControlView item) {
		return super.contains(item);
	}
	
	public final void fixedMove(float speed, String method) {
		// Starts only when the list is at rest, the speed is non-zero and no step is pending.
		if (moveSpeed == 0 && speed != 0) {
			if (!snapping) {
				moving = false;
				snapping = true;
				moveSpeed = speed;
				Listener label = (Listener) cache.get(method);
				if (label == null) {
					label = UIAddin.getInstance().newLabel(method);
					cache.put(method, label);
				}
				moveEffect = (MessageHandler) label;
				for (int n = 0; n < getControls().size(); n++) {
					ControlView control = (ControlView) getControl(n);
					if (horizontal) {
						// Targets lie one item width or height away in the direction of speed: a
						// vertical item at top 3 with height 40 and a positive speed gets
						// targetTop 43.
						control.targetLeft = control.getLeft() + (speed > 0 ? control.getWidth() : -control.getWidth());
					} else if (vertical) {
						control.targetTop = control.getTop() + (speed > 0 ? control.getHeight() : -control.getHeight());
					}
				}			
			}			
		}				
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final ControlView getSrcListItem() {
		return srcListItem;
	}
	
	public final void insert(int index, ControlView item) {
		insertControl(index, item);
	}
	
	@Override
	public final void pause() {
		super.pause();
		if (srcListItem != null) {
			srcListItem.pause();
			srcListItem = null;
		}
		if (titleItem != null) {
			titleItem.pause();
			titleItem = null;
		}
		selection = null;
	}
	
	public final void relayout() {
		layoutControls(0, 0);
	}
	
	public final void remove(ControlView item) {
		removeControl(item);
	}
	
	public final void removeAt(int index) {
		Control control = getControl(index);
		unregisterItem(control);
		super.removeControl(control);
		layoutControls(0, 0);
	}
	
	@Override
	public final void removeControl(Control control) {
		// Laying out all items from index 0 with no offset puts the list back to its unscrolled
		// layout.
		unregisterItem(control);
		super.removeControl(control);
		layoutControls(0, 0);
	}

	public final void removeMoveEvent() {
		// Detaches only the pointer-move registrations, on the list and its direct items; hover
		// registrations and those on items' children stay.
		this.removePointerMoveListener(dragListener);
		for (Control control : (List<Control>) super.getControls()) {
			control.removePointerMoveListener(dragListener);	
		}
	}

	public final void removeSelectedIndexChanged(String method) {
		ListItemHandler listener = (ListItemHandler) cache.remove(method);
		if (listener != null) 
			super.getHandlers().remove(ListBox.selectedListenerKey, listener);
	}

	public final void setSelectedIndex(int index) {
		// Only stores the index; the selection holder is not updated and no listener is notified.
		selectedIndex = index;
	}

}
