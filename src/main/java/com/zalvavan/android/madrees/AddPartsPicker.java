package com.zalvavan.android.madrees;

/**
 * Shows the kinds of part to add and returns the picked item's id as extra "type".
 */
public class AddPartsPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_ADDPARTS;
	}
}
