/*
 * Starts the title menu under Robolectric and prints the text of each visible view, walking the
 * view tree from the window's decor view. A latest dialog that is still showing is printed with
 * its title and message. It asserts nothing and only prints.
 */
package com.zalvavan.android.madrees;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: launches the title menu in Robolectric, the host here, and prints what it shows.
 * Run it with: mvn -q test -Dtest=MenuStart
 */
@RunWith(RobolectricTestRunner.class)
public class MenuStart {

    @Test
    public void start() {
        Menu menu = Robolectric.setupActivity(Menu.class);
        System.out.println("== " + menu.getTitle() + " ==");
        print(menu.getWindow().getDecorView());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The version dialog may appear on first start; only one still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
    }

    /**
     * Returns early for views not VISIBLE, which skips their whole subtree; otherwise prints
     * non-empty TextView text or else the content description, then recurses into children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
