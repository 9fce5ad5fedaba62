package com.zalvavan.android.madrees;

/**
 * State shared by the UI thread and the render thread.
 */
final class Global {
	/**
	 * The one lock that plan edits and drawing share.
	 */
	public static final Object Lock = new Object();
}
