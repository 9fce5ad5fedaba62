/*
 * Models a wall as an open line through its plots (not a polygon, minPlots 2), whose points and
 * lines can be edited, added and deleted but whose size cannot. draw maps each plot through the
 * area to display coordinates and strokes them as one path; when selected it adds point handles
 * and a highlight chosen by snapType. rotate and flip change the plots in place.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

/**
* 배치도 에디터 관련 벽 클래스
*/

public class Wall extends Parts {
	
	private static final long serialVersionUID = -6844753404196638138L;
	
	public Wall(int id) {
		super(Parts.TYPE_WALL);

		minPlots = 2;
		isPolygon = false;
		isPointEdit = true;
		isPointAdd = true;
		isPointDelete = true;
		isLineEdit = true;
		isSizeEdit = false;
		this.id = id;
	}
		
	@Override
	public void draw(Canvas canvas, BaseArea area) {
		// Any display width of 5 or less is raised to 6, so 3 becomes 6 while 8 stays 8.
		int width = (area.getDWidth(10) > 5) ? area.getDWidth(10) : 6;

		if (plots.size() > 0) {
			Plot dTemp = area.getDPlot(plots.get(0));
			Path path = new Path();
			path.moveTo(dTemp.x, dTemp.y);

			for(int i=1; i<plots.size(); i++) {
				dTemp = area.getDPlot(plots.get(i));
				path.lineTo(dTemp.x, dTemp.y);
			}
			line_paint.setStrokeWidth(width);
			canvas.drawPath(path, line_paint);
			// The shared paint's width goes back to thickness so later drawing with it is not
			// widened.
			line_paint.setStrokeWidth(thickness);

			if (selected) {
				for(int i=0; i<plots.size(); i++) {
					dTemp = area.getDPlot(plots.get(i));
					canvas.drawCircle(dTemp.x, dTemp.y, 10, point_paint);
				}
				switch(snapType)
				{
				case SNAP_ALL :
					//Canvas Draw
					Rect tempRect = Utl.getBBox(plots);
					//Draw Select BBox
					drawSelectBox(canvas, area, line_select, tempRect);
					break;
				case SNAP_LINE:
					// 마지막 점이 선택되면 첫 번째 선분을 표시
					int x = (snapItem == plots.size()-1) ? 0 : snapItem;
					Plot plot1 = area.getDPlot(plots.get(x));
					Plot plot2 = area.getDPlot(plots.get(x + 1));

					line_select.setStrokeWidth(width);
					canvas.drawLine(plot1.x, plot1.y, plot2.x, plot2.y, line_select);
					line_select.setStrokeWidth(thickness * 2);
					break;
				case SNAP_POINT:
					//Canvas Draw
					if (snapItem >= 0 && snapItem < plots.size()) {
						dTemp = area.getDPlot(plots.get(snapItem));
						canvas.drawCircle(dTemp.x, dTemp.y, 10, point_select);
						//Draw Select Plot
						drawSelectPlot(canvas, area, line_select, dTemp);
					}
					break;
				}
			}
		}
	}

	@Override
	public void rotate(int angle) {
		Plot axis = getCenter();
		
		// Utl.rotate90 only checks the sign of angle, so 45 turns a quarter just like 90.
		for (int i=0; i<plots.size(); i++)
			plots.set(i, Utl.rotate90(angle, axis, plots.get(i)));
	}
	
	@Override
	public void flip() {
		Rect r = Utl.getBBox(plots);
		
		int x = r.centerX();
		
		// Mirrors x about the box center; with center 50, x 30 becomes 70, and y is unchanged.
		for (Plot temp : plots)
			temp.x = (x - temp.x) + x;
	}

	@Override
	public boolean isPointMove(Plot temp, int selectPoint) {
		return true;
	}
}
