/*
 * Draws a door part between two plots in one of eight styles chosen by the type field, plus
 * selection handles when the part is selected. Plots are kept in model coordinates and converted
 * through BaseArea.getDPlot and getDPath just before painting. The isFlip flag mirrors the styles
 * that read it and is changed only by flip(), while rotate moves the plots themselves around their
 * centre. Only point moves are allowed as edits, and isPointMove rejects a move that lands exactly
 * on another plot.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class DoorEx extends Parts {
	private static final long serialVersionUID = -6844753404196638138L;

	public static final int TYPE_KATABIRAKI = 1;
	public static final int TYPE_RYOUBIRAKI = 2;
	public static final int TYPE_OYAKO = 3;
	public static final int TYPE_HIKITIGAI = 4;
	public static final int TYPE_KATABIKI = 5;
	public static final int TYPE_HIKIKOMI = 6;
	public static final int TYPE_ORITO = 7;
	public static final int TYPE_RYOUORITO = 8;

	public static int DEFAULT_WIDTH = 90;
	/**
	 * Selects the switch case in draw; a value outside 1 to 8 matches no case, so only the
	 * selection handles are drawn.
	 */
	public int type = TYPE_KATABIRAKI;
	/**
	 * Read only by the KATABIRAKI, KATABIKI, OYAKO, HIKITIGAI and ORITO cases; starts false in
	 * both constructors and is not touched by rotate.
	 */
	private boolean isFlip = false;

	public DoorEx(int id) {
		super(Parts.TYPE_DOOR_EX);
		// Every drawing case needs exactly two plots; the flags below leave moving an existing
		// point as the only allowed edit.
		minPlots = 2;
		isPolygon = false;
		isPointEdit = true;
		isPointAdd = false;
		isPointDelete = false;
		isLineEdit = false;
		isSizeEdit = false;
		this.id = id;
	}
	/**
	 * Converts an old Door, keeping its id, type and plots; isFlip starts false whatever the old
	 * part showed.
	 */
	public DoorEx(Door old) {
		super(Parts.TYPE_DOOR_EX);
		minPlots = 2;
		isPolygon = false;
		isPointEdit = true;
		isPointAdd = false;
		isPointDelete = false;
		isLineEdit = false;
		isSizeEdit = false;
		this.id = old.id;
		type = old.type;
		// The ArrayList copy constructor gives this part its own list, but the Plot objects in it
		// are still the ones held by old.
		plots = new ArrayList<Plot>(old.plots);
	}


	// DRAW
	@Override
	public void draw(Canvas canvas, BaseArea area) {
		// Each case below also checks for exactly two plots, so a part with three or more plots
		// paints no door shape.
		if (plots.size() > 1) {
			switch (type) {
			case TYPE_KATABIRAKI:
				if (plots.size() == 2 ) {
					// The hinge is plots[0], or plots[1] when flipped, and the start angle points
					// from the hinge toward the other end.
					Plot pc = area.getDPlot(isFlip ? plots.get(1) : plots.get(0));
					float angle = Utl.getDegrees(isFlip?plots.get(1):plots.get(0),isFlip?plots.get(0):plots.get(1)); 
					// Radius is measured in display coordinates, so the wedge scales with the
					// view; for plots (0,0) and (90,0) shown unscaled, the oval runs from -90 to
					// 90 and the wedge sweeps 90 degrees, or -90 when flipped.
					float radius = Utl.getDistancePtoP(area.getDPlot(plots.get(0)), area.getDPlot(plots.get(1)));
					canvas.drawArc(new RectF(pc.x - radius, pc.y - radius, pc.x + radius, pc.y + radius), angle, isFlip?-90:90, true, line_paint);
					// The band is filled white and outlined after the arc, so it paints over the
					// part of the wedge that lies inside it.
					ArrayList<Plot> box = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					canvas.drawPath(area.getDPath(box), fill_white);
					canvas.drawPath(area.getDPath(box), line_paint);
				}
				break;
			case TYPE_KATABIKI:
				if (plots.size() == 2 ) {
					Plot p1, p2;
					canvas.drawPath(area.getDPath(Utl.getLineBandBox(plots.get(0), plots.get(1), 5)), fill_white);
					ArrayList<Plot> box = Utl.getLineBandBox(plots.get(0), plots.get(1), 10);
					canvas.drawPath(area.getDPath(Utl.getLineBandBox(box.get(0), box.get(1), 2)), fill_black);
					box = Utl.getLineBandBox(plots.get(0), plots.get(1), 14);
					// The short stroke sits at 10 to 20 along the edge of the width-14 box, or at
					// 80 to 90 when flipped.
					p1 = Utl.getPlotInLine(isFlip?90:10, box.get(0), box.get(1));
					p2 = Utl.getPlotInLine(isFlip?80:20, box.get(0), box.get(1));
					Path path = new Path();
					path.moveTo(area.getDPlot(p1).x, area.getDPlot(p1).y);
					path.lineTo(area.getDPlot(p2).x, area.getDPlot(p2).y);
					canvas.drawPath(path, line_paint);
					p1 = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
					box = Utl.getLineBandBox(plots.get(0), p1, 12);
					path = new Path();
					path.moveTo(area.getDPlot(box.get(1)).x, area.getDPlot(box.get(1)).y);
					path.lineTo(area.getDPlot(box.get(2)).x, area.getDPlot(box.get(2)).y);
					canvas.drawPath(path, line_paint);
				}
				break;
			case TYPE_HIKIKOMI:
				if (plots.size() == 2 ) {
					Plot p1, p2;
					canvas.drawPath(area.getDPath(Utl.getLineBandBox(plots.get(0), plots.get(1), 5)), fill_white);
					// This second white band runs from plots[1] to the point getPlotInLine gives
					// for 190; this case never reads isFlip.
					ArrayList<Plot> box = Utl.getLineBandBox(plots.get(1), Utl.getPlotInLine(190, plots.get(0), plots.get(1)), 2);
					canvas.drawPath(area.getDPath(box), fill_white);
					Path path = new Path();
					path.moveTo(area.getDPlot(plots.get(0)).x, area.getDPlot(plots.get(0)).y);
					path.lineTo(area.getDPlot(plots.get(1)).x, area.getDPlot(plots.get(1)).y);
					canvas.drawPath(path, line_paint);
					p1 = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
					box = Utl.getLineBandBox(plots.get(0), p1, 12);
					path = new Path();
					path.moveTo(area.getDPlot(box.get(1)).x, area.getDPlot(box.get(1)).y);
					path.lineTo(area.getDPlot(box.get(2)).x, area.getDPlot(box.get(2)).y);
					canvas.drawPath(path, line_paint);
					// Box width comes from the inherited thickness field rather than a fixed
					// number, unlike the other bands here.
					box = Utl.getLineBandBox(plots.get(0), plots.get(1), thickness*2);
					p1 = Utl.getPlotInLine(10, box.get(0), box.get(1));
					p2 = Utl.getPlotInLine(20, box.get(0), box.get(1));
					path = new Path();
					path.moveTo(area.getDPlot(p1).x, area.getDPlot(p1).y);
					path.lineTo(area.getDPlot(p2).x, area.getDPlot(p2).y);
					canvas.drawPath(path, line_paint);
				}
				break;
			case TYPE_RYOUBIRAKI:
				if (plots.size() == 2 ) {
					Plot pc = area.getDPlot(plots.get(0));
					float angle = Utl.getDegrees(plots.get(0), plots.get(1)); 
					// Half the display distance, so each of the two wedges centred on the two ends
					// reaches half way; a distance of 90 gives two wedges of radius 45.
					float radius = Utl.getDistancePtoP(pc, area.getDPlot(plots.get(1)))/2;
					canvas.drawArc(new RectF(pc.x - radius, pc.y - radius, pc.x + radius, pc.y + radius), angle, 90,  true, line_paint);
					// The four-value overload is given the ends in reverse order, and the sweep of
					// -90 mirrors the first wedge.
					angle = Utl.getDegrees(plots.get(1).x, plots.get(1).y, plots.get(0).x, plots.get(0).y);
					pc = area.getDPlot(plots.get(1));
					canvas.drawArc(new RectF(pc.x - radius, pc.y - radius, pc.x + radius, pc.y + radius), angle, -90,  true, line_paint);
					ArrayList<Plot> box = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					canvas.drawPath(area.getDPath(box), fill_white);
					canvas.drawPath(area.getDPath(box), line_paint);
				}
				break;
			case TYPE_OYAKO:
				if (plots.size() == 2 ) {
					Plot pc = area.getDPlot(plots.get(0));
					float angle = Utl.getDegrees(plots.get(0), plots.get(1)); 
					// A quarter of the distance: unflipped the wedge at plots[0] uses three
					// quarters and the one at plots[1] one quarter, and flipping swaps them; a
					// distance of 80 gives 60 and 20.
					float radius = Utl.getDistancePtoP(pc, area.getDPlot(plots.get(1)))/4;
					canvas.drawArc(new RectF(pc.x-(isFlip?1:3)*radius, pc.y-(isFlip?1:3)*radius, pc.x+(isFlip?1:3)*radius, pc.y+(isFlip?1:3)*radius), angle, 90, true, line_paint);
					angle = Utl.getDegrees(plots.get(1).x, plots.get(1).y, plots.get(0).x, plots.get(0).y);
					pc = area.getDPlot(plots.get(1));
					canvas.drawArc(new RectF(pc.x-(isFlip?3:1)*radius, pc.y-(isFlip?3:1)*radius, pc.x+(isFlip?3:1)*radius, pc.y+(!isFlip?1:3)*radius), angle, -90, true, line_paint);
					ArrayList<Plot> box = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					canvas.drawPath(area.getDPath(box), fill_white);
					canvas.drawPath(area.getDPath(box), line_paint);
				}
				break;
			case TYPE_HIKITIGAI:
				if (plots.size() == 2 ) {
					Plot p1;
					ArrayList<Plot> box;
					box = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					canvas.drawPath(area.getDPath(box), fill_white);
					p1 = Utl.getPlotInLine(60, plots.get(0), plots.get(1));
					box = Utl.getLineBandBox(plots.get(0), p1, 3);
					Path path = new Path();
					// Each stroke follows corners 0 to 1 of its box, or 2 to 3 when flipped, so
					// flipping moves both strokes to the opposite edge.
					path.moveTo(area.getDPlot(box.get(isFlip?2:0)).x, area.getDPlot(box.get(isFlip?2:0)).y);
					path.lineTo(area.getDPlot(box.get(isFlip?3:1)).x, area.getDPlot(box.get(isFlip?3:1)).y);
					canvas.drawPath(path, line_paint);
					p1 = Utl.getPlotInLine(60, plots.get(1), plots.get(0));
					box = Utl.getLineBandBox(plots.get(1), p1, 3);
					path = new Path();
					path.moveTo(area.getDPlot(box.get(isFlip?2:0)).x, area.getDPlot(box.get(isFlip?2:0)).y);
					path.lineTo(area.getDPlot(box.get(isFlip?3:1)).x, area.getDPlot(box.get(isFlip?3:1)).y);
					canvas.drawPath(path, line_paint);
					p1 = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
					box = Utl.getLineBandBox(plots.get(0), p1, 5);
					path = new Path();
					path.moveTo(area.getDPlot(box.get(1)).x, area.getDPlot(box.get(1)).y);
					path.lineTo(area.getDPlot(box.get(2)).x, area.getDPlot(box.get(2)).y);
					canvas.drawPath(path, line_paint);
				}
				break;
			case TYPE_ORITO:
				if (plots.size() == 2 ) {
					Plot psub;
					ArrayList<Plot> box;
					// The fold's width is the integer distance from plots[0] to the point at 30,
					// so it grows with the door's length.
					int width = Utl.getDistancePtoP(plots.get(0), Utl.getPlotInLine(30, plots.get(0), plots.get(1)));
					psub = Utl.getPlotInLine(15, plots.get(isFlip?1:0), plots.get(!isFlip?1:0));
					box = Utl.getLineBandBox(plots.get(isFlip?1:0), psub, width);
					Path path = new Path();
					path.moveTo(area.getDPlot(plots.get(isFlip?1:0)).x, area.getDPlot(plots.get(isFlip?1:0)).y);
					// Both index choices give corner 1 unflipped and corner 2 flipped, so x and y
					// come from the same corner.
					path.lineTo(area.getDPlot(box.get(isFlip?2:1)).x, area.getDPlot(box.get(!isFlip?1:2)).y);
					psub = Utl.getPlotInLine(30, plots.get(isFlip?1:0), plots.get(!isFlip?1:0));
					path.lineTo(area.getDPlot(psub).x, area.getDPlot(psub).y);
					canvas.drawPath(path, line_paint);
					// The band is painted after the fold path so it covers where the path meets
					// the line between the plots.
					box = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					canvas.drawPath(area.getDPath(box), fill_white);
					canvas.drawPath(area.getDPath(box), line_paint);
				}
				break;
			case TYPE_RYOUORITO:
				if (plots.size() == 2 ) {
					Plot psub;
					ArrayList<Plot> box;
					int width = Utl.getDistancePtoP(plots.get(0), Utl.getPlotInLine(30, plots.get(0), plots.get(1)));
					psub = Utl.getPlotInLine(15, plots.get(0), plots.get(1));
					box = Utl.getLineBandBox(plots.get(0), psub, width);
					Path path = new Path();
					path.moveTo(area.getDPlot(plots.get(0)).x, area.getDPlot(plots.get(0)).y);
					path.lineTo(area.getDPlot(box.get(1)).x, area.getDPlot(box.get(1)).y);
					psub = Utl.getPlotInLine(30, plots.get(0), plots.get(1));
					path.lineTo(area.getDPlot(psub).x, area.getDPlot(psub).y);
					canvas.drawPath(path, line_paint);
					// Mirrors the first fold from plots[1], using corner 2 instead of 1; unlike
					// ORITO this case ignores isFlip.
					psub = Utl.getPlotInLine(15, plots.get(1), plots.get(0));
					box = Utl.getLineBandBox(plots.get(1), psub, width);
					path = new Path();
					path.moveTo(area.getDPlot(plots.get(1)).x, area.getDPlot(plots.get(1)).y);
					path.lineTo(area.getDPlot(box.get(2)).x, area.getDPlot(box.get(2)).y);
					psub = Utl.getPlotInLine(30, plots.get(1), plots.get(0));
					path.lineTo(area.getDPlot(psub).x, area.getDPlot(psub).y);
					canvas.drawPath(path, line_paint);
					box = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
					canvas.drawPath(area.getDPath(box), fill_white);
					canvas.drawPath(area.getDPath(box), line_paint);
				}
				break;
			}
		}
		if (plots.size() > 0 && selected ) {
			for(int i=0; i<plots.size(); i++) {
				Plot p = area.getDPlot(plots.get(i));
				// The snapped point is filled with point_select only while isSnap is set, but
				// drawSelectPlot below runs whenever snapItem matches.
				canvas.drawCircle(p.x, p.y, 10, snapItem==i && isSnap ? point_select : point_paint);
				if(snapItem==i) {
					drawSelectPlot(canvas, area, line_select, p);
				}
			}
			// With SNAP_ALL the whole part is shown as picked by boxing every plot.
			if (snapType == SNAP_ALL) {
				Rect r = Utl.getBBox(plots);
				drawSelectBox(canvas, area, line_select, r);
			}
		}
	}


	// ON OBJECT MOVE//
	@Override
	public boolean isPointMove(Plot plot, int item) {
		// Compares exact coordinates against every other plot; the moving point's own index is
		// skipped so it may stay where it is. With two plots this keeps the two ends from
		// coinciding.
		for(int i=0; i<plots.size(); i++) {
			if(i!=item) {
				if (plots.get(i).x==plot.x && plots.get(i).y==plot.y) return false;
			}
		}
		return true;
	}

	@Override
	public void rotate(int angle) {
		// The centre is taken once before the loop, so every plot turns around the same point even
		// as the list is rewritten.
		Plot cp = getCenter();
		for(int i=0; i<plots.size(); i++) {
			plots.set(i, Utl.rotate90(angle, cp, plots.get(i)));
		}
	}
	@Override
	public void flip() {
		// Only the drawing changes; the plots keep their order and positions.
		isFlip = !isFlip;
	}

}
