package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Test
    public void editorOpensOnAnEmptyPlanWithItsCanvasButtons() {
        EditorHost host = new EditorHost();
        assertNotNull(Main.madori);
        assertNull(Main.loading);
        assertEquals(1, Main.madori.floorCount);
        assertTrue(Main.getSelectFloor().isEmpty());
        assertEquals(Main.MODE_PARTS_EDIT, Main.mode);
        CanvasButton fit = Main.buttons.get(Main.ZOOM_FIT);
        assertTrue(fit.visible);
        assertEquals(EditorHost.WIDTH - 20, fit.defaultImage.draw.right);
        assertEquals(EditorHost.HEIGHT - 20, fit.defaultImage.draw.bottom);
        assertEquals(1, ((android.widget.LinearLayout) host.activity.findViewById(R.id.admob)).getChildCount());
    }
}
