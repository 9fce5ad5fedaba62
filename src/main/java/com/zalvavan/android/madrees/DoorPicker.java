package com.zalvavan.android.madrees;

/**
 * Shows the kinds of door and returns the picked item's id as extra "type".
 */
public class DoorPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_DOORPICK;
	}
}
