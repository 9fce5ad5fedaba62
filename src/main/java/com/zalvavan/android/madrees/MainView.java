/*
 * Feeds input and surface lifecycle into the static Main state: pinch gestures and raw touch
 * events are queued through Main.queue, and surfaceCreated and surfaceDestroyed register the view
 * and start or interrupt Main's thread. Size changes of the surface are passed to Main.setView.
 */
package com.zalvavan.android.madrees;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class MainView extends SurfaceView implements SurfaceHolder.Callback,
        GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener{

    private GestureDetector mGestureDetector; 
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * The context is later cast to Activity in surfaceCreated, so this view must be created by an
     * Activity.
     */
    public MainView(Context context){
        super(context);
        setFocusable(true);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        Main.first = true;
        Main.context = context ;
    }

    public boolean	onScale(ScaleGestureDetector detector){
        if(detector.getScaleFactor() != 1){
            // A factor of exactly 1 is not queued. The queued point is the focus plus half the
            // span on each axis; for example, focus (300,400) with span (200,100) gives (400,450).
            Main.queue(
                (int)(detector.getFocusX() + detector.getCurrentSpanX()/2)
                ,(int)(detector.getFocusY() + detector.getCurrentSpanY()/2)
                ,detector.getCurrentSpanX()
                ,detector.getCurrentSpanY()
                ,detector.getScaleFactor()
                ,0.0f
                ,MotionEventEx.ACTION_ONSCALE );
            Main.wait = 10 ;
        }
        return true;
    }
    public boolean onScaleBegin(ScaleGestureDetector detector){
        return true;
    }
    public void onScaleEnd(ScaleGestureDetector detector){
    }
    public boolean onDown(MotionEvent e1){
        return false;
    }
    public boolean onFling	(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
        return false;
    }
    public void onLongPress(MotionEvent e1){
    }
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        return false;
    }
    public void onShowPress(MotionEvent e1){
    }
    public boolean onSingleTapUp(MotionEvent e1){
        return false;
    }
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
        Log.v("Madrees", "surfaceChanged");
        Main.setView(width, height);
    }
    /**
     * The detectors are created here, so touches that arrive before the surface exists skip them
     * through the null checks in onTouchEvent.
     */
    public void surfaceCreated(SurfaceHolder holder){
        Log.v("Madrees", "surfaceCreated");

        //ジェスチャー検出を取得する
        this.mGestureDetector = new GestureDetector(this.getContext() , this);

        //スケール(ピンチイン、ピンチアウト)検出を取得する
        this.mScaleGestureDetector = new ScaleGestureDetector(this.getContext(), this);

        setClickable(true) ;
        ((Activity) Main.context).registerForContextMenu(this);
        Main.view = this;
        Main.startThread();
    }
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v("Madrees", "surfaceDestroyed");
        Main.interruptThread();
        Main.view = null;
    }
    public boolean onTouchEvent(MotionEvent e)
    {
        //マルチタッチの数を取得
        final int c = e.getPointerCount() ;

        //ScaleGestureDetectorにイベント通知。
        if( null != this.mScaleGestureDetector ){
            // The state is read before the event is passed on, so the event that ends a pinch is
            // still consumed and not queued.
            boolean isprogress = mScaleGestureDetector.isInProgress();
            mScaleGestureDetector.onTouchEvent(e);
            if( isprogress || mScaleGestureDetector.isInProgress() ){
                return true;
            }
        }

        //GestureDetectorにイベント通知。イベントはGestureListenerに通知。上でScaleGestureDetectorが使っているのでシングルタッチ時のみ
        if( null != mGestureDetector && c == 1){
            if(mGestureDetector.onTouchEvent(e)){
                return true;
            }
        }

        Main.queue(e, e.getAction());

        return true;
    }
}
