/*
 * Models a piece of furniture as a four-cornered part whose type code picks one of fourteen plan
 * symbols, each painted onto an Android Canvas from the corner points in the inherited plots list.
 * The shape is expected to hold five plots: corners 0 to 3 plus index 4, which isPointMove treats
 * as the same point as 0. draw renders the symbol only at that count. Every symbol is built from
 * points that Utl.getPlotInLine places along the corner edges, mapped through the BaseArea passed
 * to draw, and usually painted fill first and outline second. The type also picks the sizes
 * returned by getDefaultWidth and getDefaultHeight, while rotate turns the corners in place and
 * isPointMove vets a proposed corner drag.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Fields such as plots, selected, snapType, snapItem and the paints used in draw are not declared
 * here and come from Parts.
 */
public class Furniture extends Parts  {
	private static final long serialVersionUID = -7210672595625186818L;
	/**
	 * Selects the symbol in draw and the sizes in getDefaultWidth and getDefaultHeight. A value
	 * outside the TYPE_ constants matches no case, so draw paints only the selection marks and
	 * both defaults stay 90.
	 */
	public int type = TYPE_TABLE_A;
	private boolean isFlip = false;
	
	/**
	 * Values for type. draw, getDefaultWidth and getDefaultHeight each switch on them, so a new
	 * value needs a case in all three or it draws no symbol and takes the 90 by 90 defaults.
	 */
	public static final int TYPE_TABLE_A=1;
	public static final int TYPE_TABLE_B=2;
	public static final int TYPE_TABLE_C=3;
	
	public static final int TYPE_LOWTABLE=4;
	public static final int TYPE_DESK=5;
	
	public static final int TYPE_SOFA_A=6;
	public static final int TYPE_SOFA_B=7;
	public static final int TYPE_SOFA_C=8;
	
	public static final int TYPE_BED_A=9;
	public static final int TYPE_BED_B=10;
	
	public static final int TYPE_FRIDGE=11;
	public static final int TYPE_WASHING=12;
	
	public static final int TYPE_TV=13;
	public static final int TYPE_SHELF=14;

	/**
	 * Sets the inherited editing flags so lines and size may be edited but single points may not
	 * be edited, added or deleted. type stays at TYPE_TABLE_A until a caller assigns it.
	 */
	public Furniture(int id) {
		super(Parts.TYPE_FURNITURE);
		minPlots = 4;
		isPolygon=true;
		isPointEdit=false;
		isPointAdd=false;
		isPointDelete=false;
		isLineEdit=true;
		isSizeEdit=true;
		
		this.id=id;
	}
	
