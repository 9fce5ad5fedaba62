/*
 * Shows a file-name dialog: the text field starts with the given name, a single-choice list shows
 * the names of the files in dirpath, and tapping a row copies its name into the field. OK passes
 * the field's text, as typed, to the ISubSetFile callback and dismisses; Cancel cancels without
 * calling it. The constructor only stores arguments and sets the content view, while views are
 * looked up and wired in onCreate when the dialog is first shown.
 */
package com.zalvavan.android.madrees;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class SaveAs extends AlertDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, DialogInterface {
	private EditText txtName;
	private Button btnOK;
	private Button btnCancel;
	private String dirpath;
	private String fileName;

	private ISubSetFile setFile;
	private int width;

	interface ISubSetFile {
		void setFile(String fname);
	}

	public SaveAs(Context context, String title, String dirpath, String fname,
			ISubSetFile sub) {
		super(context);
		// Width is computed here but applied in onCreate, where the window attributes are changed;
		// 0.8 sizes the dialog to 80% of the screen width.
		width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.save_as, null);
		this.setView(view);
		this.setCancelable(true);
		this.setTitle(title);
		this.dirpath = dirpath;
		this.fileName = fname;
		this.setFile = sub;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = this.width;
		getWindow().setAttributes(lp);

		txtName = (EditText) this.findViewById(R.id.txtName);
		txtName.setText(fileName);
		btnOK = (Button) this.findViewById(R.id.btnOK);
		btnCancel = (Button) this.findViewById(R.id.btnCancel);
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		ListView list = (ListView) this.findViewById(R.id.list);
		ArrayList<String> values = new ArrayList<String>();
		// listFiles returns null when dirpath is missing or not a directory, and the list then
		// stays empty. Subdirectories and Madori.TEMPFILE are left out, and the order is whatever
		// listFiles returns.
		if (new File(dirpath).listFiles() != null) {
			File files[] = new File(dirpath).listFiles();
			values = new ArrayList<String>();

			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()
						&& !files[i].getName().equals(Madori.TEMPFILE)) {
					values.add(files[i].getName());
				}
			}
		}
		// Each row's text is set to white after the default row view is built.
		ArrayAdapter<String> adp = new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, values
						.toArray(new String[values.size()])) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView txt = (TextView) view.findViewById(android.R.id.text1);
				txt.setTextColor(Color.WHITE);
				return view;
			}
		};
		list.setAdapter(adp);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons are registered, so any other id means Cancel; with a null callback
		// OK just closes the dialog.
		if (v.getId() == R.id.btnOK) {
			if (this.setFile != null)
				this.setFile.setFile(this.txtName.getText().toString());
			this.dismiss();
		} else {
			this.cancel();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView list = (ListView) parent;
		// Picking a row only fills the field; nothing is passed on until OK is pressed.
		String fname = (String) list.getItemAtPosition(position);
		txtName.setText(fname);
	}

}
