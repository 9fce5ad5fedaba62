package com.zalvavan.android.madrees;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Background image. Its five plots are a closed rectangle (plot 4 repeats plot 0) that is moved
 * and resized like the other rectangles; the picture is drawn into it.
 */
public class BackGroundEx extends Parts {
	private static final long serialVersionUID = 3385178245129940761L;

	/**
	 * The picture is not saved with the plan; setImage(Context) loads it again from uri.
	 */
	public transient CanvasImage image = null;
	public String uri = null;

	public BackGroundEx(int id) {
		super(Parts.TYPE_BACKGROUND_EX);
		minPlots = 4;
		isPolygon = true;
		isPointEdit = false;
		isPointAdd = false;
		isPointDelete = false;
		isLineEdit = true;
		isSizeEdit = true;
		this.id = id;
	}

	public BackGroundEx(BackGround old) {
		this(old.id);
		this.uri = old.uri;
		this.plots = new ArrayList<Plot>(old.plots);
	}

	/**
	 * Loads the picture at uri; false when it cannot be read as an image.
	 */
	public boolean setImage(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				return false;
			}
			this.image = new CanvasImage(bitmap);
			this.uri = uri.toString();
			return true;
		} catch (IOException e) {
			Log.d("Madrees", "Error:" + e.toString());
			return false;
		}
	}

	/**
	 * Loads the picture again after the plan was read from a file.
	 */
	public void setImage(Context context) {
		if (uri != null) {
			setImage(context, Uri.parse(uri));
		}
	}

	@Override
	public void draw(Canvas canvas, BaseArea area) {
		if (plots.size() != 5) {
			return;
		}
		Rect bbox = Utl.getBBox(plots);
		if (image != null) {
			Plot lt = area.getDPlot(bbox.left, bbox.top);
			Plot rb = area.getDPlot(bbox.right, bbox.bottom);
			image.draw = new Rect(lt.x, lt.y, rb.x, rb.y);
			image.draw(canvas);
		}
		canvas.drawPath(area.getDPath(plots), selected ? line_select : line_gray);
		if (selected) {
			for (int i = 0; i < plots.size() - 1; i++) {
				Plot px = area.getDPlot(plots.get(i));
				canvas.drawCircle(px.x, px.y, 10, point_paint);
			}
			if (snapType == SNAP_ALL) {
				drawSelectBox(canvas, area, line_select, bbox);
			} else if (snapType == SNAP_POINT && snapItem >= 0 && snapItem < plots.size()) {
				Plot px = area.getDPlot(plots.get(snapItem));
				canvas.drawCircle(px.x, px.y, 10, point_select);
				drawSelectPlot(canvas, area, line_select, px);
			}
		}
	}

	@Override
	public void rotate(int angle) {
		Plot center = getCenter();
		for (int i = 0; i < plots.size(); i++) {
			plots.set(i, Utl.rotate90(angle, center, plots.get(i)));
		}
	}

	@Override
	public void flip() {
		Rect bbox = Utl.getBBox(plots);
		int offset = bbox.centerX();
		for (Plot plot : plots) {
			plot.x = offset - plot.x + offset;
		}
	}

	/**
	 * A corner may not reach or cross either neighbouring corner, so the rectangle keeps its
	 * orientation. Index 4 is the closing copy of corner 0.
	 */
	@Override
	public boolean isPointMove(Plot p, int index) {
		Plot c = plots.get(index % 4);
		for (Plot n : new Plot[] {plots.get((index + 1) % 4), plots.get((index + 3) % 4)}) {
			if (c.x != n.x && ((c.x > n.x) != (p.x > n.x) || p.x == n.x)) return false;
			if (c.y != n.y && ((c.y > n.y) != (p.y > n.y) || p.y == n.y)) return false;
		}
		return true;
	}
}
