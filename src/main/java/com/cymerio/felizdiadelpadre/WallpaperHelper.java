package com.cymerio.felizdiadelpadre;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

	/** The "Set as" chooser (ACTION_ATTACH_DATA) is there on every version the manifest allows. */
	public static boolean supportsChooser() {
		return true;
	}

	/** The app ships no wallpaper screen of its own, so the wallpaper is then set directly. */
	public static boolean hasFallback() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void showFallback(Activity activity) {
		// With no handler for ACTION_SET_WALLPAPER, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
