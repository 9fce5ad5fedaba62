/*
 * Draws one of ten fixture symbols inside a four-cornered outline and limits how its corners may
 * be dragged. The type field picks the interior detail that draw adds, and isFlip, toggled only by
 * flip, chooses the mirrored variant for some types. draw reads the inherited plots, selection
 * flag and snap state, and converts model points to canvas points through BaseArea's getDPlot and
 * getDPath before painting. getDefaultWidth and getDefaultHeight give a starting size per type,
 * rotate turns every plot about the shape's center, and isPointMove vetoes a corner drag that
 * would cross a neighbouring corner.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Adds the type code and flip flag to the outline points, paints and selection state inherited
 * from Parts.
 */
public class Equipment extends Parts {

    /**
     * Values for type. draw, getDefaultWidth and getDefaultHeight switch on them; any other value
     * makes draw paint only the selection overlay and gives a 90 by 90 default size.
     */
    public static final int TYPE_TOILET          = 1;
    public static final int TYPE_BATHROOM        = 2;
    public static final int TYPE_WASHROOM        = 3;
    public static final int TYPE_KITCHEN_A       = 4;
    public static final int TYPE_KITCHEN_B       = 5;
    public static final int TYPE_KITCHEN_C       = 6;
    public static final int TYPE_KITCHEN_D       = 7;
    public static final int TYPE_STORAGE         = 8;
    public static final int TYPE_STAIR_A         = 9;
    public static final int TYPE_STAIR_B         = 10;

    private static final long serialVersionUID = -1166491933475060062L;
    /**
     * Public so callers can choose the symbol after construction; a new instance draws as
     * TYPE_TOILET.
     */
    public int type = TYPE_TOILET;
    /**
     * Changed only by flip. It swaps the detail layout for the bathroom, kitchen A, storage and
     * stair B symbols, and the other types ignore it.
     */
    private boolean isFlip = false;

    /**
     * Builds an equipment part with the given id; the type field keeps its TYPE_TOILET default
     * until a caller sets it.
     */
    public Equipment(int id) {
        super(Parts.TYPE_EQUIPMENT);

        // Settings read by editing code in Parts: at least four plots, drawn as a polygon, with
        // point editing, adding and deleting off and line and size editing on.
        minPlots = 4;
        isPolygon         = true;
        isPointEdit       = false;
        isPointAdd        = false;
        isPointDelete     = false;
        isLineEdit        = true;
        isSizeEdit        = true;

        // The id is set after super because the Parts constructor here takes only the part type.
        this.id = id;
    }

