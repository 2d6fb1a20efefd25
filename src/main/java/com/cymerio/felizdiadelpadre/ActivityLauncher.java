package com.cymerio.felizdiadelpadre;

import android.app.Activity;
import android.content.Intent;

/**
 * Static helper; startActivity throws ActivityNotFoundException when no activity handles the
 * intent.
 */
public final class ActivityLauncher {

	/** Starts the activity that the intent names. */
	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
