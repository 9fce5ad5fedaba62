/*
 * Models an editable floor-plan part as an ordered list of Plot vertices plus edit flags, leaving
 * drawing, rotation, flipping and the per-vertex move check to subclasses. getSnap hit-tests a
 * touch rectangle and, when selecting, records in snapItem and snapType which vertex, edge or
 * whole part was hit. moveLine and movePoint then read those fields, so getSnap must run before
 * them. Polygon parts repeat the first vertex as the last, and the move methods copy one onto the
 * other to keep that closing point in step. The other methods derive sizes, area, centre and sort
 * order from the same vertex list.
 */
package com.zalvavan.android.madrees;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class Parts implements Comparable<Parts>, Serializable {
    private static final long serialVersionUID = 6105608118246672383L;

    //SNAP TYPE
    public static final int SNAP_NONE = 0;
    /**
     * snapType values set by getSnap: SNAP_ALL for the whole part, SNAP_LINE for the edge starting
     * at snapItem, SNAP_POINT for the vertex at snapItem, SNAP_NONE when a selecting call hit
     * nothing.
     */
    public static final int SNAP_ALL = 1;
    public static final int SNAP_LINE = 2;
    public static final int SNAP_POINT = 3;

    //PARTS TYPE
    public static final int TYPE_BACKGROUND = 1;
    /**
     * Type numbers double as draw-order ranks in compareTo. Among the _EX types only TYPE_FLOOR_EX
     * and TYPE_BACKGROUND_EX fold into their base rank, so TYPE_WALL_EX (10) sorts ahead of every
     * base type.
     */
    public static final int TYPE_FLOOR = 2;
    public static final int TYPE_EQUIPMENT = 3;
    public static final int TYPE_FURNITURE = 4;
    public static final int TYPE_WALL = 5;
    public static final int TYPE_DOOR = 6;
    public static final int TYPE_WINDOW = 7;
    public static final int TYPE_FLOOR_EX = 8;
    public static final int TYPE_BACKGROUND_EX = 9;
    public static final int TYPE_WALL_EX = 10;
    public static final int TYPE_DOOR_EX = 11;
    public static final int TYPE_WINDOW_EX = 12;
    public static final int TYPE_EQUIPMENT_EX = 13;
    public static final int TYPE_FURNITURE_EX = 14;

    //CONST
    public static final float POINT_SIZE = 10;
    public static final int FILL_ALPHA = 128;
    public static final int COLOR_SNAP = Color.rgb(176, 196, 222);
    public static final int COLOR_WINDOW = Color.rgb(135, 206, 235);

    //MEMBER
    public int id;
    /**
     * id breaks ties in compareTo. In plots each consecutive pair of vertices forms one edge,
     * which is how isOnLine, getNearLine and getSnap walk them.
     */
    public int type;
    public ArrayList<Plot> plots;
    /**
     * When true the last plot is expected to equal the first; the move methods keep that copy in
     * step, and getSnap tests the enclosed area instead of only the edges.
     */
    public boolean isPolygon;
    /**
     * Size editing treats plots as a five-point axis-aligned rectangle whose index 4 repeats index
     * 0, as movePoint and moveLine assume.
     */
    public boolean isSizeEdit;
    public boolean isPointAdd;
    public boolean isPointDelete;
    public boolean isLineEdit;
    public boolean isPointEdit;
    public int minPlots = 4;
    /**
     * Either lock stops getSnap from recording a vertex or edge, but the part can still be hit and
     * selected as a whole.
     */
    public boolean isLock;
    public boolean isSizeLock;

    //EDIT MEMBER
    public transient boolean selected = false;
    public transient boolean enabled = true;
    public transient boolean isSnap = false;
    public transient boolean isGrip = false;
    /**
     * Index of the hit vertex or edge start; a selecting getSnap sets it to -1 for a whole-part
     * hit or for no hit.
     */
    public transient int snapItem = SNAP_NONE;
    public transient int snapType = 0;

    //DRAWING OBJECT
    public static transient Paint line_paint;
    public static transient Paint line_gray;
    public static transient Paint fill_white;
    public static transient Paint fill_black;
    public static transient Paint fill_window;
    public static transient Paint point_paint;
    public static transient Paint poly_paint;
    public static transient Paint text_paint;
    public static transient Paint line_select;
    public static transient Paint fill_select;
    public static transient Paint point_select;
    public static transient Paint poly_select;
    public static transient int thickness = 3;

    /**
     * Starts unlocked with an empty vertex list; plots must be added before any geometry method
     * runs, since those read plots.get(0) and would throw on an empty list.
     */
    public Parts(int typenumber) {
        type = typenumber;
        isLock = false;
        isSizeLock = false;
        plots = new ArrayList<Plot>();
    }

    /**
     * Higher type numbers sort first, with TYPE_FLOOR_EX ranked as TYPE_FLOOR and TYPE_BACKGROUND_EX
     * as TYPE_BACKGROUND, so the picture lies under every part; within a rank the
     * larger id comes first. Example: a wall (5) precedes a floor (2); a floor_ex with id 7
     * precedes a floor with id 3.
     */
    public int compareTo(Parts another) {
        int atype = this.type;
        int btype = another.type;
        if (atype == TYPE_FLOOR_EX)
            atype = TYPE_FLOOR;
        if (btype == TYPE_FLOOR_EX)
            btype = TYPE_FLOOR;
        if (atype == TYPE_BACKGROUND_EX)
            atype = TYPE_BACKGROUND;
        if (btype == TYPE_BACKGROUND_EX)
            btype = TYPE_BACKGROUND;
        if (atype == btype) {
            return another.id - this.id;
        } else {
            return btype - atype;
        }
    }

    public abstract void draw(Canvas c, BaseArea baseArea);

    public abstract void rotate(int angle);

    public abstract void flip();

    /**
     * Returns a new Plot at the leftmost vertex; when several share the smallest x the earliest
     * wins, because only a strictly smaller x replaces it.
     */
    public Plot getKeyPlot() {
        int xmin = plots.get(0).x;
        int ymin = plots.get(0).y;
        for (int idx = 1; idx < plots.size(); idx++) {
            if (xmin > plots.get(idx).x) {
                xmin = plots.get(idx).x;
                ymin = plots.get(idx).y;
            }
        }
        return new Plot(xmin, ymin);
    }

    /**
     * A two-vertex part reports the straight distance between its ends from Utl.getDistancePtoP;
     * otherwise the horizontal extent, with 0 replaced by 10. Non-metric units divide by 2.54 and
     * round, so plot values are centimetres: an extent of 150 over three or more vertices gives
     * "150cm", or 59 inches shown as 4'11″.
     */
    public String getWidth(int unit) {
        int xmin = plots.get(0).x;
        int xmax = plots.get(0).x;
        for (int idx = 1; idx < plots.size(); idx++) {
            if (xmin > plots.get(idx).x)
                xmin = plots.get(idx).x;
            if (xmax < plots.get(idx).x)
                xmax = plots.get(idx).x;
        }
        int width = 10;
        if (unit == BaseArea.UNIT_M) {
            if (plots.size() == 2) {
                width = Utl.getDistancePtoP(plots.get(0), plots.get(1));
            } else {
                width = xmax - xmin;
                if (width == 0)
                    width = 10;
            }
        } else {
            if (plots.size() == 2) {
                width = Utl.getDistancePtoP(plots.get(0), plots.get(1));
                width = (int) Math.round(width / 2.54);
            } else {
                width = xmax - xmin;
                if (width == 0)
                    width = 10;
                width = (int) Math.round(width / 2.54);
            }
        }
        return getSize(unit, width);
    }

    /**
     * Mirrors getWidth on the y axis, including the two-vertex distance case and the 10 used in
     * place of a zero extent.
     */
    public String getDepth(int unit) {

        int ymin = plots.get(0).y;
        int ymax = plots.get(0).y;
        for (int idx = 1; idx < plots.size(); idx++) {
            if (ymin > plots.get(idx).y)
                ymin = plots.get(idx).y;
            if (ymax < plots.get(idx).y)
                ymax = plots.get(idx).y;
        }
        int depth = 10;
        if (unit == BaseArea.UNIT_M) {
            if (plots.size() == 2) {
                depth = Utl.getDistancePtoP(plots.get(0), plots.get(1));
            } else {
                depth = ymax - ymin;
                if (depth == 0)
                    depth = 10;
            }
        } else {
            if (plots.size() == 2) {
                depth = Utl.getDistancePtoP(plots.get(0), plots.get(1));
                depth = (int) Math.round(depth / 2.54);
            } else {
                depth = ymax - ymin;
                if (depth == 0)
                    depth = 10;
                depth = (int) Math.round(depth / 2.54);
            }
        }
        return getSize(unit, depth);
    }

    /**
     * Metric lengths print as centimetres; otherwise len is inches, shown plain below 12 and as
     * feet and inches from 12 up, so 7 gives 7″ and 30 gives 2'6″.
     */
    public static String getSize(int unit, int len) {
        String s = "";
        if (unit == BaseArea.UNIT_M) {
            s = len + "cm";
        } else {
            if (len < 12)
                s = len + "\u2033";
            else
                s = ((int) Math.round(Math.floor(len / 12.0))) + "\'"
                        + (len % 12) + "\u2033";
        }
        return s;
    }

    /**
     * Only TYPE_FLOOR_EX parts have an area; every other type returns 0. The value from
     * Utl.getArea is divided by 10000, square centimetres to square metres, then converted by
     * Main.dispArea: 324000 becomes 32.4, or 20 for AREA_JOU and 10 for AREA_TSUBO.
     */
    public float getAreaSize(int unit) {
        float area = 0;
        if (type == Parts.TYPE_FLOOR_EX) {
            area = Utl.getArea(plots);
            area = area / 10000f;
            switch (Main.dispArea) {
                case Main.AREA_FF2: // square feet
                    area = area / 0.09290304f;
                    break;
                case Main.AREA_JOU: // tatami mats
                    area = area / 1.62f;
                    break;
                case Main.AREA_TSUBO: // tsubo
                    area = area / 3.24f;
                    break;
            }
        }
        return area;
    }

    /**
     * The format follows Main.dispArea rather than unit: two decimals for square metres, one for
     * the others, and a dispArea matching no case yields an empty string.
     */
    public static String getAreaStr(int unit, float area) {
        String s = "";
        switch (Main.dispArea) {
            case Main.AREA_MM2:
                s = new DecimalFormat("##0.00").format(area) + "㎡";
                break;
            case Main.AREA_FF2:
                s = new DecimalFormat("##0.0").format(area) + "sq.ft";
                break;
            case Main.AREA_JOU:
                s = new DecimalFormat("##0.0").format(area) + "畳";
                break;
            case Main.AREA_TSUBO:
                s = new DecimalFormat("##0.0").format(area) + "坪";
                break;
        }
        return s;
    }

    /**
     * Centre of the bounding box, not the vertex average; integer division rounds toward zero, so
     * x spanning 0 to 5 gives 2.
     */
    public Plot getCenter() {
        int xmin = plots.get(0).x;
        int ymin = plots.get(0).y;
        int xmax = plots.get(0).x;
        int ymax = plots.get(0).y;
        for (int idx = 1; idx < plots.size(); idx++) {
            if (xmin > plots.get(idx).x)
                xmin = plots.get(idx).x;
            if (ymin > plots.get(idx).y)
                ymin = plots.get(idx).y;
            if (xmax < plots.get(idx).x)
                xmax = plots.get(idx).x;
            if (ymax < plots.get(idx).y)
                ymax = plots.get(idx).y;
        }
        return new Plot((xmin + xmax) / 2, (ymin + ymax) / 2);
    }

    /**
     * Checks each consecutive edge against the four sides of rc and returns true on the first
     * crossing; an open part's last vertex is not joined back to its first.
     */
    public boolean isOnLine(Rect rc) {
        for (int i = 0; i < plots.size() - 1; i++) {

            if (Utl.isCrossLine(plots.get(i), plots.get(i + 1), new Plot(rc.left, rc.top), new Plot(rc.right, rc.top))) {
                return true;
            } else if (Utl
                    .isCrossLine(plots.get(i), plots.get(i + 1), new Plot(rc.right, rc.top), new Plot(rc.right, rc.bottom))) {
                return true;
            } else if (Utl.isCrossLine(plots.get(i), plots.get(i + 1),
                    new Plot(rc.right, rc.bottom), new Plot(rc.left, rc.bottom))) {
                return true;
            } else if (Utl.isCrossLine(plots.get(i), plots.get(i + 1), new Plot(rc.left, rc.bottom), new Plot(rc.left, rc.top))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the start index of the edge nearest (x,y) by Utl.getDistancePtoL, keeping the
     * earlier edge on ties, or -1 with fewer than two plots; every edge tried is written to the
     * verbose log.
     */
    public int getNearLine(int x, int y) {
        int idx = -1;
        int dis = 0;
        for (int i = 0; i < plots.size() - 1; i++) {
            Plot p1 = plots.get(i);
            Plot p2 = plots.get(i + 1);
            int n = Utl.getDistancePtoL(x, y, p1.x, p1.y, p2.x, p2.y);
            Log.v("Madrees", i + ":" + n + " x:" + x + " y:" + y + " p1(" + p1.x + "," + p1.y + ") p2(" + p2.x + "," + p2.y + ")");
            if (idx == -1 || dis > n) {
                idx = i;
                dis = n;
            }
        }
        return idx;
    }

    /**
     * Deltas are subtracted, so checkMoveParts receives their negation, the actual shift. Any
     * non-zero delta returns true even when checkMoveParts refuses and nothing moves; a zero delta
     * returns false.
     */
    public boolean moveAll(int movex, int movey) {
        if (movex != 0 || movey != 0) {
            if (Main.madori.area.checkMoveParts(this, -movex, -movey)) {
                for (Plot p : plots) {
                    p.x -= movex;
                    p.y -= movey;
                }
            }
            return true;
        } else
            return false;
    }

    public boolean moveLine(int movex, int movey) {
        if (movex != 0 || movey != 0) {
            if (Main.madori.area.checkMoveParts(this, -movex, -movey)) {
                // snapItem is the edge's first vertex; the closing vertex's index wraps to 0, so
                // that edge is handled as the edge from 0 to 1.
                int idx = snapItem;
                if (idx == plots.size() - 1)
                    idx = 0;
                // In size edit without point edit a vertical edge (equal x) may only slide
                // sideways and a horizontal one only up or down, so the rectangle keeps square
                // corners.
                if (!isPointEdit && isSizeEdit) {
                    if (plots.get(idx).x == plots.get(idx + 1).x) {
                        movey = 0;
                    }
                    if (plots.get(idx).y == plots.get(idx + 1).y) {
                        movex = 0;
                    }
                }
                Plot p1 = new Plot(plots.get(idx).x - movex, plots.get(idx).y - movey);
                Plot p2 = new Plot(plots.get(idx + 1).x - movex, plots.get(idx + 1).y - movey);
                // Both proposed ends must pass the subclass check before either moves, so an edge
                // is never left half moved.
                if (isPointMove(p1, idx) && isPointMove(p2, idx + 1)) {
                    plots.get(idx).x -= movex;
                    plots.get(idx).y -= movey;
                    plots.get(idx + 1).x -= movex;
                    plots.get(idx + 1).y -= movey;
                    // Moving edge 0 changes the first plot, so the closing copy takes its value;
                    // moving the edge that ends at the last plot copies back the other way. With
                    // five plots, edge 3 is that second case.
                    if (idx == 0 && isPolygon) {
                        plots.get(plots.size() - 1).x = plots.get(0).x;
                        plots.get(plots.size() - 1).y = plots.get(0).y;
                    }
                    if (idx == plots.size() - 2 && isPolygon) {
                        plots.get(0).x = plots.get(plots.size() - 1).x;
                        plots.get(0).y = plots.get(plots.size() - 1).y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Places the vertex at snapItem at p if the subclass allows it, and returns true whenever it
     * is allowed, even with neither edit flag set.
     */
    public boolean movePoint(Plot p) {
        if (isPointMove(p, snapItem)) {
            if (isPointEdit) {
                plots.get(snapItem).x = p.x;
                plots.get(snapItem).y = p.y;
                // In a polygon vertex 0 and the closing vertex share one position, so both take p.
                if (snapItem == 0 && isPolygon) {
                    plots.get(plots.size() - 1).x = p.x;
                    plots.get(plots.size() - 1).y = p.y;
                }
            }
            // In size edit each neighbour of the dragged corner takes p's x if it shared the
            // corner's old x and p's y if it shared its old y. Neighbours are updated before the
            // corner because they compare against its old position. Example: corners
            // (0,0),(100,0),(100,50),(0,50),(0,0) with corner 0 dragged to (10,5) give (10,50) for
            // plot 3 and (100,5) for plot 1.
            if (isSizeEdit) {
                switch (snapItem) {
                    case 0:
                    // Index 4 is the closing copy of corner 0, so dragging it is handled as corner
                    // 0.
                    case 4:
                        plots.get(3).x = (plots.get(3).x == plots.get(0).x) ? p.x : plots.get(3).x;
                        plots.get(3).y = (plots.get(3).y == plots.get(0).y) ? p.y : plots.get(3).y;
                        plots.get(1).x = (plots.get(1).x == plots.get(0).x) ? p.x : plots.get(1).x;
                        plots.get(1).y = (plots.get(1).y == plots.get(0).y) ? p.y : plots.get(1).y;
                        plots.get(0).x = p.x;
                        plots.get(0).y = p.y;
                        break;
                    case 1:
                        plots.get(0).x = (plots.get(0).x == plots.get(1).x) ? p.x : plots.get(0).x;
                        plots.get(0).y = (plots.get(0).y == plots.get(1).y) ? p.y : plots.get(0).y;
                        plots.get(2).x = (plots.get(2).x == plots.get(1).x) ? p.x : plots.get(2).x;
                        plots.get(2).y = (plots.get(2).y == plots.get(1).y) ? p.y : plots.get(2).y;
                        plots.get(1).x = p.x;
                        plots.get(1).y = p.y;
                        break;
                    case 2:
                        plots.get(1).x = (plots.get(1).x == plots.get(2).x) ? p.x : plots.get(1).x;
                        plots.get(1).y = (plots.get(1).y == plots.get(2).y) ? p.y : plots.get(1).y;
                        plots.get(3).x = (plots.get(3).x == plots.get(2).x) ? p.x : plots.get(3).x;
                        plots.get(3).y = (plots.get(3).y == plots.get(2).y) ? p.y : plots.get(3).y;
                        plots.get(2).x = p.x;
                        plots.get(2).y = p.y;
                        break;
                    case 3:
                        plots.get(2).x = (plots.get(2).x == plots.get(3).x) ? p.x : plots.get(2).x;
                        plots.get(2).y = (plots.get(2).y == plots.get(3).y) ? p.y : plots.get(2).y;
                        plots.get(0).x = (plots.get(0).x == plots.get(3).x) ? p.x : plots.get(0).x;
                        plots.get(0).y = (plots.get(0).y == plots.get(3).y) ? p.y : plots.get(0).y;
                        plots.get(3).x = p.x;
                        plots.get(3).y = p.y;
                        break;
                }
                // Refresh the closing copy after any corner move, since cases 1 and 3 may have
                // changed plot 0.
                plots.get(4).x = plots.get(0).x;
                plots.get(4).y = plots.get(0).y;
            }
            return true;
        }
        return false;
    }

    /**
     * Subclass veto on placing vertex idx at p2; moveLine and movePoint consult it before changing
     * plots, while moveAll does not.
     */
    public abstract boolean isPointMove(Plot p2, int idx);

    /**
     * Draws an L-shaped red bracket outside each corner of rc, with points converted by
     * baseArea.getDPlot; each arm runs from 5 to 20 units out, as mar / 4 is 5. The caller's Paint
     * is left red, stroked and 6 wide.
     */
    public void drawSelectBox(Canvas c, BaseArea baseArea, Paint p, Rect rc) {
        int mar = 20;

        p.setColor(Color.RED);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(6);
        Path path = new Path();

        Plot lt = baseArea.getDPlot(rc.left, rc.top);
        path.moveTo(lt.x - mar, lt.y - mar / 4);
        path.lineTo(lt.x - mar, lt.y - mar);
        path.lineTo(lt.x - mar / 4, lt.y - mar);
        c.drawPath(path, p);

        Plot rt = baseArea.getDPlot(rc.right, rc.top);
        path.moveTo(rt.x + mar / 4, rt.y - mar);
        path.lineTo(rt.x + mar, rt.y - mar);
        path.lineTo(rt.x + mar, rt.y - mar / 4);
        c.drawPath(path, p);

        Plot rb = baseArea.getDPlot(rc.right, rc.bottom);
        path.moveTo(rb.x + mar, rb.y + mar / 4);
        path.lineTo(rb.x + mar, rb.y + mar);
        path.lineTo(rb.x + mar / 4, rb.y + mar);
        c.drawPath(path, p);

        Plot lb = baseArea.getDPlot(rc.left, rc.bottom);
        path.moveTo(lb.x - mar, lb.y + mar / 4);
        path.lineTo(lb.x - mar, lb.y + mar);
        path.lineTo(lb.x - mar / 4, lb.y + mar);
        c.drawPath(path, p);
    }

    /**
     * Unlike drawSelectBox, cp is used as canvas coordinates without getDPlot. Four 30-degree arcs
     * on a circle of radius 55 are centred on the diagonals at 45, 135, -45 and -135 degrees,
     * leaving gaps on the axes.
     */
    public void drawSelectPlot(Canvas c, BaseArea baseArea, Paint p, Plot cp) {
        int mar = 55;

        p.setColor(Color.RED);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(6);
        RectF rect = new RectF(cp.x - mar, cp.y - mar, cp.x + mar, cp.y + mar);
        c.drawArc(rect, 30, 30, false, p);
        c.drawArc(rect, 120, 30, false, p);
        c.drawArc(rect, -60, 30, false, p);
        c.drawArc(rect, -150, 30, false, p);
    }

    /**
     * Exact integer match of x and y against any vertex; z is ignored.
     */
    public boolean isOverlapPlot(Plot p) {
        for (int i = 0; i < plots.size(); i++) {
            if (plots.get(i).x == p.x && plots.get(i).y == p.y)
                return true;
        }
        return false;
    }

    /**
     * Tests in priority order: a vertex inside rc, then an edge crossing rc when isLineEdit, then
     * the whole part, stopping at the first level that hits. isSnap is refreshed on every call,
     * snapItem and snapType change only when sel is true, and a locked part reports a vertex or
     * edge hit without recording it.
     */
    public boolean getSnap(Rect rc, boolean sel) {
        isSnap = false;
        for (int i = 0; i < plots.size(); i++) {
            if (rc.contains(plots.get(i).x, plots.get(i).y)) {
                isSnap = true;
                if (sel && !isLock && !isSizeLock) {
                    snapItem = i;
                    snapType = SNAP_POINT;
                }
                // The first vertex inside rc wins.
                break;
            }
        }
        if (!isSnap) {
            if (isLineEdit) {
                // This loop does not stop early, so the last edge crossing rc is the one recorded.
                for (int i = 0; i < plots.size() - 1; i++) {
                    if (Utl.isLineCrossRect(plots.get(i), plots.get(i + 1), rc)) {
                        isSnap = true;
                        if (sel && !isLock && !isSizeLock) {
                            snapItem = i;
                            snapType = SNAP_LINE;
                        }
                    }
                }
            }
        }
        if (!isSnap) {
            if (isPolygon) {
                // rc becomes a closed five-point polygon, in the same closing form as the part's
                // own plots, before being tested with Utl.isHitPolygon.
                ArrayList<Plot> polygon = new ArrayList<Plot>();
                polygon.add(new Plot(rc.left, rc.top));
                polygon.add(new Plot(rc.right, rc.top));
                polygon.add(new Plot(rc.right, rc.bottom));
                polygon.add(new Plot(rc.left, rc.bottom));
                polygon.add(new Plot(rc.left, rc.top));

                if (Utl.isHitPolygon(polygon, plots)) {
                    isSnap = true;
                    if (sel) {
                        snapItem = -1;
                        snapType = SNAP_ALL;
                    }
                }
            } else {
                // An open part counts as hit when any of its edges crosses rc.
                for (int i = 0; i < plots.size() - 1; i++) {
                    if (Utl.isLineCrossRect(plots.get(i), plots.get(i + 1), rc)) {
                        isSnap = true;
                        if (sel) {
                            snapItem = -1;
                            snapType = SNAP_ALL;
                        }
                    }
                }
            }
        }
        // A selecting call that hits nothing clears any earlier selection.
        if (sel && !isSnap) {
            snapItem = -1;
            snapType = SNAP_NONE;
        }

        return isSnap;
    }

}
