/*
 * Draws and edits a four-cornered furniture part whose kind is picked by the type field from
 * fourteen constants. draw expects five points in plots, the fifth closing the outline back onto
 * corner 0, and builds each kind's detail from those corners through Utl helpers and the area's
 * model-to-display conversion, then overlays selection markers chosen by the inherited snap state.
 * getDefaultWidth and getDefaultHeight give a starting size per kind, rotate turns every point
 * about one shared centre, and isPointMove refuses a corner drag that would reach or pass a
 * neighbouring corner's coordinate. A second constructor turns an older Furniture part into this
 * class.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

//“家具”
public class FurnitureEx extends Parts {
	/**
	 * Java serialization compares this value with the one stored in a stream, so changing it stops
	 * previously serialized parts from loading.
	 */
	private static final long serialVersionUID = -6844753404196638138L;

	/**
	 * These values drive the switch in draw and the size switches below; a value outside 1 to 14
	 * draws no furniture shape and gets 90 for both default sizes.
	 */
	public static final int TYPE_TABLE_A=1;         //テーブルＡ
	public static final int TYPE_TABLE_B=2;         //テーブルＢ
	public static final int TYPE_TABLE_C=3;         //テーブルＣ
	public static final int TYPE_LOWTABLE=4;        //ローテーブル
	public static final int TYPE_DESK=5;            //デスク
	public static final int TYPE_SOFA_A=6;          //ソファＡ
    public static final int TYPE_SOFA_B=7;          //ソファＢ
    public static final int TYPE_SOFA_C=8;          //ソファＣ
	public static final int TYPE_BED_A=9;           //ベッドＡ
	public static final int TYPE_BED_B=10;          //ベッドＢ
	public static final int TYPE_FRIDGE=11;         //冷蔵庫
    public static final int TYPE_WASHING=12;        //洗濯機
    public static final int TYPE_TV=13;             //TV
    public static final int TYPE_SHELF=14;          //棚

	/**
	 * Chooses the drawing branch in draw and the default size; a new part starts as TYPE_TABLE_A,
	 * which gives 90 wide by 70 high.
	 */
	public int type= TYPE_TABLE_A;          // 種類
	/**
	 * Toggled by flip; two calls restore the starting state.
	 */
	public boolean isFlip=false;

	/**
	 * With minPlots 4 and the point flags off, corners cannot be moved, added or deleted one at a
	 * time; only edges and overall size are editable.
	 */
	public FurnitureEx(int id) {
		super(Parts.TYPE_FURNITURE_EX);
        minPlots=4;
        isPolygon =true;

        isPointEdit =false; isPointAdd =false; isPointDelete =false;
        isLineEdit =true; isSizeEdit =true;

		this.id=id;
    }

	//旧家具からの置換用
	public FurnitureEx(Furniture furniture) {
		super(Parts.TYPE_FURNITURE_EX);
		this.minPlots=4;
		this.isPolygon =true;

        isPointEdit =false; isPointAdd =false; isPointDelete =false;
        isLineEdit=true; isSizeEdit=true;

		this.id= furniture.id;
		// The old part's type number is kept as it is, so it is read against this class's TYPE_
		// constants in draw and the size methods.
		this.type= furniture.type;
		// The list is new, but the ArrayList copy constructor is shallow, so the Plot objects are
		// still shared with furniture.
		this.plots=new ArrayList<Plot>(furniture.plots);
	}

    /**
     * Works in two phases: the furniture shape, drawn only when the outline has exactly five
     * points, and then selection markers for any non-empty outline. Within a phase, later draw
     * calls paint over earlier ones, so the order of fills and outlines in each case sets what
     * stays visible.
     */
    @Override
    public void draw(Canvas c, BaseArea area) {
        // Scratch variables shared by every case of the switch; each case rebuilds the lists it
        // uses before reading them.
        Path p2; ArrayList<Plot> pl,pl2;
        Rect r;
        int i;
        // Every case reads corners 0 to 3 by index, so exactly five points are required; with any
        // other count this block is skipped, but selection markers below are still drawn.
        if (plots.size()==5) {
            switch (type) {
                case TYPE_TABLE_A:
                    // Two bands of width argument 6 are laid along edge 0→1 and edge 3→2 between
                    // positions 30 and 70; each is filled before it is outlined so the outline
                    // stays on top.
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(30,plots.get(0),plots.get(1)),Utl.getPlotInLine(70,plots.get(0),plots.get(1)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(30,plots.get(3),plots.get(2)),Utl.getPlotInLine(70,plots.get(3),plots.get(2)),6)),selected?fill_select:fill_white);

                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(30,plots.get(0),plots.get(1)),Utl.getPlotInLine(70,plots.get(0),plots.get(1)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(30,plots.get(3),plots.get(2)),Utl.getPlotInLine(70,plots.get(3),plots.get(2)),6)),line_paint);
                    // The body is filled after the bands, so it paints over whatever part of each
                    // band lies inside the outline and leaves only the outer part showing.
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(plots),line_paint);
                    break;
                case TYPE_TABLE_B:
                    // Same scheme as TABLE_A with two bands per long edge at positions 15–40 and
                    // 60–85, mirror-symmetric about 50.
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(15,plots.get(0),plots.get(1)),Utl.getPlotInLine(40,plots.get(0),plots.get(1)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(60,plots.get(0),plots.get(1)),Utl.getPlotInLine(85,plots.get(0),plots.get(1)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(15,plots.get(3),plots.get(2)),Utl.getPlotInLine(40,plots.get(3),plots.get(2)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(85,plots.get(3),plots.get(2)),Utl.getPlotInLine(60,plots.get(3),plots.get(2)),6)),selected?fill_select:fill_white);

                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(15,plots.get(0),plots.get(1)),Utl.getPlotInLine(40,plots.get(0),plots.get(1)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(60,plots.get(0),plots.get(1)),Utl.getPlotInLine(85,plots.get(0),plots.get(1)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(15,plots.get(3),plots.get(2)),Utl.getPlotInLine(40,plots.get(3),plots.get(2)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(85,plots.get(3),plots.get(2)),Utl.getPlotInLine(60,plots.get(3),plots.get(2)),6)),line_paint);
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(plots),line_paint);
                    break;
                case TYPE_TABLE_C:
                    // Three bands per long edge at 10–30, 40–60 and 70–90, again symmetric about
                    // 50, drawn before the body for the same overlap reason.
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(10,plots.get(0),plots.get(1)),Utl.getPlotInLine(30,plots.get(0),plots.get(1)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(40,plots.get(0),plots.get(1)),Utl.getPlotInLine(60,plots.get(0),plots.get(1)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(70,plots.get(0),plots.get(1)),Utl.getPlotInLine(90,plots.get(0),plots.get(1)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(10,plots.get(3),plots.get(2)),Utl.getPlotInLine(30,plots.get(3),plots.get(2)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(40,plots.get(3),plots.get(2)),Utl.getPlotInLine(60,plots.get(3),plots.get(2)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(70,plots.get(3),plots.get(2)),Utl.getPlotInLine(90,plots.get(3),plots.get(2)),6)),selected?fill_select:fill_white);

                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(10,plots.get(0),plots.get(1)),Utl.getPlotInLine(30,plots.get(0),plots.get(1)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(40,plots.get(0),plots.get(1)),Utl.getPlotInLine(60,plots.get(0),plots.get(1)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(70,plots.get(0),plots.get(1)),Utl.getPlotInLine(90,plots.get(0),plots.get(1)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(10,plots.get(3),plots.get(2)),Utl.getPlotInLine(30,plots.get(3),plots.get(2)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(40,plots.get(3),plots.get(2)),Utl.getPlotInLine(60,plots.get(3),plots.get(2)),6)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(70,plots.get(3),plots.get(2)),Utl.getPlotInLine(90,plots.get(3),plots.get(2)),6)),line_paint);
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(plots),line_paint);
                    break;
                case TYPE_LOWTABLE:
                    // Body fill comes first here, so the gray corner marks drawn next stay
                    // visible, and the black outline is drawn last over them.
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    pl=new ArrayList<Plot>();
                    // For each corner, one point is taken toward each of its two neighbours at
                    // position 10 and their bounding box is drawn; a Rect is always axis-aligned
                    // on screen, whatever the corner order.
                    pl.add(Utl.getPlotInLine(10,plots.get(0),plots.get(1)));
                    pl.add(Utl.getPlotInLine(10,plots.get(0),plots.get(3)));
                    r=Utl.getBBox(pl);
                    // The Rect is built from the display positions of the box's top-left and
                    // bottom-right, each converted separately by getDPlot.
                    c.drawRect(new Rect(area.getDPlot(r.left,r.top).x,area.getDPlot(r.left,r.top).y,area.getDPlot(r.right,r.bottom).x,area.getDPlot(r.right,r.bottom).y),line_gray);
                    pl=new ArrayList<Plot>();
                    pl.add(Utl.getPlotInLine(10,plots.get(3),plots.get(0)));
                    pl.add(Utl.getPlotInLine(10,plots.get(3),plots.get(2)));
                    r=Utl.getBBox(pl);
                    c.drawRect(new Rect(area.getDPlot(r.left,r.top).x,area.getDPlot(r.left,r.top).y,area.getDPlot(r.right,r.bottom).x,area.getDPlot(r.right,r.bottom).y),line_gray);
                    pl=new ArrayList<Plot>();
                    pl.add(Utl.getPlotInLine(10,plots.get(1),plots.get(0)));
                    pl.add(Utl.getPlotInLine(10,plots.get(1),plots.get(2)));
                    r=Utl.getBBox(pl);
                    c.drawRect(new Rect(area.getDPlot(r.left,r.top).x,area.getDPlot(r.left,r.top).y,area.getDPlot(r.right,r.bottom).x,area.getDPlot(r.right,r.bottom).y),line_gray);
                    pl=new ArrayList<Plot>();
                    pl.add(Utl.getPlotInLine(10,plots.get(2),plots.get(1)));
                    pl.add(Utl.getPlotInLine(10,plots.get(2),plots.get(3)));
                    r=Utl.getBBox(pl);
                    c.drawRect(new Rect(area.getDPlot(r.left,r.top).x,area.getDPlot(r.left,r.top).y,area.getDPlot(r.right,r.bottom).x,area.getDPlot(r.right,r.bottom).y),line_gray);
                    c.drawPath(area.getDPath(plots),line_paint);
                    break;
                case TYPE_DESK:
                    // Only one band, on edge 3→2 at 30–70; edge 0→1 gets none.
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(30,plots.get(3),plots.get(2)),Utl.getPlotInLine(70,plots.get(3),plots.get(2)),6)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(30,plots.get(3),plots.get(2)),Utl.getPlotInLine(70,plots.get(3),plots.get(2)),6)),line_paint);
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(plots),line_paint);
                    break;
                case TYPE_SOFA_A:
                    // pl becomes the seat and pl2 is first used as scratch for the two ends of a
                    // line offset from edge 0→1 at position 5 along the side edges 0→3 and 1→2.
                    pl=new ArrayList<Plot>();
                    pl2=new ArrayList<Plot>();
                    // (0)-(1)
                    // (3)-(2)
                    pl2.add(Utl.getPlotInLine(5,plots.get(0),plots.get(3)));
                    pl2.add(Utl.getPlotInLine(5,plots.get(1),plots.get(2)));
                    // The seat runs from 10 to 90 along that offset line and along edge 3→2; its
                    // fifth point repeats the first so the path closes.
                    pl.add(Utl.getPlotInLine(10,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(90,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(90,plots.get(3),plots.get(2)));
                    pl.add(Utl.getPlotInLine(10,plots.get(3),plots.get(2)));
                    pl.add(Utl.getPlotInLine(10,pl2.get(0),pl2.get(1)));
                    c.drawPath(area.getDPath(pl),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(pl),line_paint);
                    // pl2 is rebuilt as a nine-point path starting and ending at corner 0: it
                    // leaves edge 0→1 at 10, dips toward edge 3→2, returns at 90, then follows
                    // corners 1, 2, 3 back to 0. Drawn after the seat, its fill paints over any
                    // part of the seat it overlaps.
                    pl2=new ArrayList<Plot>();
                    pl2.add(plots.get(0));
                    pl2.add(Utl.getPlotInLine(10,plots.get(0),plots.get(1)).copy());
                    // Position 90 is taken between the point just added and the point at 10 on
                    // edge 3→2, so this vertex depends on pl2 already holding two entries.
                    pl2.add(Utl.getPlotInLine(90,pl2.get(1),Utl.getPlotInLine(10,plots.get(3),plots.get(2))));
                    pl2.add(Utl.getPlotInLine(90,Utl.getPlotInLine(90,plots.get(0),plots.get(1)),Utl.getPlotInLine(90,plots.get(3),plots.get(2))));
                    pl2.add(Utl.getPlotInLine(90,plots.get(0),plots.get(1)).copy());
                    pl2.add(plots.get(1));
                    pl2.add(plots.get(2));
                    pl2.add(plots.get(3));
                    pl2.add(plots.get(0));
                    c.drawPath(area.getDPath(pl2),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(pl2),line_paint);
                    break;
                case TYPE_SOFA_B:
                    pl=new ArrayList<Plot>();
                    pl2=new ArrayList<Plot>();
                    // (0)-(1)
                    // (3)-(2)
                    pl2.add(Utl.getPlotInLine(5,plots.get(0),plots.get(3)));
                    pl2.add(Utl.getPlotInLine(5,plots.get(1),plots.get(2)));
                    pl.add(Utl.getPlotInLine(10,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(90,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(90,plots.get(3),plots.get(2)));
                    pl.add(Utl.getPlotInLine(10,plots.get(3),plots.get(2)));
                    pl.add(Utl.getPlotInLine(10,pl2.get(0),pl2.get(1)));
                    c.drawPath(area.getDPath(pl),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(pl),line_paint);
                    p2=new Path();
                    // One divider joins the midpoints, position 50, of seat edges pl0→pl1 and
                    // pl3→pl2; pl must still hold the seat built above.
                    p2.moveTo(area.getDPlot(Utl.getPlotInLine(50,pl.get(0),pl.get(1))).x,area.getDPlot(Utl.getPlotInLine(50,pl.get(0),pl.get(1))).y);
                    p2.lineTo(area.getDPlot(Utl.getPlotInLine(50,pl.get(3),pl.get(2))).x,area.getDPlot(Utl.getPlotInLine(50,pl.get(3),pl.get(2))).y);
                    c.drawPath(p2,line_paint);
                    pl2=new ArrayList<Plot>();
                    pl2.add(plots.get(0));
                    pl2.add(Utl.getPlotInLine(10,plots.get(0),plots.get(1)).copy());
                    pl2.add(Utl.getPlotInLine(90,pl2.get(1),Utl.getPlotInLine(10,plots.get(3),plots.get(2))));
                    pl2.add(Utl.getPlotInLine(90,Utl.getPlotInLine(90,plots.get(0),plots.get(1)),Utl.getPlotInLine(90,plots.get(3),plots.get(2))));
                    pl2.add(Utl.getPlotInLine(90,plots.get(0),plots.get(1)).copy());
                    pl2.add(plots.get(1));
                    pl2.add(plots.get(2));
                    pl2.add(plots.get(3));
                    pl2.add(plots.get(0));
                    c.drawPath(area.getDPath(pl2),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(pl2),line_paint);
                    break;
                case TYPE_SOFA_C:
                    pl=new ArrayList<Plot>();
                    pl2=new ArrayList<Plot>();
                    // (0)-(1)
                    // (3)-(2)
                    pl2.add(Utl.getPlotInLine(5,plots.get(0),plots.get(3)));
                    pl2.add(Utl.getPlotInLine(5,plots.get(1),plots.get(2)));
                    // The seat spans 5 to 95 instead of 10 to 90, and the frame below uses the
                    // same 5 and 95 positions so the two stay aligned.
                    pl.add(Utl.getPlotInLine(5,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(95,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(95,plots.get(3),plots.get(2)));
                    pl.add(Utl.getPlotInLine(5,plots.get(3),plots.get(2)));
                    pl.add(Utl.getPlotInLine(5,pl2.get(0),pl2.get(1)));
                    c.drawPath(area.getDPath(pl),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(pl),line_paint);
                    p2=new Path();
                    // Two dividers at positions 33 and 66 of the seat edges split it into three
                    // parts.
                    p2.moveTo(area.getDPlot(Utl.getPlotInLine(33,pl.get(0),pl.get(1))).x,area.getDPlot(Utl.getPlotInLine(33,pl.get(0),pl.get(1))).y);
                    p2.lineTo(area.getDPlot(Utl.getPlotInLine(33,pl.get(3),pl.get(2))).x,area.getDPlot(Utl.getPlotInLine(33,pl.get(3),pl.get(2))).y);
                    c.drawPath(p2,line_paint);
                    p2=new Path();
                    p2.moveTo(area.getDPlot(Utl.getPlotInLine(66,pl.get(0),pl.get(1))).x,area.getDPlot(Utl.getPlotInLine(66,pl.get(0),pl.get(1))).y);
                    p2.lineTo(area.getDPlot(Utl.getPlotInLine(66,pl.get(3),pl.get(2))).x,area.getDPlot(Utl.getPlotInLine(66,pl.get(3),pl.get(2))).y);
                    c.drawPath(p2,line_paint);
                    pl2=new ArrayList<Plot>();
                    pl2.add(plots.get(0));
                    pl2.add(Utl.getPlotInLine(5,plots.get(0),plots.get(1)).copy());
                    pl2.add(Utl.getPlotInLine(90,pl2.get(1),Utl.getPlotInLine(5,plots.get(3),plots.get(2))));
                    pl2.add(Utl.getPlotInLine(90,Utl.getPlotInLine(95,plots.get(0),plots.get(1)),Utl.getPlotInLine(95,plots.get(3),plots.get(2))));
                    pl2.add(Utl.getPlotInLine(95,plots.get(0),plots.get(1)).copy());
                    pl2.add(plots.get(1));
                    pl2.add(plots.get(2));
                    pl2.add(plots.get(3));
                    pl2.add(plots.get(0));
                    c.drawPath(area.getDPath(pl2),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(pl2),line_paint);
                    break;
                case TYPE_BED_A:
                    // Body fill and outline come first; the details after it are outlined only and
                    // never filled.
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(plots),line_paint);
                    pl=new ArrayList<Plot>();
                    pl2=new ArrayList<Plot>();
                    pl2.add(Utl.getPlotInLine(5,plots.get(0),plots.get(3)));
                    pl2.add(Utl.getPlotInLine(5,plots.get(1),plots.get(2)));
                    // The outlined quad uses positions 30 and 70 on the offset line at 5, then 70
                    // and 30 on a second line at 15, so its points go round in order; the copy of
                    // the first point closes it.
                    pl.add(Utl.getPlotInLine(30,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(70,pl2.get(0),pl2.get(1)));
                    // Locals declared in one case of a switch stay in scope for the later cases,
                    // so FRIDGE, WASHING and SHELF assign sp1, ep1, sp2 and ep2 declared here;
                    // moving this declaration would break those cases.
                    Plot sp1,ep1,sp2,ep2;
                    sp1=Utl.getPlotInLine(15,plots.get(0),plots.get(3));
                    ep1=Utl.getPlotInLine(15,plots.get(1),plots.get(2));
                    pl.add(Utl.getPlotInLine(70,sp1,ep1));
                    pl.add(Utl.getPlotInLine(30,sp1,ep1));
                    pl.add(pl.get(0).copy());
                    c.drawPath(area.getDPath(pl),line_paint);
                    p2=new Path();
                    // A full-width line joins the two ends of the line at position 15.
                    p2.moveTo(area.getDPlot(sp1).x,area.getDPlot(sp1).y);
                    p2.lineTo(area.getDPlot(ep1).x,area.getDPlot(ep1).y);
                    c.drawPath(p2,line_paint);
                    break;
                case TYPE_BED_B:
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(plots),line_paint);
                    pl=new ArrayList<Plot>();
                    pl2=new ArrayList<Plot>();
                    pl2.add(Utl.getPlotInLine(5,plots.get(0),plots.get(3)));
                    pl2.add(Utl.getPlotInLine(5,plots.get(1),plots.get(2)));
                    // Two outlined quads, 15–40 and 60–85, are built the same way as BED_A's
                    // single one, followed by one line joining the ends of the line at 15.
                    pl.add(Utl.getPlotInLine(15,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(40,pl2.get(0),pl2.get(1)));
                    Plot sp,ep;
                    sp=Utl.getPlotInLine(15,plots.get(0),plots.get(3));
                    ep=Utl.getPlotInLine(15,plots.get(1),plots.get(2));
                    pl.add(Utl.getPlotInLine(40,sp,ep));
                    pl.add(Utl.getPlotInLine(15,sp,ep));
                    pl.add(pl.get(0).copy());
                    c.drawPath(area.getDPath(pl),line_paint);
                    pl=new ArrayList<Plot>();
                    pl2=new ArrayList<Plot>();
                    pl2.add(Utl.getPlotInLine(5,plots.get(0),plots.get(3)));
                    pl2.add(Utl.getPlotInLine(5,plots.get(1),plots.get(2)));
                    pl.add(Utl.getPlotInLine(60,pl2.get(0),pl2.get(1)));
                    pl.add(Utl.getPlotInLine(85,pl2.get(0),pl2.get(1)));
                    sp=Utl.getPlotInLine(15,plots.get(0),plots.get(3));
                    ep=Utl.getPlotInLine(15,plots.get(1),plots.get(2));
                    pl.add(Utl.getPlotInLine(85,sp,ep));
                    pl.add(Utl.getPlotInLine(60,sp,ep));
                    pl.add(pl.get(0).copy());
                    c.drawPath(area.getDPath(pl),line_paint);
                    p2=new Path();
                    p2.moveTo(area.getDPlot(sp).x,area.getDPlot(sp).y);
                    p2.lineTo(area.getDPlot(ep).x,area.getDPlot(ep).y);
                    c.drawPath(p2,line_paint);
                    break;
                case TYPE_FRIDGE:
                    // The rounded rectangle comes from the bounding box of all five points, so it
                    // stays axis-aligned on screen even when the corners are not.
                    r=Utl.getBBox(plots);
                    // Needs its own name because rfw in the next case shares this switch's scope.
                    RectF rf=new RectF(area.getDPlot(r.left,r.top).x,area.getDPlot(r.left,r.top).y,area.getDPlot(r.right,r.bottom).x,area.getDPlot(r.right,r.bottom).y);
                    // The radius 5f applies to rf, which is already in display coordinates, so the
                    // corner rounding does not change with the area's conversion.
                    c.drawRoundRect(rf,5f,5f,selected?fill_select:fill_white);
                    c.drawRoundRect(rf,5f,5f,line_paint);
                    // A line across at position 85 of the side edges 0→3 and 1→2.
                    sp1=Utl.getPlotInLine(85,plots.get(0),plots.get(3));
                    ep1=Utl.getPlotInLine(85,plots.get(1),plots.get(2));
                    p2=new Path();
                    p2.moveTo(area.getDPlot(sp1).x,area.getDPlot(sp1).y);
                    p2.lineTo(area.getDPlot(ep1).x,area.getDPlot(ep1).y);
                    c.drawPath(p2,line_paint);
                    break;
                case TYPE_WASHING:
                    r=Utl.getBBox(plots);
                    RectF rfw=new RectF(area.getDPlot(r.left,r.top).x,area.getDPlot(r.left,r.top).y,area.getDPlot(r.right,r.bottom).x,area.getDPlot(r.right,r.bottom).y);
                    c.drawRoundRect(rfw,5f,5f,selected?fill_select:fill_white);
                    c.drawRoundRect(rfw,5f,5f,line_paint);
                    // Two diagonals, corner 0 to corner 2 and corner 1 to corner 3, each trimmed
                    // to positions 5 through 95.
                    sp1=Utl.getPlotInLine(5,plots.get(0),plots.get(2));
                    ep1=Utl.getPlotInLine(95,plots.get(0),plots.get(2));
                    p2=new Path();
                    p2.moveTo(area.getDPlot(sp1).x,area.getDPlot(sp1).y);
                    p2.lineTo(area.getDPlot(ep1).x,area.getDPlot(ep1).y);
                    c.drawPath(p2,line_paint);
                    sp2=Utl.getPlotInLine(5,plots.get(1),plots.get(3));
                    ep2=Utl.getPlotInLine(95,plots.get(1),plots.get(3));
                    p2=new Path();
                    p2.moveTo(area.getDPlot(sp2).x,area.getDPlot(sp2).y);
                    p2.lineTo(area.getDPlot(ep2).x,area.getDPlot(ep2).y);
                    c.drawPath(p2,line_paint);
                    break;
                case TYPE_TV:
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(plots),line_paint);
                    // sp3 and ep3 are the midpoints, position 50, of the side edges 0→3 and 1→2,
                    // and both bands are laid along the line between them.
                    Plot sp3=Utl.getPlotInLine(50,plots.get(0),plots.get(3));
                    Plot ep3=Utl.getPlotInLine(50,plots.get(1),plots.get(2));
                    // The wider band, argument 8 at 40–60, is outlined only; the band at 20–80
                    // with argument 3 is then filled and outlined over it, covering its middle.
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(40,sp3,ep3),Utl.getPlotInLine(60,sp3,ep3),8)),line_paint);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(20,sp3,ep3),Utl.getPlotInLine(80,sp3,ep3),3)),selected?fill_select:fill_white);
                    c.drawPath(area.getDPath(Utl.getLineBandBox(Utl.getPlotInLine(20,sp3,ep3),Utl.getPlotInLine(80,sp3,ep3),3)),line_paint);
                    break;
                case TYPE_SHELF:
                    c.drawPath(area.getDPath(plots),selected?fill_select:fill_white);
                    // Two gray lines are inset at position 5 from corners 0 and 3 and from corners
                    // 1 and 2; they go between the fill and the outline so the outline stays on
                    // top.
                    sp1=Utl.getPlotInLine(5,plots.get(0),plots.get(1));
                    ep1=Utl.getPlotInLine(5,plots.get(3),plots.get(2));
                    p2=new Path();
                    p2.moveTo(area.getDPlot(sp1).x,area.getDPlot(sp1).y);
                    p2.lineTo(area.getDPlot(ep1).x,area.getDPlot(ep1).y);
                    c.drawPath(p2,line_gray);
                    sp2=Utl.getPlotInLine(5,plots.get(1),plots.get(0));
                    ep2=Utl.getPlotInLine(5,plots.get(2),plots.get(3));
                    p2=new Path();
                    p2.moveTo(area.getDPlot(sp2).x,area.getDPlot(sp2).y);
                    p2.lineTo(area.getDPlot(ep2).x,area.getDPlot(ep2).y);
                    c.drawPath(p2,line_gray);
                    c.drawPath(area.getDPath(plots),line_paint);
                    break;
            }
        }
        if (plots.size()>0) {
            if (selected) {
                // The loop stops one short of the end because the last point closes the outline
                // and would only repeat corner 0's circle.
                for (i = 0; i < plots.size() - 1; i++) {
                    c.drawCircle(area.getDPlot(plots.get(i)).x, area.getDPlot(plots.get(i)).y, 10f, point_paint);
                }
                switch (snapType) {
                    case SNAP_POINT: // 点選択
                        // snapItem is used as a direct index into plots, so it must be below
                        // plots.size() here.
                        c.drawCircle(area.getDPlot(plots.get(snapItem)).x, area.getDPlot(plots.get(snapItem)).y, 10f, point_select);
                        drawSelectPlot(c, area, line_select, area.getDPlot(plots.get(snapItem)));
                        break;
                    case SNAP_LINE: // 線選択
                        i = snapItem;
                        // 最後の点は最初の辺として扱う
                        if (snapItem == plots.size() - 1) i = 0;
                        // For five points, snapItem 4 becomes 0 and edge 0→1 is drawn; without the
                        // wrap, i + 1 would be 5 and out of range.
                        c.drawLine(area.getDPlot(plots.get(i)).x, area.getDPlot(plots.get(i)).y, area.getDPlot(plots.get(i + 1)).x, area.getDPlot(plots.get(i + 1)).y, line_select);
                        break;
                    case SNAP_ALL: // 全体選択
                        // The box covers the bounding box of every point in plots.
                        drawSelectBox(c, area, line_select, Utl.getBBox(plots));
                        break;
                }
            }
        }
    }

    /**
     * TABLE_A, SOFA_A, SHELF and any unmatched type reach the final return of 90.
     */
    public int getDefaultWidth() {
        switch (type) {
            case TYPE_TABLE_B: return 140;
            case TYPE_TABLE_C: return 200;
			case TYPE_LOWTABLE: return 120;
			case TYPE_DESK: return 120;
			case TYPE_SOFA_B: return 140;
			case TYPE_SOFA_C: return 200;
			case TYPE_BED_A: return 100;
			case TYPE_BED_B: return 140;
			case TYPE_TV: return 120;
			case TYPE_FRIDGE: return 60;
			case TYPE_WASHING: return 60;
		}
		return 90;
	}
    /**
     * TABLE_B, SOFA_B and any unmatched type fall through to 90; TABLE_B thus defaults to 140 by
     * 90.
     */
    public int getDefaultHeight() {
		switch(type) {
			case TYPE_TABLE_A: return 70;
			case TYPE_TABLE_C: return 120;
			case TYPE_LOWTABLE: return 60;
			case TYPE_DESK: return 80;
			case TYPE_SOFA_A: return 80;
			case TYPE_SOFA_C: return 100;
			case TYPE_BED_A: return 200;
			case TYPE_BED_B: return 200;
			case TYPE_FRIDGE: return 50;
			case TYPE_WASHING: return 60;
			case TYPE_TV: return 40;
			case TYPE_SHELF: return 40;
		}
        return 90;
    }

	@Override
	public void rotate(int angle) {
		// The centre is taken once, before any point moves, so every point turns about the same
		// spot; computing it inside the loop would shift it as corners were replaced.
		Plot center=getCenter();
		for (int i=0; i<plots.size(); i++) {
			// Each point is replaced in the list through set instead of being changed in place.
			plots.set(i, Utl.rotate90(angle,center,plots.get(i)));
		}
	}

	@Override
	public boolean isPointMove(Plot p, int index) {
		boolean isCross=false;
		// Each corner is checked only against its two neighbours on the outline, and index 4 is
		// handled like corner 0 because it closes the outline onto it.
		switch (index) {
		case 0:
		case 4:
			// A check applies only when the corner and the neighbour differ on that axis, and it
			// fails if p lands on the neighbour's coordinate or on its far side. Example with
			// corners 0=(0,0), 1=(100,0), 3=(0,50): p=(120,10) fails because 0<100 but 120>100,
			// while p=(20,10) passes every check.
			if (plots.get(0).x!=plots.get(1).x && ((plots.get(0).x>plots.get(1).x)!=(p.x>plots.get(1).x) || p.x==plots.get(1).x)) isCross=true;
			if (plots.get(0).y!=plots.get(1).y && ((plots.get(0).y>plots.get(1).y)!=(p.y>plots.get(1).y) || p.y==plots.get(1).y)) isCross=true;
			if (plots.get(0).x!=plots.get(3).x && ((plots.get(0).x>plots.get(3).x)!=(p.x>plots.get(3).x) || p.x==plots.get(3).x)) isCross=true;
			if (plots.get(0).y!=plots.get(3).y && ((plots.get(0).y>plots.get(3).y)!=(p.y>plots.get(3).y) || p.y==plots.get(3).y)) isCross=true;
			break;
		case 1:
			// Corner 1 is checked against corners 0 and 2, using the same rule as above.
			if (plots.get(1).x!=plots.get(0).x && ((plots.get(1).x>plots.get(0).x)!=(p.x>plots.get(0).x) || p.x==plots.get(0).x)) isCross=true;
			if (plots.get(1).y!=plots.get(0).y && ((plots.get(1).y>plots.get(0).y)!=(p.y>plots.get(0).y) || p.y==plots.get(0).y)) isCross=true;
			if (plots.get(1).x!=plots.get(2).x && ((plots.get(1).x>plots.get(2).x)!=(p.x>plots.get(2).x) || p.x==plots.get(2).x)) isCross=true;
			if (plots.get(1).y!=plots.get(2).y && ((plots.get(1).y>plots.get(2).y)!=(p.y>plots.get(2).y) || p.y==plots.get(2).y)) isCross=true;
			break;
		case 2:
			// Corner 2 is checked against corners 1 and 3.
			if (plots.get(2).x!=plots.get(1).x && ((plots.get(2).x>plots.get(1).x)!=(p.x>plots.get(1).x) || p.x==plots.get(1).x)) isCross=true;
			if (plots.get(2).y!=plots.get(1).y && ((plots.get(2).y>plots.get(1).y)!=(p.y>plots.get(1).y) || p.y==plots.get(1).y)) isCross=true;
			if (plots.get(2).x!=plots.get(3).x && ((plots.get(2).x>plots.get(3).x)!=(p.x>plots.get(3).x) || p.x==plots.get(3).x)) isCross=true;
			if (plots.get(2).y!=plots.get(3).y && ((plots.get(2).y>plots.get(3).y)!=(p.y>plots.get(3).y) || p.y==plots.get(3).y)) isCross=true;
			break;
		case 3:
			// Corner 3 is checked against corners 2 and 0.
			if (plots.get(3).x!=plots.get(2).x && ((plots.get(3).x>plots.get(2).x)!=(p.x>plots.get(2).x) || p.x==plots.get(2).x)) isCross=true;
			if (plots.get(3).y!=plots.get(2).y && ((plots.get(3).y>plots.get(2).y)!=(p.y>plots.get(2).y) || p.y==plots.get(2).y)) isCross=true;
			if (plots.get(3).x!=plots.get(0).x && ((plots.get(3).x>plots.get(0).x)!=(p.x>plots.get(0).x) || p.x==plots.get(0).x)) isCross=true;
			if (plots.get(3).y!=plots.get(0).y && ((plots.get(3).y>plots.get(0).y)!=(p.y>plots.get(0).y) || p.y==plots.get(0).y)) isCross=true;
			break;
		}
		// isCross records any failed check, so the answer is its inverse.
		return !isCross;
	}
	
	@Override
	public void flip() {
		// Only the flag changes; no point in plots is moved.
		isFlip=!isFlip;
	}
	
}