    /**
     * Paints the symbol for the current type, then the selection overlay if selected; the two
     * stages run independently, so a part without exactly five plots can still show its handles.
     */
    @Override
    public void draw(Canvas canvas, BaseArea area) {
        // Every case indexes plots 0 to 4 directly, so any other plot count skips the symbol
        // entirely rather than failing on a missing index.
        if(plots.size() == 5){
            Plot p;
            switch (type) {
            case TYPE_TOILET:
                // 楕円
                Rect bounds = Utl.getBBox(plots);
                RectF r = new RectF(
                        area.getDPlot(bounds.left, bounds.top).x,
                        area.getDPlot(bounds.left, bounds.top).y,
                        area.getDPlot(bounds.right, bounds.bottom).x,
                        area.getDPlot(bounds.right, bounds.bottom).y);
                // The start angle follows the edge from plot 0 to plot 1, so the half ellipse
                // turns with the part when it is rotated.
                float angle_a = Utl.getDegrees(plots.get(0), plots.get(1));
                // Drawn twice: with useCenter true the fill closes to the center as a wedge, then
                // with false the outline traces only the curved arc.
                canvas.drawArc(r, angle_a, -180f, true, (selected)?poly_select:poly_paint);
                canvas.drawArc(r, angle_a, -180f, false, line_paint);

                // 蓋
                ArrayList<Plot> pl = new ArrayList<Plot>();
                // Five points, the last repeating the first, so the fill pass gets a closed shape.
                pl.add(Utl.getPlotInLine(50, plots.get(3), plots.get(4)));
                pl.add(Utl.getPlotInLine(20, plots.get(3), plots.get(4)));
                pl.add(Utl.getPlotInLine(20, plots.get(2), plots.get(1)));
                pl.add(Utl.getPlotInLine(50, plots.get(2), plots.get(1)));
                pl.add(Utl.getPlotInLine(50, plots.get(3), plots.get(4)));
                canvas.drawPath(area.getDPath(pl), (selected)?poly_select:poly_paint);
                // The repeated closing point is removed before the outline pass, so the stroke
                // uses only the four distinct points.
                pl.remove(pl.size() - 1);
                canvas.drawPath(area.getDPath(pl), line_paint);

                // Built directly as a Path, so every point is converted with getDPlot before it is
                // added.
                Path path_a = new Path();
                path_a.moveTo(area.getDPlot(plots.get(3)).x, area.getDPlot(plots.get(3)).y);
                Plot p1 = area.getDPlot(Utl.getPlotInLine(15, plots.get(3), plots.get(4)));
                path_a.lineTo(p1.x, p1.y);
                p1 = area.getDPlot(Utl.getPlotInLine(15, plots.get(2), plots.get(1)));
                path_a.lineTo(p1.x, p1.y);
                path_a.lineTo(area.getDPlot(plots.get(2)).x, area.getDPlot(plots.get(2)).y);
                path_a.lineTo(area.getDPlot(plots.get(3)).x, area.getDPlot(plots.get(3)).y);
                canvas.drawPath(path_a, (selected)?poly_select:poly_paint);
                canvas.drawPath(path_a, line_paint);
                break;
            case TYPE_BATHROOM:
                // 外形
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);
                // 上下面
                Path path_c = new Path();
                // Line across the shape joining position 50 on edge 0-1 to position 50 on edge
                // 3-2.
                Plot p2 = area.getDPlot(Utl.getPlotInLine(50, plots.get(0), plots.get(1)));
                path_c.moveTo(p2.x, p2.y);
                p2 = area.getDPlot(Utl.getPlotInLine(50, plots.get(3), plots.get(2)));
                path_c.lineTo(p2.x, p2.y);
                canvas.drawPath(path_c, line_paint);

                ArrayList<Plot> pl_b = new ArrayList<Plot>();
                // p_a and p_b are already canvas points, so the getPlotInLine results built from
                // them below are used without another getDPlot call.
                Plot p_a = area.getDPlot(Utl.getPlotInLine(50, plots.get(0), plots.get(1)));
                Plot p_b = area.getDPlot(Utl.getPlotInLine(50, plots.get(3), plots.get(2)));
                pl_b.add(Utl.getPlotInLine(10, area.getDPlot(plots.get(0)), p_b));
                pl_b.add(Utl.getPlotInLine(10, p_a, area.getDPlot(plots.get(3))));
                pl_b.add(Utl.getPlotInLine(90, area.getDPlot(plots.get(0)), p_b));
                pl_b.add(Utl.getPlotInLine(90, p_a, area.getDPlot(plots.get(3))));

                // The rounded rectangle is the bounding box of the four canvas points, with corner
                // radius 5 in canvas units.
                Rect bbox_b = Utl.getBBox(pl_b);
                canvas.drawRoundRect(new RectF(bbox_b), 5, 5, line_paint);

                Path path_b = new Path();
                // isFlip moves this short line from position 15 to position 85 along edge 1-2 and
                // the matching center line, placing it at the other end.
                p2 = area.getDPlot(Utl.getPlotInLine((isFlip)?85:15, plots.get(1), plots.get(2)));
                path_b.moveTo(p2.x, p2.y);
                // Not passed through getDPlot, since p_a and p_b are canvas points; converting
                // again would place the end wrongly.
                p2 = Utl.getPlotInLine((isFlip)?85:15, p_a, p_b);
                path_b.lineTo(p2.x, p2.y);
                canvas.drawPath(path_b, line_paint);
                break;
            case TYPE_WASHROOM:
                // 外形
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);
                // 内形
                pl = new ArrayList<Plot>();
                // Four points taken along the two diagonals, 0-2 and 1-3, at positions 20 and 80;
                // their bounding box becomes the inner rounded rectangle.
                pl.add(area.getDPlot(Utl.getPlotInLine(20, plots.get(0), plots.get(2))));
                pl.add(area.getDPlot(Utl.getPlotInLine(20, plots.get(1), plots.get(3))));
                pl.add(area.getDPlot(Utl.getPlotInLine(80, plots.get(0), plots.get(2))));
                pl.add(area.getDPlot(Utl.getPlotInLine(80, plots.get(1), plots.get(3))));

                Rect bbox = Utl.getBBox(pl);
                canvas.drawRoundRect(new RectF(bbox), 5, 5, line_paint);
                // 歯ブラシ
                ArrayList<Plot> br_plot = new ArrayList<Plot>();
                // The fifth entry is a copy of the first, closing the small filled shape built
                // from positions 46 on four edges and diagonals.
                br_plot.add(Utl.getPlotInLine(46, plots.get(0), plots.get(1)));
                br_plot.add(Utl.getPlotInLine(46, plots.get(0), plots.get(2)));
                br_plot.add(Utl.getPlotInLine(46, plots.get(1), plots.get(3)));
                br_plot.add(Utl.getPlotInLine(46, plots.get(1), plots.get(0)));
                br_plot.add(br_plot.get(0).copy());

                // Uses fill_select or fill_white rather than the polygon paints, so this detail
                // stands out from the outline fill.
                canvas.drawPath(area.getDPath(br_plot), (selected)?fill_select:fill_white);
                canvas.drawPath(area.getDPath(br_plot), line_paint);
                break;
            case TYPE_KITCHEN_A:
                // 外形
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);

