/*
 * Robolectric tests for editing placed parts. Taps select a part, and drags move the whole part,
 * one side or one corner. The canvas tool buttons add and delete points, shift, flip, rotate,
 * lock, and hide or show the toolbar, and deleting points stops at a part's minimum. Separate
 * checks draw parts straight onto a canvas and read the short two-point paths back through the
 * shadow canvas.
 */
package com.zalvavan.android.madrees;

import static com.zalvavan.android.madrees.AddPartsTest.plots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPath;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditPartsTest {

    /** A 180 cm square floor from 315 to 495, placed through the Parts button. */
    static FloorEx floor(EditorHost host) {
        AddPartsTest.choose(host, Main.MENU_ADD_FLOOR, FloorPicker.class, FloorEx.TYPE_NORMAL);
        host.tapCm(300, 300);
        return (FloorEx) Main.getSelect();
    }

    @Test
    public void tapSelectsAndDragMovesThePartASideOrACorner() {
        EditorHost host = new EditorHost();
        FloorEx floor = floor(host);
        // A tap on empty plan clears the selection; a tap inside the square then selects it, with
        // snap type SNAP_SELECT.
        host.tapCm(1000, 1000);
        assertNull(Main.getSelect());
        host.tapCm(405, 405);
        assertSame(floor, Main.getSelect());
        assertEquals(Main.SNAP_SELECT, floor.snapType);

        // A drag that starts inside the part moves every plot by 90,45.
        host.dragCm(405, 405, 495, 450);
        assertEquals("405,360 585,360 585,540 405,540 405,360", plots(floor));

        host.dragCm(585, 450, 675, 450);   // the right side alone
        // Only the end of the side drag is read back, and it only has to lie right of 585; plots 1
        // and 2 move together.
        int right = floor.plots.get(1).x;
        assertTrue(right > 585);
        assertEquals("405,360 " + right + ",360 " + right + ",540 405,540 405,360", plots(floor));

        host.dragCm(405, 540, 360, 585);   // one corner alone
        // Only plot 3 moves to 360,585; the closing plot stays at 405,360.
        assertEquals("405,360 " + right + ",360 " + right + ",540 360,585 405,360", plots(floor));

        host.activity.findViewById(R.id.opt0_cm).performClick();   // 5 cm grid
        Plot corner = Main.madori.area.getDPlot(360, 585);
        // The drag is given in screen pixels from the corner's screen position, and the check
        // allows the corner to stay put or move right.
        host.drag(corner.x, corner.y, corner.x + 10, corner.y);   // a short drag never goes against it
        assertTrue(floor.plots.get(3).x >= 360);
    }

    @Test
    public void toolButtonsEditTheSelectedPart() {
        EditorHost host = new EditorHost();
        FloorEx floor = floor(host);

        host.tapCm(405, 315);   // top side: add a point in its middle
        host.press(Main.EDIT_ADDPOINT);
        // The new point is the midpoint of 315 and 495, which is 405.
        assertEquals("315,315 405,315 495,315 495,495 315,495 315,315", plots(floor));

        host.tapCm(405, 315);   // that point: delete it
        host.press(Main.EDIT_DELETE);
        assertEquals("315,315 495,315 495,495 315,495 315,315", plots(floor));

        host.tapCm(405, 405);
        // Each arrow press moves the part 45 cm: right gives 360 to 540, and up gives 270 to 450.
        host.press(Main.EDIT_RIGHT);
        assertEquals("360,315 540,315 540,495 360,495 360,315", plots(floor));
        host.press(Main.EDIT_UP);
        assertEquals("360,270 540,270 540,450 360,450 360,270", plots(floor));
        host.press(Main.EDIT_LEFT);
        host.press(Main.EDIT_DOWN);
        assertEquals("315,315 495,315 495,495 315,495 315,315", plots(floor));
        host.press(Main.EDIT_RIGHT);
        host.press(Main.EDIT_UP);

        // Flip mirrors x about the bounding box centre, 450, so 360 becomes 540 and 540 becomes
        // 360.
        host.press(Main.EDIT_FLIP);
        assertEquals("540,270 360,270 360,450 540,450 540,270", plots(floor));
        // Rotate turns the plots a quarter turn about the centre 450,360, so 540,270 goes to
        // 540,450.
        host.press(Main.EDIT_ROTATE);
        assertEquals("540,450 540,270 360,270 360,450 540,450", plots(floor));

        host.press(Main.EDIT_LOCK);
        assertTrue(floor.isLock);
        String before = plots(floor);
        // While the part is locked, a drag leaves its plots unchanged and the arrow buttons are
        // disabled.
        host.dragCm(450, 360, 600, 360);
        assertEquals(before, plots(floor));
        assertFalse(Main.buttons.get(Main.EDIT_UP).enabled);
        host.press(Main.EDIT_LOCK);
        assertFalse(floor.isLock);

        host.press(Main.EDIT_SLOCK);
        assertTrue(floor.isSizeLock);
        host.dragCm(360, 270, 405, 270);   // a corner drag moves the whole part
        // With the size locked, the 45 cm corner drag shifts every plot by 45 in x: 540 becomes
        // 585 and 360 becomes 405.
        assertEquals("585,450 585,270 405,270 405,450 585,450", plots(floor));

        // Hiding the tools makes the edit buttons invisible and shows EDIT_ON, which brings them
        // back.
        host.press(Main.EDIT_OFF);
        assertFalse(Main.dispTool);
        assertFalse(Main.buttons.get(Main.EDIT_ROTATE).visible);
        assertTrue(Main.buttons.get(Main.EDIT_ON).visible);
        host.press(Main.EDIT_ON);
        assertTrue(Main.buttons.get(Main.EDIT_ROTATE).visible);

        // A tap inside selects the part again, and Delete then empties the floor.
        host.tapCm(495, 360);
        host.press(Main.EDIT_DELETE);
        assertTrue(Main.getSelectFloor().isEmpty());
    }

    /** The two-point paths that the part draws, one pixel a centimetre. */
    static List<String> marks(Parts part) {
        // Draws onto a 1000 x 1000 bitmap using RulesTest.area, then keeps only the paths of
        // exactly two points, as "x,y x,y" with the coordinates cut to int.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        part.draw(canvas, RulesTest.area());
        List<String> marks = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
            List<ShadowPath.Point> points = shadowOf(shadowOf(canvas).getDrawnPath(i)).getPoints();
            if (points.size() == 2) {
                marks.add((int) points.get(0).getX() + "," + (int) points.get(0).getY() + " " + (int) points.get(1).getX() + "," + (int) points.get(1).getY());
            }
        }
        return marks;
    }

    @Test
    public void flippedSlidingMarksStayOnTheOpeningAndSmallFloorsDraw() {
        new EditorHost();
        WindowEx window = new WindowEx(1);
        window.type = WindowEx.TYPE_KATABIKI;
        Door door = new Door(2);
        door.type = Door.TYPE_KATABIKI;
        for (Parts part : new Parts[] {window, door}) {
            // Before the flip, both openings run upright along x=100, from y=0 to y=100.
            part.plots = RulesTest.polygon(100, 0, 100, 100);   // an upright opening
            part.flip();
            String mark = marks(part).get(0);
            // After the flip, the first mark must run from y 90 to y 80, whatever its x.
            assertTrue(mark, mark.matches("\\d+,90 \\d+,80"));
        }
        // Each floor kind from TYPE_ENTRANCE to TYPE_HALLWAY_B is drawn on a 10 cm square; the
        // loop only requires that drawing finishes without throwing.
        for (int type = FloorEx.TYPE_ENTRANCE; type <= FloorEx.TYPE_HALLWAY_B; type++) {
            FloorEx floor = new FloorEx(3);
            floor.type = type;
            floor.plots = RulesTest.polygon(0, 0, 10, 0, 10, 10, 0, 10, 0, 0);
            marks(floor);
        }
    }

    @Test
    public void deletingPointsStopsAtMinPlots() {
        EditorHost host = new EditorHost();
        AddPartsTest.choose(host, Main.MENU_ADD_WALL, null, -1);
        // The three taps give the plots 90,90, 405,90 and 405,405.
        host.tapCm(90, 90);
        host.tapCm(405, 90);
        host.tapCm(405, 405);
        host.press(Main.EDIT_END);
        WallEx wall = (WallEx) Main.getSelectFloor().get(0);
        host.tapCm(405, 90);
        host.tapCm(405, 90);
        // After the second tap on the middle point, snapType is expected to be 3 before Delete.
        assertEquals(3, wall.snapType);
        host.press(Main.EDIT_DELETE);
        // Deleting the middle point leaves the two end plots.
        assertEquals("90,90 405,405", plots(wall));
        host.tapCm(90, 90);
        // A second Delete is refused, because the wall is already at its minimum number of plots.
        host.press(Main.EDIT_DELETE);
        assertEquals("90,90 405,405", plots(wall));
    }
}
