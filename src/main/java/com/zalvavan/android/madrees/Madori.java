/*
 * Serializable floor-plan document: a BaseArea view plus a map from floor number to the parts on
 * that floor, with a file name, a floor count and an edit flag.
 */
package com.zalvavan.android.madrees;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Madori implements Serializable {

	public static final String TEMPFILE = "temp5963.mdr";
	
	private static final long serialVersionUID = 6105608118246672383L;
	
	public BaseArea area = null;
	public HashMap<Integer, ArrayList<Parts>> mapFloor = null; // キー：フロア番号、値：部品リスト

	public String fileName = "";
	public int floorCount = 1;
	public boolean isEdit = false;
	
	public void setFloor(final int floors) {
		floorCount = floors;
		// Replaces the map, discarding all parts, with one empty list per floor keyed 1 to floors;
		// zero or fewer gives an empty map.
		mapFloor = new HashMap<Integer, ArrayList<Parts>>();
		for (int i = 1; i <= floorCount; i++) {
			mapFloor.put(i, new ArrayList<Parts>());
		}
	}
	
	public void initView(final int width, final int height) {
		
		// area starts null, so it must be assigned before this call; the pixel rect takes the view
		// size while the plan window is fixed, then the scale is reset.
		area.draw_px = new RectEx(0, 0, width, height);
		area.view_cm = new RectEx(-100, -100, 900, 900);
		area.setScale(BaseArea.TYPE_NONE);
    }
    
}
