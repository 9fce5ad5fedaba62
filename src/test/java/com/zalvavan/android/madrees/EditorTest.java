/*
 * Robolectric test of the editor's first screen in a 360 x 640 dp mdpi configuration. It expects
 * an empty one-floor plan in parts edit mode, the fit button in the bottom right corner and one ad
 * view. It also expects the top row of buttons laid out in order within the display width, each
 * with its picture inside its padding.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void editorOpensOnAnEmptyPlanWithItsCanvasButtons() {
        EditorHost host = new EditorHost();
        assertNotNull(Main.madori);
        assertNull(Main.loading);
        assertEquals(1, Main.madori.floorCount);
        assertTrue(Main.getSelectFloor().isEmpty());
        assertEquals(Main.MODE_PARTS_EDIT, Main.mode);
        CanvasButton fit = Main.buttons.get(Main.ZOOM_FIT);
        assertTrue(fit.visible);
        // The fit button's picture ends 20 pixels in from the right and bottom edges of the 1080 x
        // 1920 surface.
        assertEquals(EditorHost.WIDTH - 20, fit.defaultImage.draw.right);
        assertEquals(EditorHost.HEIGHT - 20, fit.defaultImage.draw.bottom);
        assertEquals(1, ((android.widget.LinearLayout) host.activity.findViewById(R.id.admob)).getChildCount());
        // the top row's six buttons lie side by side inside a phone's width
        int right = 0;
        for (int id : new int[] {R.id.btnPalm, R.id.btnEdit, R.id.btnParts, R.id.btnFile, R.id.btnSetting, R.id.btnImage}) {
            View button = host.activity.findViewById(id);
            // Each button must start at or after the previous button's right edge and have a
            // positive width.
            assertTrue(button.getLeft() >= right && button.getWidth() > 0);
            right = button.getRight();
        }
        assertTrue(right <= host.activity.getResources().getDisplayMetrics().widthPixels);
        // Palm, Edit and Parts scale their pictures inside their padding
        for (int id : new int[] {R.id.btnPalm, R.id.btnEdit, R.id.btnParts}) {
            ImageButton button = host.activity.findViewById(id);
            RectF picture = new RectF(button.getDrawable().getBounds());
            // Maps the drawable's bounds through the button's image matrix to find where the
            // picture lands, which must fit within the width and height left after padding.
            button.getImageMatrix().mapRect(picture);
            assertTrue(picture.left >= 0 && picture.top >= 0
                    && picture.right <= button.getWidth() - button.getPaddingLeft() - button.getPaddingRight()
                    && picture.bottom <= button.getHeight() - button.getPaddingTop() - button.getPaddingBottom());
        }
    }
}