                // ガスコンロ
                Plot p_t2 = area.getDPlot(Utl.getPlotInLine(35, plots.get(0), plots.get(1)));
                Plot p_t3 = area.getDPlot(Utl.getPlotInLine(35, plots.get(3), plots.get(2)));
                pl_b = new ArrayList<Plot>();
                pl_b.add(Utl.getPlotInLine(20, area.getDPlot(plots.get(0)), p_t3));
                pl_b.add(Utl.getPlotInLine(20, p_t2, area.getDPlot(plots.get(3))));
                pl_b.add(Utl.getPlotInLine(80, area.getDPlot(plots.get(0)), p_t3));
                pl_b.add(Utl.getPlotInLine(80, p_t2, area.getDPlot(plots.get(3))));
                bbox = Utl.getBBox(pl_b);
                canvas.drawRoundRect(new RectF(bbox), 5, 5, line_paint);
                // isFlip decides which of the two boxes gets the band shape and which gets the two
                // circles, so the stove and sink details swap.
                if(isFlip){
                    // コンロ口_下
                    p_a = Utl.getPlotInLine(18, plots.get(0), plots.get(1));
                    p_b = Utl.getPlotInLine(18, plots.get(3), plots.get(2));

                    // Band built from model points and converted by getDPath, unlike pl_b above
                    // which held canvas points.
                    pl_b = Utl.getLineBandBox(
                            Utl.getPlotInLine(10, p_a, p_b),
                            Utl.getPlotInLine(35, p_a, p_b), 5);

                    canvas.drawPath(area.getDPath(pl_b), (selected)?fill_select:fill_white);
                    canvas.drawPath(area.getDPath(pl_b), line_paint);

                }else{
                    // Radius is a fifth of the distance between pl_b entries 0 and 3, truncated to
                    // int; a distance of 52 gives 10.
                    int circle_size = (int)(Utl.getDistancePtoP(pl_b.get(0), pl_b.get(3)) * 0.2);
                    p = Utl.getPlotInLine(50, pl_b.get(0), Utl.getPlotInLine(50, pl_b.get(2), pl_b.get(3)));
                    canvas.drawCircle(p.x, p.y, circle_size, line_paint);
                    p = Utl.getPlotInLine(50, Utl.getPlotInLine(50, pl_b.get(2), pl_b.get(3)), pl_b.get(1));
                    canvas.drawCircle(p.x, p.y, circle_size, line_paint);
                }

