package com.zalvavan.android.madrees;

/**
 * Shows the kinds of furniture and returns the picked item's id as extra "type".
 */
public class FurniturePicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_FURNITUREPICK;
	}
}
