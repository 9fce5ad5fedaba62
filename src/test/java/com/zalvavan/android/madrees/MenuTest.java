/*
 * Robolectric tests of the title Menu activity: the one-time version dialog, the how-to video
 * opening in the YouTube app or on the web, store links, the storage permission result, and
 * starting the editor. Each test starts Menu afresh and reads the intents it starts or the dialogs
 * and toasts it shows.
 */
package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void firstStartShowsVersionDialogOnce() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(menu.getString(R.string.versioninfo), shadowOf(dialog).getMessage().toString());
        // The first start stores message id 29 as shown.
        assertEquals(29, Data.getShowMsgId(menu));

        Robolectric.setupActivity(Menu.class);
        // A second start shows no new dialog, so only the first is counted.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void howtoOpensTheVideoInTheAppOrOnTheWebAndCloses() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        menu.findViewById(R.id.btnHowto).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        Howto howto = Robolectric.buildActivity(Howto.class, intent).setup().get();
        howto.findViewById(R.id.btnVideo).performClick();
        // With no YouTube app installed, the video opens as a web URL.
        assertEquals("http://www.youtube.com/watch?v=JbY56zDD9Dk", shadowOf(howto).getNextStartedActivity().getDataString());

        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.applicationInfo = new ApplicationInfo();
        youtube.applicationInfo.packageName = youtube.packageName;
        // Installing a package under the YouTube name makes the next tap use the app's scheme and
        // a VIDEO_ID extra.
        shadowOf(howto.getPackageManager()).installPackage(youtube);
        howto.findViewById(R.id.btnVideo).performClick();
        Intent app = shadowOf(howto).getNextStartedActivity();
        assertEquals("vnd.youtube:JbY56zDD9Dk", app.getDataString());
        assertEquals("JbY56zDD9Dk", app.getStringExtra("VIDEO_ID"));

        howto.findViewById(R.id.btnClose).performClick();
        assertTrue(howto.isFinishing());
    }

    @Test
    public void storeLinksOpenTheirPagesAndTheFreeBuildHidesOne() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        // One store link is hidden and the four below stay visible to tap.
        assertEquals(View.GONE, menu.findViewById(R.id.app_bsb).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.app_madreespro).getVisibility());
        int[] links = {R.id.app_msr, R.id.app_tsb, R.id.app_madreespro, R.id.app_niwashi};
        String[] ids = {"msreader.android.zalvavan.com.musicscorereader", "touchbench.android.zalvavan.com.touchbenchmark",
                "com.zalvavan.android.madreespro", "com.zalvavan.android.niwashi"};
        for (int i = 0; i < links.length; i++) {
            menu.findViewById(links[i]).performClick();
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=" + ids[i], intent.getDataString());
        }
    }

    @Test
    public void refusedStoragePermissionShowsAToast() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // An answer with both granted, or an answer under request code 2 even when denied, shows
        // no toast.
        menu.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        menu.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(0, ShadowToast.shownToastCount());
        // Under request code 1, one denial among the answers is enough for the failure toast.
        menu.onRequestPermissionsResult(1, permissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permissions\nFailed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newOpensTheEditor() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        menu.findViewById(R.id.btnNew).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
