/*
 * An open wall polyline of at least two points, created either from an id or from a Wall. The
 * editor may move, add and delete its points and edit its segments. draw maps each stored point to
 * display space through BaseArea.getDPlot and strokes the whole path with a zoom-dependent width.
 * It then overlays selection markers chosen by the inherited snapType and snapItem. rotate and
 * flip change the stored points, so the next draw reflects them.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * <pre>
 * 壁 include.
 *
 * </pre>
 */
public class WallEx extends Parts {
    private static final long serialVersionUID = -6844753404196638138L;

    public WallEx( int id){
        super(Parts.TYPE_WALL_EX);
        this.minPlots = 2 ;
        this.isPolygon = false;

        this.isPointEdit = true;
        this.isPointAdd = true;
        this.isPointDelete = true;
        this.isLineEdit = true;
        this.isSizeEdit = false;

        this.id = id;
    }

    /**
     * Takes the Wall's id and a new ArrayList of its points. ArrayList's copy constructor keeps
     * the same Plot objects, so flip, which edits Plot fields in place, also moves the source
     * Wall's points.
     */
    public WallEx( Wall wall ){
        super(Parts.TYPE_WALL_EX);
        this.minPlots = 2 ;
        this.isPolygon = false;

        this.isPointEdit = true;
        this.isPointAdd = true;
        this.isPointDelete = true;
        this.isLineEdit = true;
        this.isSizeEdit = false;

        this.id = wall.id;
        this.plots = new ArrayList<Plot>(wall.plots) ;
    }


    @Override
    public void draw(Canvas canvas, BaseArea area) {

        // The width is the display size of 10 units, with a floor: 12 stays 12, but any result of
        // 5 or less becomes 6.
        int wall_thick = area.getDWidth(10) > 5 ? area.getDWidth(10) : 6;
        if( this.plots.size() > 0 ){
            Plot sdp = area.getDPlot(this.plots.get(0));
            Path wall_path = new Path();
            wall_path.moveTo(sdp.x, sdp.y);
            for (int i = 1; i < this.plots.size(); i++)
            {
                Plot dp = area.getDPlot(this.plots.get(i));
                wall_path.lineTo(dp.x, dp.y);
            }
            line_paint.setStrokeWidth(wall_thick);
            canvas.drawPath(wall_path, line_paint);
            // Puts line_paint's stroke back to thickness so the wide wall width does not stay on
            // the shared inherited paint.
            line_paint.setStrokeWidth(this.thickness);

            if( selected ){
                for (int i = 0; i < this.plots.size(); i++) {
                    Plot dp = area.getDPlot(this.plots.get(i));
                    canvas.drawCircle(dp.x, dp.y, 10.0f, point_paint);
                }
                switch (snapType){
                    case SNAP_ALL:
                        Rect r = Utl.getBBox( this.plots );
                        drawSelectBox(canvas, area, line_select, r);
                        break;
                    case SNAP_POINT:
                        if( snapItem >= 0 && snapItem < this.plots.size() ) {
                            Plot sp = area.getDPlot(this.plots.get(snapItem));
                            canvas.drawCircle(sp.x, sp.y, 10.0f, point_select);
                            drawSelectPlot(canvas, area, line_select, sp);
                        }
                        break;
                    case SNAP_LINE:
                        {
                            int sl = snapItem;
                            // The last point has no following point, so the highlight falls back
                            // to the segment between points 0 and 1. With 4 points and snapItem 3,
                            // that first segment is drawn.
                            if (snapItem == this.plots.size() - 1) {
                                sl = 0;
                            }
                            Plot sdp1 = area.getDPlot(this.plots.get(sl));
                            Plot sdp2 = area.getDPlot(this.plots.get(sl + 1));
                            line_select.setStrokeWidth(wall_thick);
                            canvas.drawLine(sdp1.x, sdp1.y, sdp2.x, sdp2.y, line_select);
                            line_select.setStrokeWidth(thickness * 2);
                        }
                        break;
                }
            }
        }

    }

    @Override
    public boolean isPointMove(Plot p , int plot_id){
        // Every target position is accepted, so wall points may coincide.
        return true;
    }

    @Override
    public void rotate(int angle) {
        Plot center = getCenter();
        for (int i = 0; i < plots.size(); i++)
        {
            plots.set(i , Utl.rotate90(angle, center, plots.get(i)) );
        }
    }

    @Override
    public void flip() {
        // Mirrors each x about the bounding box's horizontal centre, giving 2·cx − x. With cx 50,
        // a point at 30 moves to 70; y is untouched.
        int cx = Utl.getBBox(plots).centerX();
        for( Plot p : plots ){
            p.x = cx - p.x + cx;
        }
    }


}
