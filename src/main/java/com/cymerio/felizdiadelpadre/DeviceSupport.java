package com.cymerio.felizdiadelpadre;

import android.os.Build;

public final class DeviceSupport {

	/** Amazon's Kindle Fire tablets have no way to set a wallpaper. */
	public static boolean isWallpaperUnsupported() {
		// The manufacturer compares ignoring case; the Kindle prefix is case-sensitive.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL.startsWith("Kindle");
	}
}
