/*
 * A control that draws one skin per visual state from a shared sprite set and links string-named
 * event bindings to listeners built by the UIAddin factory. load reads layout and properties
 * through readFrom, then seven skin references and seven hold flags, then child widgets. Skin
 * index 6 is a background drawn on a secondary Player, while the entry at the current state index
 * is drawn on a primary Player. The enabled, checked and pointer-dispatch paths pick the state,
 * and setState restarts the primary animation when the skin changes. Listeners are created lazily
 * and cached by name, so the matching remove methods can find and unregister them.
 */
package com.fennorix.engine.ui;

import com.fennorix.audio.DrawContext;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.input.KeyCodes;
import com.fennorix.engine.sprite.Animation;
import com.fennorix.engine.sprite.AnimationElement;
import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite.Player;
import com.fennorix.engine.sprite.SpriteSet;
import com.fennorix.events.Listener;
import com.fennorix.graphics.geometry.Rectangle;
import com.fennorix.ui.control.ActionEventHandler;
import com.fennorix.ui.control.Control;
import com.fennorix.ui.control.ControlMessageHandler;
import com.fennorix.ui.control.MessageHandler;
import com.fennorix.ui.control.MouseEvent;
import com.fennorix.ui.control.MouseEventHandler;
import com.fennorix.ui.control.PaintContext;
import com.fennorix.ui.control.PaintContextHandler;
import com.fennorix.ui.control.ResizeMessageHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class StateButton extends Control {
    /**
     * One entry per index 0 to 6: entries 0 to 4 are drawn for the matching state value and entry
     * 6 is the background; an entry is null, a whole Frame or a single FramePart. Null until load
     * or copyFrom sets it, and again after pause.
     */
    private AnimationElement[] skins;
    /**
     * Maps each name passed to the add and remove methods to the listener built for it; every
     * helper shares this one map keyed only by name, so a name holds one listener at a time,
     * whichever factory method created it first.
     */
    protected Hashtable cache;
    /**
     * Per-index flags matching skins; when set, a Frame skin whose layer has finished is sought to
     * its end on each paint before drawing.
     */
    private boolean[] holdLastFrame;
    /**
     * Plays the skin of the current state; setState resets it when the state's skin element
     * changes.
     */
    private Player primaryLayer;
    /**
     * Plays the background skin at index 6.
     */
    private Player secondaryLayer;
    private UIAddin factory;
    private SpriteSet sheetBank;
    /**
     * Offsets passed to every draw call; normally half the width and height, recomputed on each
     * width or height change, but setOffsets can replace them.
     */
    private short halfWidth;
    private short halfHeight;
    /**
     * When true, text is drawn in paintBase after the base paint instead of in paintSelf.
     */
    private boolean drawOverlay;
    /**
     * Index into skins for the current visual state: 4 after disabling, 3 when checked, 2 after a
     * handled pointer dispatch on an enabled control, 1 otherwise; 0 gives way to 1 once its Frame
     * finishes, or at once if it has none.
     */
    private byte state = 0;

    public StateButton() {
        // The factory, cache and layers must exist before any other method runs, so both
        // constructors set them up first.
        initSkinLayers();
    }

    public StateButton(int width, int height) {
        super(width, height);
        initSkinLayers();
    }

    /**
     * Returns the cached listener for name, asking the factory to bind it to owner only on first
     * use; a later call with the same name returns the first listener even for a different owner.
     */
    private MouseEventHandler resolveHandler(Object owner, String name) {
        Listener listener = (Listener) this.cache.get(name);
        if (listener == null) {
            listener = this.factory.newBinding(owner, name);
            this.cache.put(name, listener);
        }
        return (MouseEventHandler) listener;
    }

    /**
     * Same lazy lookup as resolveHandler, but the first use builds the listener with the factory's
     * newLabel.
     */
    private MessageHandler resolveListener(String name) {
        Listener listener = (Listener) this.cache.get(name);
        if (listener == null) {
            listener = this.factory.newLabel(name);
            this.cache.put(name, listener);
        }
        return (MessageHandler) listener;
    }

    private void paintLayer(DrawContext context, Player layer, Frame frame, int index) {
        // Step the animation first so the finished check below sees this paint's position.
        layer.advance(frame, null);
        // With the hold flag for this skin index set, a finished animation is sought to the end of
        // the frame before drawing.
        if (this.holdLastFrame[index] && layer.getFinished()) {
            layer.seekToEnd(frame);
        }
        // Drawn around the half-size offsets with the control's flip and scale.
        layer.drawFrameWithEffects(context, frame, this.halfWidth, this.halfHeight, isFlipX(), getScaleX(), getScaleY());
    }

    private void paintSprite(DrawContext context, Player layer, FramePart sprite) {
        // Unlike paintLayer, the layer is not advanced and no hold flag applies; the part is drawn
        // with the same offsets, flip and scale.
        layer.drawPart(context, sprite, this.halfWidth, this.halfHeight, isFlipX(), getScaleX(), getScaleY());
    }

    /**
     * Removes and returns the cached listener, or null when the name was never added or was
     * already removed; the next add with that name builds a new one.
     */
    private MessageHandler takeListener(String name) {
        return (MessageHandler) this.cache.remove(name);
    }

    /**
     * Both layers read from the same sprite set taken from the factory, which is also the set load
     * resolves skin references against.
     */
    private void initSkinLayers() {
        this.factory = UIAddin.getInstance();
        this.cache = new Hashtable();
        this.sheetBank = this.factory.getGroup();
        this.primaryLayer = new Player(this.sheetBank);
        this.secondaryLayer = new Player(this.sheetBank);
    }

    /**
     * Shared by addKeyDown and addKeyUp, so one name yields the same handler for both.
     */
    private ActionEventHandler resolveKeyListener(String name) {
        Listener listener = (Listener) this.cache.get(name);
        if (listener == null) {
            listener = this.factory.newButton(name);
            this.cache.put(name, listener);
        }
        return (ActionEventHandler) listener;
    }

    private ActionEventHandler takeKeyListener(String name) {
        return (ActionEventHandler) this.cache.remove(name);
    }

    /**
     * Lazy lookup built with newPanel; the no-owner mouse add methods and the addDisabledMouse
     * methods all go through it.
     */
    private MouseEventHandler resolveMouseHandler(String name) {
        Listener listener = (Listener) this.cache.get(name);
        if (listener == null) {
            listener = this.factory.newPanel(name);
            this.cache.put(name, listener);
        }
        return (MouseEventHandler) listener;
    }

    private MouseEventHandler takeMouseHandler(String name) {
        return (MouseEventHandler) this.cache.remove(name);
    }

    /**
     * Lazy lookup for the control-added and control-removed bindings, built with newSlider.
     */
    private ControlMessageHandler resolveControlListener(String name) {
        Listener listener = (Listener) this.cache.get(name);
        if (listener == null) {
            listener = this.factory.newSlider(name);
            this.cache.put(name, listener);
        }
        return (ControlMessageHandler) listener;
    }

    private ControlMessageHandler takeControlListener(String name) {
        return (ControlMessageHandler) this.cache.remove(name);
    }

    // forwards mouse input on this control as key presses and releases
    public void bindKeyHandlers() {
        // A value of -1 in either tag means no key for that direction; the other tag is still
        // bound.
        int releaseKey = getTagInt(),
                pressKey = getTagIntTwo();
        if (releaseKey != -1 || pressKey != -1) {
            // One handler serves all four listener kinds; it sends a press for mouse type 0 and a
            // release otherwise.
            KeyEventHandler keyHandler = new KeyEventHandler(this, pressKey, releaseKey);
            if (releaseKey != -1) {
                addTouchListener(keyHandler);
                addPointerLeaveListener(keyHandler);
            }
            if (pressKey != -1) {
                addPointerEnterListener(keyHandler);
                addPointerExitListener(keyHandler);
            }
        }
    }

    protected final void setState(byte newState) {
        // The primary layer restarts only when the new state shows a different skin element, so
        // states 1 and 3 sharing one Frame keep playing across the switch. newState must be 0 to 6
        // while skins is set; the null checks cover calls before load and after pause.
        if (this.primaryLayer != null && this.skins != null && this.skins[newState] != this.skins[this.state]) {
            this.primaryLayer.reset();
        }
        this.state = newState;
    }

    @Override
    protected final void applyWidth(int width) {
        super.applyWidth(width);
        // The shift halves the width: a width of 101 gives an offset of 50.
        this.halfWidth = (short) (getWidth() >> 1);
    }

    protected void paintContent(DrawContext context) {
        // Background first, so the state skin paints over it.
        paintBackgroundSkin(context);
        paintCurrentState(context);
    }

    @Override
    public void copyFrom(Control source) {
        // source must be a StateButton, or this cast throws ClassCastException.
        StateButton other = (StateButton) source;
        super.copyFrom(other);
        // The layers and listener cache are not copied; the copy keeps the ones its own
        // constructor made.
        this.drawOverlay = other.drawOverlay;
        this.halfWidth = other.halfWidth;
        this.halfHeight = other.halfHeight;
        if (other.holdLastFrame != null) {
            // Fresh arrays, so later changes to either button's arrays do not affect the other;
            // the skin elements themselves are shared.
            this.holdLastFrame = new boolean[7];
            System.arraycopy(other.holdLastFrame, 0, this.holdLastFrame, 0, 7);
        }
        if (other.skins != null) {
            this.skins = new AnimationElement[7];
            System.arraycopy(other.skins, 0, this.skins, 0, 7);
        }
        List controls = other.getControls();
        if (controls != null) {
            for (Control control : (List<Control>) controls) {
                // Each child is cloned and must be a StateButton for the cast to succeed.
                addControl((StateButton) control.clone());
            }
        }
    }

    /**
     * Reads fields in a fixed order that must match how the stream was written; each value is
     * applied as soon as it is read.
     */
    protected void readFrom(DataInputStream stream) throws IOException {
        setAnchor(stream.readInt());
        applyLeft(stream.readShort());
        applyTop(stream.readShort());
        applyWidth(stream.readShort());
        applyHeight(stream.readShort());
        Rectangle clientRectangle = getClientRectangle();
        // The fields are written into the object returned by getClientRectangle, and
        // saveClientRect then records them.
        clientRectangle.x = stream.readShort();
        clientRectangle.y = stream.readShort();
        clientRectangle.width = stream.readShort();
        clientRectangle.height = stream.readShort();
        saveClientRect();
        setVisible(stream.readBoolean());
        setClipChildren(stream.readBoolean());
        // Enabled true goes to the base setter and leaves the state alone; false uses the
        // override, which also sets state 4.
        boolean readBoolean = stream.readBoolean();
        if (readBoolean) {
            super.setEnabled(readBoolean);
        } else {
            setEnabled(readBoolean);
        }
        // Checked false goes to the base setter; true uses the override, which sets state 3, so a
        // control read as disabled and checked ends in state 3.
        readBoolean = stream.readBoolean();
        if (!readBoolean) {
            super.setChecked(readBoolean);
        } else {
            setChecked(readBoolean);
        }
        setShowBorder(stream.readBoolean());
        setUseClientRect(stream.readBoolean());
        setClickMode(stream.readByte());
        setLayerOrder(KeyCodes.toKeyCode(stream.readByte()));
        setTagIntTwo(KeyCodes.toKeyCode(stream.readByte()));
        // Runs after setTagIntTwo, so the press key binding sees the value just read.
        bindKeyHandlers();
        setBorderColor(stream.readInt());
        setBackColor(stream.readInt());
        // This value is read and dropped to keep the stream position in step.
        stream.readInt();
        setForeBorderColor(stream.readInt());
        setForeColor(stream.readInt());
        setFontSize(stream.readByte());
        int textId = stream.readInt();
        // The stream stores a text id; the string comes from SystemFacade.
        setText(SystemFacade.getInstance().getText(textId));
        setTextAlign(stream.readShort());
        this.drawOverlay = stream.readBoolean();
    }

    /**
     * Overrides the drawing offsets until the next width or height change recomputes them.
     */
    public final void setOffsets(short halfWidth, short halfHeight) {
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
    }

    @Override
    protected final boolean dispatchChildPointer(MouseEvent mouseEvent, int pointer, int totalX, int totalY, int deltaX, int deltaY, Hashtable nodes) {
        return super.dispatchChildPointer(mouseEvent, pointer, totalX, totalY, deltaX, deltaY, nodes);
    }

    @Override
    protected final boolean dispatchPointerToChildren(MouseEvent mouseEvent, int pointer, Hashtable nodes) {
        // A handled dispatch on an enabled control moves to state 2, whose skin getPressedSkin
        // returns; a disabled control keeps its state.
        boolean handled = super.dispatchPointerToChildren(mouseEvent, pointer, nodes);
        if (handled && isEnabled()) {
            setState((byte) 2);
        }
        return handled;
    }

    public void addActivated(String s) {
        addMessageListener(resolveListener(s));
    }

    /**
     * A null name adds the animation with a null listener; otherwise the cached listener for name
     * is passed.
     */
    public void addAlpha(int startAlpha, int endAlpha, int frames, boolean includeChildren, String name) {
        MessageHandler label = null;
        if (name != null) {
            label = resolveListener(name);
        }
        addAlphaAnimation(startAlpha, endAlpha, frames, includeChildren, label);
    }

    public void addBackColorChanged(String s) {
        addBackColorListener(resolveListener(s));
    }

    public void addControlAdded(String s) {
        addStateListener(resolveControlListener(s));
    }

    public void addControlRemoved(String s) {
        addControlRemovedListener(resolveControlListener(s));
    }

    public void addDisabledMouseDown(String s) {
        // The disabled-mouse bindings map down, move and up onto the pointer-exit, pointer-hover
        // and pointer-leave listener lists.
        addPointerExitListener(resolveMouseHandler(s));
    }

    public void addDisabledMouseMove(String s) {
        addPointerHoverListener(resolveMouseHandler(s));
    }

    public void addDisabledMouseUp(String s) {
        addPointerLeaveListener(resolveMouseHandler(s));
    }

    public void addDisabledMouseUpDown(String s) {
        // Both registrations get the same handler, because the second lookup returns the one the
        // first created.
        addDisabledMouseUp(s);
        addDisabledMouseDown(s);
    }

    public void addDisabledMouseUpDownMove(String s) {
        addDisabledMouseUpDown(s);
        addDisabledMouseMove(s);
    }

    public void addEnabledChanged(String s) {
        addEnabledListener(resolveListener(s));
    }

    public void addGotFocus(String s) {
        addFocusListener(resolveListener(s));
    }

    public void addInvalidated(String s) {
        // Built with the factory's newCheck and registered as a tap listener; removeInvalidated
        // takes it from the same cache.
        Listener listener = (Listener) this.cache.get(s);
        if (listener == null) {
            listener = this.factory.newCheck(s);
            this.cache.put(s, listener);
        }
        addTapListener((ResizeMessageHandler) listener);
    }

    public void addKeyDown(String s) {
        addPressListener(resolveKeyListener(s));
    }

    public void addKeyUp(String s) {
        addClickListener(resolveKeyListener(s));
    }

    public void addLinearMove(int x, int y, int steps, String name) {
        MessageHandler label = null;
        if (name != null) {
            label = resolveListener(name);
        }
        moveTo(x, y, steps, label);
    }

    public void addLoad(String s) {
        addAttachedListener(resolveListener(s));
    }

    public void addLocationChanged(String s) {
        addStatusListener(resolveListener(s));
    }

    public void addLoseFocus(String s) {
        addVisualListener(resolveListener(s));
    }

    public void addMouseDown(Object owner, String name) {
        // The owner-bound and plain variants share the cache, so whichever is called first for a
        // name decides the handler both return.
        addPointerEnterListener(resolveHandler(owner, name));
    }

    public void addMouseDown(String name) {
        addPointerEnterListener(resolveMouseHandler(name));
    }

    public void addMouseMove(Object owner, String name) {
        addPointerMoveListener(resolveHandler(owner, name));
    }

    public void addMouseMove(String name) {
        addPointerMoveListener(resolveMouseHandler(name));
    }

    public void addMouseUp(Object owner, String name) {
        addTouchListener(resolveHandler(owner, name));
    }

    public void addMouseUp(String name) {
        addTouchListener(resolveMouseHandler(name));
    }

    public void addMouseUpDown(String name) {
        addMouseUp(name);
        addMouseDown(name);
    }

    public void addMouseUpDownMove(String name) {
        addMouseUpDown(name);
        addMouseMove(name);
    }

    public void addMove(String name) {
        addVisualChangeListener(resolveListener(name));
    }

    public void addPaint(Object owner, String name) {
        // Uses newButtonBinding with the owner on first use; a name already cached through
        // addPaint(String) returns that listener instead.
        Listener listener = (Listener) this.cache.get(name);
        if (listener == null) {
            listener = this.factory.newButtonBinding(owner, name);
            this.cache.put(name, listener);
        }
        addPaintListener((PaintContextHandler) listener);
    }

    public void addPaint(String name) {
        Listener listener = (Listener) this.cache.get(name);
        if (listener == null) {
            listener = this.factory.newBindingLabel(name);
            this.cache.put(name, listener);
        }
        addPaintListener((PaintContextHandler) listener);
    }

    public void addParentChanged(String name) {
        addParentListener(resolveListener(name));
    }

    public void addPathMove(int pathSet, int pathIndex, String name) {
        MessageHandler label = null;
        if (name != null) {
            label = resolveListener(name);
        }
        // pathSet and pathIndex are passed to addFrameAnimation; removePathMove stops it through
        // stopFrameAnimation.
        addFrameAnimation(pathSet, pathIndex, label);
    }

    public void addResize(String name) {
        addLayoutListener(resolveListener(name));
    }

    public void addScale(int startScaleX, int startScaleY, int endScaleX, int endScaleY, int frames, String name) {
        MessageHandler label;
        label = null;
        if (name != null) {
            label = resolveListener(name);
        }
        addSlideAnimation(startScaleX, startScaleY, endScaleX, endScaleY, frames, label);
    }

    public void addSizeChanged(String name) {
        addAnimationListener(resolveListener(name));
    }

    public void addTimer(int time, String name) {
        // The listener is passed as the repeating action with the given time; removeTimer
        // unregisters it by name.
        addRepeatingAction(time, resolveListener(name));
    }

    public void addVisibleChanged(String name) {
        addVisibleListener(resolveListener(name));
    }

    @Override
    protected final void applyHeight(int height) {
        super.applyHeight(height);
        // Halves the height by shift, as in applyWidth: 75 gives 37.
        this.halfHeight = (short) (getHeight() >> 1);
    }

    protected final void paintBackgroundSkin(DrawContext context) {
        if (this.skins != null) {
            // Index 6 holds the background skin, drawn on the secondary layer with its own hold
            // flag.
            AnimationElement skin = this.skins[6];
            if (skin != null) {
                // Other AnimationElement kinds are not drawn.
                if (skin instanceof Frame) {
                    Frame frame = (Frame) skin;
                    paintLayer(context, this.secondaryLayer, frame, 6);
                } else if (skin instanceof FramePart) {
                    FramePart part = (FramePart) skin;
                    paintSprite(context, this.secondaryLayer, part);
                }
            }
        }
    }

    @Override
    protected final void paintSelf(PaintContext paintContext) {
        DrawContext graphics = paintContext.getGraphics();
        // Border, then skins, then text, unless drawOverlay moves the text to paintBase.
        super.paintBorder(graphics);
        paintContent(graphics);
        if (!this.drawOverlay) {
            super.paintText(graphics);
        }
    }

    protected void readControls(DataInputStream stream) throws IOException {
        // A count of zero or less reads no children.
        int count = stream.readInt();

        for (int i = 0; i < count; i++) {
            addControl(UIAddin.readWidget(stream));
        }
    }

    public final StateButton load(DataInputStream stream) throws IOException {
        // Fields first, then seven skin references, seven hold flags and finally the child
        // widgets; the order must match the stream.
        readFrom(stream);
        // Skin references are indices into this set's animations, the same set the layers draw
        // from.
        Animation[] animations = this.sheetBank.getAnimations();
        AnimationElement[] newSkins = new AnimationElement[7];

        // skin reference: 0 = none, 1 = frame, 2 = frame part
        for (int skinIndex = 0; skinIndex < newSkins.length; skinIndex++) {
            switch (stream.readByte()) {
                case 0:
                    newSkins[skinIndex] = null;
                    break;
                case 1:
                    // Example: tag byte 1 followed by shorts 3 and 0 gives frame 0 of animation 3.
                    short frameRef = stream.readShort();
                    short frameIndex = stream.readShort();
                    newSkins[skinIndex] = animations[frameRef].getFrames()[frameIndex];
                    break;
                case 2:
                    short skinRef = stream.readShort();
                    short blockIndex = stream.readShort();
                    short partIndex = stream.readShort();
                    // Falls through to default, which only breaks, so the result matches a break.
                    newSkins[skinIndex] = animations[skinRef].getFrames()[blockIndex].getParts()[partIndex];
                // An unknown tag reads nothing further and leaves the entry null.
                default:
                    break;
            }
        }
        boolean[] newHoldLastFrame = new boolean[7];
        for (int flagIndex = 0; flagIndex < newHoldLastFrame.length; flagIndex++) {
            newHoldLastFrame[flagIndex] = stream.readBoolean();
        }
        // Assigned only after every reference and flag is read, so an IOException midway leaves
        // the previous skins and flags in place.
        this.skins = newSkins;
        this.holdLastFrame = newHoldLastFrame;
        readControls(stream);
        return this;
    }

    protected final void paintCurrentState(DrawContext context) {
        if (this.skins != null) {
            // Fetched before any state switch below, so this paint still draws the old state's
            // skin.
            AnimationElement skin = this.skins[this.state];
            switch (this.state) {
                case 0:
                    // State 0 holds while its Frame is still playing and moves to 1 once it
                    // finishes; without a Frame it moves to 1 straight away.
                    if (skin != null && skin instanceof Frame) {
                        if (this.primaryLayer.getFinished()) {
                            setState((byte) 1);
                        }
                        break;
                    }
                    setState((byte) 1);
                    break;
                case 2:
                    if (skin != null && skin instanceof Frame) {
                        this.primaryLayer.getFinished();
                    }
                    break;
                default:
                    break;
            }
            if (skin != null) {
                if (skin instanceof Frame) {
                    Frame frame = (Frame) skin;
                    // this.state may already be 1 here, so the hold flag is looked up by the new
                    // state.
                    paintLayer(context, this.primaryLayer, frame, this.state);
                } else if (skin instanceof FramePart) {
                    FramePart part = (FramePart) skin;
                    paintSprite(context, this.primaryLayer, part);
                }
            }
        }
    }

    @Override
    protected final void paintBase(PaintContext paintContext) {
        super.paintBase(paintContext);
        // Text is drawn after the base paint, so it lands over what super.paintBase drew.
        if (this.drawOverlay) {
            super.paintText(paintContext.getGraphics());
        }
    }

    @Override
    public Object clone() {
        // Builds a plain StateButton, then copies this one's fields and cloned children into it.
        StateButton copy = new StateButton();
        copy.copyFrom(this);
        return copy;
    }

    protected final AnimationElement getPressedSkin() {
        // Entry 2, the skin for a handled pointer dispatch; throws NullPointerException while
        // skins is null.
        return this.skins[2];
    }

    @Override
    protected final void onDispatched() {
        // A disabled control keeps its state; otherwise checked gives 3 and unchecked gives 1.
        if (isEnabled()) {
            if (isChecked()) {
                setState((byte) 3);
            } else {
                setState((byte) 1);
            }
        }
    }

    @Override
    public Control getParentForm() {
        Control parentForm = super.getParentForm();
        // Falls back to this control, so the result is never null.
        return parentForm != null ? parentForm : this;
    }

    @Override
    public void pause() {
        // After this the layers, skins, flags and cache are gone: setState, resetAsc and the paint
        // methods check for null, but any add or remove by name would hit the null cache.
        if (this.primaryLayer != null) {
            this.primaryLayer.pause();
        }
        this.primaryLayer = null;
        if (this.secondaryLayer != null) {
            this.secondaryLayer.pause();
        }
        this.secondaryLayer = null;
        this.skins = null;
        this.holdLastFrame = null;
        this.cache.clear();
        this.cache = null;
        super.pause();
    }

    public void removeActivated(String name) {
        // The listener is taken out of the cache first, so re-adding the name later builds a fresh
        // one; an unknown name is ignored here.
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeMessageListener(handler);
        }
    }

    public void removeBackColorChanged(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeBackColorListener(handler);
        }
    }

    public void removeControlAdded(String name) {
        ControlMessageHandler handler = takeControlListener(name);
        if (handler != null) {
            removeStateListener(handler);
        }
    }

    public void removeControlRemoved(String name) {
        ControlMessageHandler handler = takeControlListener(name);
        if (handler != null) {
            removeControlRemovedListener(handler);
        }
    }

    public void removeDisabledMouseDown(String name) {
        removePointerExitListener(takeMouseHandler(name));
    }

    public void removeDisabledMouseMove(String name) {
        removePointerHoverListener(takeMouseHandler(name));
    }

    public void removeDisabledMouseUp(String name) {
        removePointerLeaveListener(takeMouseHandler(name));
    }

    public void removeEnabledChanged(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeEnabledListener(handler);
        }
    }

    public void removeGotFocus(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeFocusListener(handler);
        }
    }

    public void removeInvalidated(String name) {
        ResizeMessageHandler handler = (ResizeMessageHandler) this.cache.remove(name);
        if (handler != null) {
            removeTapListener(handler);
        }
    }

    public void removeKeyDown(String name) {
        // Takes the shared key listener out of the cache, so a later removeKeyUp with the same
        // name finds nothing to take.
        removePressListener(takeKeyListener(name));
    }

    public void removeKeyUp(String name) {
        removeClickListener(takeKeyListener(name));
    }

    public void removeLinearMove() {
        stopPathAnimation();
    }

    public void removeLoad(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeAttachedListener(handler);
        }
    }

    public void removeLocationChanged(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeStatusListener(handler);
        }
    }

    public void removeLoseFocus(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeVisualListener(handler);
        }
    }

    public void removeMouseDown(String name) {
        removePointerEnterListener(takeMouseHandler(name));
    }

    public void removeMouseMove(String name) {
        removePointerMoveListener(takeMouseHandler(name));
    }

    public void removeMouseUp(String name) {
        removeTouchListener(takeMouseHandler(name));
    }

    public void removeMove(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeVisualChangeListener(handler);
        }
    }

    public void removePaint(String name) {
        PaintContextHandler handler = (PaintContextHandler) this.cache.remove(name);
        if (handler != null) {
            removePaintListener(handler);
        }
    }

    public void removeParentChanged(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeParentListener(handler);
        }
    }

    public void removePathMove() {
        stopFrameAnimation();
    }

    public void removeResize(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeLayoutListener(handler);
        }
    }

    public void removeSizeChanged(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeAnimationListener(handler);
        }
    }

    public void removeTimer(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeRepeatingAction(handler);
        }
    }

    public void removeVisibleChanged(String name) {
        MessageHandler handler = takeListener(name);
        if (handler != null) {
            removeVisibleListener(handler);
        }
    }

    public void resetAsc() {
        // Resets both layers, but only while skins are loaded; the layers are null-checked because
        // pause clears them.
        if (this.skins != null) {
            if (this.primaryLayer != null) {
                this.primaryLayer.reset();
            }
            if (this.secondaryLayer != null) {
                this.secondaryLayer.reset();
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The state follows checked even when disabled, so unchecking a disabled button moves it
        // to state 1.
        if (checked) {
            setState((byte) 3);
        } else {
            setState((byte) 1);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling gives state 1 even for a checked control, until setChecked or a dispatch sets
        // 3.
        setState(enabled ? (byte) 1 : (byte) 4);
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
        // Recomputed after the base setter, so an earlier setOffsets value is replaced.
        this.halfHeight = (short) (getHeight() >> 1);
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
        this.halfWidth = (short) (getWidth() >> 1);
    }
}
