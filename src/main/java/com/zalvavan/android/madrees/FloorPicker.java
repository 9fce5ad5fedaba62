package com.zalvavan.android.madrees;

/**
 * Shows the kinds of floor and returns the picked item's id as extra "type".
 */
public class FloorPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_FLOORPICK;
	}
}
