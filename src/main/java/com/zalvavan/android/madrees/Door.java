/*
 * Door models a door symbol as two plots and draws it on a Canvas in one of eight styles, picked
 * by the type field. Every style is built from Utl geometry computed on the model plots and then
 * mapped to screen coordinates through BaseArea.getDPlot and getDPath before anything is drawn.
 * The isFlip flag, toggled by flip, mirrors the drawing in some styles without moving any plot,
 * while rotate moves the plots themselves. isPointMove keeps the two plots from landing on the
 * same coordinates.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class Door extends Parts {
    /**
     * Style codes for the type field; draw switches on them, and a value outside 1 to 8 matches no
     * case, so only the selection markers are drawn.
     */
    public static final int TYPE_KATABIRAKI = 1;
    public static final int TYPE_RYOUBIRAKI = 2;
    public static final int TYPE_OYAKO = 3;
    public static final int TYPE_HIKITIGAI = 4;
    public static final int TYPE_KATABIKI = 5;
    public static final int TYPE_HIKIKOMI = 6;
    public static final int TYPE_ORITO = 7;
    public static final int TYPE_RYOUORITO = 8;
    public static int DEFAULT_WIDTH = 90;
    public int type = TYPE_KATABIRAKI;


    /**
     * Changed only by flip and read only by draw; the plots themselves are never reordered, so
     * flipping is a display-time choice.
     */
    private boolean isFlip = false;

    /**
     * Registers as Parts.TYPE_DOOR with a minimum of two plots; of the editing flags only point
     * editing is enabled, so a door can have its two ends dragged but gains or loses no points and
     * cannot be resized or line-edited.
     */
    public Door(int id) {
        super(Parts.TYPE_DOOR);
        minPlots=2;
        isPolygon = false;
        isPointEdit = true;
        isPointAdd = false;
        isPointDelete = false;
        isLineEdit = false;
        isSizeEdit= false;
        this.id = id;
    }

    @Override
    public void draw(Canvas canvas, BaseArea baseArea) {
        // The outer test needs at least two plots, but each case also demands exactly two, so a
        // door holding three or more plots draws none of its shape.
        if (plots.size() > 1) {
            switch (type) {
                case TYPE_KATABIRAKI:
                    if (plots.size() == 2) {
                        // The hinge is plot 0, or plot 1 when flipped; the start angle points from
                        // the hinge toward the other plot, and the wedge sweeps 90 degrees
                        // clockwise, or -90 when flipped, so the swing opens to the other side.
                        Plot p1 = baseArea.getDPlot(isFlip ? plots.get(1) : plots.get(0));
                        float degree = Utl.getDegrees(isFlip ? plots.get(1) : plots.get(0), isFlip ? plots.get(0) : plots.get(1));
                        // The radius is measured in display coordinates, so the arc reaches
                        // exactly to the other end on screen whatever the zoom.
                        float r = Utl.getDistancePtoP(baseArea.getDPlot(plots.get(0)), baseArea.getDPlot(plots.get(1)));
                        canvas.drawArc(new RectF(p1.x - r, p1.y - r, p1.x + r, p1.y + r), degree, isFlip ? -90 : 90, true, line_paint);
                        // The band along the door line is filled white and then outlined after the
                        // arc, so it covers the wedge edge that lies along the line.
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        canvas.drawPath(baseArea.getDPath(dlines), line_paint);
                    }
                    break;
                case TYPE_RYOUBIRAKI:
                    if (plots.size() == 2) {
                        Plot p1 = baseArea.getDPlot(plots.get(0));
                        float degree = Utl.getDegrees(plots.get(0), plots.get(1));
                        // Each leaf gets half the span as its radius; for a 100-unit gap r is 50,
                        // and the two wedges meet in the middle.
                        float r = Utl.getDistancePtoP(p1, baseArea.getDPlot(plots.get(1))) / 2;

                        canvas.drawArc(new RectF(p1.x - r, p1.y - r, p1.x + r, p1.y + r), degree, 90, true, line_paint);
                        // The second wedge is centred on plot 1 with its start angle pointing back
                        // to plot 0 and sweeps -90, mirroring the first; this style ignores
                        // isFlip.
                        degree = Utl.getDegrees(plots.get(1).x, plots.get(1).y, plots.get(0).x, plots.get(0).y);
                        p1 = baseArea.getDPlot(plots.get(1));
                        canvas.drawArc(new RectF(p1.x - r, p1.y - r, p1.x + r, p1.y + r), degree, -90, true, line_paint);
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        canvas.drawPath(baseArea.getDPath(dlines), line_paint);
                    }
                    break;
                case TYPE_OYAKO:
                    if (plots.size() == 2) {
                        Plot p1 = baseArea.getDPlot(plots.get(0));
                        float degree = Utl.getDegrees(plots.get(0), plots.get(1));
                        // The span is split into quarters so the two leaves are 3r and r, adding
                        // up to the full gap; with a gap of 100, r is 25 and the wedges are 75 and
                        // 25, and flipping swaps which end gets the large leaf.
                        float r = Utl.getDistancePtoP(p1, baseArea.getDPlot(plots.get(1))) / 4;
                        canvas.drawArc(new RectF(p1.x - (isFlip ? 1 : 3) * r, p1.y - (isFlip ? 1 : 3) * r, p1.x + (isFlip ? 1 : 3) * r, p1.y + (isFlip ? 1 : 3) * r), degree, 90, true, line_paint);
                        degree = Utl.getDegrees(plots.get(1).x, plots.get(1).y, plots.get(0).x, plots.get(0).y);
                        p1 = baseArea.getDPlot(plots.get(1));
                        canvas.drawArc(new RectF(p1.x - (isFlip ? 3 : 1) * r, p1.y - (isFlip ? 3 : 1) * r, p1.x + (isFlip ? 3 : 1) * r, p1.y + r * (isFlip ? 3 : 1)), degree, -90, true, line_paint);
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        canvas.drawPath(baseArea.getDPath(dlines), line_paint);
                    }
                    break;
                case TYPE_HIKITIGAI:
                    if (plots.size() == 2) {
                        // Only the white band is filled here and no outline is drawn; the door is
                        // shown instead by the strokes that follow.
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        // Each of two short strokes runs from one end toward a point from
                        // getPlotInLine(60, ...), drawn on one side of a width-3 band, using
                        // corners 0 to 1 or 2 to 3 when flipped, so the two sashes sit on opposite
                        // edges.
                        Plot pp = Utl.getPlotInLine(60, plots.get(0), plots.get(1));
                        ArrayList<Plot> dlines2 = Utl.getLineBandBox(plots.get(0), pp, 3);
                        Path path = new Path();
                        path.moveTo(baseArea.getDPlot(dlines2.get(isFlip ? 2 : 0)).x, baseArea.getDPlot(dlines2.get(isFlip ? 2 : 0)).y);
                        path.lineTo(baseArea.getDPlot(dlines2.get(isFlip ? 3 : 1)).x, baseArea.getDPlot(dlines2.get(isFlip ? 3 : 1)).y);
                        canvas.drawPath(path, line_paint);
                        pp = Utl.getPlotInLine(60, plots.get(1), plots.get(0));
                        ArrayList<Plot> dlines3 = Utl.getLineBandBox(plots.get(1), pp, 3);
                        path = new Path();
                        path.moveTo(baseArea.getDPlot(dlines3.get(isFlip ? 2 : 0)).x, baseArea.getDPlot(dlines3.get(isFlip ? 2 : 0)).y);
                        path.lineTo(baseArea.getDPlot(dlines3.get(isFlip ? 3 : 1)).x, baseArea.getDPlot(dlines3.get(isFlip ? 3 : 1)).y);
                        canvas.drawPath(path, line_paint);
                        // A crossing stroke joins corners 1 and 2 of a width-5 band that ends at
                        // the point from getPlotInLine(50, ...), marking a tick across the door
                        // line.
                        Plot p = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
                        ArrayList<Plot> dlines4 = Utl.getLineBandBox(plots.get(0), p, 5);
                        path = new Path();
                        path.moveTo(baseArea.getDPlot(dlines4.get(1)).x, baseArea.getDPlot(dlines4.get(1)).y);
                        path.lineTo(baseArea.getDPlot(dlines4.get(2)).x, baseArea.getDPlot(dlines4.get(2)).y);
                        canvas.drawPath(path, line_paint);
                    }
                    break;
                case TYPE_KATABIKI:
                    if (plots.size() == 2) {
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        // The corners 0 and 1 of a width-10 band become a new segment, and a
                        // width-2 band along it is filled black, giving a solid strip beside the
                        // door line.
                        dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 10);
                        canvas.drawPath(baseArea.getDPath(Utl.getLineBandBox(dlines.get(0), dlines.get(1), 2)), fill_black);
                        dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 14);
                        Path path = new Path();
                        // The short mark lies on edge 0 to 1 of a width-14 band, between the
                        // points from getPlotInLine with 10 and 20, or 90 and 80 when flipped,
                        // which moves it to the other end.
                        path.moveTo(baseArea.getDPlot(Utl.getPlotInLine(isFlip ? 90 : 10, dlines.get(0), dlines.get(1))).x, baseArea.getDPlot(Utl.getPlotInLine(isFlip ? 90 : 10, dlines.get(0), dlines.get(1))).y);
                        path.lineTo(baseArea.getDPlot(Utl.getPlotInLine(isFlip ? 80 : 20, dlines.get(0), dlines.get(1))).x, baseArea.getDPlot(Utl.getPlotInLine(isFlip ? 80 : 20, dlines.get(0), dlines.get(1))).y);
                        canvas.drawPath(path, line_paint);
                        Plot p = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
                        ArrayList<Plot> dlines3 = Utl.getLineBandBox(plots.get(0), p, 12);
                        path = new Path();
                        path.moveTo(baseArea.getDPlot(dlines3.get(1)).x, baseArea.getDPlot(dlines3.get(1)).y);
                        path.lineTo(baseArea.getDPlot(dlines3.get(2)).x, baseArea.getDPlot(dlines3.get(2)).y);
                        canvas.drawPath(path, line_paint);
                    }
                    break;
                case TYPE_HIKIKOMI:
                    if (plots.size() == 2) {
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        // A second thin white band runs from plot 1 to the point from
                        // getPlotInLine(190, plot 0, plot 1), drawn before the centre line so the
                        // line stays visible on top.
                        dlines = Utl.getLineBandBox(plots.get(1), Utl.getPlotInLine(190, plots.get(0), plots.get(1)), 2);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        Path path = new Path();
                        path.moveTo(baseArea.getDPlot(plots.get(0)).x, baseArea.getDPlot(plots.get(0)).y);
                        path.lineTo(baseArea.getDPlot(plots.get(1)).x, baseArea.getDPlot(plots.get(1)).y);
                        canvas.drawPath(path, line_paint);
                        Plot p = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
                        ArrayList<Plot> dlines3 = Utl.getLineBandBox(plots.get(0), p, 12);
                        path = new Path();
                        path.moveTo(baseArea.getDPlot(dlines3.get(1)).x, baseArea.getDPlot(dlines3.get(1)).y);
                        path.lineTo(baseArea.getDPlot(dlines3.get(2)).x, baseArea.getDPlot(dlines3.get(2)).y);
                        canvas.drawPath(path, line_paint);
                        // The band width follows the inherited thickness field, so this mark moves
                        // outward as the wall thickness grows; it is not affected by isFlip.
                        ArrayList<Plot> dlines2 = Utl.getLineBandBox(plots.get(0), plots.get(1), thickness * 2);
                        path = new Path();
                        path.moveTo(baseArea.getDPlot(Utl.getPlotInLine(10, dlines2.get(0), dlines2.get(1))).x, baseArea.getDPlot(Utl.getPlotInLine(10, dlines2.get(0), dlines2.get(1))).y);
                        path.lineTo(baseArea.getDPlot(Utl.getPlotInLine(20, dlines2.get(0), dlines2.get(1))).x, baseArea.getDPlot(Utl.getPlotInLine(20, dlines2.get(0), dlines2.get(1))).y);
                        canvas.drawPath(path, line_paint);
                    }
                    break;
                case TYPE_ORITO:
                    if (plots.size() == 2) {
                        // r is an int distance in model units from the anchor end to the point
                        // from getPlotInLine(30, ...), and it is reused as the band width for the
                        // fold apex.
                        int r = Utl.getDistancePtoP(plots.get(0), Utl.getPlotInLine(30, plots.get(0), plots.get(1)));
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(isFlip ? 1 : 0), Utl.getPlotInLine(15, plots.get(isFlip ? 1 : 0), plots.get(isFlip ? 0 : 1)), r);
                        Path path = new Path();
                        // The fold is a two-segment path from the anchor plot to a band corner (1,
                        // or 2 when flipped) and on to the 30 point; it is drawn before the white
                        // band, which then covers any part lying on the door line.
                        path.moveTo(baseArea.getDPlot(plots.get(isFlip ? 1 : 0)).x, baseArea.getDPlot(plots.get(isFlip ? 1 : 0)).y);
                        path.lineTo(baseArea.getDPlot(dlines.get(isFlip ? 2 : 1)).x, baseArea.getDPlot(dlines.get(isFlip ? 2 : 1)).y);
                        Plot p = Utl.getPlotInLine(30, plots.get(isFlip ? 1 : 0), plots.get(isFlip ? 0 : 1));
                        path.lineTo(baseArea.getDPlot(p).x, baseArea.getDPlot(p).y);
                        canvas.drawPath(path, line_paint);
                        dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        canvas.drawPath(baseArea.getDPath(dlines), line_paint);
                    }
                    break;
                case TYPE_RYOUORITO:
                    if (plots.size() == 2) {
                        // Same fold as the single style, built once from each end: plot 0 uses
                        // band corner 1 and plot 1 uses corner 2, so the two folds point to the
                        // same side; isFlip is not read.
                        int r = Utl.getDistancePtoP(plots.get(0), Utl.getPlotInLine(30, plots.get(0), plots.get(1)));
                        ArrayList<Plot> dlines = Utl.getLineBandBox(plots.get(0), Utl.getPlotInLine(15, plots.get(0), plots.get(1)), r);
                        Path path = new Path();
                        path.moveTo(baseArea.getDPlot(plots.get(0)).x, baseArea.getDPlot(plots.get(0)).y);
                        path.lineTo(baseArea.getDPlot(dlines.get(1)).x, baseArea.getDPlot(dlines.get(1)).y);
                        Plot p = Utl.getPlotInLine(30, plots.get(0), plots.get(1));
                        path.lineTo(baseArea.getDPlot(p).x, baseArea.getDPlot(p).y);
                        canvas.drawPath(path, line_paint);
                        dlines = Utl.getLineBandBox(plots.get(1), Utl.getPlotInLine(15, plots.get(1), plots.get(0)), r);
                        path = new Path();
                        path.moveTo(baseArea.getDPlot(plots.get(1)).x, baseArea.getDPlot(plots.get(1)).y);
                        path.lineTo(baseArea.getDPlot(dlines.get(2)).x, baseArea.getDPlot(dlines.get(2)).y);
                        p = Utl.getPlotInLine(30, plots.get(1), plots.get(0));
                        path.lineTo(baseArea.getDPlot(p).x, baseArea.getDPlot(p).y);
                        canvas.drawPath(path, line_paint);
                        dlines = Utl.getLineBandBox(plots.get(0), plots.get(1), 5);
                        canvas.drawPath(baseArea.getDPath(dlines), fill_white);
                        canvas.drawPath(baseArea.getDPath(dlines), line_paint);
                    }
                    break;
            }
        }

        // Selection markers draw over the shape for any plot count, even when the shape itself was
        // skipped.
        if (plots.size() > 0 && selected) {
            for (int i = 0; i < plots.size(); i++) {
                Plot p1 = baseArea.getDPlot(plots.get(i));
                // The highlight paint needs both snapItem matching and isSnap, whereas
                // drawSelectPlot below depends on snapItem alone.
                canvas.drawCircle(p1.x, p1.y, 10, snapItem == i && isSnap ? point_select : point_paint);
                if (snapItem == i) {
                    drawSelectPlot(canvas, baseArea, line_select, p1);
                }
            }
            // SNAP_ALL means the whole part is grabbed, so the bounding box of all plots is
            // outlined as well.
            if (snapType == SNAP_ALL) {
                Rect re = Utl.getBBox(plots);
                drawSelectBox(canvas, baseArea, line_select, re);
            }
        }
    }

    @Override
    public boolean isPointMove(Plot point, int index) {
        for (int i = 0; i < plots.size(); i++) {
            if (i != index && plots.get(i).x == point.x && plots.get(i).y == point.y) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void rotate(int degree) {
        // The centre is computed once before the loop, so every plot turns about the same pivot;
        // recomputing it inside the loop would shift it as earlier plots moved.
        Plot p = getCenter();
        for (int i = 0; i < plots.size(); i++) {
            plots.set(i, Utl.rotate90(degree, p, plots.get(i)));
        }
    }

    @Override
    public void flip() {
        isFlip = !isFlip;
    }
}
