/*
 * Draws a two-point window symbol whose shape the public type field picks from five TYPE_
 * constants. draw renders the symbol from bands and arcs that Utl computes around the segment,
 * maps them to display space through BaseArea, then adds point and selection markers. An isFlip
 * toggle mirrors the asymmetric shapes without moving any point. Only point editing is enabled,
 * and isPointMove reports false for a move onto another point's position. rotate rewrites the
 * stored points, while flip only changes how draw reads them.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * <pre>
 *  窓状アイテムの基本形
 *  外から見えるラインとかも書く
 *
 *
 * </pre>
 */
public class Window extends Parts {
    /**
     * Chooses the symbol draw renders; it starts as TYPE_KATABIRAKI. Any value outside the five
     * constants draws only the selection markers.
     */
    public int type;
    public static int DEFAULT_WIDTH = 90;

    public static final int TYPE_KATABIRAKI = 1;
    public static final int TYPE_RYOUBIRAKI = 2;
    public static final int TYPE_HIKITIGAI = 3;
    public static final int TYPE_KATABIKI = 4;
    public static final int TYPE_FIX = 5;

    /**
     * Set in the constructor and toggled by flip. The TYPE_HIKITIGAI, TYPE_KATABIKI and
     * TYPE_KATABIRAKI branches read it; TYPE_FIX and TYPE_RYOUBIRAKI ignore it.
     */
    private boolean isFlip;

    public Window( int id){
        super(Parts.TYPE_WINDOW);
        this.minPlots = 2 ;
        this.type = TYPE_KATABIRAKI;
        this.isPolygon = false;
        this.isFlip = false;

        this.isPointEdit = true;
        this.isPointAdd = false;
        this.isPointDelete = false;
        this.isLineEdit = false;
        this.isSizeEdit = false;

        this.id = id;
    }

