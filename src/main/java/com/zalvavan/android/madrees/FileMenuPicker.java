package com.zalvavan.android.madrees;

/**
 * Shows the file menu and returns the picked item's id as extra "type".
 */
public class FileMenuPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_FILEMENUPICK;
	}
}
