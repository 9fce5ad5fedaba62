/*
 * Robolectric tests of what the editor shows: palm panning, the zoom buttons and pinch, the grid
 * buttons, and the size readouts drawn by Main.MainSC. readouts() renders one frame to an
 * offscreen canvas and keeps only the texts placed at the area icon's right edge, so the readout
 * tests compare plain strings. Each test builds its own EditorHost, and later steps rely on the
 * view and selection left by earlier ones.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ScaleGestureDetector;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {

    @Test
    public void palmDragPansAndZoomButtonsAndPinchScale() {
        EditorHost host = new EditorHost();
        host.activity.findViewById(R.id.btnPalm).performClick();
        assertEquals(Main.MODE_PALM, Main.mode);
        host.frames(1);   // Palm, the mode's button, shows its disabled picture
        ImageButton palm = host.activity.findViewById(R.id.btnPalm);
        ImageButton edit = host.activity.findViewById(R.id.btnEdit);
        // Palm is the current mode, so its button shows the disabled picture while Edit shows its
        // normal one.
        assertEquals(R.drawable.button_palm_d, shadowOf(palm.getDrawable().getCurrent()).getCreatedFromResId());
        assertEquals(R.drawable.button_edit, shadowOf(edit.getDrawable().getCurrent()).getCreatedFromResId());
        RectEx view = Main.madori.area.view_cm;
        int left = view.left, top = view.top;
        // A drag of -100 px each way moves the view +56 cm, opposite to the finger, at this zoom.
        host.drag(500, 800, 400, 700);
        assertEquals(left + 56, Main.madori.area.view_cm.left);
        assertEquals(top + 56, Main.madori.area.view_cm.top);

        assertEquals(640, Main.madori.area.view_cm.width());
        host.press(Main.ZOOM_PLUS);
        // Zoom in keeps 0.7 of the width (640 to 448); zoom out multiplies it by 1.4 (448 to 627),
        // so the two do not cancel.
        assertEquals(448, Main.madori.area.view_cm.width());
        host.press(Main.ZOOM_MINUS);
        assertEquals(627, Main.madori.area.view_cm.width());

        // A stub detector, so onScale sees fixed values without real touches.
        host.view.onScale(new ScaleGestureDetector(host.activity, host.view) {
            @Override public float getScaleFactor() { return 1.25f; }
            @Override public float getCurrentSpanX() { return 300; }
            @Override public float getCurrentSpanY() { return 400; }
        });
        host.frames(10);   // gestures wait while the pinch's count runs down
        assertEquals((int) (627 / ((1080f + 250f) / 1080f)), Main.madori.area.view_cm.width());
        for (int i = 0; i < 20; i++) Main.madori.area.setScale(2f);   // pinching on stops at the closest view
        assertEquals(BaseArea.SCALE_MIN, Main.madori.area.view_cm.width());
        host.press(Main.ZOOM_MINUS);
        // One zoom-out from the closest view gives 112 cm.
        assertEquals(112, Main.madori.area.view_cm.width());

        EditPartsTest.floor(host);   // selected: Fit frames it
        host.activity.findViewById(R.id.btnPalm).performClick();
        host.press(Main.ZOOM_FIT);
        // Fit frames the selected 180 cm floor in a view twice its width, 360, and centres it:
        // left + 180 equals the floor's centre at 405.
        assertEquals(360, Main.madori.area.view_cm.width());
        assertEquals(405, Main.madori.area.view_cm.left + 180);
    }

    @Test
    public void gridButtonsSetTheGridAndDisableThePressedOne() {
        EditorHost host = new EditorHost();
        // Only the pressed grid button is disabled; the loop finds each button by its id name,
        // opt0_cm through opt7_cm.
        host.activity.findViewById(R.id.opt2_cm).performClick();
        assertEquals(2, Main.madori.area.grid);
        for (int i = 0; i < 8; i++) {
            assertEquals(i != 2, host.activity.findViewById(Utl.getID(host.activity, "opt" + i + "_cm")).isEnabled());
        }
        AddPartsTest.choose(host, Main.MENU_ADD_FLOOR, FloorPicker.class, FloorEx.TYPE_NORMAL);
        // With grid 2, a tap at 303 snaps the floor's first corner to 300.
        host.tapCm(303, 303);
        assertEquals(300, Main.getSelect().plots.get(0).x);
    }

    /** The texts MainScene.draw writes beside the depth, width and area icons. */
    static List<String> readouts() {
        // The bitmap only gives the canvas a size; ShadowCanvas records each drawn text, and those
        // records are what is read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(EditorHost.WIDTH, EditorHost.HEIGHT, Bitmap.Config.ARGB_8888));
        Main.MainSC.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = shadow.getDrawnTextEvent(i);
            // The readouts share the area button's right edge as their x; texts drawn anywhere
            // else are dropped.
            if (event.x == Main.buttons.get(Main.SIZE_AREA).defaultImage.draw.right) {
                texts.add(event.text.trim());
            }
        }
        return texts;
    }

    @Test
    public void readoutsShowTheSelectionOrTheWholeFloor() {
        EditorHost host = new EditorHost();
        Main.dispArea = Main.AREA_MM2;
        // With no parts there is nothing to measure, and no readout is drawn.
        assertTrue(readouts().isEmpty());
        EditPartsTest.floor(host);
        AddPartsTest.choose(host, Main.MENU_ADD_EQUIPMENT, EquipmentPicker.class, EquipmentEx.TYPE_TOILET);
        host.tapCm(900, 900);
        // A selected toilet shows its own 80 by 50 size, and its area counts as 0.00.
        assertEquals(List.of("80cm", "50cm", "0.00㎡"), readouts());
        host.tapCm(1500, 1500);
        // Tapping empty ground clears the selection, so Rotate is hidden.
        assertFalse(Main.buttons.get(Main.EDIT_ROTATE).visible);
        // 315..950 wide, 315..980 deep; only the floor counts for the area
        assertEquals(List.of("665cm", "635cm", "3.24㎡"), readouts());
        host.tapCm(405, 405);
        // Selecting the floor shows its own 180 cm square.
        assertEquals(List.of("180cm", "180cm", "3.24㎡"), readouts());
    }
}
