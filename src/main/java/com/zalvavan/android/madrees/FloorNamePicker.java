/*
 * Grid picker activity: the caller's "type" extra chooses which Data menu fills the grid, and a
 * tap returns the chosen item's id to the caller, also under the key "type", with RESULT_OK. The
 * cancel button finishes without setting a result, so the caller gets the activity's default
 * canceled result.
 */
package com.zalvavan.android.madrees;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

public class FloorNamePicker extends Activity implements View.OnClickListener {


	public static final int TYPE_FLOORPICK = 1;
	public static final int TYPE_FLOORSELECT = 2;
	
	private GridView gridView;
	private Button btnCancel;
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridpicker);
        
        // 初期表示データの受け取り
        Intent intent = getIntent();
        int datatype = intent.getIntExtra("type", TYPE_FLOORPICK);
        gridView = (GridView)findViewById(R.id.gridview);
        //項目タップ時の実装
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	@Override
        	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        		 // 呼び出し元へ戻る
        		setData(position);
        	}
        });

        btnCancel = (Button)findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        gridView.setAdapter(Data.getMenu(this, getMenu(datatype)));
    }

    /**
     * The menu to show; each picker built on this one names its own.
     */
    protected int getMenu(int datatype) {
        // The floor-count menu for TYPE_FLOORPICK, the floor-select menu for any other value.
        return datatype == TYPE_FLOORPICK ? Data.MENU_FLOORNAMEPICK : Data.MENU_FLOORNAMESELECT;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
	@Override
	public void onClick(View v) {
        // Only the cancel button is handled; any other view id does nothing.
        switch (v.getId()) {
        	case R.id.btnCancel :
        		finish();
        		break;
        }
	}
	
	private void setData(final int position){
		
		// 呼び出し元へ戻る
		Intent i = new Intent();
		Bundle extras = new Bundle();
		// position indexes the adapter built in onCreate, and the value returned is the MenuItem's
		// id, not the position.
		extras.putInt("type", ((MenuItem)gridView.getAdapter().getItem(position)).id);
		i.putExtras(extras);
		setResult(Activity.RESULT_OK, i); 
		finish();
	}
	
}
