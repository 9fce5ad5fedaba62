/*
 * Carries one touch or gesture event as public fields: integer coordinates, size, scale, angle and
 * an action code. The basic codes reuse MotionEvent's values. Codes from 1024 upward name
 * long-press, scale and scroll actions.
 */
package com.zalvavan.android.madrees;

import android.view.MotionEvent;

public class MotionEventEx {

	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
	public static final int ACTION_LONGPRESS = 1024;
	
	public static final int ACTION_ONSCALEBEGIN = 1025;
	public static final int ACTION_ONSCALE = 1026;
	public static final int ACTION_ONSCALEEND = 1027;
	public static final int ACTION_SCROLL = 1028;
	public int x, y;
	public float width, height;
	public int action;
	private MotionEvent event;
	public float scale, angle;
	/**
	 * Only the position and action are copied, and the event is not kept. Width, height, scale and
	 * angle stay zero.
	 */
	public MotionEventEx(MotionEvent event, int action){
		x = (int) event.getX();
		y = (int) event.getY();
		this.action = action;
	}
	public MotionEventEx(int x, int y, float width, float height,float scale,float angle, int action){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.scale = scale;
		this.angle = angle;
		this.action = action;
	}
}