    @Override
    public void draw(Canvas canvas, BaseArea area) {

        // Each branch also requires exactly two points, so a third point would suppress the symbol
        // but not the markers.
        if (this.plots.size() > 1) {
            switch( this.type ){
                case TYPE_FIX:
                    if( plots.size() == 2){
                        //siroi hako
                        ArrayList<Plot> line_r;
                        line_r = Utl.getLineBandBox(this.plots.get(0), this.plots.get(1), 5);
                        // The fill goes first so the outline stays on top. The last call also
                        // strokes the segment itself through the band.
                        canvas.drawPath(area.getDPath(line_r), fill_window);
                        canvas.drawPath(area.getDPath(line_r), line_paint);
                        canvas.drawPath(area.getDPath(plots),line_paint);

                    }
                    break;
                case TYPE_HIKITIGAI:
                    if( plots.size() == 2){
                        //siroi hako
                        ArrayList<Plot> line_r;
                        line_r = Utl.getLineBandBox(this.plots.get(0), this.plots.get(1), 5);
                        canvas.drawPath(area.getDPath(line_r), fill_window);

                        //naka no waku
                        Plot center = Utl.getPlotInLine( 60 , plots.get(0) , plots.get(1)  );
                        // The band runs from point 0 to the point Utl.getPlotInLine(60, ...)
                        // returns, and only one of its edges is stroked. That edge is indices 0 to
                        // 1 normally, or 2 to 3 when flipped.
                        ArrayList<Plot> waku = Utl.getLineBandBox(this.plots.get(0), center, 3);
                        Path w_path = new Path();
                        w_path.moveTo(area.getDPlot(waku.get((this.isFlip ? 2 : 0))).x, area.getDPlot(waku.get((this.isFlip ? 2 : 0))).y);
                        w_path.lineTo(area.getDPlot(waku.get((this.isFlip ? 3 : 1))).x, area.getDPlot(waku.get((this.isFlip ? 3 : 1))).y);
                        canvas.drawPath(w_path, line_paint);

                        //以下、反対側
                        center = Utl.getPlotInLine( 60 , plots.get(1) , plots.get(0)  );
                        // The same partial edge is built again from point 1 toward point 0, so one
                        // appears at each end.
                        waku = Utl.getLineBandBox(this.plots.get(1), center, 3);
                        Path w_path2 = new Path();
                        w_path2.moveTo(area.getDPlot(waku.get((this.isFlip ? 2 : 0))).x, area.getDPlot(waku.get((this.isFlip ? 2 : 0))).y);
                        w_path2.lineTo(area.getDPlot(waku.get((this.isFlip ? 3 : 1))).x, area.getDPlot(waku.get((!this.isFlip ? 1 : 3))).y);
                        canvas.drawPath(w_path2, line_paint);

                        center = Utl.getPlotInLine( 50 , plots.get(0) , plots.get(1)  );
                        // A width-5 band runs from point 0 to the getPlotInLine(50, ...) point,
                        // and only its edge from index 1 to index 2 is stroked.
                        waku = Utl.getLineBandBox(this.plots.get(0), center, 5);
                        Path w_path3 = new Path();
                        w_path3.moveTo(area.getDPlot(waku.get(1)).x, area.getDPlot(waku.get(1)).y);
                        w_path3.lineTo(area.getDPlot(waku.get(2)).x, area.getDPlot(waku.get(2)).y);
                        canvas.drawPath(w_path3, line_paint);
                    }
                    break;
                case TYPE_KATABIKI:
                    if( plots.size() == 2) {
                        //siroi hako
                        ArrayList<Plot> line_r = Utl.getLineBandBox(this.plots.get(0), this.plots.get(1), 5);
                        canvas.drawPath(area.getDPath(line_r), fill_window);

                        //naka no mado
                        line_r = Utl.getLineBandBox(this.plots.get(0), this.plots.get(1), 10 );
                        // The first two points of the width-10 band become the ends of a width-2
                        // band, which is outlined but not filled.
                        canvas.drawPath(area.getDPath( Utl.getLineBandBox(line_r.get(0), line_r.get(1), 2)), line_paint);

                        //sausousen
                        line_r = Utl.getLineBandBox(this.plots.get(0), this.plots.get(1), 14);
                        Path w_path = new Path();
                        // getPlotInLine gets 10 and 20 normally and 90 and 80 when flipped. Both
                        // calls are repeated to read x and then y along the width-14 band's edge
                        // from index 0 to index 1.
                        w_path.moveTo(area.getDPlot(Utl.getPlotInLine((this.isFlip ? 90 : 10), line_r.get(0), line_r.get(1))).x, area.getDPlot(Utl.getPlotInLine((this.isFlip ? 90 : 10), line_r.get(0), line_r.get(1))).y);
                        w_path.lineTo(area.getDPlot(Utl.getPlotInLine((this.isFlip ? 80 : 20), line_r.get(0), line_r.get(1))).x, area.getDPlot(Utl.getPlotInLine((this.isFlip ? 80 : 20), line_r.get(0), line_r.get(1))).y);
                        canvas.drawPath(w_path , line_paint );


                        //waku 中の窓のクリッピングワク
                        Plot center = Utl.getPlotInLine( 50 , plots.get(0) , plots.get(1)  );
                        // A width-12 band runs from point 0 to the getPlotInLine(50, ...) point,
                        // and only its edge from index 1 to index 2 is stroked.
                        ArrayList<Plot> waku = Utl.getLineBandBox(this.plots.get(0), center, 12);
                        Path w_path2 = new Path();
                        w_path2.moveTo(area.getDPlot(waku.get(1)).x, area.getDPlot(waku.get(1)).y);
                        w_path2.lineTo(area.getDPlot(waku.get(2)).x, area.getDPlot(waku.get(2)).y);
                        canvas.drawPath(w_path2, line_paint);
                    }
                    break;
                case TYPE_KATABIRAKI:
                    if( plots.size() == 2) {
                        //点を２つで円弧をかいて
                        Plot dp = area.getDPlot( this.isFlip ? plots.get(1) : plots.get(0));
                        // The wedge is centred on point 0, or on point 1 when flipped, and starts
                        // at the Utl.getDegrees angle from that centre toward the other point.
                        float th = Utl.getDegrees(this.isFlip ? plots.get(1) : plots.get(0) , this.isFlip ? plots.get(0) : plots.get(1));
                        float r = Utl.getDistancePtoP(area.getDPlot(plots.get(0)), area.getDPlot(plots.get(1)));
                        RectF rect = new RectF( dp.x - r ,dp.y - r , dp.x + r , dp.y + r );
                        // The radius is the on-screen distance between the ends. With useCenter
                        // true, drawArc includes the centre, giving a wedge rather than an open
                        // arc. The sweep is 60 degrees, or −60 when flipped.
                        canvas.drawArc( rect ,  th , this.isFlip ? -60 : 60, true, line_paint);

                        ArrayList<Plot> line_r = Utl.getLineBandBox(this.plots.get(0), this.plots.get(1), 5);
                        // The band is drawn after the wedge, so its fill covers whatever part of
                        // the wedge lies inside it.
                        canvas.drawPath(area.getDPath(line_r), fill_window);
                        canvas.drawPath(area.getDPath(line_r), line_paint);

                    }
                    break;
                case TYPE_RYOUBIRAKI:
                    if( plots.size() == 2) {
                        //点を２つで円弧を２つかいて
                        Plot dp = area.getDPlot(plots.get(0));
                        float th = Utl.getDegrees(plots.get(0), plots.get(1));
                        // Each wedge uses half the on-screen length: ends 200 px apart give a 100
                        // px radius for both wedges, one centred at each end.
                        float r = Utl.getDistancePtoP(area.getDPlot(plots.get(0)), area.getDPlot(plots.get(1))) / 2;
                        RectF rect = new RectF(dp.x - r, dp.y - r, dp.x + r, dp.y + r);
                        canvas.drawArc(rect, th, 90.0f, true, line_paint);
                        // The second angle runs from point 1 back toward point 0 using the
                        // coordinate overload of getDegrees. A −90 sweep turns this wedge opposite
                        // to the first.
                        th = Utl.getDegrees(plots.get(1).x, plots.get(1).y, plots.get(0).x, plots.get(0).y);
                        dp = area.getDPlot(plots.get(1));
                        rect = new RectF(dp.x - r, dp.y - r, dp.x + r, dp.y + r);
                        canvas.drawArc(rect, th, -90.0f, true, line_paint);

                        ArrayList<Plot> line_r = Utl.getLineBandBox(this.plots.get(0), this.plots.get(1), 5);
                        canvas.drawPath(area.getDPath(line_r), fill_window);
                        canvas.drawPath(area.getDPath(line_r), line_paint);
                        break;
                    }
            }
        }

        if( this.plots.size() > 0 && selected) {
            for (int i = 0; i < this.plots.size(); i++) {
                Plot dp = area.getDPlot( this.plots.get(i));
                // point_select is used only when the point is snapItem and isSnap is set.
                // drawSelectPlot runs for snapItem whether or not isSnap is set.
                canvas.drawCircle(dp.x, dp.y, 10.0f, snapItem == i && isSnap ? point_select : point_paint);
                if(snapItem == i ){
                    drawSelectPlot(canvas, area, line_select, dp);
                }

            }
            // Only SNAP_ALL adds the bounding box.
            if( snapType == SNAP_ALL ){
                Rect r = Utl.getBBox(this.plots);
                drawSelectBox(canvas, area, line_select, r);
            }
        }
    }



    @Override
    public boolean isPointMove(Plot p , int plot_id){
        // Scans every point except index plot_id for p's exact coordinates. With ends (0,0) and
        // (90,0), moving index 0 to (90,0) gives false and to (45,0) gives true. Skipping plot_id
        // lets a point stay where it is.
        boolean r = true;
        for(int i=0;i<plots.size();i++){
            if( i!= plot_id && plots.get(i).x == p.x && plots.get(i).y == p.y ) {
                r = false; //同じ点があればただMOVE出来ない
                break;
            }
        }
        return r;
    }

    @Override
    public void rotate(int angle) {
        // Each point is rotated about getCenter by Utl.rotate90, and the result is stored back at
        // the same index.
        Plot center = getCenter();
        for (int i = 0; i < plots.size(); i++)
        {
            plots.set(i , Utl.rotate90(angle, center, plots.get(i)) );
        }
    }

    @Override
    public void flip(){
        // No point moves, so calling flip twice restores the original symbol.
        this.isFlip = !this.isFlip;
    }

}
