package com.cymerio.felizdiadelpadre;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * The base of the app's screens: onCreate sets the screen's content through the setContentView()
 * hook, and the action bar shows Up when the screen's parent can be reached.
 */
public abstract class AndromoActivity extends Activity {

	/**
	 * Reachable only when some class named by getParentClassNamesArray() loads and differs from
	 * the screen's own class; themeName is not read.
	 */
	public static class ParentChecker {

		public boolean isReachable(AndromoActivity activity, String themeName) {
			return activity.getParentClass() != null;
		}
	}

	/** The first class named by getParentClassNamesArray() that loads and is not this screen's own. */
	private Class<?> getParentClass() {
		for (String className : getParentClassNamesArray()) {
			try {
				Class<?> parentClass = Class.forName(className);
				// Skipping the screen's own class keeps Up from reopening the same screen.
				if (parentClass != getClass()) {
					return parentClass;
				}
			} catch (ClassNotFoundException e) { }
		}
		return null;
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	public abstract String[] getParentClassNamesArray();

	protected boolean isDetailActivity() {
		return false;
	}

	protected abstract boolean isParentReachable();

	protected boolean isToolbarEnabled() {
		return true;
	}

	protected abstract void setContentView();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses build their views here, so fields such as a photo view exist once
		// super.onCreate returns.
		setContentView();
		ActionBar actionBar = getActionBar();
		if (actionBar != null && isToolbarEnabled()) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			Intent parentIntent = new Intent(this, getParentClass());
			// CLEAR_TOP with SINGLE_TOP returns to an existing parent instance in the task instead
			// of stacking a new one; finish() then drops this screen.
			parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(parentIntent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onDelayedAdLoad() {
	}

	protected void setToolbarTitle(int titleId) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleId);
		}
	}
}
