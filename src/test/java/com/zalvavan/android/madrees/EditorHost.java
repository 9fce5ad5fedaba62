package com.zalvavan.android.madrees;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part for the editor: starts MainActivity, creates its surface through the holder's
 * callbacks, and runs the scene frame by frame on the test thread.
 */
class EditorHost {
    static final int WIDTH = 1080;
    static final int HEIGHT = 1920;

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final MainView view;

    EditorHost(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        view = (MainView) ((LinearLayout) activity.findViewById(R.id.main)).getChildAt(0);
        // the surface's size, so that the render thread, until it is stopped, sees it too
        view.layout(0, 0, WIDTH, HEIGHT);
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            Main.interruptThread();
            callback.surfaceChanged(holder, 0, WIDTH, HEIGHT);
        }
        frames(1);
    }

    EditorHost() {
        this(new Intent());
    }

    /** Runs the scene for n frames, then the posts it made to the UI thread. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            Main.MainSC.process(view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A press and release, then enough frames for the edit mode's wait to run out. */
    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(8);
    }

    /** Taps the plan at a point in cm. */
    void tapCm(int x, int y) {
        Plot p = Main.madori.area.getDPlot(x, y);
        tap(p.x, p.y);
    }

    /** Taps the canvas button with this id. */
    void press(int button) {
        Rect r = Main.buttons.get(button).defaultImage.draw;
        tap(r.centerX(), r.centerY());
    }

    /** Presses at one screen point and drags to another in steps, one frame each. */
    void drag(int x0, int y0, int x1, int y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        frames(8);
        for (int i = 1; i <= 4; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        frames(8);
    }

    /** Drags between two points given in cm. */
    void dragCm(int x0, int y0, int x1, int y1) {
        Plot a = Main.madori.area.getDPlot(x0, y0);
        Plot b = Main.madori.area.getDPlot(x1, y1);
        drag(a.x, a.y, b.x, b.y);
    }
}
