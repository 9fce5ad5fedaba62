/*
 * Holds a canvas button's enabled, pressed, visible and toggle flags plus one image each for
 * normal, pressed and disabled state; setDraw aims all three images at one screen rectangle.
 */
package com.zalvavan.android.madrees;

import android.content.res.Resources;
import android.graphics.Rect;

public class CanvasButton {
    public boolean enabled = true;
    public boolean pressed = false;
    public boolean visible = true;
    public boolean toggle = false; // トグル処理に対応。True の場合 ボタンを押して離した後で押し状態を継続する。

    public CanvasImage defaultImage = null;
    public CanvasImage pressedImage = null;
    public CanvasImage disabledImage = null;

    public CanvasButton() {
    }

    /**
     * Passing -1 for either optional id reuses the default image resource.
     */
    public CanvasButton(Resources resources, int defaultImageID, int pressedImageID, int disabledImageID) {
        // 通常時のイメージを取得
        this.defaultImage = new CanvasImage(Utl.getImage(resources, defaultImageID, null));
        // 押し時 押し時イメージ
        // 引数に無い場合は 通常時と同じイメージを使用
        this.pressedImage = new CanvasImage(Utl.getImage(resources, (pressedImageID == -1 ? defaultImageID : pressedImageID), null));
        // 無効時 無効時イメージ
        // 引数に無い場合は 通常時と同じイメージを使用
        this.disabledImage = new CanvasImage(Utl.getImage(resources, (disabledImageID == -1 ? defaultImageID : disabledImageID), null));
    }

    /**
     * All three images share this same Rect object, so later changes to it move every state's
     * image; the images must already exist.
     */
    public void setDraw(Rect rect) {
        this.defaultImage.draw = rect;
        this.pressedImage.draw = rect;
        this.disabledImage.draw = rect;
    }
}
