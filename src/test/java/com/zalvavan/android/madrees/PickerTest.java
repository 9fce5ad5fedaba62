/*
 * Drives the picker activities that the editor starts for a result. pick checks which picker was
 * asked for, builds it from the request intent, taps one grid item and feeds the result back to
 * the editor's activity. Other tests use it for every picker step, and lastGrid keeps the latest
 * grid for later checks.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    /**
     * Holds the grid from the latest pick for tests that inspect it afterwards.
     */
    static GridView lastGrid;

    /** Starts the picker the editor asked for, taps item position, and hands the result back. */
    static Intent pick(EditorHost host, Class<?> picker, int position) {
        ShadowActivity.IntentForResult request = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(picker.getName(), request.intent.getComponent().getClassName());
        Activity activity = (Activity) Robolectric.buildActivity(picker.asSubclass(Activity.class), request.intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        lastGrid = grid;
        // getChildAt needs the grid laid out by setup; the position doubles as the row id.
        grid.performItemClick(grid.getChildAt(position), position, position);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result returns under the original request intent, as onActivityResult would deliver
        // it.
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void pickedItemIdReachesTheEditor() {
        EditorHost host = new EditorHost();
        host.activity.findViewById(R.id.btnParts).performClick();
        Intent result = pick(host, AddPartsPicker.class, 1);
        // Position 1 of the add-parts picker answers with the wall type and puts the editor in
        // add-wall mode.
        assertEquals(Main.MENU_ADD_WALL, result.getIntExtra("type", 0));
        assertEquals(Main.MODE_ADD_WALL, Main.mode);
    }
}
