/*
 * Gathers app-wide constants, reads and writes two values in the default shared preferences, and
 * tells the paid build apart by package name. It also builds menu adapters from paired resource
 * arrays. getMenu turns one MENU_* id into a list of MenuItem objects, each pairing an icon bitmap
 * with a label, and wraps them in a MenuItemAdapter.
 */
package com.zalvavan.android.madrees;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Data {
    public static final int Version = 29;
    public static final String TITLE = "Madrees";
    /**
     * Menu ids passed to getMenu; each picks a pair of icon and label arrays, and an id it does
     * not handle yields an empty menu.
     */
    public static final int MENU_ADDPARTS = 1;
    public static final int MENU_FLOORPICK = 2;
    public static final int MENU_DOORPICK = 3;
    public static final int MENU_WINDOWPICK = 4;
    public static final int MENU_EQUIPPICK = 5;
    public static final int MENU_FURNITUREPICK = 6;
    public static final int MENU_FILEMENUPICK = 7;
    public static final int MENU_SETTINGPICK = 8;
    public static final int MENU_BACKGROUNDPICK = 9;
    public static final int MENU_FLOORNAMEPICK = 10;
    public static final int MENU_FLOORNAMESELECT = 11;

    public static int getShowMsgId(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 1 when nothing has been stored.
        return pref.getInt("ShowMsgId", 1);
    }

    public static void setShowMsgId(Context context, int msgId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("ShowMsgId", msgId);
        // commit writes synchronously and returns whether it succeeded; that result is not used
        // here.
        editor.commit();
    }

    public static int getDispArea(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String country = Locale.getDefault().getCountry();
        String japanCountry = Locale.JAPAN.getCountry();
        // Default is AREA_JOU when the locale country is Japan, otherwise AREA_MM2. A stored value
        // always takes precedence.
        int defaultDispId = country.equals(japanCountry) ? Main.AREA_JOU : Main.AREA_MM2;
        return pref.getInt("DispArea", defaultDispId);
    }

    public static void setDispArea(Context context, int surId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("DispArea", surId);
        editor.commit();
    }

    private static final String PAY_APP_PACKAGE_NAME = "com.zalvavan.android.madreespro";

    /**
     * Only a package name exactly equal to this string counts as paid; every other package name
     * returns false.
     */
    public static boolean isPaymentApp(Context context) {
        return PAY_APP_PACKAGE_NAME.equals(context.getPackageName());
    }

    public static MenuItemAdapter getMenu(Context context, int iMenu) {
        List<MenuItem> lstMenuItems = new ArrayList<MenuItem>();
        TypedArray drawLst = null;
        String[] strLst = null;
        int iMax = 0;
        // Each case loads an icon TypedArray and a label array whose entries must line up by
        // index, and sets how many items to show.
        switch (iMenu) {
            case Data.MENU_FILEMENUPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstFileMenu);
                strLst = context.getResources().getStringArray(R.array.lstFileMenuLabel);
                iMax = strLst.length;
                if (!Data.isPaymentApp(context)) {
                    iMax = iMax - 2;    // 有料版以外は最後の2つを除く
                }
                break;

            case Data.MENU_FLOORNAMEPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstFloorName);
                strLst = context.getResources().getStringArray(R.array.lstFloorNameLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_FLOORNAMESELECT:
                drawLst = context.getResources().obtainTypedArray(R.array.lstFloorName);
                strLst = context.getResources().getStringArray(R.array.lstFloorNameLabel);
                // Shows only as many floor names as the current plan has floors, so floorCount
                // must not exceed the length of either array.
                iMax = Main.madori.floorCount;
                break;

            case Data.MENU_ADDPARTS:
                drawLst = context.getResources().obtainTypedArray(R.array.lstAddParts);
                strLst = context.getResources().getStringArray(R.array.lstAddPartsLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_FLOORPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstFloors);
                strLst = context.getResources().getStringArray(R.array.lstFloorsLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_DOORPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstDoors);
                strLst = context.getResources().getStringArray(R.array.lstDoorsLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_WINDOWPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstWindows);
                strLst = context.getResources().getStringArray(R.array.lstWindowsLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_EQUIPPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstEquipment);
                strLst = context.getResources().getStringArray(R.array.lstEquipmentLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_FURNITUREPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstFurniture);
                strLst = context.getResources().getStringArray(R.array.lstFurnitureLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_SETTINGPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstSettings);
                strLst = context.getResources().getStringArray(R.array.lstSettingsLabel);
                iMax = strLst.length;
                break;

            case Data.MENU_BACKGROUNDPICK:
                drawLst = context.getResources().obtainTypedArray(R.array.lstBackGround);
                strLst = context.getResources().getStringArray(R.array.lstBackGroundLabel);
                iMax = strLst.length;
                break;
        }

        // Item ids start at 1, one above the array index, and every icon must be a BitmapDrawable
        // for the cast to succeed.
        for (int iCnt = 0; iCnt < iMax; iCnt++) {

            lstMenuItems.add(new MenuItem(iCnt + 1, ((BitmapDrawable) drawLst.getDrawable(iCnt)).getBitmap(), strLst[iCnt]));
        }
        // Recycles the TypedArray after all icons are read; it stays null for unhandled ids, which
        // also leave iMax at 0 so the loop never runs.
        if (drawLst != null) drawLst.recycle();

        return new MenuItemAdapter(context, lstMenuItems);
    }
}
