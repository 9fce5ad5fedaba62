package com.zalvavan.android.madrees;

import android.content.Context;
import android.widget.Toast;

/**
* 개조한 토스트.
*/

public class ToastEx
{
	private static Toast _toast;

	public static void makeText(Context context, CharSequence text, int duration)
	{
		// One shared toast is reused; later calls only change its text, not its duration. It holds
		// the application, so no activity is kept alive by it.
		if (_toast == null)
			_toast = Toast.makeText(context.getApplicationContext(), text, duration);
		else
			_toast.setText(text);

		_toast.show();
	}

	public static void cancelToast()
	{
		if (_toast != null)
			_toast.cancel();
		_toast = null;
	}
}
