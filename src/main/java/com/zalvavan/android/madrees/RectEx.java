package com.zalvavan.android.madrees;

import java.io.Serializable;

/**
 * A rectangle in plan or screen units. Unlike android.graphics.Rect it can be saved with the plan.
 */
public class RectEx implements Serializable {
	private static final long serialVersionUID = 4925617384651238714L;
	public int left;
	public int top;
	public int right;
	public int bottom;

	public RectEx(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public int width() {
		return right - left;
	}

	public int height() {
		return bottom - top;
	}
}
