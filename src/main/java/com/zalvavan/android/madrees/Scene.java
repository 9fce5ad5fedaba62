/*
 * Contract for a scene driven through a SurfaceView: set up once by init, begun with start, then
 * stepped by process and rendered by draw.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.view.SurfaceView;

interface Scene {
	/**
	 * シーン初期化時に一回だけ呼ばれる初期化処理
	 */
	public abstract void init(SurfaceView sv);
	/**
	 * シーン開始時に呼ばれる開始ルーチン
	 */
	public abstract void start(SurfaceView sv);

	/**
	 * シーン更新時に呼ばれてデータ処理する関数
	 */
	public abstract void process(SurfaceView sv);

	/**
	 * シーン更新時に呼ばれて描画する関数
	 */
	public abstract void draw(Canvas c);

}