                // シンク
                p_t2 = Utl.getPlotInLine(64, plots.get(0), plots.get(1));
                p_t3 = Utl.getPlotInLine(64, plots.get(3), plots.get(2));

                pl_b = new ArrayList<Plot>();
                pl_b.add(Utl.getPlotInLine(20, area.getDPlot(p_t2), area.getDPlot(plots.get(2))));
                pl_b.add(Utl.getPlotInLine(20, area.getDPlot(plots.get(1)), area.getDPlot(p_t3)));
                pl_b.add(Utl.getPlotInLine(80, area.getDPlot(p_t2), area.getDPlot(plots.get(2))));
                pl_b.add(Utl.getPlotInLine(80, area.getDPlot(plots.get(1)), area.getDPlot(p_t3)));

                bbox = Utl.getBBox(pl_b);
                canvas.drawRoundRect(new RectF(bbox), 5, 5, line_paint);

                // Mirrors the stove branch: flipped, the sink box gets the two circles; unflipped,
                // it gets the band near position 82.
                if(isFlip){
                    int circle_size = (int)(Utl.getDistancePtoP(pl_b.get(0), pl_b.get(3)) * 0.2);
                    p = Utl.getPlotInLine(50, pl_b.get(0), Utl.getPlotInLine(50, pl_b.get(2), pl_b.get(3)));
                    canvas.drawCircle(p.x, p.y, circle_size, line_paint);
                    p = Utl.getPlotInLine(50, Utl.getPlotInLine(50, pl_b.get(2), pl_b.get(3)), pl_b.get(1));
                    canvas.drawCircle(p.x, p.y, circle_size, line_paint);

                }else{
                    // コンロ口_上
                    p_a = Utl.getPlotInLine(82, plots.get(0), plots.get(1));
                    p_b = Utl.getPlotInLine(82, plots.get(3), plots.get(2));

                    pl_b = Utl.getLineBandBox(
                            Utl.getPlotInLine(10, p_a, p_b),
                            Utl.getPlotInLine(35, p_a, p_b), 5);

                    canvas.drawPath(area.getDPath(pl_b), (selected)?fill_select:fill_white);
                    canvas.drawPath(area.getDPath(pl_b), line_paint);
                }
                break;
            case TYPE_KITCHEN_B:

