package com.fennorix.platform.entry;

/**
 * 应用输入处理器
 * 
 */
public final class AppInputProcessor extends com.badlogic.gdx.d.a {

    private Application application;

    public AppInputProcessor(Application application, GameListener listener) {
        super(listener);
        this.application = application;
    }

    @Override
    public final boolean a(int x, int y, int index, int keyCode) {
        super.a(x, y, index, keyCode);
        application.onTouchDown(x, y, index);
        return true;
    }

    @Override
    public final boolean b(int x, int y, int index, int keyCode) {
        super.b(x, y, index, keyCode);
        application.onTouchUp(x, y, index);

        return true;
    }

    @Override
    public final boolean a(int x, int y, int index) {
        super.a(x, y, index);
        application.onTouchDragged(x, y, index);
        return true;
    }

    @Override
    public final boolean a(int keyCode) {
        application.onKeyDown(keyCode);
        return true;
    }

    @Override
    public final boolean b(int keyCode) {
        application.onKeyUp(keyCode);
        return true;
    }

}
