/*
 * Plain holder that pairs an integer id with a bitmap image and a text string.
 */
package com.zalvavan.android.madrees;

import android.graphics.Bitmap;

public class MenuItem {
	public int id;
	public Bitmap image;
	public String text;
	
	public MenuItem(){
		super();
	}
	public MenuItem(int id, Bitmap bitmap, String s){
		this.id = id;
		this.image = bitmap;
		this.text = s;
	}
	
}
