/*
 * Tests a box or point of one actor against a box of another actor, the visible view or the whole
 * tile map, and returns whether that outcome matches the expected flag. reset resolves both actors
 * by the ids read from the stream, and evaluate maps each to its clone on the subject, or to the
 * subject itself when no sibling was found. leftKind picks which box of the left actor is used,
 * and mode picks what it is tested against.
 */
package com.fennorix.engine.condition;

import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.map.TileMap;
import com.fennorix.events.MathUtil;
import com.fennorix.graphics.geometry.Rectangle;

import java.io.DataInputStream;
import java.io.IOException;

public class AreaCollisionCondition extends AiCondition {
    private Actor leftRef;
    private short leftId;
    /**
     * 1 local box, 2 aligned bounds, 3 bounds, 4 collision box; any other value leaves no box, and
     * the left actor's position is then tested as a point.
     */
    private byte leftKind;
    private Actor rightRef;
    private short rightId;
    /**
     * 0 local box, 1 aligned bounds, 2 bounds or 6 collision box of the right actor; 3 the view, 4
     * the map's bounds, 5 the map's full pixel area; any other value yields false.
     */
    private byte mode;
    private boolean expected;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        this.leftRef = findSibling(anchor, this.leftId);
        this.rightRef = findSibling(anchor, this.rightId);
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.leftId = stream.readShort();
        this.rightId = stream.readShort();
        this.leftKind = stream.readByte();
        this.mode = stream.readByte();
        this.expected = stream.readBoolean();
    }

    @Override
    public final boolean evaluate(Actor subject) {
        Actor leftActor = (this.leftRef == null) ? subject : subject.getCloneOf(this.leftRef);

        Rectangle rectangle = null;
        switch (this.leftKind) {
            case 1:
                rectangle = leftActor.getLocalBox();
                break;
            case 2:
                rectangle = leftActor.getAlignedBounds();
                break;
            case 3:
                rectangle = leftActor.getBounds();
                break;
            case 4:
                rectangle = leftActor.getCollisionBox();
                break;
        }
        Actor rightActor = (this.rightRef != null) ? subject.getCloneOf(this.rightRef) : subject;
        // modes 0-2 and 6 test against a box of the right actor, 3-5 against the view or the map
        if (this.mode < 3 || this.mode == 6) {
            Rectangle rectangle2 = null;
            boolean bool = false;
            switch (this.mode) {
                case 0:
                    rectangle2 = rightActor.getLocalBox();
                    break;
                case 1:
                    rectangle2 = rightActor.getAlignedBounds();
                    break;
                case 2:
                    rectangle2 = rightActor.getBounds();
                    break;
                case 6:
                    rectangle2 = rightActor.getCollisionBox();
                    break;
            }
            // Without a right box the result is false whatever expected says; without a left box
            // the left actor's position is tested as a point.
            if (rectangle2 != null) {
                if (rectangle == null) {
                    if (rectangle2.contains(leftActor.getPosX(), leftActor.getPosY()) == this.expected)
                        bool = true;
                } else if (rectangle2.intersects(rectangle) == this.expected) {
                    bool = true;
                }
            }
            return bool;
        }
        boolean flag = false;
        switch (this.mode) {
            case 3: {
                // The view origin in map space is the scroll position minus the map offset, e.g.
                // scroll 100 and offset 20 give 80.
                int x = TileMap.getScrollX() - TileMap.getOffsetX();
                int y = TileMap.getScrollY() - TileMap.getOffsetY();
                if (rectangle != null) {
                    if (rectangle.intersects(x, y, TileMap.getViewWidth(), TileMap.getViewHeight()) == this.expected)
                        flag = true;
                } else if (leftActor.isInsideRect(x, y, TileMap.getViewWidth(), TileMap.getViewHeight()) == this.expected) {
                    flag = true;
                }
                break;
            }
            case 4:
                if (rectangle != null) {
                    TileMap tileMap = leftActor.getTileMap();
                    int x = TileMap.getScrollX() - TileMap.getOffsetX();
                    int y = TileMap.getScrollY() - TileMap.getOffsetY();
                    // Shifts the box by the view origin before testing it against the map's
                    // bounds; with origin 80, a box at x 150 is tested at x 70. The shift writes
                    // into the rectangle object returned by the actor.
                    rectangle.x -= x;
                    rectangle.y -= y;
                    if (tileMap.getBounds().intersects(rectangle) == this.expected)
                        flag = true;
                } else if (leftActor.isOnScreen() == this.expected) {
                    flag = true;
                }
                break;
            case 5:
                TileMap tileMap = leftActor.getTileMap();
                if (rectangle != null) {
                    // Tests against the rectangle from 0,0 spanning the map's pixel width and
                    // height.
                    if (rectangle.intersects(0, 0, tileMap.getPixelWidth(), tileMap.getPixelHeight()) == this.expected)
                        flag = true;
                } else if (MathUtil.containsPoint(
                        leftActor.getPosX(), leftActor.getPosY(),
                        0, 0,
                        tileMap.getPixelWidth(), tileMap.getPixelHeight()) == this.expected) {
                    flag = true;
                }
                break;
        }
        return flag;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
