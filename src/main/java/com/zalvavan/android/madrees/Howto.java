/*
 * Activity that shows the how-to layout. Its video button opens a fixed video in the YouTube app
 * when that package is installed and as a web page otherwise, and its close button finishes.
 */
package com.zalvavan.android.madrees;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class Howto extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle icicle) {
		Log.v("Madrees", "onCreate:Howto");
		super.onCreate(icicle);
		setContentView(R.layout.howto);
	}

	@Override
	public void onClick(View v) {
		String movid = "JbY56zDD9Dk";
		switch (v.getId()) {
			case R.id.btnVideo:
				if (Utl.getAppInstall(this, "com.google.android.youtube")) {
					// The app route uses the vnd.youtube scheme and a VIDEO_ID extra; the fallback
					// hands a web address to any viewer.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("vnd.youtube:" + movid));
					intent.putExtra("VIDEO_ID", movid );
					this.startActivity(intent);
				} else {
					Uri uri = Uri.parse("http://www.youtube.com/watch?v=" + movid);
					this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				break;
			case R.id.btnClose:
				finish();
				break;
		}
	}

}
