package com.zalvavan.android.madrees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void firstStartShowsVersionDialogOnce() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(menu.getString(R.string.versioninfo), shadowOf(dialog).getMessage().toString());
        assertEquals(29, Data.getShowMsgId(menu));

        Robolectric.setupActivity(Menu.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void newOpensTheEditor() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        menu.findViewById(R.id.btnNew).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
