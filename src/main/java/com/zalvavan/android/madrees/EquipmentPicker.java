package com.zalvavan.android.madrees;

/**
 * Shows the kinds of equipment and returns the picked item's id as extra "type".
 */
public class EquipmentPicker extends FloorNamePicker {
	@Override
	protected int getMenu(int datatype) {
		return Data.MENU_EQUIPPICK;
	}
}
