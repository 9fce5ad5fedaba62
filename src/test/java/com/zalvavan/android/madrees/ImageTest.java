/*
 * A Robolectric test of the image button's three choices: view, share and show path. Each choice
 * renders the whole plan to a JPEG stored through the media store. FakeMedia stands in for that
 * store, so the test reads the inserted items, their names and their decoded size. It then checks
 * that a full store shows a failure toast. Last, it forces an SDK level below 29, where the image
 * is written as a .jpg file under external storage.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    @Test
    public void wholePlanIsSavedAsAJpegThenViewedSharedOrItsPathShown() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the app's media inserts and opens to this
        // FakeMedia.
        FakeMedia media = Robolectric.setupContentProvider(FakeMedia.class, MediaStore.AUTHORITY);
        ToastEx.cancelToast();
        EditorHost host = new EditorHost();
        EditPartsTest.floor(host);
        // The view is recorded to prove that rendering the whole plan restores it afterwards.
        RectEx view = Main.madori.area.view_cm;

        host.activity.findViewById(R.id.btnImage).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(List.of("View", "Share", "Show path"), FileTest.items(dialog));
        shadowOf(dialog).clickOnItem(0);
        // The first choice inserts one item; its display name has no extension.
        Uri saved = media.files.keySet().iterator().next();
        assertEquals("Madrees_1", media.names.get(saved));
        try (InputStream in = host.activity.getContentResolver().openInputStream(saved)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            // The image matches the editor's width and height.
            assertEquals(EditorHost.WIDTH, image.getWidth());
            assertEquals(EditorHost.HEIGHT, image.getHeight());
        }
        assertEquals(view, Main.madori.area.view_cm);
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(saved, started.getData());
        assertEquals("image/jpeg", started.getType());

        host.activity.findViewById(R.id.btnImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("image/jpeg", started.getType());
        // The share intent grants read access to the stored image.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Sharing stores a second copy rather than reusing the first.
        assertEquals(2, media.files.size());
        try (InputStream in = host.activity.getContentResolver().openInputStream(started.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(EditorHost.WIDTH, BitmapFactory.decodeStream(in).getWidth());
        }

        host.activity.findViewById(R.id.btnImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Show path stores a third copy and toasts its folder and name.
        assertEquals("Output:\n" + Environment.getExternalStorageDirectory() + "/Madrees/Madrees_1", ShadowToast.getTextOfLatestToast());
        assertEquals(3, media.files.size());

        media.full = true;   // nothing saved: nothing is shown, and the toast says so
        shadowOf(host.activity).clearNextStartedActivities();
        host.activity.findViewById(R.id.btnImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With insert returning null, no viewer starts.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        assertEquals(host.activity.getString(R.string.saveimage_failed), ShadowToast.getTextOfLatestToast());

        // setUp mounts external storage again and clears FileProvider's cache for the older code
        // path.
        new FileTest().setUp();   // below API 29 the file goes into Madrees/ with its extension
        // SDK_INT is a static final field; ReflectionHelpers overwrites it so the app takes its
        // pre-29 branch.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            host.activity.findViewById(R.id.btnImage).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // On this branch the viewer gets a file path ending in the .jpg name.
            assertTrue(shadowOf(host.activity).getNextStartedActivity().getData().getPath().endsWith("/Madrees_1.jpg"));
            assertTrue(new File(FileTest.external(), "Madrees_1.jpg").length() > 0);
        } finally {
            // The finally block resets SDK_INT to 35 whatever the outcome, for the tests that
            // follow.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }
}
