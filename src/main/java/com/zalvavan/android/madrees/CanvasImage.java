/*
 * Pairs a bitmap with a source rectangle, a destination rectangle and a paint, and draws it onto a
 * Canvas.
 */
package com.zalvavan.android.madrees;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CanvasImage {
    public int id;
    public Bitmap image = null;
    public Paint paint = null;
    public Rect res = null;
    public Rect draw = null;

    public CanvasImage() {
        this.paint = new Paint();
    }

    public CanvasImage(int id) {
        this.paint = new Paint();
        this.id = id;
    }

    /**
     * Takes the source rect from the bitmap and leaves paint null, which Canvas.drawBitmap
     * accepts.
     */
    public CanvasImage(Bitmap image) {
        this.image = image;
        this.res = Utl.getRect(image);
    }

    public void draw(Canvas canvas) {
        canvas.drawBitmap(image, res, draw, paint);
    }

    /**
     * Uses tempRec as the source area instead of res.
     */
    public void draw(Canvas canvas, Rect tempRec) {
        canvas.drawBitmap(image, tempRec, draw, paint);
    }

}
