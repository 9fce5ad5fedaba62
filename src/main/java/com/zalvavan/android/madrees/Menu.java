/*
 * Start-screen activity that sizes its buttons from the display width and shows either the paid or
 * the free branding. It routes each button or store-link tap through onClick and asks for storage
 * permissions before opening the editor on older Android versions. onCreate loads the last shown
 * message id, and onResume compares it with Data.Version to show the version dialog once.
 */
package com.zalvavan.android.madrees;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Menu extends Activity implements android.view.View.OnClickListener{
	private int msgid;
	String exStackTrace;
	private final int REQUEST_CODE = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("Madrees", "onCreate:Menu");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);

        //Fontsize
        WindowManager wm = getWindowManager();
        Display dp = wm.getDefaultDisplay();
        // The text size is one eighteenth of the display width: a 1080 px wide display gives 60,
        // which is passed through Utl.getPxToDp before being set on every button.
        int width = (int) (dp.getWidth() / 18f);
        float fontsize =Utl.getPxToDp(getResources(),width);
        ((Button)findViewById(R.id.btnNew)).setTextSize(fontsize);
        ((Button)findViewById(R.id.btnOpen)).setTextSize(fontsize);
        ((Button)findViewById(R.id.btnHowto)).setTextSize(fontsize);
        ((Button)findViewById(R.id.btnShare)).setTextSize(fontsize);
        ((Button)findViewById(R.id.btnImport)).setTextSize(fontsize);

        // The paid build shows the pro logo and hides its own store link. The free build hides the
        // app_bsb link instead.
        if(Data.isPaymentApp(this)){
        	((ImageView)findViewById(R.id.imgTitle)).setImageResource(R.drawable.title_logo_pro);
        	findViewById(R.id.app_madreespro).setVisibility(View.GONE);
        	
        } else {
        	findViewById(R.id.app_bsb).setVisibility(View.GONE);
        }


        // Read here so that onResume can decide whether the version dialog is still due.
        msgid = Data.getShowMsgId(this);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		exStackTrace = pref.getString("EX_STACK_TRACE", null);
}
    
    public void onClick(View v){
    	switch(v.getId()){
    	case R.id.btnNew:
			// This stays true unless a permission request is issued. The permission callback never
			// starts the editor, so after granting, the user must tap New again.
			boolean b = true;
			// Up to Android 10, storage permissions are requested before opening the editor
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
			if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_CODE);
				b = false;
			}	}
						
			if(b) {
				Intent intent = new Intent(this,MainActivity.class);
				startActivity(intent);
            }
    		break;
    	case R.id.btnOpen:
    		// Open and Import both go through Main.openFile and differ only in the second
    		// argument.
    		Main.openFile(this,true,true);
    		break;
    	case R.id.btnShare:
    		Main.shareFile(this);
    		break;
    	case R.id.btnHowto:
    		startActivity(new Intent(this,Howto.class));
    		break;
    		
    	case R.id.btnImport:
            Main.openFile(this,false,true);
            break;
        case R.id.app_msr:
            // Each store link builds a market: URI and hands it to whatever app handles
            // ACTION_VIEW.
            Uri uri = Uri.parse("market://details?id=msreader.android.zalvavan.com.musicscorereader");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
    		break;
        case R.id.app_bsb:
        	uri = Uri.parse("market://details?id=com.zalvavan.android.bowlingscorebook");
        	startActivity(new Intent(Intent.ACTION_VIEW, uri));
    		break;
    	case R.id.app_tsb:
    		uri = Uri.parse("market://details?id=touchbench.android.zalvavan.com.touchbenchmark");
    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
    		break;
    	case R.id.app_madreespro:
    		uri = Uri.parse("market://details?id=com.zalvavan.android.madreespro");
    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
    		break;
    	case R.id.app_niwashi:
    		uri = Uri.parse("market://details?id=com.zalvavan.android.niwashi");
    		startActivity(new Intent(Intent.ACTION_VIEW, uri));
    		break;
    	}
    }
    protected void onResume(){
    	super.onResume();
    	// The version dialog appears only while the stored id is below Data.Version. The id is saved
    	// before showing, so later resumes skip the dialog.
    	if(msgid < Data.Version){
    		Data.setShowMsgId(this, Data.Version);
    		msgid = Data.Version;
    		new AlertDialog.Builder(this)
    			.setTitle(Data.TITLE)
    			.setMessage(Utl.getString(this,R.string.versioninfo))
    			.setPositiveButton("OK", null)
    			.show();
    	}
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		Log.v("Rpsa","onRequestPermissionsResult");

		// Results for any other request code are ignored.
		if (requestCode != REQUEST_CODE)
			return;

		// An empty result array, as when the request is interrupted, shows no message.
		if (grantResults.length > 0) {
			boolean isGrant = true;
			// A single denied permission is enough to show the failure toast.
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					isGrant = false;
					break;
				}
			}
			if (!isGrant) {
				Toast.makeText(this, "Permissions\nFailed", Toast.LENGTH_LONG).show();
			}
		}
	}
}
