/*
 * Robolectric tests for the background image. A photo returned by the system picker is copied into
 * the media store and becomes a BackGroundEx sized to the picture's ratio; it is drawn before the
 * other parts. In its edit mode it can be moved, resized, replaced or cancelled, and it gets its
 * image back when a saved plan is reopened. Two FakeMedia providers are registered, one under
 * MediaStore.AUTHORITY and one under "picker".
 */
package com.zalvavan.android.madrees;

import static com.zalvavan.android.madrees.AddPartsTest.plots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private FakeMedia media;
    private FakeMedia picker;

    @Before
    public void setUp() {
        // Registered before each test so that content uris of both authorities resolve: media
        // receives the copy, and picker serves the picked file.
        media = Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        picker = Robolectric.setupContentProvider(FakeMedia.class, "picker");
    }

    /** Settings, Background image, then the item of that menu. */
    static void background(EditorHost host, int item) {
        // Opens Settings, picks the background-image entry, then the given one-based item of the
        // background menu.
        SettingsTest.setting(host, Main.MENU_SET_BACKIMAGE);
        PickerTest.pick(host, BackGroundPicker.class, item - 1);
    }

    /** Sets a background image through the photo picker, played here by returning a picked uri. */
    BackGroundEx setImage(EditorHost host, String png) throws Exception {
        background(host, Main.MENU_BACKIMAGE_SET);
        ShadowActivity.IntentForResult launch = shadowOf(host.activity).getNextStartedActivityForResult();
        // The editor must launch the system photo-picker action.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, launch.intent.getAction());
        // Registers the PNG under a picker uri, which the result intent then carries as its data.
        Uri picked = picker.put(Uri.parse("content://picker/" + png), png + ".png", FakeMedia.png(png));
        shadowOf(host.activity).receiveResult(launch.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return (BackGroundEx) Main.getSelect();
    }

    @Test
    public void pickedPhotoIsCopiedToMediaStoreAndPlacedAsTheBackground() throws Exception {
        EditorHost host = new EditorHost();
        AddPartsTest.choose(host, Main.MENU_ADD_FLOOR, FloorPicker.class, FloorEx.TYPE_NORMAL);
        host.tapCm(1000, 1000);
        Parts room = Main.getSelect();
        BackGroundEx background = setImage(host, "title_logo");   // 320 x 96
        // Exactly one file is copied into the media store, under the picture's file name, and the
        // background keeps the uri of that copy rather than the picker's.
        assertEquals(1, media.files.size());
        Uri copy = media.files.keySet().iterator().next();
        assertEquals("title_logo.png", media.names.get(copy));
        assertEquals(copy.toString(), background.uri);
        assertEquals(Main.MODE_EDIT_BACKGROUND, Main.mode);
        assertEquals(320, background.image.res.width());
        // For a 320 x 96 picture the rectangle is 1400 wide and 420 high (1400 * 96 / 320 = 420),
        // centred on 1000, so it runs from 790 to 1210.
        assertEquals("300,790 1700,790 1700,1210 300,1210 300,790", plots(background));

        Canvas canvas = new Canvas(Bitmap.createBitmap(EditorHost.WIDTH, EditorHost.HEIGHT, Bitmap.Config.ARGB_8888));
        Main.MainSC.draw(canvas);
        Plot lt = Main.madori.area.getDPlot(300, 790);
        Plot rb = Main.madori.area.getDPlot(1700, 1210);
        // BackGroundEx.draw maps the bounding box's corners to the screen and stores that
        // rectangle in image.draw before it draws.
        assertEquals(new android.graphics.Rect(lt.x, lt.y, rb.x, rb.y), background.image.draw);
        assertTrue(shadowOf(canvas).getDescription().contains("Bitmap"));
        // the room lies on the picture: its fill is drawn after it
        Plot corner = Main.madori.area.getDPlot(room.plots.get(0));
        String drawn = shadowOf(canvas).getDescription();
        int picture = drawn.indexOf("Bitmap at");
        // Compares positions in the shadow canvas description: the bitmap entry must come before
        // the path that moves to the room's first screen corner.
        assertTrue(picture >= 0 && picture < drawn.indexOf("Path [Point(" + corner.x + ".0," + corner.y + ".0,MOVE_TO)"));
    }

    @Test
    public void editModeMovesResizesFinishesAndDeletes() throws Exception {
        EditorHost host = new EditorHost();
        BackGroundEx background = setImage(host, "button_fit");   // square
        // A square picture fills the 1400 cm square from 300 to 1700.
        assertEquals("300,300 1700,300 1700,1700 300,1700 300,300", plots(background));
        host.press(Main.EDIT_GRIGHT);
        host.press(Main.EDIT_GDOWN);
        // Each press moves every plot 45 cm, to the right and then down.
        assertEquals("345,345 1745,345 1745,1745 345,1745 345,345", plots(background));
        host.dragCm(1745, 1745, 1790, 1790);   // the corner resizes, the rest follows
        int c = background.plots.get(2).x;
        assertTrue(c > 1745);
        // Plots 1, 2 and 3 follow the dragged corner while plot 0 stays at 345,345, so width and
        // height both become c - 345.
        assertEquals("345,345 " + c + ",345 " + c + "," + c + " 345," + c + " 345,345", plots(background));
        host.press(Main.EDIT_END);
        assertEquals(Main.MODE_PARTS_EDIT, Main.mode);
        host.tapCm(1000, 1000);
        // Once End is pressed, a tap in the picture's middle is expected to select nothing.
        assertNull(Main.getSelect());

        // The background menu's edit item brings back edit mode with the same background selected.
        background(host, Main.MENU_BACKIMAGE_EDIT);
        assertEquals(Main.MODE_EDIT_BACKGROUND, Main.mode);
        assertSame(background, Main.getSelect());
        BackGroundEx other = setImage(host, "title_logo");
        // Setting a second image replaces the first, leaving one part on the floor.
        assertEquals(1, Main.getSelectFloor().size());
        assertSame(other, Main.getSelectFloor().get(0));
        host.press(Main.EDIT_CANCEL);
        // Cancel in this mode removes the new background, so the floor ends up empty.
        assertTrue(Main.getSelectFloor().isEmpty());
        assertEquals(Main.MODE_PARTS_EDIT, Main.mode);
    }

    @Test
    public void backgroundComesBackWhenTheSavedPlanIsOpened() throws Exception {
        EditorHost host = new EditorHost();
        setImage(host, "title_logo");
        host.press(Main.EDIT_END);
        // The save call shows the save-as dialog, and its OK writes Madori1.mdr in the files
        // directory.
        Main.saveFile(host.activity, "", "", true);
        FileTest.saveAs().findViewById(R.id.btnOK).performClick();

        // A second host opens the file through the "filepath" extra. The image field is transient,
        // so the picture must be loaded again from the saved uri.
        new EditorHost(new Intent().putExtra("filepath", host.activity.getFilesDir() + "/Madori1.mdr"));
        BackGroundEx background = (BackGroundEx) Main.getSelectFloor().get(0);
        assertNotNull(background.image);
        assertEquals(320, background.image.res.width());
        assertFalse(background.enabled);
    }
}
