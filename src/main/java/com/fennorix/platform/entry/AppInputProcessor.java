/*
 * Routes libGDX input both to gesture recognition and to the Application. Touch events first pass
 * through GestureDetector's own handling, which feeds the GameListener's pan and pinch callbacks,
 * and are then forwarded raw to the matching Application hooks. Key events go straight to the
 * Application. Every handler returns true, so the event always counts as consumed.
 */
package com.fennorix.platform.entry;

import com.badlogic.gdx.input.GestureDetector;

/**
 * 应用输入处理器
 * 
 */
public final class AppInputProcessor extends GestureDetector {

    private Application application;

    /**
     * The listener receives the recognised gestures, and the application receives every raw event.
     */
    public AppInputProcessor(Application application, GameListener listener) {
        super(listener);
        this.application = application;
    }

    @Override
    public final boolean touchDown(int x, int y, int index, int button) {
        // Calling super first keeps the detector's tracking in step, so pan and pinch are still
        // recognised.
        super.touchDown(x, y, index, button);
        application.onTouchDown(x, y, index);
        return true;
    }

    @Override
    public final boolean touchUp(int x, int y, int index, int button) {
        super.touchUp(x, y, index, button);
        application.onTouchUp(x, y, index);

        return true;
    }

    @Override
    public final boolean touchDragged(int x, int y, int index) {
        super.touchDragged(x, y, index);
        application.onTouchDragged(x, y, index);
        return true;
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Key events skip GestureDetector entirely.
        application.onKeyDown(keyCode);
        return true;
    }

    @Override
    public final boolean keyUp(int keyCode) {
        application.onKeyUp(keyCode);
        return true;
    }

}
