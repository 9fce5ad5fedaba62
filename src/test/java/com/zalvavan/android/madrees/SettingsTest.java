/*
 * Robolectric tests of the settings menu, driven through the real activity in EditorHost: each
 * opens the setting picker, answers the dialog it shows, then checks the stored value
 * (Data.getDispArea, Main.madori) and what the editor shows afterwards. The tests share the static
 * Main state, so each sets what it depends on, such as Main.dispArea, before acting.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Captured when each test instance is made, before any test changes the default, and put back
     * after it, since the area test switches to the Japanese locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * item is one of the Main.MENU_SET_ values; the picker counts from zero, hence item - 1.
     */
    static void setting(EditorHost host, int item) {
        host.activity.findViewById(R.id.btnSetting).performClick();
        PickerTest.pick(host, SettingPicker.class, item - 1);
    }

    /** Picks an item of the dialog the setting showed. */
    static AlertDialog answer(int which) {
        // Only the newest dialog is answered, so this must follow the setting call that opened it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(which);
        return dialog;
    }

    @Test
    public void floorCountAddsFloorsAndTheFloorButtonSelectsOne() {
        EditorHost host = new EditorHost();
        EditPartsTest.floor(host);
        setting(host, Main.MENU_SET_FLOOR);
        // Item 2 of the floor picker sets three floors, and mapFloor grows to match.
        PickerTest.pick(host, FloorNamePicker.class, 2);
        assertEquals(3, Main.madori.floorCount);
        assertEquals(3, Main.madori.mapFloor.size());

        host.frames(1);
        assertTrue(Main.buttons.get(Main.FLOOR_1F).visible);
        host.press(Main.FLOOR_1F);
        PickerTest.pick(host, FloorNamePicker.class, 1);
        // The picker offers one entry per floor; item 1 selects floor 2, which starts empty and
        // brings up the 2F button.
        assertEquals(3, PickerTest.lastGrid.getAdapter().getCount());
        assertEquals(2, Main.selectFloor);
        assertTrue(Main.getSelectFloor().isEmpty());
        assertTrue(Main.buttons.get(Main.FLOOR_2F).visible);
        AddPartsTest.choose(host, Main.MENU_ADD_WALL, null, -1);
        host.tapCm(100, 100);
        host.tapCm(400, 100);
        host.press(Main.EDIT_END);
        // The wall lands on floor 2 alone; floor 1 still has its floor part first.
        assertEquals(1, Main.madori.mapFloor.get(2).size());
        assertEquals(Parts.TYPE_FLOOR_EX, Main.madori.mapFloor.get(1).get(0).type);
    }

    @Test
    public void areaDisplayChoiceIsStoredAndUsed() {
        EditorHost host = new EditorHost();
        EditPartsTest.floor(host);
        setting(host, Main.MENU_SET_DISPAREA);
        // Outside Japan there are three area choices, and item 2 is square feet.
        assertEquals(3, answer(2).getListView().getCount());
        assertEquals(Main.AREA_FF2, Data.getDispArea(host.activity));
        // Tapping empty ground clears the selection, so the area readout shows the floor's total:
        // the 180 cm square floor reads 34.9 sq ft.
        host.tapCm(1500, 1500);
        assertEquals("34.9sq.ft", ViewTest.readouts().get(2));

        Locale.setDefault(Locale.JAPAN);
        setting(host, Main.MENU_SET_DISPAREA);
        // The Japanese locale offers five choices; items 3 and 4 give the same floor in 畳 and 坪,
        // and the readout uses the stored unit as soon as it is chosen.
        assertEquals(5, answer(3).getListView().getCount());
        assertEquals(Main.AREA_JOU, Data.getDispArea(host.activity));
        assertEquals("2.0畳", ViewTest.readouts().get(2));
        setting(host, Main.MENU_SET_DISPAREA);
        answer(4);
        assertEquals("1.0坪", ViewTest.readouts().get(2));
    }

    @Test
    public void unitSwitchesTheAreaTheGridLabelsAndTheAreaDisplay() {
        EditorHost host = new EditorHost();
        // Set first, so the test can show that switching to feet changes the area display as well.
        Main.dispArea = Main.AREA_MM2;
        setting(host, Main.MENU_SET_UNIT);
        answer(1);
        assertEquals(BaseArea.UNIT_F, Main.madori.area.unit);
        assertEquals(Main.AREA_FF2, Data.getDispArea(host.activity));
        // The grid buttons are relabelled in inches and feet.
        assertEquals("2\u2033", ((Button) host.activity.findViewById(R.id.opt0_cm)).getText().toString());
        assertEquals("4'", ((Button) host.activity.findViewById(R.id.opt7_cm)).getText().toString());
        EditPartsTest.floor(host);
        // The 180 cm floor reads 5'11″ each way.
        assertEquals(List.of("5'11\u2033", "5'11\u2033", "34.9sq.ft"), ViewTest.readouts());
        host.tapCm(1500, 1500);   // nothing selected: the floor's totals
        assertEquals(List.of("5'11\u2033", "5'11\u2033", "34.9sq.ft"), ViewTest.readouts());

        setting(host, Main.MENU_SET_UNIT);
        // Back in metric, the area display returns to ㎡ and the largest grid label to 100.
        answer(0);
        assertEquals(BaseArea.UNIT_M, Main.madori.area.unit);
        assertEquals(Main.AREA_MM2, Data.getDispArea(host.activity));
        assertEquals("100", ((Button) host.activity.findViewById(R.id.opt7_cm)).getText().toString());
    }
}