                // 外形
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);

                // シンク
                Plot p_t0 = area.getDPlot(plots.get(1));
                Plot p_t1 = area.getDPlot(plots.get(2));

                pl_b = new ArrayList<Plot>();
                pl_b.add(Utl.getPlotInLine(20, area.getDPlot(plots.get(0)), p_t1));
                pl_b.add(Utl.getPlotInLine(20, p_t0, area.getDPlot(plots.get(3))));
                pl_b.add(Utl.getPlotInLine(80, area.getDPlot(plots.get(0)), p_t1));
                pl_b.add(Utl.getPlotInLine(80, p_t0, area.getDPlot(plots.get(3))));

                bbox = Utl.getBBox(pl_b);
                canvas.drawRoundRect(new RectF(bbox), 5, 5, line_paint);

                // Same radius rule as in TYPE_KITCHEN_A: a fifth of the distance between pl_b
                // entries 0 and 3.
                int circle_size = (int)(Utl.getDistancePtoP(pl_b.get(0), pl_b.get(3)) * 0.2);
                p = Utl.getPlotInLine(50, pl_b.get(0), Utl.getPlotInLine(50, pl_b.get(2), pl_b.get(3)));
                canvas.drawCircle(p.x, p.y, circle_size, line_paint);
                p = Utl.getPlotInLine(50, Utl.getPlotInLine(50, pl_b.get(2), pl_b.get(3)), pl_b.get(1));
                canvas.drawCircle(p.x, p.y, circle_size, line_paint);
                break;
            case TYPE_KITCHEN_C:
                // This type has no interior detail, only the filled and stroked outline.
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);
                break;
            case TYPE_KITCHEN_D:
                // 外形
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);

                // Box from the full outline like TYPE_KITCHEN_B, then one band at position 50
                // instead of circles.
                p_t0 = area.getDPlot(plots.get(0));
                p_t1 = area.getDPlot(plots.get(3));

                pl_b = new ArrayList<Plot>();
                pl_b.add(Utl.getPlotInLine(20, p_t0, area.getDPlot(plots.get(2))));
                pl_b.add(Utl.getPlotInLine(20, area.getDPlot(plots.get(1)), p_t1));
                pl_b.add(Utl.getPlotInLine(80, p_t0, area.getDPlot(plots.get(2))));
                pl_b.add(Utl.getPlotInLine(80, area.getDPlot(plots.get(1)), p_t1));

                bbox = Utl.getBBox(pl_b);
                canvas.drawRoundRect(new RectF(bbox), 5, 5, line_paint);

                // ガスコンロ口
                p_a = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
                p_b = Utl.getPlotInLine(50, plots.get(3), plots.get(2));

                pl_b = Utl.getLineBandBox(
                        Utl.getPlotInLine(10, p_a, p_b),
                        Utl.getPlotInLine(35, p_a, p_b), 5);

                canvas.drawPath(area.getDPath(pl_b), (selected)?fill_select:fill_white);
                canvas.drawPath(area.getDPath(pl_b), line_paint);
                break;
            case TYPE_STORAGE:
                // 外形
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);

                // A single diagonal, from plot 0 to plot 2 normally or from plot 1 to plot 3 when
                // flipped.
                p_t0 = area.getDPlot(plots.get((isFlip)?1:0));
                p_t1 = area.getDPlot(plots.get((isFlip)?3:2));

                // 扉開閉ライン
                Path path2 = new Path();
                path2.moveTo(p_t0.x, p_t0.y);
                path2.lineTo(p_t1.x, p_t1.y);
                canvas.drawPath(path2, line_paint);
                break;
            case TYPE_STAIR_A:
                // 外形
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);

                // Two lines across the shape at positions 33 and 66 on edges 0-1 and 3-2,
                // splitting it into three bands.
                p_t0 = area.getDPlot(Utl.getPlotInLine(33, plots.get(0), plots.get(1)));
                p_t1 = area.getDPlot(Utl.getPlotInLine(33, plots.get(3), plots.get(2)));

                Path  path_a1 = new Path();
                path_a1.moveTo(p_t0.x, p_t0.y);
                path_a1.lineTo(p_t1.x, p_t1.y);
                canvas.drawPath(path_a1, line_paint);

                p_t0 = area.getDPlot(Utl.getPlotInLine(66, plots.get(0), plots.get(1)));
                p_t1 = area.getDPlot(Utl.getPlotInLine(66, plots.get(3), plots.get(2)));

                path_a1 = new Path();
                path_a1.moveTo(p_t0.x, p_t0.y);
                path_a1.lineTo(p_t1.x, p_t1.y);
                canvas.drawPath(path_a1, line_paint);
                break;
            case TYPE_STAIR_B:
                canvas.drawPath(area.getDPath(plots), (selected)?poly_select:poly_paint);
                canvas.drawPath(area.getDPath(plots), line_paint);
                // 3
                p_t0 = area.getDPlot(Utl.getPlotInLine(50, plots.get((isFlip)?1:0), plots.get((isFlip)?2:3)));
                p_t1 = area.getDPlot(plots.get((isFlip)?3:2));

                Path path = new Path();
                path.moveTo(p_t0.x, p_t0.y);
                path.lineTo(p_t1.x, p_t1.y);
                canvas.drawPath(path, line_paint);
                // 2
                p_t0 = area.getDPlot(plots.get((isFlip)?1:0));
                p_t1 = area.getDPlot(plots.get((isFlip)?3:2));

                path = new Path();
                path.moveTo(p_t0.x, p_t0.y);
                path.lineTo(p_t1.x, p_t1.y);
                canvas.drawPath(path, line_paint);
                // 1
                p_t0 = area.getDPlot(Utl.getPlotInLine(50, plots.get(0), plots.get(1)));
                p_t1 = area.getDPlot(plots.get((isFlip)?3:2));

                path = new Path();
                path.moveTo(p_t0.x, p_t0.y);
                path.lineTo(p_t1.x, p_t1.y);
                canvas.drawPath(path, line_paint);
                break;
            default:
                break;
            }
        }

        // 選択された場合の描画
        if(plots.size() > 0 && selected)
        {
            // The loop stops one short, so the last plot gets no handle; with five plots, handles
            // go on indices 0 to 3.
            for(int i = 0; i < plots.size() - 1; i++){
                Plot p = area.getDPlot(plots.get(i));
                canvas.drawCircle(p.x, p.y, 10, point_paint);
            }

            Plot p;
            // snapType and snapItem come from Parts and pick the highlight; any other snapType
            // draws only the handles.
            switch(snapType){
            case SNAP_LINE:
                int item = snapItem;
                // The last index has no following plot, so it wraps to 0; with five plots,
                // snapItem 4 highlights plot 0 to plot 1, while snapItem 2 highlights plot 2 to
                // plot 3.
                if(snapItem == plots.size() - 1){
                    item = 0;
                }
                p = area.getDPlot(plots.get(item));
                Plot p2 = area.getDPlot(plots.get(item + 1));
                canvas.drawLine(p.x, p.y, p2.x, p2.y, line_select);
                break;
            case SNAP_ALL:
                // The whole part is highlighted by the bounding box of its model plots.
                Rect bounds = Utl.getBBox(plots);
                drawSelectBox(canvas, area, line_select, bounds);
                break;
            case SNAP_POINT:
                // snapItem is used as a plot index here with no wrap, so it must be below
                // plots.size().
                p = area.getDPlot(plots.get(snapItem));
                canvas.drawCircle(p.x, p.y, 10, point_select);
                drawSelectPlot(canvas, area, line_select, p);
                break;
            }
        }
    }

    /**
     * Starting width per type, 90 unless listed; TYPE_TOILET gives 50, TYPE_KITCHEN_A 260,
     * TYPE_BATHROOM and TYPE_STORAGE 180.
     */
    public int getDefaultWidth() {
        int retval = 90;
        switch (type) {
        case TYPE_TOILET:
            retval = 50;
            break;
        case TYPE_KITCHEN_A:
            retval = 260;
            break;
        case TYPE_KITCHEN_C:
            retval = 80;
            break;
        case TYPE_BATHROOM:
        case TYPE_STORAGE:
            retval = 180;
            break;
        default:
            break;
        }
        return retval;
    }

    /**
     * Starting height per type, 90 unless listed; with getDefaultWidth, TYPE_TOILET starts at 50
     * by 80, TYPE_WASHROOM at 90 by 60 and TYPE_STAIR_A at 90 by 90.
     */
    public int getDefaultHeight() {
        int retval = 90;
        switch (type) {
        case TYPE_TOILET:
        case TYPE_KITCHEN_A:
        case TYPE_KITCHEN_B:
        case TYPE_KITCHEN_C:
        case TYPE_KITCHEN_D:
            retval = 80;
            break;
        case TYPE_BATHROOM:
            retval = 180;
            break;
        case TYPE_WASHROOM:
            retval = 60;
            break;
        default:
            break;
        }
        return retval;
    }

    /**
     * Turns every plot about one center via Utl.rotate90 with the given angle.
     */
    @Override
    public void rotate(int angle) {
        // The center is taken once before the loop; recomputing it as plots change would turn
        // later points about a shifted center.
        Plot gc = this.getCenter();

        for (int i = 0; i < this.plots.size(); i++) {
            this.plots.set(i, Utl.rotate90(angle, gc, this.plots.get(i)));
        }
    }

    /**
     * Says whether plot index may move to p; each corner is tested against its two neighbours on
     * both axes with the rule explained for corner 0.
     */
    @Override
    public boolean isPointMove(Plot p, int index) {
        boolean retval = false;

        switch(index){
        case 0:
        case 4:
            // For corner index, p is rejected if on either axis it reaches or crosses a neighbour's
            // coordinate that the corner currently differs from. An axis where they are equal is
            // not checked. With plots 0 and 1 at x 0 and 100, p.x 50 passes, while 100 or 120
            // fail.
            if(plots.get(0).x != plots.get(1).x
                    && ((plots.get(0).x > plots.get(1).x) != (p.x > plots.get(1).x)
                            || p.x == plots.get(1).x)){
                retval = true;
            }
            if(plots.get(0).y != plots.get(1).y
                    && ((plots.get(0).y > plots.get(1).y) != (p.y > plots.get(1).y)
                            || p.y == plots.get(1).y)){
                retval = true;
            }
            if(plots.get(0).x != plots.get(3).x
                    && ((plots.get(0).x > plots.get(3).x) != (p.x > plots.get(3).x)
                            || p.x == plots.get(3).x)){
                retval = true;
            }
            if(plots.get(0).y != plots.get(3).y
                    && ((plots.get(0).y > plots.get(3).y) != (p.y > plots.get(3).y)
                            || p.y == plots.get(3).y)){
                retval = true;
            }
            break;
        // Corner 1 is checked against plots 0 and 2. With plot 1 at y 0 and plot 2 at y 80, p.y 40
        // passes, while 80 or 90 fail.
        case 1:
            if(plots.get(1).x != plots.get(0).x
                    && ((plots.get(1).x > plots.get(0).x) != (p.x > plots.get(0).x)
                            || p.x == plots.get(0).x)){
                retval = true;
            }
            if(plots.get(1).y != plots.get(0).y
                    && ((plots.get(1).y > plots.get(0).y) != (p.y > plots.get(0).y)
                            || p.y == plots.get(0).y)){
                retval = true;
            }
            if(plots.get(1).x != plots.get(2).x
                    && ((plots.get(1).x > plots.get(2).x) != (p.x > plots.get(2).x)
                            || p.x == plots.get(2).x)){
                retval = true;
            }
            if(plots.get(1).y != plots.get(2).y
                    && ((plots.get(1).y > plots.get(2).y) != (p.y > plots.get(2).y)
                            || p.y == plots.get(2).y)){
                retval = true;
            }
            break;
        // Corner 2 is checked against its neighbours, plots 1 and 3.
        case 2:
            if(plots.get(2).x != plots.get(1).x
                    && ((plots.get(2).x > plots.get(1).x) != (p.x > plots.get(1).x)
                            || p.x == plots.get(1).x)){
                retval = true;
            }
            if(plots.get(2).y != plots.get(1).y
                    && ((plots.get(2).y > plots.get(1).y) != (p.y > plots.get(1).y)
                            || p.y == plots.get(1).y)){
                retval = true;
            }
            if(plots.get(2).x != plots.get(3).x
                    && ((plots.get(2).x > plots.get(3).x) != (p.x > plots.get(3).x)
                            || p.x == plots.get(3).x)){
                retval = true;
            }
            if(plots.get(2).y != plots.get(3).y
                    && ((plots.get(2).y > plots.get(3).y) != (p.y > plots.get(3).y)
                            || p.y == plots.get(3).y)){
                retval = true;
            }
            break;
        // Corner 3 is checked against plots 2 and 0, closing the ring of four corners.
        case 3:
            if(plots.get(3).x != plots.get(2).x
                    && ((plots.get(3).x > plots.get(2).x) != (p.x > plots.get(2).x)
                            || p.x == plots.get(2).x)){
                retval = true;
            }
            if(plots.get(3).y != plots.get(2).y
                    && ((plots.get(3).y > plots.get(2).y) != (p.y > plots.get(2).y)
                            || p.y == plots.get(2).y)){
                retval = true;
            }
            if(plots.get(3).x != plots.get(0).x
                    && ((plots.get(3).x > plots.get(0).x) != (p.x > plots.get(0).x)
                            || p.x == plots.get(0).x)){
                retval = true;
            }
            if(plots.get(3).y != plots.get(0).y
                    && ((plots.get(3).y > plots.get(0).y) != (p.y > plots.get(0).y)
                            || p.y == plots.get(0).y)){
                retval = true;
            }
            break;
        default:
            break;
        }
        // retval marks a crossing, so the method returns true only when no check tripped. An index
        // outside 0 to 4 returns true.
        return !retval;
    }

    /**
     * Toggles the mirrored layout that draw reads; calling it twice restores the original.
     */
    @Override
    public void flip() {
        isFlip = !isFlip;
    }
}
