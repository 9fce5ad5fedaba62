package com.zalvavan.android.madrees;

/**
 * Shows the kinds of window and returns the picked item's id as extra "type".
 */
public class WindowPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_WINDOWPICK;
	}
}
