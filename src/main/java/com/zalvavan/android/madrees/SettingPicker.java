package com.zalvavan.android.madrees;

/**
 * Shows the settings and returns the picked item's id as extra "type".
 */
public class SettingPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_SETTINGPICK;
	}
}
