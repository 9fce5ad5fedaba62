/*
 * Unit tests that pin down the editor's geometry rules with plain numbers: grid snapping and view
 * panning on a BaseArea, corner dragging of rectangular parts, the whole-plan view fit, and the
 * Utl polygon and segment tests. Most cases build a fresh BaseArea from area() so each starts from
 * the same 1000-unit view. The fit test instead sets the static Main.madori and Main.selectFloor
 * before calling getAllView, so it depends on that shared state.
 */
package com.zalvavan.android.madrees;

import static com.zalvavan.android.madrees.AddPartsTest.plots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** A 2000 cm area seen one pixel a centimetre from (0,0), on the 45 cm grid. */
    static BaseArea area() {
        BaseArea area = new BaseArea();
        area.draw_px = new RectEx(0, 0, 1000, 1000);
        area.view_cm = new RectEx(0, 0, 1000, 1000);
        area.grid = 4;
        return area;
    }

    /**
     * Builds a point list from flat x,y pairs. xy must hold whole pairs, or the last read throws
     * ArrayIndexOutOfBoundsException. Closed shapes repeat the first point at the end, as every
     * call here does.
     */
    static ArrayList<Plot> polygon(int... xy) {
        ArrayList<Plot> plots = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) plots.add(new Plot(xy[i], xy[i + 1]));
        return plots;
    }

    @Test
    public void gridSnapsPastFortyPercentOfAStepAndNotBelowZero() {
        BaseArea area = area();
        // On the 45 step, 62 is 17 past 45 (38 %) and stays, while 64 is 19 past (42 %) and goes
        // to 90, so at 0.8 the turn lies past 40 % of a step.
        assertEquals("45,45", xy(area.getGrid(62, 62, 0.8f)));
        assertEquals("90,90", xy(area.getGrid(64, 64, 0.8f)));
        // With 1.0 the turning point moves: 66 (21 past, 47 %) stays at 45 while 68 (23 past, 51
        // %) goes to 90.
        assertEquals("45,90", xy(area.getGrid(66, 68, 1.0f)));
        // Points left of or above the origin clamp to 0 rather than snapping to a negative line.
        assertEquals("0,0", xy(area.getGrid(-50, -50, 1.0f)));
        area.unit = BaseArea.UNIT_F;
        // In feet the same point lands on 46, the step these feet cases snap to.
        assertEquals("46,46", xy(area.getGrid(62, 62, 0.8f)));
        area.view_cm = new RectEx(100, 200, 1100, 1200);
        // Screen (20,20) is (120,220) once the view's offset is added; the grid stays tied to the
        // area's origin, so these snap to 3×46 and 5×46.
        assertEquals("138,230", xy(area.getGrid(20, 20, 0.8f)));
    }

    /**
     * Formats a point as "x,y" so a whole point compares in one assertion.
     */
    static String xy(Plot p) {
        return p.x + "," + p.y;
    }

    @Test
    public void viewMovesStopAHundredCentimetresOutsideTheArea() {
        BaseArea area = area();
        // The view moves opposite to the drag: its left edge goes to -30, within the 100 allowed
        // past the area, so the move passes unchanged.
        assertEquals("30,-40", xy(area.checkMove(30, -40)));
        // A +500 drag would put the view's corner at -500; the move is cut to 100, leaving the
        // corner at -100.
        assertEquals("100,100", xy(area.checkMove(500, 500)));
        area.view_cm = new RectEx(900, 900, 1900, 1900);
        // From 900..1900, -700 would push the far edge to 2600; it stops at 2100, the area's 2000
        // plus 100, so only 200 of the move is kept.
        assertEquals("-200,-200", xy(area.checkMove(-700, -700)));
        area.view_cm = new RectEx(-500, -500, 2500, 2500);   // wider than the area: no move
        assertEquals("0,0", xy(area.checkMove(30, 30)));
    }

    @Test
    public void rectangleCornerDragKeepsTheRectangleAndRefusesCrossing() {
        EquipmentEx part = new EquipmentEx(1);
        part.plots = polygon(0, 0, 100, 0, 100, 80, 0, 80, 0, 0);
        // snapItem picks the dragged point by index; 2 is the corner opposite (0,0).
        part.snapItem = 2;
        // Both neighbours follow the dragged corner, one along x and one along y, so the shape
        // stays a rectangle.
        assertTrue(part.movePoint(new Plot(150, 120)));
        assertEquals("0,0 150,0 150,120 0,120 0,0", plots(part));
        // Past the fixed corner (x -10 < 0) the rectangle would turn inside out, and at x 0 its
        // width would be zero; both are refused and the points stay as they were.
        assertFalse(part.movePoint(new Plot(-10, 50)));
        assertFalse(part.movePoint(new Plot(0, 50)));
        assertEquals("0,0 150,0 150,120 0,120 0,0", plots(part));
        part.snapItem = 4;   // the closing copy drags the first corner
        assertTrue(part.movePoint(new Plot(20, 10)));
        // Moving index 4 also moves index 0, so the ring stays closed.
        assertEquals("20,10 150,10 150,120 20,120 20,10", plots(part));

        BackGroundEx background = new BackGroundEx(2);
        background.plots = polygon(0, 0, 100, 0, 100, 80, 0, 80, 0, 0);
        background.snapItem = 0;
        // Dragging index 0 onto x 100, the opposite corner's x, would give zero width, so it is
        // refused.
        assertFalse(background.movePoint(new Plot(100, 10)));
        assertTrue(background.movePoint(new Plot(-20, -10)));
        assertEquals("-20,-10 100,-10 100,80 -20,80 -20,-10", plots(background));
        // A point on the edge counts as overlapping; one unit outside does not.
        assertTrue(background.isOverlapPlot(new Plot(100, 80)));
        assertFalse(background.isOverlapPlot(new Plot(100, 81)));
    }

    @Test
    public void wholePlanViewFitsTheLongSideAtTheScreensAspect() {
        // getAllView is called after the plan is placed in the static Main.madori and
        // Main.selectFloor; setFloor(1) creates the floor-1 list that the tall part joins.
        Main.madori = new Madori();
        Main.madori.area = area();
        Main.madori.setFloor(1);
        FloorEx tall = new FloorEx(1);
        tall.plots = polygon(0, 0, 100, 0, 100, 1000, 0, 1000, 0, 0);
        Main.madori.mapFloor.get(1).add(tall);
        Main.selectFloor = 1;
        Main.madori.area.draw_px = new RectEx(0, 0, 1000, 2000);
        // A 1000-long plan on a portrait screen: the fitted view's height is that 1000 plus 50.
        assertEquals(1050, Main.madori.area.getAllView().height());
        tall.plots = polygon(0, 0, 1000, 0, 1000, 100, 0, 100, 0, 0);   // wide, on a landscape screen
        Main.madori.area.draw_px = new RectEx(0, 0, 2000, 1000);
        // On a landscape screen the long side is x, and the width gets the same 1050.
        assertEquals(1050, Main.madori.area.getAllView().width());
    }

    @Test
    public void pointInPolygonFollowsTheEvenOddRule() {
        // An L shape: 0..200 by 0..100 plus 0..100 by 100..200, leaving the square 100..200 by
        // 100..200 empty.
        ArrayList<Plot> l = polygon(0, 0, 200, 0, 200, 100, 100, 100, 100, 200, 0, 200, 0, 0);
        assertTrue(Utl.isContainsPolygon(new Plot(50, 150), l));
        assertTrue(Utl.isContainsPolygon(new Plot(150, 50), l));
        // (150,150) sits in the empty notch; (250,50) lies right of the whole shape.
        assertFalse(Utl.isContainsPolygon(new Plot(150, 150), l));
        assertFalse(Utl.isContainsPolygon(new Plot(250, 50), l));
        // isHitPolygon is true for a small square inside the L and false for one in the notch.
        assertTrue(Utl.isHitPolygon(polygon(140, 40, 160, 40, 160, 60, 140, 60, 140, 40), l));
        assertFalse(Utl.isHitPolygon(polygon(140, 140, 160, 140, 160, 160, 140, 160, 140, 140), l));
        // a segment that starts on the other's line, beyond its end, and leaves it
        assertFalse(Utl.isCrossLine(new Plot(12, 0), new Plot(9, 1), new Plot(0, 0), new Plot(10, 0)));
        // Collinear segments that share 8..10 do count as crossing.
        assertTrue(Utl.isCrossLine(new Plot(12, 0), new Plot(8, 0), new Plot(0, 0), new Plot(10, 0)));
        // getPath drops the last name and the slash before it.
        assertEquals("/x", Utl.getPath("/x/y.png"));
    }
}
