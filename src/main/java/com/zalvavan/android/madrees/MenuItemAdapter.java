/*
 * Binds a list of MenuItem objects to a grid or list view, filling each row from
 * R.layout.menu_item with the item's bitmap and text.
 */
package com.zalvavan.android.madrees;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each MenuItem of a grid picker as its image over its text.
 */
public class MenuItemAdapter extends ArrayAdapter<MenuItem> {

	public MenuItemAdapter(Context context, List<MenuItem> items) {
		super(context, R.layout.menu_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the row the view hands back when there is one; otherwise it inflates a new row
		// without attaching it to parent, which the view does itself.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.menu_item, parent, false);
		MenuItem item = getItem(position);
		((ImageView) view.findViewById(R.id.image)).setImageBitmap(item.image);
		((TextView) view.findViewById(R.id.text)).setText(item.text);
		return view;
	}
}
