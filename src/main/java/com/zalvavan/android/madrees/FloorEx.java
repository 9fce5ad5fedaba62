/*
 * Floor variant whose type field chooses a fill pattern: plain, a square grid for an entrance, or
 * vertical or horizontal lines for two hallway kinds, each hatch clipped to the polygon.
 * getDefaultWidth and getDefaultHeight give per-type starting sizes, and a second constructor
 * builds one from an existing Floor. Editing flags, vertex-move checks, selection highlights, area
 * labels from Main.dispArea, rotation and mirroring behave as in Floor. Nothing is drawn until the
 * polygon has at least three plots.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;
import java.util.ArrayList;

// 床クラス
public class FloorEx extends Parts {

	/**
	 * A fixed stream identifier keeps serialized instances readable across changes to the class.
	 */
	private static final long serialVersionUID = -5192249470608361737L;

	public static int DEFAULT_WIDTH = 180;
	
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_ENTRANCE = 2;
    public static final int TYPE_HALLWAY_A = 3;
    public static final int TYPE_HALLWAY_B = 4;
    public int type = TYPE_NORMAL;

    /**
     * Entrance 120, hallway A 90, every other type 180; paired with getDefaultHeight this gives
     * entrance 120×60, hallway A 90×180 and hallway B 180×90.
     */
    public int getDefaultWidth() {
    	switch (type) {
			case TYPE_ENTRANCE:
				return 120;
			case TYPE_HALLWAY_A:
				return 90;
    	}
    	return 180;
    }

    public int getDefaultHeight() {
    	switch (type) {
			case TYPE_ENTRANCE:
				return 60;
			case TYPE_HALLWAY_B:
				return 90;
    	}
    	return 180;
    }
    
	public FloorEx(int id) {
		super(Parts.TYPE_FLOOR_EX);
		this.minPlots = 4;
		this.isPolygon = true;
		this.isPointEdit = true;
		this.isPointAdd = true;
		this.isPointDelete = true;
		this.isLineEdit = true;
		this.isSizeEdit = false;
		this.id = id;
	}

	/**
	 * Copies the flags and id from the Floor and puts its plots into a new list; the list is new
	 * but the Plot objects are shared, so in-place edits such as flip's change to x show through
	 * both parts. type stays TYPE_NORMAL.
	 */
	public FloorEx(Floor floor) {
		super(Parts.TYPE_FLOOR_EX);
		this.minPlots = 4;
		this.isPolygon = true;
		this.isPointEdit = true;
		this.isPointAdd = true;
		this.isPointDelete = true;
		this.isLineEdit = true;
		this.isSizeEdit = false;
		this.id = floor.id;
		this.plots = new ArrayList<>(floor.plots);
	}

	@Override
	public boolean isPointMove(Plot plot, int index) {
		for (int i = 0; i < plots.size(); i++) {
			// 移動頂点以外重なるかチェック
			if (i != index && (plots.get(i).x == plot.x && plots.get(i).y == plot.y)) {
				return false;
			}
		}
		return true;

	}

	// ビューに描画
	@Override
	public void draw(Canvas canvas, BaseArea area) {

		// Fewer than three plots skip all drawing, highlights and the area label.
		if (plots.size() > 2) {
			// Computed once and used both for the hatching and for the SNAP_ALL selection box.
			Rect bbox = Utl.getBBox(plots);
			switch (type) {
				case TYPE_NORMAL:
					// 壁の中をカバー
					canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
					canvas.drawPath(area.getDPath(plots), line_paint);
					break;
				case TYPE_ENTRANCE:
					// 壁の中をカバー
					canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
					canvas.drawPath(area.getDPath(plots), line_paint);

					// エントランス表現
					canvas.save();
					// The clip between save and restore keeps the hatch inside the polygon, and
					// restore removes it before the vertex markers and the label are drawn.
					canvas.clipPath(area.getDPath(plots));
					int interval;
					if (bbox.width() > bbox.height()) {
						// Integer division picks a step near 20 that divides the longer side
						// evenly, e.g. width 130: 130/20 = 6, 130/6 = 21. A longer side below 20
						// is one step.
						interval = bbox.width() / Math.max(1, bbox.width() / 20);
					} else {
						interval = bbox.height() / Math.max(1, bbox.height() / 20);
					}
					// One step, taken from the longer side, serves both directions, so the grid
					// cells are square; lines start at the left and top edges, e.g. width 130 with
					// step 21 draws at offsets 0 to 126, seven lines. A zero-size box gives step
					// 0, and both loops then stop at once.
					for (int i = 0; bbox.width() > interval * i; i++) {
						Plot p0 = area.getDPlot(bbox.left + interval * i, bbox.top);
						Plot p1 = area.getDPlot(bbox.left + interval * i, bbox.bottom);
						canvas.drawLine(p0.x, p0.y, p1.x, p1.y, line_paint);
					}
					for (int i = 0; bbox.height() > interval * i; i++) {
						Plot p0 = area.getDPlot(bbox.left, bbox.top + interval * i);
						Plot p1 = area.getDPlot(bbox.right, bbox.top + interval * i);
						canvas.drawLine(p0.x, p0.y, p1.x, p1.y, line_paint);
					}
					canvas.restore();
					break;
				case TYPE_HALLWAY_A:
					// 壁の中をカバー
					canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
					canvas.drawPath(area.getDPath(plots), line_paint);

					// 廊下表現（縦線）
					canvas.save();
					canvas.clipPath(area.getDPath(plots));
					if (bbox.width() > bbox.height()) {
						// Same stepping with 15; a longer side below 15 is one step. Hallway A
						// draws only vertical lines.
						interval = bbox.width() / Math.max(1, bbox.width() / 15);
					} else {
						interval = bbox.height() / Math.max(1, bbox.height() / 15);
					}
					// Spacing follows the longer side even though the lines run one way, e.g. a
					// 90×180 box gets step 180/12 = 15.
					for (int i = 0; bbox.width() > interval * i; i++) {
						Plot p0 = area.getDPlot(bbox.left + interval * i, bbox.top);
						Plot p1 = area.getDPlot(bbox.left + interval * i, bbox.bottom);
						canvas.drawLine(p0.x, p0.y, p1.x, p1.y, line_paint);
					}
					canvas.restore();
					break;
				case TYPE_HALLWAY_B:
					// 壁の中をカバー
					canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
					canvas.drawPath(area.getDPath(plots), line_paint);

					// 廊下表現（横線）
					canvas.save();
					canvas.clipPath(area.getDPath(plots));
					if (bbox.width() > bbox.height()) {
						interval = bbox.width() / Math.max(1, bbox.width() / 15);
					} else {
						interval = bbox.height() / Math.max(1, bbox.height() / 15);
					}
					// Horizontal lines only, from the top edge down, e.g. a 180×90 box gets step
					// 15 and lines at offsets 0 to 75.
					for (int i = 0; bbox.height() > interval * i; i++) {
						Plot p0 = area.getDPlot(bbox.left, bbox.top + interval * i);
						Plot p1 = area.getDPlot(bbox.right, bbox.top + interval * i);
						canvas.drawLine(p0.x, p0.y, p1.x, p1.y, line_paint);
					}
					canvas.restore();
					break;
			}

			// 頂点表示
			if (selected) {

				// 頂点の表示
				int endIndex = plots.size() - 1;
				// The last entry of plots gets no circle.
				for (int i = 0; i < endIndex; i++) {
					Plot cm = plots.get(i);
					Plot px = area.getDPlot(cm);
					canvas.drawCircle(px.x, px.y, 10, point_paint);
				}

				// 1:ボックス、2:線、3:頂点
				switch (snapType) {
					case SNAP_ALL: {
						drawSelectBox(canvas, area, line_select, bbox);
						break;
					}
					case SNAP_LINE:
						// A snapItem on the last index wraps to segment 0–1 so index + 1 stays in
						// range; otherwise the segment runs from snapItem to the next plot.
						int index = snapItem == plots.size() - 1 ? 0 : snapItem;
						Plot cmA = plots.get(index);
						Plot cmB = plots.get(index + 1);
						Plot pxA = area.getDPlot(cmA);
						Plot pxB = area.getDPlot(cmB);
						canvas.drawLine(pxA.x, pxA.y, pxB.x, pxB.y, line_select);
						break;
					case SNAP_POINT: {
						if (snapItem >= 0 && snapItem < plots.size()) {
							Plot cm = plots.get(snapItem);
							Plot px = area.getDPlot(cm);
							canvas.drawCircle(px.x, px.y, 10, point_select);

							drawSelectPlot(canvas, area, line_select, px);

						}

						break;
					}
				}
			}

			// 1:面積表示なし
			if (Main.dispArea != Main.AREA_NONE) {
				Plot center = area.getDPlot(Utl.getGravityCenter(plots));
				text_paint.setTextAlign(Paint.Align.CENTER);
				// Same conversions as Floor: the ㎡ value is divided by 0.09290304 for square feet,
				// 1.62 for 畳 and 3.24 for 坪.
				float area_val = Utl.getArea(plots) / 10000f;
				switch (Main.dispArea) {
					case Main.AREA_MM2:
						canvas.drawText(new DecimalFormat("##0.00").format(area_val) + "㎡", center.x, center.y, text_paint);
						break;
					case Main.AREA_FF2:
						canvas.drawText(new DecimalFormat("##0.0").format(area_val / 0.09290304f) + "sq.ft", center.x, center.y, text_paint);
						break;
					case Main.AREA_JOU:
						canvas.drawText(new DecimalFormat("##0.0").format(area_val / 1.62f) + "畳", center.x, center.y, text_paint);
						break;
					case Main.AREA_TSUBO:
						canvas.drawText(new DecimalFormat("##0.0").format(area_val / 3.24f) + "坪", center.x, center.y, text_paint);
						break;
				}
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
		for (Plot plot :  plots) {
			// Mirrors x about the bounding box's center, so x becomes 2·cx − x.
			plot.x = offset - plot.x + offset;
		}
	}
}
