/*
 * Robolectric tests for adding parts through the Parts button. Each test opens the add-parts
 * picker, picks a kind and then an item, taps the plan in centimetres, and checks the new part's
 * plots, type, mode and the floor's part count. The helpers choose and plots are shared with the
 * background and edit tests. Expected plots are written as "x,y" pairs separated by spaces, and
 * closed shapes repeat their first plot at the end.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddPartsTest {

    /** Parts button, then the kind of part, then the item of that kind (-1: none). */
    static void choose(EditorHost host, int part, Class<?> picker, int item) {
        host.activity.findViewById(R.id.btnParts).performClick();
        // Picker positions start at zero, so the one-based menu constant is shifted down by one;
        // the second picker's item gets the same shift.
        PickerTest.pick(host, AddPartsPicker.class, part - 1);
        // An item of zero or below skips the second picker; the wall tests pass -1 with a null
        // picker class.
        if (item > 0) {
            PickerTest.pick(host, picker, item - 1);
        }
    }

    /**
     * Joins the plots as "x,y" pairs with single spaces and trims the trailing space, so plots
     * (90,90) and (405,405) give "90,90 405,405".
     */
    static String plots(Parts parts) {
        StringBuilder s = new StringBuilder();
        for (Plot p : parts.plots) s.append(p.x).append(',').append(p.y).append(' ');
        return s.toString().trim();
    }

    @Test
    public void floorsOfEachKindGetTheirDefaultSizeInsideTheArea() {
        EditorHost host = new EditorHost();
        // Width and height in cm for floor kinds 1 to 4, in picker order.
        int[][] sizes = {{180, 180}, {120, 60}, {90, 180}, {180, 90}};
        for (int kind = 1; kind <= 4; kind++) {
            choose(host, Main.MENU_ADD_FLOOR, FloorPicker.class, kind);
            assertEquals(Main.MODE_ADD_FLOOR, Main.mode);
            host.tapCm(300, 300);
            FloorEx floor = (FloorEx) Main.getSelect();
            assertEquals(kind, floor.type);
            // The cast reads the type field declared on Parts, which holds TYPE_FLOOR_EX, while
            // the FloorEx reference reads the field FloorEx declares, which holds the picked kind;
            // fields are chosen by static type.
            assertEquals(Parts.TYPE_FLOOR_EX, ((Parts) floor).type);
            int w = sizes[kind - 1][0], h = sizes[kind - 1][1];
            // The tap at 300,300 puts the first corner at 315,315. For kind 2, w=120 and h=60, so
            // the expected string is "315,315 435,315 435,375 315,375 315,315".
            assertEquals("315,315 " + (315 + w) + ",315 " + (315 + w) + "," + (315 + h) + " 315," + (315 + h) + " 315,315", plots(floor));
            assertEquals(Main.MODE_PARTS_EDIT, Main.mode);
        }
        // near the far corner the part is pushed back inside the area
        choose(host, Main.MENU_ADD_FLOOR, FloorPicker.class, 1);
        // Moves the view window so the tap falls near the far corner. A 180 cm square starting at
        // 1990 would run past 2000, so it is expected to sit from 1820 to 2000 instead (1820 + 180
        // = 2000).
        Main.madori.area.view_cm = new RectEx(1500, 1500, 2100, 2566);
        host.tapCm(1990, 1990);
        assertEquals("1820,1820 2000,1820 2000,2000 1820,2000 1820,1820", plots(Main.getSelect()));
        // The four floors from the loop plus this one make five.
        assertEquals(5, Main.getSelectFloor().size());
    }

    @Test
    public void wallGetsAPointPerTapAndEndOrCancel() {
        EditorHost host = new EditorHost();
        choose(host, Main.MENU_ADD_WALL, null, -1);
        assertEquals(Main.MODE_ADD_WALL, Main.mode);
        host.tapCm(100, 100);
        host.tapCm(400, 100);
        host.tapCm(400, 400);
        WallEx wall = (WallEx) Main.getSelect();
        // Each tap adds one plot, so three taps give three points.
        assertEquals("90,90 405,90 405,405", plots(wall));
        host.press(Main.EDIT_END);
        assertEquals(Main.MODE_PARTS_EDIT, Main.mode);
        assertEquals(1, Main.getSelectFloor().size());

        // fewer points than minPlots: End drops it
        choose(host, Main.MENU_ADD_WALL, null, -1);
        host.tapCm(100, 100);
        host.press(Main.EDIT_END);
        assertEquals(1, Main.getSelectFloor().size());

        // Cancel drops it whatever it holds
        choose(host, Main.MENU_ADD_WALL, null, -1);
        host.tapCm(100, 100);
        host.tapCm(400, 100);
        host.press(Main.EDIT_CANCEL);
        assertEquals(1, Main.getSelectFloor().size());
        assertEquals(Main.MODE_PARTS_EDIT, Main.mode);
    }

    @Test
    public void doorsAndWindowsGetTwoPlotsOfTheDefaultWidth() {
        EditorHost host = new EditorHost();
        // Door kind 8 gets two plots on one row, 90 cm apart, from 315 to 405.
        choose(host, Main.MENU_ADD_DOOR, DoorPicker.class, 8);
        assertEquals(Main.MODE_ADD_DOOR, Main.mode);
        host.tapCm(300, 300);
        DoorEx door = (DoorEx) Main.getSelect();
        assertEquals(8, door.type);
        assertEquals("315,315 405,315", plots(door));

        // With the area's unit set to UNIT_F, the window's two plots are expected to be 91 apart,
        // against 90 for the door above.
        Main.madori.area.unit = BaseArea.UNIT_F;
        choose(host, Main.MENU_ADD_WINDOW, WindowPicker.class, 5);
        assertEquals(Main.MODE_ADD_WINDOW, Main.mode);
        host.tapCm(300, 300);
        WindowEx window = (WindowEx) Main.getSelect();
        assertEquals(5, window.type);
        assertEquals(91, window.plots.get(1).x - window.plots.get(0).x);
        assertEquals(2, Main.getSelectFloor().size());
    }

    @Test
    public void equipmentAndFurnitureGetTheirKindsDefaultRectangle() {
        EditorHost host = new EditorHost();
        choose(host, Main.MENU_ADD_EQUIPMENT, EquipmentPicker.class, EquipmentEx.TYPE_BATHROOM);
        assertEquals(Main.MODE_ADD_EQUIPMENT, Main.mode);
        host.tapCm(300, 300);
        EquipmentEx bath = (EquipmentEx) Main.getSelect();
        assertEquals(EquipmentEx.TYPE_BATHROOM, bath.type);
        // The bathroom gets a 180 cm square that starts at the tap's first corner.
        assertEquals("315,315 495,315 495,495 315,495 315,315", plots(bath));

        choose(host, Main.MENU_ADD_FURNITURE, FurniturePicker.class, FurnitureEx.TYPE_SHELF);
        assertEquals(Main.MODE_ADD_FURNITURE, Main.mode);
        host.tapCm(600, 300);
        FurnitureEx shelf = (FurnitureEx) Main.getSelect();
        assertEquals(FurnitureEx.TYPE_SHELF, shelf.type);
        assertEquals(5, shelf.plots.size());
        // The shelf is checked against its own default width and height rather than fixed numbers.
        assertEquals(shelf.getDefaultWidth(), shelf.plots.get(1).x - shelf.plots.get(0).x);
        assertEquals(shelf.getDefaultHeight(), shelf.plots.get(2).y - shelf.plots.get(1).y);
    }

    @Test
    public void cancelledPickerAddsNothing() {
        EditorHost host = new EditorHost();
        host.activity.findViewById(R.id.btnParts).performClick();
        // Opens the door picker's request, but answers it with a cancel instead of a pick.
        PickerTest.pick(host, AddPartsPicker.class, Main.MENU_ADD_DOOR - 1);
        ShadowActivity.IntentForResult request = shadowOf(host.activity).getNextStartedActivityForResult();
        // Builds the requested picker from the captured intent, so that its Cancel button can be
        // clicked for real.
        Activity picker = org.robolectric.Robolectric.buildActivity(DoorPicker.class, request.intent).setup().get();
        picker.findViewById(R.id.btnCancel).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Hands the cancel back to the editor, which must then leave the plan empty with nothing
        // selected.
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(Main.getSelectFloor().isEmpty());
        assertNull(Main.getSelect());
    }
}
