/*
 * Floor part: an editable polygon of plots that draws itself onto a Canvas through a BaseArea,
 * which maps plan coordinates to pixels. The constructor allows point, line and vertex-count
 * editing with at least four plots and no size editing. draw fills and outlines the path, adds
 * vertex and snap highlights while selected, then labels the area at the gravity center in the
 * unit chosen by the shared Main.dispArea. rotate and flip change the plots in place.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.text.DecimalFormat;

// 床クラス
public class Floor extends Parts {

	public static int DEFAULT_WIDTH = 180;
	
	public Floor(int id) {
		super(Parts.TYPE_FLOOR);
		this.minPlots = 4;
		this.isPolygon = true;
		this.isPointEdit = true;
		this.isPointAdd = true;
		this.isPointDelete = true;
		this.isLineEdit = true;
		this.isSizeEdit = false;
		this.id = id;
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

		// 壁の中をカバー
		canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
		canvas.drawPath(area.getDPath(plots), line_paint);
	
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
				Rect bbox = Utl.getBBox(plots);
				drawSelectBox(canvas, area, line_select, bbox);
				break;
			}
			case SNAP_LINE:
				// Picks the segment from snapItem to the next plot; a snapItem on the last index
				// wraps to segment 0–1, e.g. with five plots snapItem 4 draws plots 0 to 1, which
				// keeps index + 1 in range.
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
		    // Dividing by 10000 gives the value labeled ㎡, and the other units derive from it,
		    // e.g. 16.2 gives 10.0 畳 and 5.0 坪; 0.09290304 is square metres per square foot.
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
			// Mirrors each x about the bounding box's center x, i.e. 2·cx − x: with cx 100, x 30
			// becomes 170, and y is untouched.
			plot.x = offset - plot.x + offset;
		}
	}
}
