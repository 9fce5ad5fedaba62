/*
 * Draws a four-cornered fixture symbol on an Android Canvas and supports editing it: default
 * sizes, rotation, mirroring and a check on corner moves. draw reads the shared plots list in
 * model coordinates and converts points through area (getDPlot, getDPath) into canvas coordinates.
 * Utl helpers supply points a given percentage along a segment, bounding boxes, bands and
 * distances. The type field picks which interior detail is drawn over the filled outline, isFlip
 * mirrors some of the designs, and a selection overlay is drawn last. rotate and isPointMove
 * change or guard the same plots that draw reads.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

public class EquipmentEx extends Parts {

  private static final long serialVersionUID = -6844753404196638138L;

  /**
   * Codes stored in type; draw, getDefaultWidth and getDefaultHeight switch on them, and any other
   * value makes draw skip the figure entirely.
   */
  public static final int TYPE_TOILET     = 1;
  public static final int TYPE_BATHROOM   = 2;
  public static final int TYPE_WASHROOM   = 3;
  public static final int TYPE_KITCHEN_A  = 4;
  public static final int TYPE_KITCHEN_B  = 5;
  public static final int TYPE_KITCHEN_C  = 6;
  public static final int TYPE_KITCHEN_D  = 7;
  public static final int TYPE_STORAGE    = 8;
  public static final int TYPE_STAIR_A    = 9;
  public static final int TYPE_STAIR_B    = 10;

  public int type = TYPE_TOILET;

  /**
   * Toggled by flip; only the BATHROOM, KITCHEN_A, STORAGE and STAIR_B drawings read it, so other
   * types look the same either way.
   */
  public boolean isFlip = false;

  /**
   * Both constructors set the same editing flags; keep them in step when changing one.
   */
  public EquipmentEx(int id) {
    super(Parts.TYPE_EQUIPMENT_EX);
    minPlots = 4;
    isPolygon = true;
    isPointEdit = false;
    isPointAdd = false;
    isPointDelete = false;
    isLineEdit = true;
    isSizeEdit = true;
    this.id = id;
  }

  /**
   * Takes id, type and plots from an Equipment; the new ArrayList means adding or removing plots
   * here leaves part's list alone, though the Plot objects themselves are shared. isFlip is not
   * taken and stays false.
   */
  public EquipmentEx(Equipment part) {
    super(Parts.TYPE_EQUIPMENT_EX);
    minPlots = 4;
    isPolygon = true;
    isPointEdit = false;
    isPointAdd = false;
    isPointDelete = false;
    isLineEdit = true;
    isSizeEdit = true;
    id = part.id;
    type = part.type;
    plots = new ArrayList<>(part.plots);
  }

  @Override
  public void draw(Canvas canvas, BaseArea area) {
    // The figure needs exactly five plots; with any other count only the selection overlay below
    // is drawn. Points are in model coordinates until passed through area, and anything handed
    // straight to canvas must already be converted, so keep track of which space each variable
    // holds.
    if (plots.size() == 5) {
      Plot plot;
      float startAngle;
      Path path;
      Rect rect;
      RectF rectF;
      switch (type) {
        case TYPE_TOILET:
          // 便器
          rect = Utl.getBBox(plots);
          rectF = new RectF(area.getDPlot(rect.left, rect.top).x, area.getDPlot(rect.left, rect.top).y,
              area.getDPlot(rect.right, rect.bottom).x, area.getDPlot(rect.right, rect.bottom).y);
          // Starting the arc at the angle of P0 to P1 makes the half ellipse turn with the part
          // after rotate.
          startAngle = Utl.getDegrees(plots.get(0), plots.get(1));
          // useCenter true closes the half ellipse through its centre for the fill; the false call
          // below strokes only the curve.
          canvas.drawArc(rectF, startAngle, -180, true, selected ? poly_select : poly_paint);
          canvas.drawArc(rectF, startAngle, -180, false, line_paint);
          // Five points with the last equal to the first, so the filled shape is closed.
          ArrayList<Plot> cover = new ArrayList<>();
          cover.add(Utl.getPlotInLine(50, plots.get(3), plots.get(4)));
          // ライン上で P3 - P4 の ５０％の位置
          cover.add(Utl.getPlotInLine(20, plots.get(3), plots.get(4)));
          // ライン上で P3 - P4 の ２０％の位置
          cover.add(Utl.getPlotInLine(20, plots.get(2), plots.get(1)));
          // ライン上で P2 - P1 の ２０％の位置
          cover.add(Utl.getPlotInLine(50, plots.get(2), plots.get(1)));
          // ライン上で P2 - P1 の ５０％の位置
          cover.add(Utl.getPlotInLine(50, plots.get(3), plots.get(4)));
          // ライン上で P3 - P4 の ５０％の位置
          canvas.drawPath(area.getDPath(cover), selected ? poly_select : poly_paint);
          // Dropping the repeated point before stroking leaves the outline path with four points
          // instead of five.
          cover.remove(cover.size()-1);
          canvas.drawPath(area.getDPath(cover), line_paint);
          // Quadrilateral from P3 and P2 to the 15% points toward P4 and P1, a band along the P2
          // to P3 edge, built directly from converted points.
          path = new Path();
          path.moveTo(area.getDPlot(plots.get(3)).x, area.getDPlot(plots.get(3)).y);
          plot = area.getDPlot(Utl.getPlotInLine(15, plots.get(3), plots.get(4)));
          // ライン上で P3 - P4 の １５％の位置
          path.lineTo(plot.x, plot.y);
          plot = area.getDPlot(Utl.getPlotInLine(15, plots.get(2), plots.get(1)));
          // ライン上で P2 - P1 の １５％の位置
          path.lineTo(plot.x, plot.y);
          path.lineTo(area.getDPlot(plots.get(2)).x, area.getDPlot(plots.get(2)).y);
          path.lineTo(area.getDPlot(plots.get(3)).x, area.getDPlot(plots.get(3)).y);
          canvas.drawPath(path, selected ? poly_select : poly_paint);
          canvas.drawPath(path, line_paint);
          break;
        case TYPE_BATHROOM:
          // 浴槽
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          path = new Path();
          // a and b are display points at the middles of P0-P1 and P3-P2; the line between them
          // splits the outline in two.
          Plot a = area.getDPlot(Utl.getPlotInLine(50, plots.get(0), plots.get(1)));
          // ライン上で P0 - P1 の ５０％の位置
          path.moveTo(a.x, a.y);
          Plot b = area.getDPlot(Utl.getPlotInLine(50, plots.get(3), plots.get(2)));
          // ライン上で P3 - P2 の ５０％の位置
          path.lineTo(b.x, b.y);
          canvas.drawPath(path, line_paint);
          cover = new ArrayList<>();
          // Points 10% and 90% along the two diagonals of the P0-P3 half give an inset box. With
          // display P0(0,0), P1(200,0), P2(200,100), P3(0,100): a=(100,0), b=(100,100), the points
          // are (10,10), (90,10), (90,90), (10,90), so the box is 10..90 by 10..90.
          cover.add(Utl.getPlotInLine(10, area.getDPlot(plots.get(0)), b));
          // ライン上で X - Y の １０％の位置
          cover.add(Utl.getPlotInLine(10, a, area.getDPlot(plots.get(3))));
          // ライン上で X - Y の １０％の位置
          cover.add(Utl.getPlotInLine(90, area.getDPlot(plots.get(0)), b));
          // ライン上で X - Y の ９０％の位置
          cover.add(Utl.getPlotInLine(90, a, area.getDPlot(plots.get(3))));
          // ライン上で X - Y の ９０％の位置
          rect = Utl.getBBox(cover);
          // The 5 corner radius is in canvas units, so it does not grow with the converted box.
          canvas.drawRoundRect(new RectF(rect), 5, 5, line_paint);
          path = new Path();
          // Marks a line across the other half, near P1 or, when flipped, near P2.
          plot = area.getDPlot(Utl.getPlotInLine(isFlip ? 85 : 15, plots.get(1), plots.get(2)));
          // ライン上で P1 - P2 の １５％（反転時は８５％）の位置
          path.moveTo(plot.x, plot.y);
          // a and b are already display points, so this point is used without getDPlot.
          plot = Utl.getPlotInLine(isFlip ? 85 : 15, a, b);
          path.lineTo(plot.x, plot.y);
          canvas.drawPath(path, line_paint);
          break;
        case TYPE_WASHROOM:
          // 洗面台
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          cover = new ArrayList<>();
          // Inset box from points 20% and 80% along both diagonals. For P0(0,0), P1(100,0),
          // P2(100,60), P3(0,60) it spans 20..80 by 12..48.
          cover.add(area.getDPlot(Utl.getPlotInLine(20, plots.get(0), plots.get(2))));
          // ライン上で P0 - P2 の ２０％の位置
          cover.add(area.getDPlot(Utl.getPlotInLine(20, plots.get(1), plots.get(3))));
          // ライン上で P1 - P3 の ２０％の位置
          cover.add(area.getDPlot(Utl.getPlotInLine(80, plots.get(0), plots.get(2))));
          // ライン上で P0 - P2 の ８０％の位置
          cover.add(area.getDPlot(Utl.getPlotInLine(80, plots.get(1), plots.get(3))));
          // ライン上で P1 - P3 の ８０％の位置
          rect = Utl.getBBox(cover);
          canvas.drawRoundRect(new RectF(rect), 5, 5, line_paint);
          cover = new ArrayList<>();
          // Small rectangle hanging from the P0-P1 edge: with the same corners the points are
          // (46,0), (46,27.6), (54,27.6), (54,0), and the first point is repeated to close it.
          cover.add(Utl.getPlotInLine(46, plots.get(0), plots.get(1)));
          // ライン上で P0 - P1 の ４６％の位置
          cover.add(Utl.getPlotInLine(46, plots.get(0), plots.get(2)));
          // ライン上で P0 - P2 の ４６％の位置
          cover.add(Utl.getPlotInLine(46, plots.get(1), plots.get(3)));
          // ライン上で P1 - P3 の ４６％の位置
          cover.add(Utl.getPlotInLine(46, plots.get(1), plots.get(0)));
          // ライン上で P１ - P0 の ４６％の位置
          cover.add(cover.get(0).copy());
          canvas.drawPath(area.getDPath(cover), selected ? fill_select : fill_white);
          canvas.drawPath(area.getDPath(cover), line_paint);
          break;
        case TYPE_KITCHEN_A:
          // シンク一槽＋シンク一槽
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          // Display points 35% along the long edges; they split the outline into a left part,
          // boxed here, and a right part boxed further down.
          a = area.getDPlot(Utl.getPlotInLine(35, plots.get(0), plots.get(1)));
          // ライン上で P0 - P1 の ３５％の位置
          b = area.getDPlot(Utl.getPlotInLine(35, plots.get(3), plots.get(2)));
          // ライン上で P3 - P2 の ３５％の位置
          cover = new ArrayList<>();
          cover.add(Utl.getPlotInLine( 20, area.getDPlot(plots.get(0)), b));
          // ライン上で X - Y の ２０％の位置
          cover.add(Utl.getPlotInLine( 20, a, area.getDPlot(plots.get(3))));
          // ライン上で X - Y の ２０％の位置
          cover.add(Utl.getPlotInLine( 80, area.getDPlot(plots.get(0)), b));
          // ライン上で X - Y の ８０％の位置
          cover.add(Utl.getPlotInLine( 80, a, area.getDPlot(plots.get(3))));
          // ライン上で X - Y の ８０％の位置
          rect = Utl.getBBox(cover);
          canvas.drawRoundRect(new RectF(rect), 5, 5, line_paint);
          // Flip swaps the two details between the parts: unflipped, the left part gets circles
          // and the right a band; flipped, the reverse.
          if (isFlip) {
            a = Utl.getPlotInLine(18, plots.get(0), plots.get(1));
            // ライン上で P0 - P1 の １８％の位置
            b = Utl.getPlotInLine(18, plots.get(3), plots.get(2));
            // ライン上で P3 - P2 の １８％の位置
            cover = Utl.getLineBandBox(Utl.getPlotInLine(10, a, b),
                Utl.getPlotInLine(35, a, b), 5);
            canvas.drawPath(area.getDPath(cover), selected ? fill_select : fill_white);
            canvas.drawPath(area.getDPath(cover), line_paint);
          } else {
            // 水栓を円で表現
            int r = (int)(0.2 * Utl.getDistancePtoP(cover.get(0), cover.get(3)));
            plot = Utl.getPlotInLine(50, cover.get(0),
                Utl.getPlotInLine(50, cover.get(2), cover.get(3)));
            canvas.drawCircle(plot.x, plot.y, r, line_paint);
            plot = Utl.getPlotInLine(50, Utl.getPlotInLine(50,
                cover.get(2), cover.get(3)), cover.get(1));
            canvas.drawCircle(plot.x, plot.y, r, line_paint);
          }
          // Model points 64% along the long edges bound the right part between a-b and P1-P2; a
          // and b are converted where used.
          a = Utl.getPlotInLine(64, plots.get(0), plots.get(1));
          // ライン上で P0 - P1 の ６４％の位置
          b = Utl.getPlotInLine(64, plots.get(3), plots.get(2));
          // ライン上で P3 - P2 の ６４％の位置
          cover = new ArrayList<>();
          cover.add(Utl.getPlotInLine( 20, area.getDPlot(a), area.getDPlot(plots.get(2))));
          // ライン上で X - Y の ２０％の位置
          cover.add(Utl.getPlotInLine( 20, area.getDPlot(plots.get(1)), area.getDPlot(b)));
          // ライン上で X - Y の ２０％の位置
          cover.add(Utl.getPlotInLine( 80, area.getDPlot(a), area.getDPlot(plots.get(2))));
          // ライン上で X - Y の ８０％の位置
          cover.add(Utl.getPlotInLine( 80, area.getDPlot(plots.get(1)), area.getDPlot(b)));
          // ライン上で X - Y の ８０％の位置
          rect = Utl.getBBox(cover);
          canvas.drawRoundRect(new RectF(rect), 5, 5, line_paint);
          // Here cover holds the right box, so the same circle construction lands in the right
          // part.
          if (isFlip) {
            // 水栓を円で表現
            int r = (int)(0.2 * Utl.getDistancePtoP(cover.get(0), cover.get(3)));
            plot = Utl.getPlotInLine(50, cover.get(0),
                Utl.getPlotInLine(50, cover.get(2), cover.get(3)));
            canvas.drawCircle(plot.x, plot.y, r, line_paint);
            plot = Utl.getPlotInLine(50, Utl.getPlotInLine(50,
                cover.get(2), cover.get(3)), cover.get(1));
            canvas.drawCircle(plot.x, plot.y, r, line_paint);
          } else {
            a = Utl.getPlotInLine(82, plots.get(0), plots.get(1));
            // ライン上で P0 - P1 の ８２％の位置
            b = Utl.getPlotInLine(82, plots.get(3), plots.get(2));
            // ライン上で P3 - P2 の ８２％の位置
            cover = Utl.getLineBandBox(Utl.getPlotInLine(10, a, b),
                Utl.getPlotInLine(35, a, b), 5);
            canvas.drawPath(area.getDPath(cover), selected ? fill_select : fill_white);
            canvas.drawPath(area.getDPath(cover), line_paint);
          }
          break;
        case TYPE_KITCHEN_B:
          // ２口ガスコンロ
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          // a and b are simply the converted P1 and P2, so the box is the 20% to 80% diagonal
          // inset of the whole outline, and the two circles use the same construction as
          // KITCHEN_A.
          a = area.getDPlot(plots.get(1));
          b = area.getDPlot(plots.get(2));
          cover = new ArrayList<>();
          cover.add(Utl.getPlotInLine( 20, area.getDPlot(plots.get(0)), b));
          // ライン上で X - Y の ２０％の位置
          cover.add(Utl.getPlotInLine( 20, a, area.getDPlot(plots.get(3))));
          // ライン上で X - Y の ２０％の位置
          cover.add(Utl.getPlotInLine( 80, area.getDPlot(plots.get(0)), b));
          // ライン上で X - Y の ８０％の位置
          cover.add(Utl.getPlotInLine( 80, a, area.getDPlot(plots.get(3))));
          // ライン上で X - Y の ８０％の位置
          rect = Utl.getBBox(cover);
          canvas.drawRoundRect(new RectF(rect), 5, 5, line_paint);
          // 円を２つ描く
          int r = (int)(0.2 * Utl.getDistancePtoP(cover.get(0), cover.get(3)));
          plot = Utl.getPlotInLine(50, cover.get(0),
              Utl.getPlotInLine(50, cover.get(2), cover.get(3)));
          canvas.drawCircle(plot.x, plot.y, r, line_paint);
          plot = Utl.getPlotInLine(50, Utl.getPlotInLine(50,
              cover.get(2), cover.get(3)), cover.get(1));
          canvas.drawCircle(plot.x, plot.y, r, line_paint);
          break;
        case TYPE_KITCHEN_C:
          // ３口ガスコンロ
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          break;
        case TYPE_KITCHEN_D:
          // ２口IHヒーター
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          // Inset box from the 20% and 80% diagonal points, then a band from 10% to 35% along the
          // midline joining the middles of P0-P1 and P3-P2.
          a = area.getDPlot(plots.get(0));
          b = area.getDPlot(plots.get(3));
          cover = new ArrayList<>();
          cover.add(Utl.getPlotInLine(20, a, area.getDPlot(plots.get(2))));
          cover.add(Utl.getPlotInLine(20, area.getDPlot(plots.get(1)), b));
          cover.add(Utl.getPlotInLine(80, a, area.getDPlot(plots.get(2))));
          cover.add(Utl.getPlotInLine(80, area.getDPlot(plots.get(1)), b));
          rect = Utl.getBBox(cover);
          canvas.drawRoundRect(new RectF(rect), 5, 5, line_paint);
          a = Utl.getPlotInLine(50, plots.get(0), plots.get(1));
          b = Utl.getPlotInLine(50, plots.get(3), plots.get(2));
          cover = Utl.getLineBandBox(Utl.getPlotInLine(10, a, b),
              Utl.getPlotInLine(35, a, b), 5);
          canvas.drawPath(area.getDPath(cover), selected ? fill_select : fill_white);
          canvas.drawPath(area.getDPath(cover), line_paint);
          break;
        case TYPE_STORAGE:
          // 物入れ
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          // One diagonal, P0 to P2, or P1 to P3 when flipped.
          a = area.getDPlot(plots.get(isFlip ? 1 : 0));
          b = area.getDPlot(plots.get(isFlip ? 3 : 2));
          path = new Path();
          path.moveTo(a.x, a.y);
          path.lineTo(b.x, b.y);
          canvas.drawPath(path, line_paint);
          break;
        case TYPE_STAIR_A:
          // 階段（平行）
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          // Lines at 33% and 66% between the P0-P1 and P3-P2 edges split the outline into three
          // strips.
          a = area.getDPlot(Utl.getPlotInLine( 33, plots.get(0), plots.get(1)));
          // ライン上で P0 - P1 の ３３％の位置
          b = area.getDPlot(Utl.getPlotInLine( 33, plots.get(3), plots.get(2)));
          // ライン上で P3 - P2 の ３３％の位置
          path = new Path();
          path.moveTo(a.x, a.y);
          path.lineTo(b.x, b.y);
          canvas.drawPath(path, line_paint);
          a = area.getDPlot(Utl.getPlotInLine(66, plots.get(0), plots.get(1)));
          // ライン上で P0 - P1 の ６６％の位置
          b = area.getDPlot(Utl.getPlotInLine(66, plots.get(3), plots.get(2)));
          // ライン上で P3 - P2 の ６６％の位置
          path = new Path();
          path.moveTo(a.x, a.y);
          path.lineTo(b.x, b.y);
          canvas.drawPath(path, line_paint);
          break;
        case TYPE_STAIR_B:
          // 階段（直交）
          canvas.drawPath(area.getDPath(plots), selected ? poly_select : poly_paint);
          canvas.drawPath(area.getDPath(plots), line_paint);
          // Three lines meeting at P2 (P3 when flipped): from the middle of P0-P3 (P1-P2 when
          // flipped), from the opposite corner, and from the middle of P0-P1, which does not
          // change with isFlip.
          a = area.getDPlot(Utl.getPlotInLine( 50, plots.get(isFlip ? 1 : 0), plots.get(isFlip ? 2 : 3)));
          // ライン上で P0 - P3（反転時は P1 - P2）の ５０％の位置
          b = area.getDPlot(plots.get(isFlip ? 3 : 2));
          path = new Path();
          path.moveTo(a.x, a.y);
          path.lineTo(b.x, b.y);
          canvas.drawPath(path, line_paint);
          a = area.getDPlot(plots.get(isFlip ? 1 : 0));
          b = area.getDPlot(plots.get(isFlip ? 3 : 2));
          path = new Path();
          path.moveTo(a.x, a.y);
          path.lineTo(b.x, b.y);
          canvas.drawPath(path, line_paint);
          a = area.getDPlot(Utl.getPlotInLine(50, plots.get(0), plots.get(1)));
          // ライン上で P0 - P1 の ５０％の位置
          b = area.getDPlot(plots.get(isFlip ? 3 : 2));
          path = new Path();
          path.moveTo(a.x, a.y);
          path.lineTo(b.x, b.y);
          canvas.drawPath(path, line_paint);
          break;
        // Unknown type codes draw nothing here, not even the outline.
        default:
          break;
      }
    }
    // draw point
    if (plots.size() > 0) {
      if (selected) {
        // The loop stops before the last plot, so with five plots only P0 to P3 get a marker.
        for (int i = 0; i < plots.size() - 1; i++) {
          Plot plot = area.getDPlot(plots.get(i));
          canvas.drawCircle(plot.x, plot.y, 10, point_paint);
        }
        switch (snapType) {
          case SNAP_ALL:
            // 全体
            Rect rect = Utl.getBBox(plots);
            drawSelectBox(canvas, area, line_select, rect);
            break;
          case SNAP_LINE:
            // ライン
            int item = snapItem;
            // snapItem is an edge index. The last index would reach past the list at item + 1, so
            // it wraps to the edge starting at P0.
            if (snapItem == plots.size() - 1) {
              item = 0;
            }
            Plot startLine = area.getDPlot(plots.get(item));
            Plot endLine = area.getDPlot(plots.get(item + 1));
            canvas.drawLine(startLine.x, startLine.y, endLine.x, endLine.y, line_select);
            break;
          case SNAP_POINT:
            // ポイント
            Plot other = area.getDPlot(plots.get(snapItem));
            canvas.drawCircle(other.x, other.y, 10, point_select);
            drawSelectPlot(canvas, area, line_select, other);
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Width per type, 90 unless listed: TOILET 50, BATHROOM 180, KITCHEN_A 260, KITCHEN_C 80,
   * STORAGE 180.
   */
  public int getDefaultWidth() {
    int rv = 90;
    switch (type) {
      case TYPE_TOILET:
        rv = 50;
        break;
      case TYPE_BATHROOM:
        rv = 180;
        break;
      case TYPE_KITCHEN_A:
        rv = 260;
        break;
      case TYPE_KITCHEN_C:
        rv = 80;
        break;
      case TYPE_STORAGE:
        rv = 180;
        break;
      default:
        break;
    }
    return rv;
  }

  /**
   * Height per type, 90 unless listed: 80 for TOILET and the four kitchen types, 180 for BATHROOM,
   * 60 for WASHROOM. STORAGE keeps 90, so it defaults to 180 by 90.
   */
  public int getDefaultHeight() {
    int rv = 90;
    switch (type) {
      case TYPE_TOILET:
      case TYPE_KITCHEN_A:
      case TYPE_KITCHEN_B:
      case TYPE_KITCHEN_C:
      case TYPE_KITCHEN_D:
        rv = 80;
        break;
      case TYPE_BATHROOM:
        rv = 180;
        break;
      case TYPE_WASHROOM:
        rv = 60;
        break;
      case TYPE_STORAGE:
        break;
      default:
        break;
    }
    return rv;
  }
  @Override
  public void rotate(int angle) {
    // The centre is taken once, before any plot moves; recomputing it inside the loop would shift
    // the pivot part-way through.
    Plot cp = getCenter();
    for (int i = 0; i < plots.size(); i++) {
      plots.set(i, Utl.rotate90(angle, cp, plots.get(i)));
    }
  }
  @Override
  public boolean isPointMove(Plot after, int index) {
    // 隣接する点と重なる・越える場合は移動不可
    boolean rv = false;
    // For each neighbour and axis where the moved plot and neighbour differ, the move is refused
    // if after lands on the neighbour's value or on its other side, found by XOR of before and
    // after comparisons. With P0(0,0) and P1(100,0), moving P1 to x -10 or 0 is refused, to 50
    // allowed; the y test is skipped since both y are 0.
    switch (index) {
      case 1:
        rv |= plots.get(1).x != plots.get(0).x
            && (plots.get(1).x > plots.get(0).x ^ after.x > plots.get(0).x
            || after.x == plots.get(0).x);
        rv |= plots.get(1).y != plots.get(0).y
            && (plots.get(1).y > plots.get(0).y ^ after.y > plots.get(0).y
            || after.y == plots.get(0).y);
        rv |= plots.get(1).x != plots.get(2).x
            && (plots.get(1).x > plots.get(2).x ^ after.x > plots.get(2).x
            || after.x == plots.get(2).x);
        rv |= plots.get(1).y != plots.get(2).y
            && (plots.get(1).y > plots.get(2).y ^ after.y > plots.get(2).y
            || after.y == plots.get(2).y);
        break;
      case 2:
        rv |= plots.get(2).x != plots.get(1).x
            && (plots.get(2).x > plots.get(1).x ^ after.x > plots.get(1).x
            || after.x == plots.get(1).x);
        rv |= plots.get(2).y != plots.get(1).y
            && (plots.get(2).y > plots.get(1).y ^ after.y > plots.get(1).y
            || after.y == plots.get(1).y);
        rv |= plots.get(2).x != plots.get(3).x
            && (plots.get(2).x > plots.get(3).x ^ after.x > plots.get(3).x
            || after.x == plots.get(3).x);
        rv |= plots.get(2).y != plots.get(3).y
            && (plots.get(2).y > plots.get(3).y ^ after.y > plots.get(3).y
            || after.y == plots.get(3).y);
        break;
      case 3:
        rv |= plots.get(3).x != plots.get(2).x
            && (plots.get(3).x > plots.get(2).x ^ after.x > plots.get(2).x
            || after.x == plots.get(2).x);
        rv |= plots.get(3).y != plots.get(2).y
            && (plots.get(3).y > plots.get(2).y ^ after.y > plots.get(2).y
            || after.y == plots.get(2).y);
        rv |= plots.get(3).x != plots.get(0).x
            && (plots.get(3).x > plots.get(0).x ^ after.x > plots.get(0).x
            || after.x == plots.get(0).x);
        rv |= plots.get(3).y != plots.get(0).y
            && (plots.get(3).y > plots.get(0).y ^ after.y > plots.get(0).y
            || after.y == plots.get(0).y);
        break;
      // Index 4 is checked against the same neighbours as index 0, P1 and P3.
      case 0:
      case 4:
        rv |= plots.get(0).x != plots.get(1).x
           && (plots.get(0).x > plots.get(1).x ^ after.x > plots.get(1).x
            || after.x == plots.get(1).x);
        rv |= plots.get(0).y != plots.get(1).y
           && (plots.get(0).y > plots.get(1).y ^ after.y > plots.get(1).y
            || after.y == plots.get(1).y);
        rv |= plots.get(0).x != plots.get(3).x
           && (plots.get(0).x > plots.get(3).x ^ after.x > plots.get(3).x
            || after.x == plots.get(3).x);
        rv |= plots.get(0).y != plots.get(3).y
            && (plots.get(0).y > plots.get(3).y ^ after.y > plots.get(3).y
             || after.y == plots.get(3).y);
        break;
      default:
        break;
    }
    // rv collects refusals, so the result is true when no test fired, including for indexes
    // outside 0 to 4.
    return !rv;
  }

  @Override
  public void flip() {
    // Changes only the drawing choice; plots are not moved.
    isFlip = !isFlip;
  }
}