	/**
	 * Paints the symbol for type, then, when selected, the corner handles and the snap highlight.
	 * area turns model plots into the Path and Plot values actually drawn, through getDPath and
	 * getDPlot.
	 */
	@Override
	public void draw(Canvas cv,BaseArea area) {
		// Only a set of exactly five plots is drawn as a symbol. With any other count the switch
		// is skipped, but the selection marks below can still draw.
		if (plots.size()==5){
			// Locals declared in one case stay in scope for the later cases of this switch, so
			// BED_A onward reuse names such as sLOA, lOA, sLIA and lineIA from the sofa cases by
			// assigning them first. Removing those earlier declarations breaks compilation.
			switch (type){
				case TYPE_TABLE_A :
					// Two bands are filled and outlined before the body. Utl.getLineBandBox builds
					// them with argument 6, between the points Utl.getPlotInLine gives for 30 and
					// 70 along edge 0→1 and along edge 3→2.
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(30, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(70, this.plots.get(0),this.plots.get(1)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(30, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(70, this.plots.get(3),this.plots.get(2)),6)),selected?fill_select:fill_white);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(30, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(70, this.plots.get(0),this.plots.get(1)),6)),line_paint);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(30, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(70, this.plots.get(3),this.plots.get(2)),6)),line_paint);
					// The body is painted last, so its fill and outline lie on top of any part of
					// the bands inside the corners.
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( this.plots),line_paint);
					break;
				case TYPE_TABLE_B :
					// Same pattern as TABLE_A with two bands per side, from 15 to 40 and from 60
					// to 85.
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(15, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(40, this.plots.get(0),this.plots.get(1)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(60, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(85, this.plots.get(0),this.plots.get(1)),6)),selected?fill_select:fill_white);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(15, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(40, this.plots.get(3),this.plots.get(2)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(85, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(60, this.plots.get(3),this.plots.get(2)),6)),selected?fill_select:fill_white);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(15, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(40, this.plots.get(0),this.plots.get(1)),6)),line_paint);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(60, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(85, this.plots.get(0),this.plots.get(1)),6)),line_paint);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(15, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(40, this.plots.get(3),this.plots.get(2)),6)),line_paint);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(85, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(60, this.plots.get(3),this.plots.get(2)),6)),line_paint);
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( this.plots),line_paint);
					break;
				case TYPE_TABLE_C :
					// Three bands per side, at 10 to 30, 40 to 60 and 70 to 90.
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(10, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(30, this.plots.get(0),this.plots.get(1)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(40, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(60, this.plots.get(0),this.plots.get(1)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(70, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(90, this.plots.get(0),this.plots.get(1)),6)),selected?fill_select:fill_white);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(10, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(30, this.plots.get(3),this.plots.get(2)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(40, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(60, this.plots.get(3),this.plots.get(2)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(70, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(90, this.plots.get(3),this.plots.get(2)),6)),selected?fill_select:fill_white);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(10, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(30, this.plots.get(0),this.plots.get(1)),6)),line_paint);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(40, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(60, this.plots.get(0),this.plots.get(1)),6)),line_paint);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(70, this.plots.get(0),this.plots.get(1)), Utl.getPlotInLine(90, this.plots.get(0),this.plots.get(1)),6)),line_paint);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(10, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(30, this.plots.get(3),this.plots.get(2)),6)),line_paint);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(40, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(60, this.plots.get(3),this.plots.get(2)),6)),line_paint);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(70, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(90, this.plots.get(3),this.plots.get(2)),6)),line_paint);
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( this.plots),line_paint);
					break;
				case TYPE_LOWTABLE :
					// The body fill goes first and its outline last, so the four gray corner boxes
					// sit between them.
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					
					//line
					Plot pA0=Utl.getPlotInLine(10,this.plots.get(0),this.plots.get(1));
					Plot pA1=Utl.getPlotInLine(10,this.plots.get(0),this.plots.get(3));
					
					// Each corner box is the Utl.getBBox of two points taken at 10 along the two
					// edges leaving one corner; for corner 0 these are edges 0→1 and 0→3.
					ArrayList<Plot> fA = new ArrayList<Plot>();
					fA.add(pA0);
					fA.add(pA1);
					Rect rA=Utl.getBBox(fA);
					
					// The box's left-top and right-bottom are mapped separately through
					// area.getDPlot. The resulting Rect always has edges parallel to the canvas
					// axes, whatever angle the table's own edges have.
					cv.drawRect(new Rect(area.getDPlot(rA.left,rA.top).x,area.getDPlot(rA.left,rA.top).y,area.getDPlot(rA.right,rA.bottom).x,area.getDPlot(rA.right,rA.bottom).y),line_gray);					
					//gray

					pA0=Utl.getPlotInLine(10,this.plots.get(3),this.plots.get(0));
					// Corner 3, from edges 3→0 and 3→2.
					pA1=Utl.getPlotInLine(10,this.plots.get(3),this.plots.get(2));
					fA = new ArrayList<Plot>();
					fA.add(pA0);
					fA.add(pA1);
					rA=Utl.getBBox(fA);
					
					cv.drawRect(new Rect(area.getDPlot(rA.left,rA.top).x,area.getDPlot(rA.left,rA.top).y,area.getDPlot(rA.right,rA.bottom).x,area.getDPlot(rA.right,rA.bottom).y),line_gray);					
					//gray
					
					pA0=Utl.getPlotInLine(10,this.plots.get(1),this.plots.get(0));
					// Corner 1, from edges 1→0 and 1→2.
					pA1=Utl.getPlotInLine(10,this.plots.get(1),this.plots.get(2));
					fA = new ArrayList<Plot>();
					fA.add(pA0);
					fA.add(pA1);
					rA=Utl.getBBox(fA);
					
					cv.drawRect(new Rect(area.getDPlot(rA.left,rA.top).x,area.getDPlot(rA.left,rA.top).y,area.getDPlot(rA.right,rA.bottom).x,area.getDPlot(rA.right,rA.bottom).y),line_gray);					
					//gray
					
					pA0=Utl.getPlotInLine(10,this.plots.get(2),this.plots.get(1));
					// Corner 2, from edges 2→1 and 2→3.
					pA1=Utl.getPlotInLine(10,this.plots.get(2),this.plots.get(3));
					fA = new ArrayList<Plot>();
					fA.add(pA0);
					fA.add(pA1);
					rA=Utl.getBBox(fA);
					
					cv.drawRect(new Rect(area.getDPlot(rA.left,rA.top).x,area.getDPlot(rA.left,rA.top).y,area.getDPlot(rA.right,rA.bottom).x,area.getDPlot(rA.right,rA.bottom).y),line_gray);					
					//gray
					
					cv.drawPath(area.getDPath( this.plots),line_paint);
					break;
				case TYPE_DESK :
					// One band only, 30 to 70 along edge 3→2, then the body on top.
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(30, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(70, this.plots.get(3),this.plots.get(2)),6)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(30, this.plots.get(3),this.plots.get(2)), Utl.getPlotInLine(70, this.plots.get(3),this.plots.get(2)),6)),line_paint);
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( this.plots),line_paint);
					break;
				case TYPE_SOFA_A :
					// The seat lies between edge 3→2 and the line through the points at 5 along
					// edges 0→3 and 1→2, trimmed to 10 to 90 across. Its fifth point repeats the
					// first to close it.
					ArrayList<Plot> bodyA = new ArrayList<Plot>();
					Plot sLNA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(3));
					Plot sLNB=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(2));
					bodyA.add(Utl.getPlotInLine(10, sLNA, sLNB));
					bodyA.add(Utl.getPlotInLine(90, sLNA, sLNB));
					bodyA.add(Utl.getPlotInLine(90, this.plots.get(3), this.plots.get(2)));
					bodyA.add(Utl.getPlotInLine(10, this.plots.get(3), this.plots.get(2)));
					bodyA.add(Utl.getPlotInLine(10, sLNA, sLNB));
					
					cv.drawPath(area.getDPath( bodyA),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( bodyA),line_paint);
					
					// This polygon runs from corner 0 through the point at 10 on 0→1, two inner
					// points, the point at 90 on 0→1, and then corners 1, 2, 3 and 0. It is filled
					// after the seat, so it is painted over the seat.
					ArrayList<Plot> lNA = new ArrayList<Plot>();
					lNA.add(this.plots.get(0));
					
					
					Plot pLNA=Utl.getPlotInLine(10,this.plots.get(0),this.plots.get(1));
					lNA.add(pLNA.copy());
					
					
					// The first inner point is taken at 90 along the line from the 10 point on 0→1
					// to the 10 point on 3→2.
					pLNA=Utl.getPlotInLine(90,pLNA,Utl.getPlotInLine(10, this.plots.get(3), this.plots.get(2)));
					lNA.add(pLNA);
					
					pLNA=Utl.getPlotInLine(90,this.plots.get(0),this.plots.get(1));
					Plot pLNB=Utl.getPlotInLine(90,this.plots.get(3), this.plots.get(2));
					// The second inner point is taken at 90 between the 90 points on 0→1 and 3→2.
					lNA.add(Utl.getPlotInLine(90,pLNA,pLNB));
					
					lNA.add(pLNA.copy());
					lNA.add(this.plots.get(1));
					lNA.add(this.plots.get(2));
					lNA.add(this.plots.get(3));
					lNA.add(this.plots.get(0));
					
					
					cv.drawPath(area.getDPath( lNA),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( lNA),line_paint);
					break;
				case TYPE_SOFA_B :
					// Built like SOFA_A, plus a divider between the 50 points of the seat edges
					// bodyB 0→1 and 3→2.
					ArrayList<Plot> bodyB = new ArrayList<Plot>();
					Plot sLNIA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(3));
					Plot sLNIB=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(2));
					bodyB.add(Utl.getPlotInLine(10, sLNIA, sLNIB));
					bodyB.add(Utl.getPlotInLine(90, sLNIA, sLNIB));
					bodyB.add(Utl.getPlotInLine(90, this.plots.get(3), this.plots.get(2)));
					bodyB.add(Utl.getPlotInLine(10, this.plots.get(3), this.plots.get(2)));
					bodyB.add(Utl.getPlotInLine(10, sLNIA, sLNIB));
					
					cv.drawPath(area.getDPath( bodyB),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( bodyB),line_paint);
					
					Path lineIA=new Path();
					Plot sLIA=Utl.getPlotInLine(50, bodyB.get(0), bodyB.get(1));
					// Each divider end is mapped with area.getDPlot before going into the raw
					// Path, because this Path is drawn directly rather than through getDPath.
					sLIA=area.getDPlot(sLIA);
					lineIA.moveTo(sLIA.x,sLIA.y);
					sLIA=Utl.getPlotInLine(50, bodyB.get(3), bodyB.get(2));
					sLIA=area.getDPlot(sLIA);
					lineIA.lineTo(sLIA.x,sLIA.y);
					cv.drawPath(lineIA,line_paint);
					
					
					
					// This polygon is filled after the divider, so its fill is painted over any
					// part of the divider it covers.
					ArrayList<Plot> lIA = new ArrayList<Plot>();
					lIA.add(this.plots.get(0));
					
					
					Plot pLIA=Utl.getPlotInLine(10,this.plots.get(0),this.plots.get(1));
					lIA.add(pLIA.copy());
					
					
					pLIA=Utl.getPlotInLine(90,pLIA,Utl.getPlotInLine(10, this.plots.get(3), this.plots.get(2)));
					lIA.add(pLIA);
					
					pLIA=Utl.getPlotInLine(90,this.plots.get(0),this.plots.get(1));
					Plot pLIB=Utl.getPlotInLine(90,this.plots.get(3), this.plots.get(2));
					lIA.add(Utl.getPlotInLine(90,pLIA,pLIB));
					
					lIA.add(pLIA.copy());
					lIA.add(this.plots.get(1));
					lIA.add(this.plots.get(2));
					lIA.add(this.plots.get(3));
					lIA.add(this.plots.get(0));
					
					
					cv.drawPath(area.getDPath( lIA),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( lIA),line_paint);
					break;
				case TYPE_SOFA_C :
					ArrayList<Plot> bodyC = new ArrayList<Plot>();
					// The seat spans 5 to 95 across instead of 10 to 90. 05 is an octal literal
					// equal to 5, so writing 08 or 09 in this style would not compile.
					Plot sLOA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(3));
					Plot sLOB=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(2));
					bodyC.add(Utl.getPlotInLine(05, sLOA, sLOB));
					bodyC.add(Utl.getPlotInLine(95, sLOA, sLOB));
					bodyC.add(Utl.getPlotInLine(95, this.plots.get(3), this.plots.get(2)));
					bodyC.add(Utl.getPlotInLine(05, this.plots.get(3), this.plots.get(2)));
					bodyC.add(Utl.getPlotInLine(05, sLOA, sLOB));
					
					cv.drawPath(area.getDPath( bodyC),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( bodyC),line_paint);
					
					lineIA=new Path();
					// Two dividers, at 33 and at 66 along the seat edges, split the seat into
					// three.
					sLIA=Utl.getPlotInLine(33, bodyC.get(0), bodyC.get(1));
					sLIA=area.getDPlot(sLIA);
					lineIA.moveTo(sLIA.x,sLIA.y);
					sLIA=Utl.getPlotInLine(33, bodyC.get(3), bodyC.get(2));
					sLIA=area.getDPlot(sLIA);
					lineIA.lineTo(sLIA.x,sLIA.y);
					cv.drawPath(lineIA,line_paint);
					
					lineIA=new Path();
					sLIA=Utl.getPlotInLine(66, bodyC.get(0), bodyC.get(1));
					sLIA=area.getDPlot(sLIA);
					lineIA.moveTo(sLIA.x,sLIA.y);
					sLIA=Utl.getPlotInLine(66, bodyC.get(3), bodyC.get(2));
					sLIA=area.getDPlot(sLIA);
					lineIA.lineTo(sLIA.x,sLIA.y);
					cv.drawPath(lineIA,line_paint);
					
					ArrayList<Plot> lOA = new ArrayList<Plot>();
					lOA.add(this.plots.get(0));
					
					
					// The outer points use 5 and 95 along 0→1 and 3→2, while the inner points
					// still sit at 90 along their connecting lines.
					Plot pLOA=Utl.getPlotInLine(5,this.plots.get(0),this.plots.get(1));
					lOA.add(pLOA.copy());
					
					
					pLOA=Utl.getPlotInLine(90,pLOA,Utl.getPlotInLine(5, this.plots.get(3), this.plots.get(2)));
					lOA.add(pLOA);
					
					pLOA=Utl.getPlotInLine(95,this.plots.get(0),this.plots.get(1));
					Plot pLOB=Utl.getPlotInLine(95,this.plots.get(3), this.plots.get(2));
					lOA.add(Utl.getPlotInLine(90,pLOA,pLOB));
					
					lOA.add(pLOA.copy());
					lOA.add(this.plots.get(1));
					lOA.add(this.plots.get(2));
					lOA.add(this.plots.get(3));
					lOA.add(this.plots.get(0));
					
					
					cv.drawPath(area.getDPath( lOA),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( lOA),line_paint);
					break;
				case TYPE_BED_A :
					// The body is filled and outlined first, then a pillow outline and a cross
					// line, neither of them filled.
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( this.plots),line_paint);
					
					//pillow
					sLOA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(3));
					sLOB=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(2));					
					
					lOA= new ArrayList<Plot>();
					// The pillow spans 30 to 70 across, between the line through the 5 points and
					// the line through the 15 points on edges 0→3 and 1→2. A copy of its first
					// point closes it.
					lOA.add(Utl.getPlotInLine(30, sLOA, sLOB));
					lOA.add(Utl.getPlotInLine(70, sLOA, sLOB));
					
					sLNA=Utl.getPlotInLine(15, this.plots.get(0), this.plots.get(3));
					sLNB=Utl.getPlotInLine(15, this.plots.get(1), this.plots.get(2));
					
					lOA.add(Utl.getPlotInLine(70, sLNA, sLNB));
					lOA.add(Utl.getPlotInLine(30, sLNA, sLNB));
					
					lOA.add(lOA.get(0).copy());					
					cv.drawPath(area.getDPath( lOA),line_paint);
					
					lineIA=new Path();
					// The cross line runs the full width between the 15 points, on the same line
					// as the pillow's side at 15.
					sLIA=sLNA;
					sLIA=area.getDPlot(sLIA);
					lineIA.moveTo(sLIA.x,sLIA.y);
					sLIA=sLNB;
					sLIA=area.getDPlot(sLIA);
					lineIA.lineTo(sLIA.x,sLIA.y);
					cv.drawPath(lineIA,line_paint);
					break;
				case TYPE_BED_B :
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( this.plots),line_paint);
					
					//pillow
					sLOA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(3));
					sLOB=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(2));					
					
					lOA= new ArrayList<Plot>();
					// Two pillows, 15 to 40 and 60 to 85 across, between the same 5 and 15 lines
					// as BED_A.
					lOA.add(Utl.getPlotInLine(15, sLOA, sLOB));
					lOA.add(Utl.getPlotInLine(40, sLOA, sLOB));
					
					sLNA=Utl.getPlotInLine(15, this.plots.get(0), this.plots.get(3));
					sLNB=Utl.getPlotInLine(15, this.plots.get(1), this.plots.get(2));
					
					lOA.add(Utl.getPlotInLine(40, sLNA, sLNB));
					lOA.add(Utl.getPlotInLine(15, sLNA, sLNB));
					
					lOA.add(lOA.get(0).copy());					
					cv.drawPath(area.getDPath( lOA),line_paint);
					
					sLOA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(3));
					sLOB=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(2));					
					
					lOA= new ArrayList<Plot>();
					lOA.add(Utl.getPlotInLine(60, sLOA, sLOB));
					lOA.add(Utl.getPlotInLine(85, sLOA, sLOB));
					
					sLNA=Utl.getPlotInLine(15, this.plots.get(0), this.plots.get(3));
					sLNB=Utl.getPlotInLine(15, this.plots.get(1), this.plots.get(2));
					
					lOA.add(Utl.getPlotInLine(85, sLNA, sLNB));
					lOA.add(Utl.getPlotInLine(60, sLNA, sLNB));
					
					lOA.add(lOA.get(0).copy());					
					cv.drawPath(area.getDPath( lOA),line_paint);
					
					// sLNA and sLNB hold the 15 points again, so the cross line matches BED_A's.
					lineIA=new Path();
					sLIA=sLNA;
					sLIA=area.getDPlot(sLIA);
					lineIA.moveTo(sLIA.x,sLIA.y);
					sLIA=sLNB;
					sLIA=area.getDPlot(sLIA);
					lineIA.lineTo(sLIA.x,sLIA.y);
					cv.drawPath(lineIA,line_paint);
					break;
				case TYPE_FRIDGE ://white
					// Uses the bounding box of all plots, mapped corner by corner, as a rounded
					// rectangle with radius 5 on both axes, filled then outlined.
					Rect rect = Utl.getBBox(this.plots);
					RectF rectF=new RectF(area.getDPlot(rect.left,rect.top).x,area.getDPlot(rect.left,rect.top).y,area.getDPlot(rect.right,rect.bottom).x,area.getDPlot(rect.right,rect.bottom).y);
					cv.drawRoundRect(rectF, 5, 5,selected?fill_select:fill_white);
					cv.drawRoundRect(rectF, 5, 5, line_paint);
					
					// The line across joins the 85 points on edges 0→3 and 1→2. These come from
					// the corner points rather than from the bounding box.
					sLNA=Utl.getPlotInLine(85, this.plots.get(0), this.plots.get(3));
					sLNB=Utl.getPlotInLine(85, this.plots.get(1), this.plots.get(2));
					
					Path lineN=new Path();
					Plot sLN=sLNA;
					sLN=area.getDPlot(sLN);
					lineN.moveTo(sLN.x,sLN.y);
					sLN=sLNB;
					sLN=area.getDPlot(sLN);
					lineN.lineTo(sLN.x,sLN.y);
					cv.drawPath(lineN,line_paint);
					break;
				case TYPE_WASHING : //white
					// The same rounded box as FRIDGE, reusing the rect and rectF variables
					// declared there.
					rect = Utl.getBBox(this.plots);
					rectF=new RectF(area.getDPlot(rect.left,rect.top).x,area.getDPlot(rect.left,rect.top).y,area.getDPlot(rect.right,rect.bottom).x,area.getDPlot(rect.right,rect.bottom).y);
					
					cv.drawRoundRect(rectF, 5, 5,selected?fill_select:fill_white);
					cv.drawRoundRect(rectF, 5, 5, line_paint);
					
					// Two lines follow the diagonals 0→2 and 1→3, each drawn from its 5 point to
					// its 95 point.
					Plot lineWA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(2));
					Plot lineWB=Utl.getPlotInLine(95, this.plots.get(0), this.plots.get(2));
					
					Path lineW=new Path();
					Plot lW=lineWA;
					lW=area.getDPlot(lW);
					lineW.moveTo(lW.x,lW.y);
					lW=lineWB;
					lW=area.getDPlot(lW);
					lineW.lineTo(lW.x,lW.y);
					cv.drawPath(lineW,line_paint);
					
					lineWA=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(3));
					lineWB=Utl.getPlotInLine(95, this.plots.get(1), this.plots.get(3));
					
					lineW=new Path();
					lW=lineWA;
					lW=area.getDPlot(lW);
					lineW.moveTo(lW.x,lW.y);
					lW=lineWB;
					lW=area.getDPlot(lW);
					lineW.lineTo(lW.x,lW.y);
					cv.drawPath(lineW,line_paint);
					
					break;
				case TYPE_TV :
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( this.plots),line_paint);
					
					// lTVA and lTVB are the 50 points of edges 0→3 and 1→2. Both bands lie along
					// the line joining them.
					Plot lTVA=Utl.getPlotInLine(50, this.plots.get(0), this.plots.get(3));
					Plot lTVB=Utl.getPlotInLine(50, this.plots.get(1), this.plots.get(2));
					
					// The wide band, 40 to 60 with argument 8, is only outlined. The narrow band,
					// 20 to 80 with argument 3, is filled after it and so is painted on top.
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(40, lTVA, lTVB), Utl.getPlotInLine(60, lTVA, lTVB),8)),line_paint);
					
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(20, lTVA, lTVB), Utl.getPlotInLine(80, lTVA, lTVB),3)),selected?fill_select:fill_white);
					cv.drawPath(area.getDPath( Utl.getLineBandBox(Utl.getPlotInLine(20, lTVA, lTVB), Utl.getPlotInLine(80, lTVA, lTVB),3)),line_paint);
					break;
				case TYPE_SHELF :
					// Fill first, then two gray lines, and the outline last so it lies over the
					// line ends.
					cv.drawPath(area.getDPath( this.plots),selected?fill_select:fill_white);
					// The first gray line joins the 5 points measured from corners 0 and 3 along
					// edges 0→1 and 3→2.
					sLNIA=Utl.getPlotInLine(5, this.plots.get(0), this.plots.get(1));
					sLNIB=Utl.getPlotInLine(5, this.plots.get(3), this.plots.get(2));
					
					Path lineNIA=new Path();
					Plot sLNIo=sLNIA;
					sLNIo=area.getDPlot(sLNIo);
					lineNIA.moveTo(sLNIo.x,sLNIo.y);
					sLNIo=sLNIB;
					sLNIo=area.getDPlot(sLNIo);
					lineNIA.lineTo(sLNIo.x,sLNIo.y);
					cv.drawPath(lineNIA,line_gray);
					
					// The second gray line measures from corners 1 and 2 instead, along edges 1→0
					// and 2→3.
					sLNIA=Utl.getPlotInLine(5, this.plots.get(1), this.plots.get(0));
					sLNIB=Utl.getPlotInLine(5, this.plots.get(2), this.plots.get(3));
					
					lineNIA=new Path();
					sLNIo=sLNIA;
					sLNIo=area.getDPlot(sLNIo);
					lineNIA.moveTo(sLNIo.x,sLNIo.y);
					sLNIo=sLNIB;
					sLNIo=area.getDPlot(sLNIo);
					lineNIA.lineTo(sLNIo.x,sLNIo.y);
					cv.drawPath(lineNIA,line_gray);
					
					cv.drawPath(area.getDPath( this.plots),line_paint);
					break;
			}
			
		}
		
		// Selection marks draw whenever there is at least one plot, whether or not the five-plot
		// check above passed.
		if (this.plots.size()>0 && selected){
			// The loop stops before the last plot. In a five-plot shape that is index 4, which
			// sits on corner 0, so that corner gets one handle.
			for (int i=0;i<this.plots.size()-1;i++){
				Plot pg0=area.getDPlot(this.plots.get(i));
				cv.drawCircle(pg0.x, pg0.y, 10, point_paint);
			}
			switch (snapType) {
				case SNAP_ALL :
					// SNAP_ALL boxes the whole bounding box of the plots.
					Rect rect=Utl.getBBox(this.plots);
					drawSelectBox(cv,area,line_select,rect);
					break;
				case SNAP_LINE:
					// snapItem is the start index of the highlighted edge. Index size-1 would make
					// index+1 run past the list, so it wraps to 0. With five plots, snapItem 4
					// draws edge 0→1 and snapItem 3 draws edge 3→4.
					int net_line_index = snapItem;
					if (net_line_index == this.plots.size() - 1) {
						net_line_index = 0;
					}

					Plot pgf0 = area.getDPlot(this.plots.get(net_line_index));
					Plot pgf1 = area.getDPlot(this.plots.get(net_line_index + 1));

					cv.drawLine(pgf0.x, pgf0.y, pgf1.x, pgf1.y, line_select);
					break;
				case SNAP_POINT:
					// snapItem is used directly as a plot index here, so it must lie within the
					// list.
					Plot pgE0 = area.getDPlot(this.plots.get(snapItem));
					cv.drawCircle(pgE0.x, pgE0.y, 10, point_select);
					drawSelectPlot(cv, area, line_select, pgE0);
					break;
			}
		}
	}

	/**
	 * Starts at 90 and overrides it per type. TABLE_A and SOFA_A have no case and keep 90, while
	 * TABLE_C and SOFA_C share 200 by falling through.
	 */
	public int getDefaultWidth() {
		int w=90;
		switch (type){
		case TYPE_BED_A:
			w=100;
			break;
		case TYPE_BED_B:
			w=140;
			break;
		case TYPE_TABLE_B :
			w=140;
			break;
		case TYPE_SOFA_B :
			w=140;
			break;
		case TYPE_TABLE_C :
		case TYPE_SOFA_C :
			w=200;
			break;
		case TYPE_LOWTABLE :
			w=120;
			break;
		case TYPE_DESK :
			w=120;
			break;
		case TYPE_FRIDGE :			
			w=60;
			break;
		case TYPE_WASHING :
			w=60;
			break;
		case TYPE_TV :
			w=120;
			break;
		case TYPE_SHELF :			
			w=90;
			break;
		}
		return w;
	}

	/**
	 * Starts at 90, and TABLE_B and SOFA_B have no case and keep it. For example, TYPE_BED_B gives
	 * 140 wide by 200 high.
	 */
	public int getDefaultHeight() {
		int h=90;
		switch (type){
		case TYPE_BED_A: case TYPE_BED_B:
			h=200;
			break;
		case TYPE_TABLE_A:
			h=70;
			break;
		case TYPE_SOFA_C:
			h=100;
			break;
		case TYPE_TABLE_C:
			h=120;
			break;
		case TYPE_TV:
		case TYPE_SHELF:
			h=40;
			break;
		case TYPE_LOWTABLE:
		case TYPE_WASHING:
			h=60;
			break;
		case TYPE_FRIDGE:
			h=50;
			break;			
		case TYPE_DESK:
		case TYPE_SOFA_A:
			h=80;
			break;
		}
		return h;
	}

	/**
	 * The center is read once before the loop, so every plot, including the closing one at index
	 * 4, turns about the same point. Recomputing it inside the loop would give a center taken from
	 * partly moved plots.
	 */
	@Override
	public void rotate(int degree) {
		Plot center=this.getCenter();
		for (int i=0;i<this.plots.size();i++){
			this.plots.set(i, Utl.rotate90(degree, center, this.plots.get(i)));
		}
	}

	/**
	 * linePoint names the corner being dragged and point its proposed position, and true means the
	 * drag is allowed. Every case reads plots 0 to 3, so at least four plots must exist.
	 */
	@Override
	public boolean isPointMove(Plot point, int linePoint) {
		// a corner may not be dragged onto or past either of its neighbouring corners
		boolean isFixed=false;
		// Each neighbour is checked separately on x and on y. A coordinate the corner shares with
		// that neighbour sets no limit; otherwise the drag is refused when point equals the
		// neighbour's coordinate or falls on its far side. Example: with corners 0=(0,0),
		// 1=(100,0) and 3=(0,50), moving corner 0 to (120,10) is checked on x against corner 1:
		// 0>100 is false but 120>100 is true, so the drag is refused.
		switch (linePoint) {
			case 0 :
			case 4 : //0 and 4 is Same Point
				isFixed |=(plots.get(0).x != plots.get(1).x) && ((plots.get(0).x>plots.get(1).x)!=(point.x>plots.get(1).x) || point.x==plots.get(1).x); 
			
				isFixed |=(plots.get(0).y != plots.get(1).y) && ((plots.get(0).y>plots.get(1).y)!=(point.y>plots.get(1).y) || point.y==plots.get(1).y); 
				
				isFixed |=(plots.get(0).x != plots.get(3).x) && ((plots.get(0).x>plots.get(3).x)!=(point.x>plots.get(3).x) || point.x==plots.get(3).x);
				
				isFixed |=(plots.get(0).y != plots.get(3).y) && ((plots.get(0).y>plots.get(3).y)!=(point.y>plots.get(3).y) || point.y==plots.get(3).y); 
				
				break;
			// Corner 1 is checked against its neighbours, corners 0 and 2.
			case 1 :
				isFixed |=(plots.get(1).x != plots.get(0).x) && ((plots.get(1).x>plots.get(0).x)!=(point.x>plots.get(0).x)  || point.x==plots.get(0).x); 
			
				isFixed |=(plots.get(1).y != plots.get(0).y) && ((plots.get(1).y>plots.get(0).y)!=(point.y>plots.get(0).y)  || point.y==plots.get(0).y); 
				
				isFixed |=(plots.get(1).x != plots.get(2).x) && ((plots.get(1).x>plots.get(2).x)!=(point.x>plots.get(2).x)  || point.x==plots.get(2).x);
				
				isFixed |=(plots.get(1).y != plots.get(2).y) && ((plots.get(1).y>plots.get(2).y)!=(point.y>plots.get(2).y) || point.y==plots.get(2).y); 
				
				break;
			// Corner 2 is checked against corners 1 and 3.
			case 2 :
				isFixed |=(plots.get(2).x != plots.get(1).x) && ((plots.get(2).x>plots.get(1).x)!=(point.x>plots.get(1).x)  || point.x==plots.get(1).x); 
			
				isFixed |=(plots.get(2).y != plots.get(1).y)  && ((plots.get(2).y>plots.get(1).y)!=(point.y>plots.get(1).y)  || point.y==plots.get(1).y); 
				
				isFixed |=(plots.get(2).x != plots.get(3).x) && ((plots.get(2).x>plots.get(3).x)!=(point.x>plots.get(3).x)  || point.x==plots.get(3).x);
				
				isFixed |=(plots.get(2).y != plots.get(3).y) && ((plots.get(2).y>plots.get(3).y)!=(point.y>plots.get(3).y)  || point.y==plots.get(3).y); 
				
				break;
			// Corner 3 is checked against corners 2 and 0.
			case 3 :
				isFixed |=(plots.get(3).x != plots.get(2).x) && ((plots.get(3).x>plots.get(2).x)!=(point.x>plots.get(2).x)  || point.x==plots.get(2).x); 
			
				isFixed |=(plots.get(3).y != plots.get(2).y)  && ((plots.get(3).y>plots.get(2).y)!=(point.y>plots.get(2).y)  || point.y==plots.get(2).y); 
				
				isFixed |=(plots.get(3).x != plots.get(0).x) && ((plots.get(3).x>plots.get(0).x)!=(point.x>plots.get(0).x)  || point.x==plots.get(0).x);
				
				isFixed |=(plots.get(3).y != plots.get(0).y) && ((plots.get(3).y>plots.get(0).y)!=(point.y>plots.get(0).y)  || point.y==plots.get(0).y); 
				
				break;
		}
		// A linePoint outside 0 to 4 matches no case, leaves isFixed false and is always allowed.
		return !isFixed;
	}

	@Override
	public void flip() {
		this.isFlip= !this.isFlip;		
	}

}
