package com.zalvavan.android.madrees;

/**
 * Shows the background image menu and returns the picked item's id as extra "type".
 */
public class BackGroundPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_BACKGROUNDPICK;
	}
}
