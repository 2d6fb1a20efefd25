package com.cymerio.felizdiadelpadre;

import android.content.Context;

public final class ScreenMetrics {

	/** The screen's density in dpi. */
	public static int getScreenDensity(Context context) {
		// Whole dots per inch, for example 160 for mdpi and 320 for xhdpi.
		return context.getResources().getDisplayMetrics().densityDpi;
	}
}
