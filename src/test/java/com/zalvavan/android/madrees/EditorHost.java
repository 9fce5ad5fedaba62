package com.zalvavan.android.madrees;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
}
