/*
 * Implements a tree of rectangular UI controls that lay themselves out, paint, animate and route
 * pointer input. Geometry lives in left, top, width and height, alongside unscaled origin copies
 * and the right and bottom margins to the parent. Setters, anchoring and scaling all go through
 * applyLeft, applyTop, applyWidth and applyHeight, which keep those margins current and fire
 * change events. draw translates to the control, runs the keyPaint handlers through paintBase and
 * recurses into visible children in list order. It then advances the head of the scale and alpha
 * tween queues by one step, so animations progress once per drawn frame. A press descends the
 * children from last to first and records the capturing control per pointer id in a shared
 * Hashtable, which dispatchChildPointer and dispatchClick later read for moves and release.
 */
package com.fennorix.ui.control;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.PlaybackControl;
import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.path.PathLoader;
import com.fennorix.engine.path.PathPoints;
import com.fennorix.engine.actor.base.ActorContext;
import com.fennorix.engine.gamedata.IndexEntry;
import com.fennorix.engine.gamedata.TextRenderer;
import com.fennorix.engine.ui.UIAddin;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.platform.runtime.CharacterFont;
import com.fennorix.graphics.geometry.DrawCommand;
import com.fennorix.graphics.geometry.Point;
import com.fennorix.graphics.geometry.Rectangle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Control extends ControlBase implements Cloneable {
    /**
     * Each key is a distinct Object used only for its identity, so handlers filed under one key
     * never mix with another's. The add and remove listener pairs and the notify methods share
     * these keys with the inherited dispatch.
     */
    private static final Object keyAnimation = new Object();
    private static final Object keyAttached = new Object();
    private static final Object keyBackColor = new Object();
    private static final Object keyClick = new Object();
    private static final Object keyColorChange = new Object();
    private static final Object keyControl = new Object();
    private static final Object keyControlRemoved = new Object();
    /**
     * Package-private, unlike most keys, so classes in this package can reach the frame-end
     * handlers too; addFrameAnimation and stopFrameAnimation use it here.
     */
    static final Object keyFrameEnd = new Object();
    private static final Object keyEnabled = new Object();
    private static final Object keyFocus = new Object();
    private static final Object keyLayout = new Object();
    private static final Object keyMessage = new Object();
    static final Object keyMoveEnd = new Object();
    private static final Object keyParent = new Object();
    private static final Object keyPaint = new Object();
    private static final Object keyPointerEnter = new Object();
    private static final Object keyPointerExit = new Object();
    private static final Object keyPointerHover = new Object();
    private static final Object keyPointerLeave = new Object();
    private static final Object keyPointerMove = new Object();
    private static final Object keyPointer = new Object();
    private static final Object keyPress = new Object();
    private static final Object keyRelease = new Object();
    private static final Object keySchedule = new Object();
    private static final Object keyStatus = new Object();
    private static final Object keyTextChange = new Object();
    private static final Object keyVisible = new Object();
    private static final Object keyVisual = new Object();
    private static final Object keyVisualChange = new Object();
    /**
     * Tag-free text of the colored segments joined in order; setText builds it and paintText
     * measures it to get the alignment width shared by all segments.
     */
    private String plainText;
    /**
     * Parallel to segmentColors: entry i is the text inside the i-th color tag, and
     * segmentColors[i] is the value parsed from that tag. setText nulls both before parsing and
     * rebuilds them only when the text has tags.
     */
    private String[] colorSegments;
    private int[] segmentColors;
    TextRenderer digitalText;
    /**
     * Set by setText(String, short) and setDigitalText, cleared by setText(String); while true,
     * paintText draws through digitalText instead of the string drawing calls.
     */
    private boolean digitalMode;
    /**
     * When true, hitTest, the click bounds in dispatchClick and getLocalClientRect use clientRect
     * instead of the full bounds; it is set through setShowBorder.
     */
    private boolean hitByClientRect;
    private boolean useClientRect;
    private boolean checked;
    boolean flipX;
    private Control parent;
    private Control parentForm;
    /**
     * Reset to 0 whenever moveTo or addFrameAnimation starts a new animation.
     */
    int pathIndex;
    PaintContextHandler frameAnimation;
    Point[] pathPoints;
    private PaintContextHandler pathAnimation;
    /**
     * Press position in this control's own coordinates, stored when dispatchPointerToChildren
     * captures a pointer; dispatchChildPointer adds the drag totals to it.
     */
    private int touchX;
    HashMap repeatingActions;
    List scaleAnimations;
    List alphaAnimations;
    Object tag;
    /**
     * Children taken out with removeControl; they are kept here and paused when releaseResources
     * runs.
     */
    List removedControls;
    List shapes;
    private int touchY;
    /**
     * Parent height minus top minus height, the gap to the parent's bottom edge; rightOffset is
     * the same horizontally. Anchored layout and scaling use these to keep that margin.
     */
    private int bottomOffset;
    private int rightOffset;
    private int anchor;
    Point location;
    Rectangle boundsRect;
    /**
     * Position the control took in its parent's list when added: insertControl stores the given
     * index, addControl the list size before appending.
     */
    private short layer;
    private short textAlign;
    /**
     * 0 makes a release fire only inside the bounds, 1 fires on every release of a captured
     * pointer, and any other value makes dispatchClick return false.
     */
    private byte clickMode;
    /**
     * Reused event objects, mutated in place: touchArea carries this control's pointer
     * coordinates, paintArea the graphics and clip handed to paint handlers and children,
     * childChangeArgs the control sent with keyControl and keyControlRemoved.
     */
    MouseEvent touchArea = new MouseEvent();
    PaintContext paintArea = new PaintContext();
    ControlMessage childChangeArgs = new ControlMessage();
    /**
     * Unscaled geometry that scaling starts from; -1 means nothing is recorded yet, and the next
     * applyLeft, applyTop, applyWidth or applyHeight on that axis stores its value here.
     */
    private int heightOrigin;
    private int leftOrigin;
    private int topOrigin;
    private int widthOrigin;
    /**
     * Written by setLayerOrder and read by getTagInt.
     */
    private int tagInt;
    private int tagIntTwo;
    /**
     * When false, dispatchPointerToChildren captures only pointer id 0; it is set through
     * setClipChildren.
     */
    private boolean multiTouch;
    private int shader;
    String text;
    /**
     * Scale as a factor derived from a percentage: 100 gives 1.0, 50 gives 0.5.
     */
    float scaleX;
    float scaleY;
    /**
     * Handed to the graphics for this control's own painting in draw and reset to 255 afterwards;
     * setAlpha can push it to the whole subtree.
     */
    private int alpha;
    private int backColor;
    private int borderColor;
    private int foreColor;
    private int foreBorderColor;
    private byte fontSize;
    private boolean enabled;
    /**
     * Cleared by releaseResources; after that, pause does nothing, and dispatchChildPointer
     * ignores the control.
     */
    boolean created;
    private boolean visible;
    /**
     * Inner rectangle in local coordinates, used for text placement and optional hit testing.
     * applyAnchor rebuilds it from savedClientRect times the scale, so an edit meant to survive
     * scaling must be stored with saveClientRect.
     */
    Rectangle clientRect;
    Rectangle savedClientRect;
    /**
     * Child list in paint order, with the last child on top; null when isContainer returned false
     * during construction.
     */
    List controls;
    /**
     * Two map pairs with matching keys: each Timers map holds the FrameSequence and each Actions
     * map the paint handler for one added painter or action. The add, remove and clear methods
     * update both maps of a pair together.
     */
    HashMap uiPainterTimers;
    HashMap uiPainterActions;
    HashMap uiActionTimers;
    HashMap uiActionActions;
    private MessageHandler releaseEvent;
    private PaintContextHandler shapePaintEvent;
    private PaintContextHandler basePaintEvent;
    private int left;
    private int top;
    private int width;
    private int height;

    /**
     * Position and size stay 0 and the origins -1, so the first apply call on each axis records
     * the origin. isContainer is called here, before any subclass constructor body runs, so an
     * override must not rely on subclass fields.
     */
    protected Control() {
        this.leftOrigin = -1;
        this.topOrigin = -1;
        this.widthOrigin = -1;
        this.heightOrigin = -1;
        this.tagInt = -1;
        this.tagIntTwo = -1;
        this.flipX = false;
        this.multiTouch = false;
        this.text = "";
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.shader = -1;
        this.alpha = 255;
        this.backColor = -1;
        this.borderColor = -16777216;
        this.foreColor = -16777216;
        this.foreBorderColor = 0;
        this.fontSize = 12;
        this.enabled = true;
        this.created = true;
        this.visible = true;
        this.digitalMode = false;
        this.boundsRect = new Rectangle();
        this.clientRect = new Rectangle();
        this.savedClientRect = new Rectangle();
        // Created now but registered as a paint listener only when addShape adds the first shape.
        this.shapePaintEvent = new ShapePaintHandler(this);
        if (isContainer()) {
            this.controls = new ArrayList();
        }
        this.uiPainterTimers = new HashMap();
        this.uiPainterActions = new HashMap();
        this.uiActionTimers = new HashMap();
        this.uiActionActions = new HashMap();
        // The release handler is added first, then the base paint delegate; removeBasePaintEvent
        // can later unregister that delegate.
        this.releaseEvent = new ControlReleaseHandler(this);
        addHandler(this.releaseEvent);
        this.basePaintEvent = new ControlPaintDelegate(this);
        addPaintListener(this.basePaintEvent);
    }

    /**
     * Places the control at 0, 0 with the given size and records the same values as origins, so
     * scaling starts from this size.
     */
    protected Control(int width, int height2) {
        this();
        this.left = this.leftOrigin = 0;
        this.top = this.topOrigin = 0;
        this.width = this.widthOrigin = width;
        this.height = this.heightOrigin = height2;
    }

    /**
     * Nulls each point before dropping the array; does nothing when no path exists.
     */
    private void clearPath() {
        if (this.pathPoints != null) {
            for (int i = 0; i < this.pathPoints.length; i++) {
                this.pathPoints[i] = null;
            }
            this.pathPoints = null;
        }
    }

    /**
     * Places the control for a new scaled size according to anchor. Cases using parent.width keep
     * the scaled right margin: parent width 400, pWidth 100, rightOffset 20 and scaleX 0.5 give
     * left 290. Cases using (width - pWidth) / 2 keep the center: left 50, width 200 and pWidth
     * 100 give left 100. Other cases multiply left by the scale. Top follows the same three
     * patterns with height and bottomOffset. An unmatched anchor leaves the position alone, and
     * cases that read the parent need one.
     */
    private void applyAnchor(int pWidth, int pHeight) {
        switch (this.anchor) {
            case 4352:
                applyLeft((int) (this.parent.width - pWidth - this.rightOffset * this.scaleX));
                applyTop((int) (this.top * this.scaleY));
                break;
            case 4112:
                applyLeft(this.left + (this.width - pWidth) / 2);
                applyTop((int) (this.top * this.scaleY));
                break;
            case 4097:
                applyLeft((int) (this.left * this.scaleX));
                applyTop((int) (this.top * this.scaleY));
                break;
            case 65792:
                applyLeft((int) (this.parent.width - pWidth - this.rightOffset * this.scaleX));
                applyTop(this.top + (this.height - pHeight) / 2);
                break;
            case 65552:
                applyLeft(this.left + (this.width - pWidth) / 2);
                applyTop(this.top + (this.height - pHeight) / 2);
                break;
            case 65537:
                applyLeft((int) (this.left * this.scaleX));
                applyTop(this.top + (this.height - pHeight) / 2);
                break;
            case 1048832:
                applyLeft((int) (this.parent.width - pWidth - this.rightOffset * this.scaleX));
                applyTop((int) (this.parent.height - pHeight - this.bottomOffset * this.scaleY));
                break;
            case 1048592:
                applyLeft(this.left + (this.width - pWidth) / 2);
                applyTop((int) (this.parent.height - pHeight - this.bottomOffset * this.scaleY));
                break;
            case 1048577:
                applyLeft((int) (this.left * this.scaleX));
                applyTop((int) (this.parent.height - pHeight - this.bottomOffset * this.scaleY));
                break;
            default:
                break;
        }
        // Size is applied after position, and clientRect is rebuilt from savedClientRect, so an
        // unsaved clientRect edit is lost on the next scale.
        applyWidth(pWidth);
        applyHeight(pHeight);
        this.clientRect.x = (int) (((float) this.savedClientRect.x) * this.scaleX);
        this.clientRect.y = (int) (((float) this.savedClientRect.y) * this.scaleY);
        this.clientRect.width = (int) (((float) this.savedClientRect.width) * this.scaleX);
        this.clientRect.height = (int) (((float) this.savedClientRect.height) * this.scaleY);
    }

    /**
     * DrawCommand.DEFAULT is a shared scratch probe. It is filled, checked against the list by
     * equality, and only a copy is stored, so later reuse of DEFAULT cannot alter stored shapes.
     * An equal shape is not added twice. The first shape creates the list and registers
     * shapePaintEvent; clearShape keeps the list, so the painter is never registered a second
     * time.
     */
    private void addShape(int type, int x, int y, int width, int height, int lineWidth, int color) {
        if (this.shapes == null) {
            this.shapes = new ArrayList();
            addPaintListener(this.shapePaintEvent);
        }
        DrawCommand.DEFAULT.set(type, x, y, width, height, lineWidth, color);
        if (!this.shapes.contains(DrawCommand.DEFAULT)) {
            this.shapes.add(DrawCommand.DEFAULT.copy());
        }
    }

    /**
     * Fires a completed tap: enabled controls notify the keyPointer handlers added with
     * addTouchListener, and disabled ones the keyPointerLeave handlers.
     */
    private void dispatchPointer(MouseEvent e) {
        if (this.enabled) {
            dispatch(keyPointer, e);
        } else {
            dispatch(keyPointerLeave, e);
        }
    }

    // Draws the shapes added through addLine, addRectangle and addFilledRectangle.
    static void paintShapes(Control control, PaintContext pc) {
        if (control.shapes != null) {
            DrawContext g2d = pc.getGraphics();
            for (DrawCommand shape : (List<DrawCommand>) control.shapes) {
                shape.draw(g2d);
            }
        }
    }

    private void dispatchChildChange(ControlMessage e) {
        dispatch(keyControl, e);
    }

    /**
     * Runs after this control's width or height changed and moves or stretches anchored children
     * so that their stored margins stay the same. With this width 300, a child at left 20 with
     * rightOffset 30 under anchor 4112 gets width 300 - 30 - 20 = 250. Its applyWidth then
     * computes rightOffset as 30 again. Other anchors are left alone.
     */
    private void layoutChildren() {
        if (this.controls != null) {
            for (Control c : (List<Control>) this.controls) {
                switch (c.anchor) {
                    case 4112:
                        c.applyWidth((this.width - c.rightOffset) - c.left);
                        break;
                    case 4352:
                        c.applyLeft((this.width - c.rightOffset) - c.width);
                        break;
                    case 65537:
                        c.applyHeight((this.height - c.bottomOffset) - c.top);
                        break;
                    case 65792:
                        c.applyLeft((this.width - c.rightOffset) - c.width);
                        c.applyHeight((this.height - c.bottomOffset) - c.top);
                        break;
                    case 65552:
                        c.applyWidth((this.width - c.rightOffset) - c.left);
                        c.applyHeight((this.height - c.bottomOffset) - c.top);
                        break;
                    case 1048832:
                        c.applyLeft((this.width - c.rightOffset) - c.width);
                        c.applyTop((this.height - c.bottomOffset) - c.height);
                        break;
                    case 1048592:
                        c.applyWidth((this.width - c.rightOffset) - c.left);
                        c.applyTop((this.height - c.bottomOffset) - c.height);
                        break;
                    case 1048577:
                        c.applyTop((this.height - c.bottomOffset) - c.height);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds geometry from the origins for a percentage scale, then lays out and recurses into
     * children with the same percentages. Margins are taken against the parent's origin size, and
     * every call restarts from the origins, so tween steps do not compound. With widthOrigin 200
     * and aScaleX 50, scaleX is 0.5 and applyAnchor receives width 100.
     */
    private void applyScale(int aScaleX, int aScaleY) {
        this.left = this.leftOrigin;
        this.top = this.topOrigin;
        this.width = this.widthOrigin;
        this.height = this.heightOrigin;
        this.clientRect.x = this.savedClientRect.x;
        this.clientRect.y = this.savedClientRect.y;
        this.clientRect.width = this.savedClientRect.width;
        this.clientRect.height = this.savedClientRect.height;
        if (this.parent != null) {
            this.rightOffset = this.parent.widthOrigin - this.left;
            this.rightOffset -= this.width;
            this.bottomOffset = this.parent.heightOrigin - this.top;
            this.bottomOffset -= this.height;
        }
        this.scaleX = ((float) aScaleX) / 100.0f;
        this.scaleY = ((float) aScaleY) / 100.0f;
        applyAnchor((int) (((float) this.width) * this.scaleX), (int) (((float) this.height) * this.scaleY));
        if (this.controls != null) {
            for (Control c : (List<Control>) this.controls) {
                c.applyScale(aScaleX, aScaleY);
            }
        }
    }

    /**
     * Uses DEFAULT as an equality probe; a shape that is not in the list, or a missing list, is
     * ignored.
     */
    private void removeShape(int type, int x, int y, int width, int height, int lineWidth, int color) {
        if (this.shapes != null) {
            DrawCommand.DEFAULT.set(type, x, y, width, height, lineWidth, color);
            this.shapes.remove(DrawCommand.DEFAULT);
        }
    }

    private void refreshParent() {
        if (this.parent != null) {
            this.parent.refresh();
        }
    }

    /**
     * pX and pY are in the parent's coordinates. With hitByClientRect, the point is shifted into
     * local coordinates and tested against clientRect; otherwise it is tested against getBounds,
     * which overwrites boundsRect.
     */
    private boolean hitTest(int pX, int pY) {
        if (this.hitByClientRect) {
            return this.clientRect.contains(pX - this.left, pY - this.top);
        }
        return getBounds().contains(pX, pY);
    }

    // Releases everything the control holds; it is not usable afterwards.
    static void releaseResources(Control control) {
        control.tag = null;
        control.text = null;
        if (control.digitalText != null) {
            control.digitalText.pause();
            control.digitalText = null;
        }
        control.created = false;
        control.location = null;
        control.boundsRect = null;
        control.clientRect = null;
        control.savedClientRect = null;
        control.paintArea.pause();
        control.paintArea = null;
        control.childChangeArgs = null;
        if (control.shapes != null) {
            control.shapes.clear();
            control.shapes = null;
        }
        control.uiPainterActions.clear();
        control.uiPainterActions = null;
        control.uiActionActions.clear();
        control.uiActionActions = null;
        // Timers and scheduled actions are paused while still reachable through their maps, and
        // only then are the maps emptied and dropped.
        for (Map.Entry entry : (Set<Map.Entry>) control.uiPainterTimers.entrySet()) {
            ((FrameSequence) entry.getValue()).pause();
        }
        control.uiPainterTimers.clear();
        control.uiPainterTimers = null;
        for (Map.Entry entry : (Set<Map.Entry>) control.uiActionTimers.entrySet()) {
            ((FrameSequence) entry.getValue()).pause();
        }
        control.uiActionTimers.clear();
        control.uiActionTimers = null;
        if (control.repeatingActions != null) {
            for (Map.Entry entry : (Set<Map.Entry>) control.repeatingActions.entrySet()) {
                ((ScheduledAction) entry.getValue()).pause();
            }
            control.repeatingActions.clear();
            control.repeatingActions = null;
        }
        if (control.scaleAnimations != null) {
            for (ScaleTween motion : (List<ScaleTween>) control.scaleAnimations) {
                if (motion != null) {
                    motion.pause();
                }
            }
            control.scaleAnimations.clear();
            control.scaleAnimations = null;
        }
        if (control.alphaAnimations != null) {
            for (Tween tween : (List<Tween>) control.alphaAnimations) {
                if (tween != null) {
                    tween.pause();
                }
            }
            control.alphaAnimations.clear();
            control.alphaAnimations = null;
        }
        // Current children and those earlier taken out with removeControl are both paused;
        // Control.pause passes on only while created is still true for that child.
        if (control.controls != null) {
            for (int i = 0; i < control.controls.size(); i++) {
                ((Control) control.controls.get(i)).pause();
            }
            control.controls.clear();
            control.controls = null;
        }
        control.touchArea = null;
        control.clearPath();
        if (control.removedControls != null) {
            for (Control removed : (List<Control>) control.removedControls) {
                removed.pause();
            }
            control.removedControls.clear();
            control.removedControls = null;
        }
    }

    /**
     * Fired after a position change. A back color whose alpha byte (bits 24 to 31) is below 255
     * also triggers refresh: for 0x80000000 the byte is 128. The keyStatus handlers run last, with
     * m.
     */
    private void notifyVisualChange(Message m) {
        dispatch(keyVisualChange, Message.EMPTY);
        if (((this.backColor >> 24) & 255) < 255) {
            refresh();
        }
        dispatch(keyStatus, m);
    }

    /**
     * Size changes are reported under keyAnimation, the key that addAnimationListener registers
     * for.
     */
    private void notifySizeChanged(Message e) {
        dispatch(keyAnimation, e);
    }

    private void notifyColorChanged(Message e) {
        dispatch(keyColorChange, e);
    }

    private void notifyTextChanged(Message e) {
        dispatch(keyTextChange, e);
    }

    static void releasePath(Control control) {
        control.clearPath();
    }

    /**
     * Always returns null.
     */
    static PaintContextHandler clearFrameAnimation(Control control) {
        control.frameAnimation = null;
        return null;
    }

    /**
     * An unchanged value does nothing; the origin is recorded only when none is set yet. Otherwise
     * the right margin is recomputed against the parent's current width, anchored children are
     * laid out, the parent is refreshed and a size event fires, in that order.
     */
    protected void applyWidth(int val) {
        if (this.widthOrigin == -1) {
            this.widthOrigin = val;
        }
        if (val != this.width) {
            this.width = val;
            if (this.parent != null) {
                this.rightOffset = this.parent.width - this.left;
                this.rightOffset -= this.width;
            }
            layoutChildren();
            refreshParent();
            notifySizeChanged(Message.EMPTY);
        }
    }

    /**
     * Queues a scale tween between two percentage pairs over the given frame count. Only the head
     * of the queue advances in draw, so tweens run one after another. The first one applies its
     * start scale at once; later ones begin from their own start values when they reach the head.
     * When a tween completes, draw posts its end runnable.
     */
    public final void addSlideAnimation(int startScaleX, int startScaleY, int endScaleX, int endScaleY, int frames, MessageHandler onFinish) {
        if (this.scaleAnimations == null) {
            this.scaleAnimations = new ArrayList();
        }
        ScaleTween scaleTween = new ScaleTween(startScaleX, startScaleY, endScaleX, endScaleY, frames, onFinish);
        if (this.scaleAnimations.size() == 0) {
            applyScale(startScaleX, startScaleY);
        }
        this.scaleAnimations.add(scaleTween);
    }

    /**
     * Moves to pX, pY in units steps. onFinish is registered under keyMoveEnd before anything
     * else, so notifyMoveEnded can reach it on either path below.
     */
    public final void moveTo(int pX, int pY, int units, MessageHandler onFinish) {
        if (onFinish != null) {
            getHandlers().dispatch(keyMoveEnd, onFinish);
        }
        int deltaX2 = pX - this.left;
        int deltaY2 = pY - this.top;
        // With no steps or no distance, the move is immediate. The position is set directly,
        // bypassing applyLeft and applyTop and their events. The move-end handlers then run, and
        // onFinish is unregistered afterwards.
        if (units <= 0 || (deltaX2 == 0 && deltaY2 == 0)) {
            this.left = pX;
            this.top = pY;
            notifyMoveEnded(Message.EMPTY);
            if (onFinish != null) {
                getHandlers().remove(keyMoveEnd, onFinish);
                return;
            }
            return;
        }
        this.pathIndex = 0;
        // Precomputes the path: the step length is the distance divided by units, split along the
        // direction angle. From 0,0 to 30,40 in 5 units the distance is 50 and the step 10, so
        // each point advances 6, 8 and pathPoints holds 0,0 6,8 12,16 18,24 24,32. The target
        // itself is not stored; it goes to SequenceStepHandler. Adding 2π to a negative angle
        // leaves its sine and cosine unchanged.
        double angle = Math.atan2((double) deltaY2, (double) deltaX2);
        if (angle < 0.0d) {
            angle += 6.283185307179586d;
        }
        float lastX = (float) this.left;
        float lastY = (float) this.top;
        float hypotenuse = ((float) Math.pow((double) ((deltaX2 * deltaX2) + (deltaY2 * deltaY2)), 0.5d)) / ((float) units);
        float x = (float) (hypotenuse * Math.cos(angle));
        float y = (float) (Math.sin(angle) * hypotenuse);
        this.pathPoints = new Point[units];
        for (int i = 0; i < units; i++) {
            // Each point is truncated to int while lastX and lastY stay float, so rounding does
            // not build up across steps.
            this.pathPoints[i] = new Point((int) lastX, (int) lastY);
            lastX += x;
            lastY += y;
        }
        this.pathAnimation = new SequenceStepHandler(this, units, pX, pY, onFinish);
        addPaintListener(this.pathAnimation);
    }

    /**
     * Ignored while a frame animation exists; stopFrameAnimation must run first to replace it.
     * Points come from the PathLoader addin, indexed by sheet and then entry, and a null entry
     * starts no animation.
     */
    public final void addFrameAnimation(int pSheet, int pIndex, MessageHandler onFinish) {
        if (this.frameAnimation == null) {
            PathLoader pl = (PathLoader) SystemFacade.getInstance().getAddin(8);
            if (onFinish != null) {
                getHandlers().dispatch(keyFrameEnd, onFinish);
            }
            this.pathIndex = 0;
            PathPoints pp = pl.getPoints(pSheet)[pIndex];
            if (pp != null) {
                this.frameAnimation = new SlideHandler(this, pp, onFinish);
                addPaintListener(this.frameAnimation);
            }
        }
    }

    /**
     * Puts pControl at index and records that index as its layer; the layers of the children after
     * it are not changed. When isContainer returns false, the child goes to the end of this
     * control's parent instead, which must exist. In both cases keyControl fires on this control
     * with the shared childChangeArgs.
     */
    public void insertControl(int index, Control pControl) {
        if (isContainer()) {
            pControl.layer = (short) index;
            this.controls.add(index, pControl);
            pControl.setParent(this);
        } else {
            Control pForm = this.parent;
            pControl.layer = (short) pForm.controls.size();
            pForm.controls.add(pControl);
            pControl.setParent(pForm);
        }
        this.childChangeArgs.setControl(pControl);
        dispatchChildChange(this.childChangeArgs);
    }

    /**
     * Schedules onTick through a paint listener keyed by onTick itself. Adding the same handler
     * again swaps in a new ScheduledRemovalHandler and resets count to 0 instead of creating a
     * second schedule. A negative frames value is ignored.
     */
    public final void addRepeatingAction(int frames, MessageHandler onTick) {
        if (frames >= 0) {
            if (this.repeatingActions == null) {
                this.repeatingActions = new HashMap();
            }
            ScheduledAction move = (ScheduledAction) this.repeatingActions.get(onTick);
            if (move == null) {
                move = new ScheduledAction();
                this.repeatingActions.put(onTick, move);
            } else {
                removePaintListener(move.action);
            }
            move.count = 0;
            getHandlers().dispatch(keySchedule, onTick);
            move.action = new ScheduledRemovalHandler(this, move, frames, onTick);
            addPaintListener(move.action);
        }
    }

    /**
     * Listener methods register a handler under one key through getHandlers().dispatch and take it
     * off with getHandlers().remove; the notify methods and dispatch calls on that key fire it.
     */
    public final void addPressListener(ActionEventHandler handler) {
        getHandlers().dispatch(keyPress, handler);
    }

    public final void addTouchListener(MouseEventHandler handler) {
        getHandlers().dispatch(keyPointer, handler);
    }

    public final void addStateListener(ControlMessageHandler handler) {
        getHandlers().dispatch(keyControl, handler);
    }

    protected void notifyAttached(Message m) {
        dispatch(keyAttached, m);
    }

    /**
     * Tap handlers are filed under keyRelease.
     */
    public final void addTapListener(ResizeMessageHandler handler) {
        getHandlers().dispatch(keyRelease, handler);
    }

    /**
     * Queues an alpha tween in the same way as addSlideAnimation, and the first one sets
     * startAlpha at once. draw clamps each step to 0 through 255 and, with includeChildren,
     * applies every value to the whole subtree.
     */
    public final void addAlphaAnimation(int startAlpha, int endAlpha, int frames, boolean includeChildren, MessageHandler onFinish) {
        if (this.alphaAnimations == null) {
            this.alphaAnimations = new ArrayList();
        }
        Tween t = new Tween(startAlpha, endAlpha, frames, includeChildren, onFinish);
        if (this.alphaAnimations.size() == 0) {
            setAlpha(startAlpha, includeChildren);
        }
        this.alphaAnimations.add(t);
    }

    /**
     * Paints this control and its subtree, then steps the animations. The graphics origin is moved
     * to left, top for painting and moved back before the tweens run, so paint handlers and
     * children draw in this control's coordinates.
     */
    public void draw(PaintContext pc) {
        int imgClip;
        DrawContext g2d = pc.getGraphics();
        Rectangle clip = pc.getClipRectangle();
        int tempX = this.left;
        int tempY = this.top;
        g2d.moveTo(tempX, tempY);
        int cWidth = g2d.getClipWidth();
        int cHeight = g2d.getClipHeight();
        // Works out the local rectangle to fill. When clip.x is above 0, the start is clip.x -
        // left, floored at 0, and the width runs to the clip's right edge, capped to the control:
        // left 10, width 50, clip.x 30 and clip.width 40 give start 20 and width 30. Otherwise the
        // graphics clip drives it: clip width 100, left 10, clip.width 100 and width 50 give
        // startX 90, startX2 100 and sizeWidth 150, so start 0 and width 50. The vertical axis
        // works the same way.
        int startX = cWidth - tempX;
        int startY = cHeight - tempY;
        if (clip.x > 0 && (imgClip = clip.x - tempX) > 0) {
            cWidth -= imgClip;
        }
        if (clip.y > 0 && (imgClip = clip.y - tempY) > 0) {
            cHeight -= imgClip;
        }
        int startX2 = startX > cWidth ? startX : cWidth;
        int startY2 = startY > cHeight ? startY : cHeight;
        int testX = clip.width + startX;
        int sizeWidth = this.width + cWidth;
        if (testX <= sizeWidth) {
            sizeWidth = testX;
        }
        int testY = clip.height + startY;
        int sizeHeight = this.height + cHeight;
        if (testY <= sizeHeight) {
            sizeHeight = testY;
        }
        if (clip.x > 0) {
            startX = clip.x - tempX;
            if (startX < 0) {
                startX = 0;
            }
            cWidth = (clip.x + clip.width) - tempX;
            if (cWidth < 0) {
                cWidth = 0;
            } else if (cWidth > this.width) {
                cWidth = this.width - startX;
                if (cWidth < 0) {
                    cWidth = 0;
                }
            }
        } else {
            startX = startX2 - cWidth;
            cWidth = sizeWidth - startX2;
        }
        if (clip.y > 0) {
            startY = clip.y - tempY;
            if (startY < 0) {
                startY = 0;
            }
            cHeight = (clip.y + clip.height) - tempY;
            if (cHeight < 0) {
                cHeight = 0;
            } else if (cHeight > this.height) {
                cHeight = this.height - startY;
                if (cHeight < 0) {
                    cHeight = 0;
                }
            }
        } else {
            startY = startY2 - cHeight;
            cHeight = sizeHeight - startY2;
        }
        // This control's own painting runs with its alpha and, when one is set, its shader; both
        // are reset to fixed values afterwards, before the children draw.
        g2d.fillRect(startX, startY, cWidth, cHeight);
        g2d.setFont(this.alpha);
        if (this.shader != -1) {
            g2d.setColor(this.shader);
        }
        this.paintArea.setGraphics(g2d);
        // Paint handlers receive the computed local rectangle as their clip.
        this.paintArea.setClipRectangle(startX, startY, cWidth, cHeight);
        paintBase(this.paintArea);
        if (this.shader != -1) {
            g2d.setColor(-1);
        }
        g2d.setFont(255);
        g2d.swapBuffers();
        // Children are tested against this control's local bounds (0, 0, width, height) because
        // their bounds are in this control's coordinates. A hidden or non-overlapping child is not
        // drawn, so its own tweens do not advance. Children draw in list order, so later ones end
        // up on top.
        if (this.controls != null) {
            this.boundsRect.x = 0;
            this.boundsRect.y = 0;
            this.boundsRect.width = this.width;
            this.boundsRect.height = this.height;
            Rectangle bounds = this.boundsRect;
            for (int ttlCount = 0; ttlCount < this.controls.size(); ttlCount++) {
                Control temp = (Control) this.controls.get(ttlCount);
                if (temp.visible && bounds.intersects(temp.getBounds())) {
                    temp.draw(this.paintArea);
                }
            }
        }
        g2d.moveTo(-tempX, -tempY);
        // One tween step per draw call. Below duration, the head tween moves by its step and the
        // scale is reapplied. At duration, the end scale is applied, the tween leaves the queue,
        // the list is dropped when empty, and the end notification goes through runLater instead
        // of running during painting.
        if (this.scaleAnimations != null && this.scaleAnimations.size() > 0) {
            ScaleTween scaleTween = (ScaleTween) this.scaleAnimations.get(0);
            if (scaleTween.elapsed == scaleTween.duration) {
                applyScale(scaleTween.endX, scaleTween.endY);
                this.scaleAnimations.remove(scaleTween);
                if (this.scaleAnimations.size() == 0) {
                    this.scaleAnimations = null;
                }
                UIAddin.getInstance().runLater(new ScaleTweenEndRunnable(this, scaleTween));
            } else {
                scaleTween.elapsed++;
                scaleTween.startX += scaleTween.stepX;
                scaleTween.startY += scaleTween.stepY;
                applyScale((int) scaleTween.startX, (int) scaleTween.startY);
            }
        }
        if (this.alphaAnimations != null && this.alphaAnimations.size() > 0) {
            Tween alphaTween = (Tween) this.alphaAnimations.get(0);
            if (alphaTween.elapsed == alphaTween.duration) {
                setAlpha(alphaTween.end, alphaTween.includeChildren);
                this.alphaAnimations.remove(alphaTween);
                if (this.alphaAnimations.size() == 0) {
                    this.alphaAnimations = null;
                }
                UIAddin.getInstance().runLater(new TweenEndRunnable(this, alphaTween));
                return;
            }
            // Alpha is clamped before use: a start of 250 with a step of 10 gives 260, which is
            // stored as 255.
            alphaTween.elapsed++;
            alphaTween.start += alphaTween.step;
            if (alphaTween.start < 0.0f) {
                alphaTween.start = 0.0f;
            } else if (alphaTween.start > 255.0f) {
                alphaTween.start = 255.0f;
            }
            setAlpha((int) alphaTween.start, alphaTween.includeChildren);
        }
    }

    public final void addPaintListener(PaintContextHandler handler) {
        getHandlers().dispatch(keyPaint, handler);
    }

    /**
     * Copies geometry, origins, margins, flags, colors and text; the rectangles are copied field
     * by field, so the two controls do not share them. Parent, children, listeners, shapes,
     * animations and the color segment arrays are not copied.
     */
    public void copyFrom(Control pSource) {
        this.left = pSource.left;
        this.top = pSource.top;
        this.width = pSource.width;
        this.height = pSource.height;
        this.bottomOffset = pSource.bottomOffset;
        this.rightOffset = pSource.rightOffset;
        this.anchor = pSource.anchor;
        this.scaleX = pSource.scaleX;
        this.scaleY = pSource.scaleY;
        this.leftOrigin = pSource.leftOrigin;
        this.topOrigin = pSource.topOrigin;
        this.widthOrigin = pSource.widthOrigin;
        this.heightOrigin = pSource.heightOrigin;
        this.boundsRect.x = pSource.boundsRect.x;
        this.boundsRect.y = pSource.boundsRect.y;
        this.boundsRect.width = pSource.boundsRect.width;
        this.boundsRect.height = pSource.boundsRect.height;
        this.clientRect.x = pSource.clientRect.x;
        this.clientRect.y = pSource.clientRect.y;
        this.clientRect.width = pSource.clientRect.width;
        this.clientRect.height = pSource.clientRect.height;
        this.savedClientRect.x = pSource.savedClientRect.x;
        this.savedClientRect.y = pSource.savedClientRect.y;
        this.savedClientRect.width = pSource.savedClientRect.width;
        this.savedClientRect.height = pSource.savedClientRect.height;
        this.visible = pSource.visible;
        this.enabled = pSource.enabled;
        this.useClientRect = pSource.useClientRect;
        this.hitByClientRect = pSource.hitByClientRect;
        this.multiTouch = pSource.multiTouch;
        this.clickMode = pSource.clickMode;
        this.tagInt = pSource.tagInt;
        this.tagIntTwo = pSource.tagIntTwo;
        this.fontSize = pSource.fontSize;
        this.backColor = pSource.backColor;
        this.borderColor = pSource.borderColor;
        this.foreColor = pSource.foreColor;
        this.foreBorderColor = pSource.foreBorderColor;
        this.text = pSource.text;
        this.textAlign = pSource.textAlign;
        this.digitalMode = pSource.digitalMode;
    }

    public final void setShowBorder(boolean pValue) {
        this.hitByClientRect = pValue;
    }

    /**
     * Handles a move of a captured pointer by looking up the control stored for it and skipping
     * one that has been released. The reported position is the press point plus the total
     * movement: a press at 5,5 dragged by 12,-3 reports 17,2, along with the latest delta. Enabled
     * controls fire keyPointerMove, disabled ones keyPointerHover. Returns whether a live captured
     * control existed.
     */
    protected boolean dispatchChildPointer(MouseEvent e, int pointer, int totalX, int totalY, int deltaX, int deltaY, Hashtable pNodes) {
        Control temp = (Control) pNodes.get(pointer);
        if (temp == null || !temp.created) {
            return false;
        }
        temp.touchArea.setPositionAndDelta(temp.touchX + totalX, temp.touchY + totalY, deltaX, deltaY);
        MouseEvent eventArea = temp.touchArea;
        if (temp.enabled) {
            temp.dispatch(keyPointerMove, eventArea);
        } else {
            temp.dispatch(keyPointerHover, eventArea);
        }
        return true;
    }

    /**
     * Finds the control that takes a press; on entry, e is in this control's coordinates. Children
     * are tried from last to first, which matches draw order, so the topmost visible child wins.
     * Each child gets e shifted into its own coordinates, and one that declines shifts it back
     * before returning false, so the loop continues in this frame.
     */
    protected boolean dispatchPointerToChildren(MouseEvent e, int pointerId, Hashtable pNodes) {
        int ttlCount = 0;
        if (this.controls != null) {
            ttlCount = this.controls.size();
        }
        boolean off = false;
        if (ttlCount > 0 && this.visible) {
            int count = ttlCount - 1;
            while (true) {
                if (count < 0) {
                    break;
                }
                Control temp = (Control) this.controls.get(count);
                if (temp.visible && temp.hitTest(e.getX(), e.getY())) {
                    e.setPosition(e.getX() - temp.left, e.getY() - temp.top);
                    off = temp.dispatchPointerToChildren(e, pointerId, pNodes);
                    if (off) {
                        return true;
                    }
                }
                count--;
            }
        }
        // Converts back to the parent's coordinates for hitTest. Pointers other than id 0 are
        // refused unless multiTouch is set, and a refusal or a miss returns with e in the parent's
        // coordinates.
        int absX = this.left + e.getX();
        int absY = this.top + e.getY();
        if ((off || (!this.multiTouch && pointerId != 0)) || !hitTest(absX, absY)) {
            e.setPosition(absX, absY);
            return false;
        }
        if (this.enabled) {
            dispatch(keyPointerEnter, e);
        } else {
            dispatch(keyPointerExit, e);
        }
        // The local press position is kept for later move events, and pNodes maps the pointer id
        // to this control until dispatchClick removes it.
        this.touchX = e.getX();
        this.touchY = e.getY();
        this.touchArea.setPosition(this.touchX, this.touchY);
        pNodes.put(pointerId, this);
        return true;
    }

    /**
     * Appends the child, so its layer equals its index when added; the other rules match
     * insertControl.
     */
    public void addControl(Control pControl) {
        if (isContainer()) {
            pControl.layer = (short) this.controls.size();
            this.controls.add(pControl);
            pControl.setParent(this);
        } else {
            Control pForm = this.parent;
            pControl.layer = (short) pForm.controls.size();
            pForm.controls.add(pControl);
            pControl.setParent(pForm);
        }
        this.childChangeArgs.setControl(pControl);
        dispatchChildChange(this.childChangeArgs);
    }

    /**
     * The long color is cast to int, which keeps its low 32 bits.
     */
    public void addFilledRectangle(int pX, int pY, int pWidth, int pHeight, long pColor) {
        addShape(2, pX, pY, pWidth, pHeight, 0, (int) pColor);
    }

    public void addLeft(int val) {
        setLeft(this.left + val);
    }

    /**
     * The second point rX, rY is stored in the width and height slots of the draw command.
     */
    public void addLine(int pX, int pY, int rX, int rY, int pLineWidth, long pColor) {
        addShape(0, pX, pY, rX, rY, pLineWidth, (int) pColor);
    }

    public void addRectangle(int pX, int pY, int pWidth, int pHeight, long pColor) {
        addShape(1, pX, pY, pWidth, pHeight, 0, (int) pColor);
    }

    public void addTop(int val) {
        setTop(this.top + val);
    }

    /**
     * Plays the frame's sprites at pX, pY through a paint handler keyed by pAction. A key already
     * present is ignored, so its position is not updated either. The sequence and handler share
     * that key, so removeUIAction and clearUIAction can stop both.
     */
    public void addUIAction(Frame pAction, int pX, int pY) {
        if (this.uiActionActions.get(pAction) == null) {
            FrameSequence sequence = new FrameSequence(pAction.getSprites());
            this.uiActionTimers.put(pAction, sequence);
            FrameDrawHandler handler = new FrameDrawHandler(this, pX, pY, sequence, pAction);
            this.uiActionActions.put(pAction, handler);
            addPaintListener(handler);
        }
    }

    /**
     * Same rules as addUIAction, keyed by pPainter in the painter maps.
     */
    public void addUIPainter(SpriteRenderer pPainter, int pX, int pY) {
        if (this.uiPainterActions.get(pPainter) == null) {
            FrameSequence sequence = new FrameSequence(pPainter.getAtlas());
            this.uiPainterTimers.put(pPainter, sequence);
            RendererDrawHandler handler = new RendererDrawHandler(this, pX, pY, pPainter, sequence);
            this.uiPainterActions.put(pPainter, handler);
            addPaintListener(handler);
        }
    }

    /**
     * Shares the painter maps with the SpriteRenderer overload; pFlag is passed on to
     * SpriteDrawHandler.
     */
    public void addUIPainter(ActorContext pPainter, int pX, int pY, boolean pFlag) {
        if (this.uiPainterActions.get(pPainter) == null) {
            FrameSequence sequence = new FrameSequence(pPainter.getAtlas());
            this.uiPainterTimers.put(pPainter, sequence);
            SpriteDrawHandler handler = new SpriteDrawHandler(this, pX, pY, pPainter, sequence, pFlag);
            this.uiPainterActions.put(pPainter, handler);
            addPaintListener(handler);
        }
    }

    public final void setClickMode(byte pValue) {
        this.clickMode = pValue;
    }

    /**
     * Vertical twin of applyWidth, keeping bottomOffset instead of rightOffset.
     */
    protected void applyHeight(int val) {
        if (this.heightOrigin == -1) {
            this.heightOrigin = val;
        }
        if (val != this.height) {
            this.height = val;
            if (this.parent != null) {
                this.bottomOffset = this.parent.height - this.top;
                this.bottomOffset -= this.height;
            }
            layoutChildren();
            refreshParent();
            notifySizeChanged(Message.EMPTY);
        }
    }

    public final void removePressListener(ActionEventHandler handler) {
        getHandlers().remove(keyPress, handler);
    }

    /**
     * Draws the border shapes first and the text over them.
     */
    protected void paintSelf(PaintContext pc) {
        DrawContext canvas = pc.getGraphics();
        paintBorder(canvas);
        paintText(canvas);
    }

    protected void notifyActivated(Message e) {
        dispatch(keyMessage, e);
    }

    public final void setClipChildren(boolean pValue) {
        this.multiTouch = pValue;
    }

    /**
     * Ends a pointer's capture. The pNodes entry is removed first, so a later release for the same
     * id finds nothing and returns false. The event position is made relative to the captured
     * control by subtracting its offset up to the form, and it is marked with type 1. A control
     * released while captured still gets handled: a missing touchArea or boundsRect is replaced.
     */
    protected final boolean dispatchClick(MouseEvent e, int pointer, Hashtable pNodes) {
        boolean handled;
        Control temp = (Control) pNodes.get(pointer);
        pNodes.remove(Integer.valueOf(pointer));
        if (temp != null) {
            MouseEvent eventArea = temp.touchArea;
            if (eventArea == null) {
                eventArea = new MouseEvent();
            }
            int cX = temp.getLeftToForm();
            int cY = temp.getTopToForm();
            Rectangle bounds;
            if (temp.boundsRect == null) {
                bounds = Rectangle.EMPTY;
            } else {
                temp.boundsRect.x = cX;
                temp.boundsRect.y = cY;
                temp.boundsRect.width = temp.width;
                temp.boundsRect.height = temp.height;
                bounds = temp.boundsRect;
            }
            eventArea.setPositionAndType(e.getX() - bounds.x, e.getY() - bounds.y, 1);
            // clickMode 0 fires only if the release lands inside the bounds, or inside the client
            // rectangle moved to the same offset when hitByClientRect is set; mode 1 fires
            // wherever it lands. Both modes call onDispatched, while other modes skip it and
            // return false.
            switch (temp.clickMode) {
                case 0:
                    if (temp.hitByClientRect) {
                        bounds.x += temp.clientRect.x;
                        bounds.y += temp.clientRect.y;
                        bounds.width = temp.clientRect.width;
                        bounds.height = temp.clientRect.height;
                    }
                    if (bounds.contains(e.getX(), e.getY())) {
                        temp.dispatchPointer(eventArea);
                    }
                    temp.onDispatched();
                    handled = true;
                    break;
                case 1:
                    temp.dispatchPointer(eventArea);
                    temp.onDispatched();
                    handled = true;
                    break;
                default:
                    return false;
            }
            return handled;
        }
        handled = false;
        return handled;
    }

    /**
     * Needs a child list; only direct children are checked.
     */
    public final boolean contains(Control control) {
        return this.controls.contains(control);
    }

    /**
     * Records the origin only if none is set and does nothing when the value is unchanged.
     * Otherwise it updates rightOffset, refreshes the parent and reports a visual change. Children
     * are not laid out, since their positions are relative to this control.
     */
    protected final void applyLeft(int val) {
        if (this.leftOrigin == -1) {
            this.leftOrigin = val;
        }
        if (this.left != val) {
            this.left = val;
            if (this.parent != null) {
                this.rightOffset = this.parent.width - this.left;
                this.rightOffset -= this.width;
            }
            refreshParent();
            notifyVisualChange(Message.EMPTY);
        }
    }

    /**
     * Fires everything registered with addPaintListener under keyPaint, such as the base paint
     * delegate, the shape painter and the path, frame, painter and repeating-action handlers.
     */
    protected void paintBase(PaintContext pc) {
        dispatch(keyPaint, pc);
    }

    public final void setUseClientRect(boolean pValue) {
        this.useClientRect = pValue;
    }

    protected final void applyTop(int val) {
        if (this.topOrigin == -1) {
            this.topOrigin = val;
        }
        if (this.top != val) {
            this.top = val;
            if (this.parent != null) {
                this.bottomOffset = this.parent.height - this.top;
                this.bottomOffset -= this.height;
            }
            refreshParent();
            notifyVisualChange(Message.EMPTY);
        }
    }

    protected void onDispatched() {
    }

    public final void setLayerOrder(int pValue) {
        this.tagInt = pValue;
    }

    /**
     * Covers the full local size in two colors, each set through setAlpha: an outline with
     * backColor, then an oval with borderColor.
     */
    protected final void paintBorder(DrawContext g2d) {
        g2d.setAlpha(this.backColor);
        g2d.drawRectOutline(0, 0, this.width, this.height);
        g2d.setAlpha(this.borderColor);
        g2d.drawOval(0, 0, this.width, this.height);
    }

    /**
     * Draws nothing for null or empty text. Otherwise the font gets fontSize and the scale, and
     * textAlign picks an anchor point inside clientRect plus a flag value for the drawer. For
     * textAlign 32 with clientRect 10, 5, 100 by 20, the point is 60, 15. An unmatched value keeps
     * the top-left corner with flags 0.
     */
    protected final void paintText(DrawContext g2d) {
        int textHAlign;
        if (this.text != null && !this.text.equals("")) {
            PlaybackControl fc = CharacterFont.getInstance();
            fc.setSpeed(this.fontSize);
            fc.setPan(this.scaleX, this.scaleY);
            int left2 = this.clientRect.x;
            int top2 = this.clientRect.y;
            switch (this.textAlign) {
                case 1:
                    textHAlign = 4 | 16;
                    break;
                case 2:
                    left2 += this.clientRect.width >> 1;
                    textHAlign = 1 | 16;
                    break;
                case 4:
                    left2 += this.clientRect.width;
                    textHAlign = 8 | 16;
                    break;
                case 16:
                    top2 += this.clientRect.height >> 1;
                    textHAlign = 2 | 4;
                    break;
                case 32:
                    left2 += this.clientRect.width >> 1;
                    top2 += this.clientRect.height >> 1;
                    textHAlign = 1 | 2;
                    break;
                case 64:
                    left2 += this.clientRect.width;
                    top2 += this.clientRect.height >> 1;
                    textHAlign = 8 | 2;
                    break;
                case 256:
                    top2 += this.clientRect.height;
                    textHAlign = 4 | 32;
                    break;
                case 512:
                    left2 += this.clientRect.width >> 1;
                    top2 += this.clientRect.height;
                    textHAlign = 1 | 32;
                    break;
                case 1024:
                    left2 += this.clientRect.width;
                    top2 += this.clientRect.height;
                    textHAlign = 8 | 32;
                    break;
                case 2048:
                    // This case lays text out itself and returns; in digital mode it falls through
                    // to the default instead.
                    if (!this.digitalMode) {
                        if (this.colorSegments != null) {
                            // Draws character by character, wrapping at the client rectangle and on "\n".
                            for (int cI = 0; cI < this.colorSegments.length; cI++) {
                                g2d.setAlpha(this.segmentColors[cI]);
                                String anyTempNewItem = null;
                                String anyTempPrevItem = null;
                                for (int dI = 0; dI < this.colorSegments[cI].length(); dI++) {
                                    String anyItem;
                                    // anyTempNewItem is a one-character lookahead. A backslash
                                    // followed by n, the escape that setText puts into colored
                                    // text, starts a new line: top moves down by fc.getDuration(),
                                    // left returns to clientRect.x, and the n is skipped.
                                    if (anyTempNewItem == null) {
                                        anyItem = this.colorSegments[cI].substring(dI, dI + 1);
                                    } else {
                                        anyItem = anyTempNewItem;
                                    }
                                    if (dI < this.colorSegments[cI].length() - 1) {
                                        anyTempNewItem = this.colorSegments[cI].substring(dI + 1, dI + 2);
                                    } else {
                                        anyTempNewItem = anyTempPrevItem;
                                    }
                                    if (anyItem.equals("\\") && anyTempNewItem.equals("n")) {
                                        top2 += fc.getDuration();
                                        left2 = this.clientRect.x;
                                        dI++;
                                        anyTempPrevItem = anyTempNewItem;
                                        anyTempNewItem = null;
                                    } else {
                                        // Other characters advance left by the width from
                                        // fc.findIndex and wrap once past clientRect's right edge.
                                        // With clientRect.x 0, right 20 and 8-pixel characters,
                                        // the first two draw at 0 and 8, and the third wraps and
                                        // draws at 0. left and top carry over between segments, so
                                        // a segment continues the previous one's line.
                                        int xOffset = fc.findIndex(anyItem);
                                        left2 += xOffset;
                                        if (left2 > this.clientRect.getRight()) {
                                            top2 += fc.getDuration();
                                            left2 = this.clientRect.x + xOffset;
                                        }
                                        g2d.drawTextStyled(anyItem, left2 - xOffset, top2, xOffset, 0);
                                        anyTempPrevItem = null;
                                    }
                                }
                            }
                            return;
                        }
                        // Without color segments, the text is drawn four times in foreBorderColor,
                        // shifted one pixel left, right, up and down, then once in foreColor on
                        // top, all boxed by clientRect's width and height.
                        g2d.setAlpha(this.foreBorderColor);
                        int right = this.clientRect.width;
                        int bottom = this.clientRect.height;
                        g2d.drawButton(this.text, left2 - 1, top2, right, bottom);
                        g2d.drawButton(this.text, left2 + 1, top2, right, bottom);
                        g2d.drawButton(this.text, left2, top2 - 1, right, bottom);
                        g2d.drawButton(this.text, left2, top2 + 1, right, bottom);
                        g2d.setAlpha(this.foreColor);
                        g2d.drawButton(this.text, left2, top2, right, bottom);
                        return;
                    }
                    // digital text falls through to the default alignment
                default:
                    textHAlign = 0;
                    break;
            }
            if (!this.digitalMode) {
                // Colored segments share one alignment width, that of the whole tag-free text, and
                // each starts where the previous one ended: segments ab and cd, 10 wide each, draw
                // at left and left + 10.
                if (this.colorSegments != null) {
                    int fullWidth = fc.findIndex(this.plainText);
                    for (int cI2 = 0; cI2 < this.colorSegments.length; cI2++) {
                        g2d.setAlpha(this.segmentColors[cI2]);
                        g2d.drawTextStyled(this.colorSegments[cI2], left2, top2, fullWidth, textHAlign);
                        left2 += fc.findIndex(this.colorSegments[cI2]);
                    }
                    return;
                }
                g2d.drawTextBox(this.text, left2, top2, textHAlign, this.foreBorderColor, this.foreColor);
                return;
            }
            // Digital text draws through its TextRenderer, with the same anchor point, flags and
            // scale.
            this.digitalText.drawWithAlignment(g2d, left2, top2, textHAlign, false, this.scaleX, this.scaleY);
        }
    }

    public final void setTagIntTwo(int val) {
        this.tagIntTwo = val;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final void removePaintListener(PaintContextHandler handler) {
        getHandlers().remove(keyPaint, handler);
    }

    protected final void notifyFrameEnd(Message e) {
        dispatch(keyFrameEnd, e);
    }

    protected final void notifyMoveEnded(Message e) {
        dispatch(keyMoveEnd, e);
    }

    protected final void notifyScheduled(Message e) {
        dispatch(keySchedule, e);
    }

    public final void addMessageListener(MessageHandler handler) {
        getHandlers().dispatch(keyMessage, handler);
    }

    public final void removeMessageListener(MessageHandler handler) {
        getHandlers().remove(keyMessage, handler);
    }

    public final boolean isFlipX() {
        return this.flipX;
    }

    /**
     * Sets pParent on this control and, depth first, on every descendant. A call that passes the
     * control itself does nothing at all, descendants included.
     */
    public final void setParentForm(Control pParent) {
        if (this != pParent) {
            List ctrls = getControls();
            if (ctrls != null) {
                for (Control c : (List<Control>) ctrls) {
                    c.setParentForm(pParent);
                }
            }
            this.parentForm = pParent;
        }
    }

    /**
     * Empties the list but keeps it and the registered shape painter, so later shapes paint
     * without registering again.
     */
    public void clearShape() {
        if (this.shapes != null) {
            this.shapes.clear();
        }
    }

    /**
     * Recurses through the subtree; controls is non-null here as long as isContainer answers as it
     * did during construction.
     */
    public void clearShapes() {
        clearShape();
        if (isContainer()) {
            for (Control c : (List<Control>) this.controls) {
                c.clearShapes();
            }
        }
    }

    /**
     * Pauses every action timer, unregisters every action paint handler and empties both action
     * maps; painters are left untouched.
     */
    public void clearUIAction() {
        for (Map.Entry entry : (Set<Map.Entry>) this.uiActionTimers.entrySet()) {
            ((FrameSequence) entry.getValue()).pause();
        }
        this.uiActionTimers.clear();
        for (Map.Entry entry : (Set<Map.Entry>) this.uiActionActions.entrySet()) {
            removePaintListener((PaintContextHandler) entry.getValue());
        }
        this.uiActionActions.clear();
    }

    public void clearUIActions() {
        clearUIAction();
        if (isContainer()) {
            for (Control c : (List<Control>) this.controls) {
                c.clearUIActions();
            }
        }
    }

    public void clearUIPainter() {
        for (Map.Entry entry : (Set<Map.Entry>) this.uiPainterTimers.entrySet()) {
            ((FrameSequence) entry.getValue()).pause();
        }
        this.uiPainterTimers.clear();
        for (Map.Entry entry : (Set<Map.Entry>) this.uiPainterActions.entrySet()) {
            removePaintListener((PaintContextHandler) entry.getValue());
        }
        this.uiPainterActions.clear();
    }

    public void clearUIPainters() {
        clearUIPainter();
        if (isContainer()) {
            for (Control c : (List<Control>) this.controls) {
                c.clearUIPainters();
            }
        }
    }

    /**
     * Builds a plain Control, whatever the runtime class of this one, and copies state with
     * copyFrom; Object.clone is not used, so only what copyFrom handles carries over.
     */
    @Override
    public Object clone() {
        Control copy = new Control();
        copy.copyFrom(this);
        return copy;
    }

    public final void removeClickListener(ActionEventHandler handler) {
        getHandlers().remove(keyClick, handler);
    }

    public final void addClickListener(ActionEventHandler handler) {
        getHandlers().dispatch(keyClick, handler);
    }

    public final void addPointerHoverListener(MouseEventHandler handler) {
        getHandlers().dispatch(keyPointerHover, handler);
    }

    public final void removePointerHoverListener(MouseEventHandler handler) {
        getHandlers().remove(keyPointerHover, handler);
    }

    public final void addPointerMoveListener(MouseEventHandler handler) {
        getHandlers().dispatch(keyPointerMove, handler);
    }

    public final void removePointerMoveListener(MouseEventHandler handler) {
        getHandlers().remove(keyPointerMove, handler);
    }

    public final void addPointerLeaveListener(MouseEventHandler handler) {
        getHandlers().dispatch(keyPointerLeave, handler);
    }

    public final void removePointerLeaveListener(MouseEventHandler handler) {
        getHandlers().remove(keyPointerLeave, handler);
    }

    public final void addPointerEnterListener(MouseEventHandler handler) {
        getHandlers().dispatch(keyPointerEnter, handler);
    }

    public final void removePointerEnterListener(MouseEventHandler handler) {
        getHandlers().remove(keyPointerEnter, handler);
    }

    public final void addPointerExitListener(MouseEventHandler handler) {
        getHandlers().dispatch(keyPointerExit, handler);
    }

    public final void removePointerExitListener(MouseEventHandler handler) {
        getHandlers().remove(keyPointerExit, handler);
    }

    public final void removeTouchListener(MouseEventHandler handler) {
        getHandlers().remove(keyPointer, handler);
    }

    public final void addParentListener(MessageHandler handler) {
        getHandlers().dispatch(keyParent, handler);
    }

    public final void removeParentListener(MessageHandler handler) {
        getHandlers().remove(keyParent, handler);
    }

    public final void addFocusListener(MessageHandler handler) {
        getHandlers().dispatch(keyFocus, handler);
    }

    public final void removeFocusListener(MessageHandler handler) {
        getHandlers().remove(keyFocus, handler);
    }

    public final void addVisualListener(MessageHandler handler) {
        getHandlers().dispatch(keyVisual, handler);
    }

    public final void removeVisualListener(MessageHandler handler) {
        getHandlers().remove(keyVisual, handler);
    }

    public final void addAttachedListener(MessageHandler handler) {
        getHandlers().dispatch(keyAttached, handler);
    }

    public final void removeAttachedListener(MessageHandler handler) {
        getHandlers().remove(keyAttached, handler);
    }

    public final void addVisualChangeListener(MessageHandler handler) {
        getHandlers().dispatch(keyVisualChange, handler);
    }

    public final void removeVisualChangeListener(MessageHandler handler) {
        getHandlers().remove(keyVisualChange, handler);
    }

    public final void addStatusListener(MessageHandler handler) {
        getHandlers().dispatch(keyStatus, handler);
    }

    public final void removeStatusListener(MessageHandler handler) {
        getHandlers().remove(keyStatus, handler);
    }

    public final void addAnimationListener(MessageHandler handler) {
        getHandlers().dispatch(keyAnimation, handler);
    }

    public final void removeAnimationListener(MessageHandler handler) {
        getHandlers().remove(keyAnimation, handler);
    }

    public final void addLayoutListener(MessageHandler handler) {
        getHandlers().dispatch(keyLayout, handler);
    }

    public final void removeLayoutListener(MessageHandler handler) {
        getHandlers().remove(keyLayout, handler);
    }

    public final void addBackColorListener(MessageHandler handler) {
        getHandlers().dispatch(keyBackColor, handler);
    }

    public final void removeBackColorListener(MessageHandler handler) {
        getHandlers().remove(keyBackColor, handler);
    }

    public final void addVisibleListener(MessageHandler handler) {
        getHandlers().dispatch(keyVisible, handler);
    }

    public final void removeVisibleListener(MessageHandler handler) {
        getHandlers().remove(keyVisible, handler);
    }

    public final void addEnabledListener(MessageHandler handler) {
        getHandlers().dispatch(keyEnabled, handler);
    }

    public final void removeEnabledListener(MessageHandler handler) {
        getHandlers().remove(keyEnabled, handler);
    }

    /**
     * Stops and drops the schedule for onTick if one exists, and unregisters onTick from
     * keySchedule even when none existed.
     */
    public final void removeRepeatingAction(MessageHandler onTick) {
        if (this.repeatingActions != null) {
            ScheduledAction move = (ScheduledAction) this.repeatingActions.get(onTick);
            if (move != null) {
                removePaintListener(move.action);
                move.pause();
                this.repeatingActions.remove(onTick);
            }
        }
        getHandlers().remove(keySchedule, onTick);
    }

    public final void removeStateListener(ControlMessageHandler handler) {
        getHandlers().remove(keyControl, handler);
    }

    public final void addControlRemovedListener(ControlMessageHandler handler) {
        getHandlers().dispatch(keyControlRemoved, handler);
    }

    public final void removeControlRemovedListener(ControlMessageHandler handler) {
        getHandlers().remove(keyControlRemoved, handler);
    }

    public final void removeTapListener(ResizeMessageHandler handler) {
        getHandlers().remove(keyRelease, handler);
    }

    public int getAnchor() {
        return this.anchor;
    }

    public int getBackColor() {
        return this.backColor;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public Rectangle getClientRectangle() {
        return this.clientRect;
    }

    public Control getControl(int index) {
        return (Control) this.controls.get(index);
    }

    public List getControls() {
        return this.controls;
    }

    public byte getFontSize() {
        return this.fontSize;
    }

    public int getForeBorderColor() {
        return this.foreBorderColor;
    }

    public int getForeColor() {
        return this.foreColor;
    }

    public int getHeight() {
        return this.height;
    }

    public short getLayer() {
        return this.layer;
    }

    public int getLeft() {
        return this.left;
    }

    /**
     * Adds the left of this control and each ancestor except the topmost, which has no parent; a
     * control without a parent gives 0. With F at left 5 under root R and C at left 10 under F, C
     * gives 15 and F gives 5.
     */
    public int getLeftToForm() {
        int leftToForm = this.parent != null ? this.left : 0;
        for (Control c = this.parent; c != null && c.parent != null; c = c.parent) {
            leftToForm += c.left;
        }
        return leftToForm;
    }

    /**
     * Includes every ancestor, the topmost too: in the same example, C gives 15 plus R's left.
     */
    public int getLeftToScreen() {
        int leftToScreen = this.left;
        for (Control c = this.parent; c != null; c = c.parent) {
            leftToScreen += c.left;
        }
        return leftToScreen;
    }

    /**
     * Reuses one Point refreshed on each call, so a caller that keeps it sees later positions.
     */
    public Point getLocation() {
        if (this.location == null) {
            this.location = new Point(this.left, this.top);
        } else {
            this.location.setX(this.left);
            this.location.setY(this.top);
        }
        return this.location;
    }

    public Control getParent() {
        return this.parent;
    }

    public Control getParentForm() {
        return this.parentForm;
    }

    public Object getTag() {
        return this.tag;
    }

    public String getText() {
        return this.text;
    }

    public short getTextAlign() {
        return this.textAlign;
    }

    public int getTop() {
        return this.top;
    }

    /**
     * Vertical counterpart of getLeftToForm.
     */
    public int getTopToForm() {
        int topToForm = this.parent != null ? this.top : 0;
        for (Control c = this.parent; c != null && c.parent != null; c = c.parent) {
            topToForm += c.top;
        }
        return topToForm;
    }

    public int getTopToScreen() {
        int topToScreen = this.top;
        for (Control c = this.parent; c != null; c = c.parent) {
            topToScreen += c.top;
        }
        return topToScreen;
    }

    public int getWidth() {
        return this.width;
    }

    /**
     * With hitByClientRect, returns clientRect itself; otherwise returns the shared boundsRect
     * shifted to 0, 0, which the next getBounds call overwrites.
     */
    public final Rectangle getLocalClientRect() {
        if (this.hitByClientRect) {
            return this.clientRect;
        }
        Rectangle temp = getBounds();
        temp.x -= this.left;
        temp.y -= this.top;
        return temp;
    }

    /**
     * Walks backwards because removeControl shrinks the list; every child ends up in
     * removedControls.
     */
    public final void removeAllControls() {
        for (int ttlCount = this.controls.size() - 1; ttlCount >= 0; ttlCount--) {
            removeControl((Control) this.controls.get(ttlCount));
        }
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * A control answering true gets a child list at construction; this class always answers true.
     */
    public boolean isContainer() {
        return true;
    }

    public boolean isCreated() {
        return this.created;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public final int getTagInt() {
        return this.tagInt;
    }

    public final int getTagIntTwo() {
        return this.tagIntTwo;
    }

    /**
     * savedClientRect is the unscaled client area that applyAnchor and applyScale rebuild
     * clientRect from.
     */
    public final void saveClientRect() {
        this.savedClientRect.x = this.clientRect.x;
        this.savedClientRect.y = this.clientRect.y;
        this.savedClientRect.width = this.clientRect.width;
        this.savedClientRect.height = this.clientRect.height;
    }

    /**
     * Returns the shared boundsRect refreshed with the position in the parent's coordinates; each
     * call overwrites the last result.
     */
    public final Rectangle getBounds() {
        this.boundsRect.x = this.left;
        this.boundsRect.y = this.top;
        this.boundsRect.width = this.width;
        this.boundsRect.height = this.height;
        return this.boundsRect;
    }

    /**
     * Passes on to ControlBase only while created is true, so a pause after releaseResources has
     * no effect.
     */
    @Override
    public void pause() {
        if (this.created) {
            super.pause();
        }
    }

    /**
     * Unregisters the path step handler, drops the points and clears all keyMoveEnd handlers, an
     * onFinish given to moveTo included.
     */
    public final void stopPathAnimation() {
        if (this.pathAnimation != null) {
            removePaintListener(this.pathAnimation);
            this.pathAnimation = null;
        }
        clearPath();
        getHandlers().clear(keyMoveEnd);
    }

    /**
     * Same as stopPathAnimation for the frame animation and keyFrameEnd; no point array is
     * involved.
     */
    public final void stopFrameAnimation() {
        if (this.frameAnimation != null) {
            removePaintListener(this.frameAnimation);
            this.frameAnimation = null;
        }
        getHandlers().clear(keyFrameEnd);
    }

    /**
     * Does nothing in this class; setters and layout code call it after each visible change.
     */
    public void refresh() {
    }

    public void removeBasePaintEvent() {
        removePaintListener(this.basePaintEvent);
    }

    /**
     * Takes c out of the list, fires keyControlRemoved with c and keeps c in removedControls for
     * release; c's parent and layer are not changed.
     */
    public void removeControl(Control c) {
        this.controls.remove(c);
        this.childChangeArgs.setControl(c);
        dispatch(keyControlRemoved, this.childChangeArgs);
        if (this.removedControls == null) {
            this.removedControls = new ArrayList();
        }
        this.removedControls.add(c);
    }

    public void removeFilledRectangle(int pX, int pY, int pWidth, int pHeight, long pColor) {
        removeShape(2, pX, pY, pWidth, pHeight, 0, (int) pColor);
    }

    public void removeLine(int pX, int pY, int rX, int rY, int pLineWidth, long pColor) {
        removeShape(0, pX, pY, rX, rY, pLineWidth, (int) pColor);
    }

    public void removeUIAction(Frame pAction) {
        PaintContextHandler action = (PaintContextHandler) this.uiActionActions.get(pAction);
        if (action != null) {
            this.uiActionActions.remove(pAction);
            removePaintListener(action);
        }
        FrameSequence t = (FrameSequence) this.uiActionTimers.get(pAction);
        if (t != null) {
            t.pause();
            this.uiActionTimers.remove(pAction);
        }
    }

    public void removeUIPainter(SpriteRenderer pPainter) {
        PaintContextHandler action = (PaintContextHandler) this.uiPainterActions.get(pPainter);
        if (action != null) {
            this.uiPainterActions.remove(pPainter);
            removePaintListener(action);
        }
        FrameSequence t = (FrameSequence) this.uiPainterTimers.get(pPainter);
        if (t != null) {
            t.pause();
            this.uiPainterTimers.remove(pPainter);
        }
    }

    /**
     * Only stores the value, which draw applies to this control's painting; with includeChildren
     * it reaches the whole subtree.
     */
    public void setAlpha(int argb, boolean includeChildren) {
        this.alpha = argb;
        if (includeChildren && this.controls != null) {
            for (Control con : (List<Control>) this.controls) {
                con.setAlpha(argb, true);
            }
        }
    }

    public void setAnchor(int pAnchor) {
        this.anchor = pAnchor;
    }

    /**
     * Compares after the int cast, so only a real change refreshes and fires keyBackColor.
     * setBorderColor has no such check and fires no event.
     */
    public void setBackColor(long pBackColor) {
        if (((int) pBackColor) != this.backColor) {
            this.backColor = (int) pBackColor;
            refresh();
            dispatch(keyBackColor, Message.EMPTY);
        }
    }

    public void setBorderColor(long pValue) {
        this.borderColor = (int) pValue;
        refresh();
    }

    public void setChecked(boolean pValue) {
        this.checked = pValue;
    }

    /**
     * Switches to digital mode with the number's decimal string as text. The game data entry at
     * pSize supplies the index handed to the renderer, which is reset before the new value is set.
     */
    public void setDigitalText(int pText, short pSize) {
        if (this.digitalText == null) {
            this.digitalText = new TextRenderer();
        }
        this.text = String.valueOf(pText);
        this.digitalMode = true;
        IndexEntry entry = (IndexEntry) SystemFacade.getInstance().getGameDataAddin().getEntries()[pSize];
        this.digitalText.reset();
        this.digitalText.resetCursor();
        this.digitalText.setValue(pText, entry.getIndex());
        refresh();
        notifyTextChanged(Message.EMPTY);
    }

    /**
     * An unchanged value fires nothing.
     */
    public void setEnabled(boolean pValue) {
        if (pValue != this.enabled) {
            this.enabled = pValue;
            refresh();
            dispatch(keyEnabled, Message.EMPTY);
        }
    }

    public void setFlipX(boolean pValue) {
        this.flipX = pValue;
    }

    public void setFontSize(byte pWeight) {
        this.fontSize = pWeight;
    }

    public void setForeBorderColor(long pColor) {
        if (pColor != ((long) this.foreBorderColor)) {
            this.foreBorderColor = (int) pColor;
            refresh();
            notifyColorChanged(Message.EMPTY);
        }
    }

    public void setForeColor(long pForeColor) {
        if (pForeColor != ((long) this.foreColor)) {
            this.foreColor = (int) pForeColor;
            refresh();
            notifyColorChanged(Message.EMPTY);
        }
    }

    /**
     * Clears heightOrigin first, so applyHeight records val as the new unscaled height; the apply
     * methods alone keep the old origin, which is how scaling changes size without losing it.
     */
    public void setHeight(int val) {
        this.heightOrigin = -1;
        applyHeight(val);
    }

    public void setLayer(short pValue) {
        this.layer = pValue;
    }

    /**
     * Same origin rule as setHeight, for left.
     */
    public void setLeft(int val) {
        this.leftOrigin = -1;
        applyLeft(val);
    }

    /**
     * Recomputes both margins against the new parent's current size and fires keyParent; passing
     * the current parent does nothing, and null keeps the old margins.
     */
    public void setParent(Control pForm) {
        if (pForm != this.parent) {
            this.parent = pForm;
            if (this.parent != null) {
                this.rightOffset = this.parent.width - this.left;
                this.rightOffset -= this.width;
                this.bottomOffset = this.parent.height - this.top;
                this.bottomOffset -= this.height;
            }
            dispatch(keyParent, Message.EMPTY);
        }
    }

    /**
     * Unlike applyScale, keeps the current margins and takes only the size from the origins:
     * widthOrigin 120 at scaleX2 150 gives width 180, placed by anchor. Children are rescaled with
     * the same percentages.
     */
    public void setScale(int scaleX2, int scaleY2) {
        this.scaleX = ((float) scaleX2) / 100.0f;
        this.scaleY = ((float) scaleY2) / 100.0f;
        applyAnchor((int) (((float) this.widthOrigin) * this.scaleX), (int) (((float) this.heightOrigin) * this.scaleY));
        if (this.controls != null) {
            for (Control c : (List<Control>) this.controls) {
                c.setScale(scaleX2, scaleY2);
            }
        }
    }

    public void setShader(int pValue) {
        this.shader = pValue;
    }

    public void setTag(Object pTag) {
        this.tag = pTag;
    }

    /**
     * Parses color markup of the form <color=HEX>text</color>. Occurrences of the opening tag are
     * counted first: indexOf treats the starting -1 as 0, and each match moves the search one
     * character on.
     */
    public void setText(String pText) {
        this.digitalMode = false;
        String oldText = this.text;
        // A null text skips parsing, so the old segments stay, and paintText draws nothing because
        // text is null.
        if (pText != null) {
            int found = -1;
            int colorCount = 0;
            while (true) {
                found = pText.indexOf("<color=", found);
                if (found < 0) {
                    break;
                }
                found++;
                colorCount++;
            }
            if (this.colorSegments != null) {
                for (int tCount = 0; tCount < this.colorSegments.length; tCount++) {
                    this.colorSegments[tCount] = null;
                }
                this.colorSegments = null;
                this.segmentColors = null;
            }
            // For <color=1A>ab</color>x<color=2B>cd</color>, the count is 2, segmentColors becomes
            // 26 and 43, colorSegments ab and cd, and plainText abcd; the x outside the tags stays
            // in text only. Hex values are parsed as long and cast to int.
            if (colorCount > 0) {
                // Real newlines in colored text become the backslash-n escape that the
                // character-by-character painter looks for, while plain text goes the other way.
                // Both conversions run only when the new text differs from the stored one.
                if (!pText.equals(oldText) && pText.contains("\n")) {
                    pText = pText.replace("\n", "\\n");
                }
                StringBuffer tempBuffer = new StringBuffer();
                this.colorSegments = new String[colorCount];
                this.segmentColors = new int[colorCount];
                Matcher m = Pattern.compile("<color=([^>]*)").matcher(pText);
                int colorCount2 = 0;
                while (m.find()) {
                    this.segmentColors[colorCount2] = (int) Long.parseLong(m.group(1), 16);
                    colorCount2++;
                }
                Matcher m2 = Pattern.compile("<color=.*?>(.*?)</color>").matcher(pText);
                int colorCount3 = 0;
                while (m2.find()) {
                    this.colorSegments[colorCount3] = m2.group(1);
                    tempBuffer.append(this.colorSegments[colorCount3]);
                    colorCount3++;
                }
                this.plainText = tempBuffer.toString();
                tempBuffer.delete(0, tempBuffer.length());
            } else {
                if (!pText.equals(oldText) && pText.contains("\\n")) {
                    pText = pText.replace("\\n", "\n");
                }
                this.plainText = pText;
            }
        }
        this.text = pText;
        refresh();
        notifyTextChanged(Message.EMPTY);
    }

    /**
     * Digital path using the string itself, with pSize used as in setDigitalText. Any
     * colorSegments stay but are ignored while digitalMode is on.
     */
    public void setText(String pText, short pSize) {
        if (this.digitalText == null) {
            this.digitalText = new TextRenderer();
        }
        this.text = pText;
        this.digitalMode = true;
        IndexEntry entry = (IndexEntry) SystemFacade.getInstance().getGameDataAddin().getEntries()[pSize];
        this.digitalText.reset();
        this.digitalText.resetCursor();
        this.digitalText.setText(pText, entry.getIndex());
        refresh();
        notifyTextChanged(Message.EMPTY);
    }

    public void setTextAlign(short pValue) {
        this.textAlign = pValue;
    }

    public void setTop(int val) {
        this.topOrigin = -1;
        applyTop(val);
    }

    /**
     * An action that was never added is ignored.
     */
    public void setUIActionLoopCount(Frame pAction, int pCount) {
        FrameSequence s = (FrameSequence) this.uiActionTimers.get(pAction);
        if (s != null) {
            s.setCounter(pCount);
        }
    }

    /**
     * Restarts the painter's sequence and passes pIndex to setDelay; an unknown painter is
     * ignored.
     */
    public void setUIPainterAction(SpriteRenderer pPainter, short pIndex) {
        FrameSequence s = (FrameSequence) this.uiPainterTimers.get(pPainter);
        if (s != null) {
            s.reset();
            s.setDelay(pIndex);
        }
    }

    public void setUIPainterLoopCount(SpriteRenderer pPainter, int pCount) {
        FrameSequence s = (FrameSequence) this.uiPainterTimers.get(pPainter);
        if (s != null) {
            s.setCounter(pCount);
        }
    }

    /**
     * Changes fire keyVisible; a hidden control is skipped by its parent's draw and by pointer
     * routing.
     */
    public void setVisible(boolean pValue) {
        if (pValue != this.visible) {
            this.visible = pValue;
            refresh();
            dispatch(keyVisible, Message.EMPTY);
        }
    }

    public void setWidth(int val) {
        this.widthOrigin = -1;
        applyWidth(val);
    }
}
