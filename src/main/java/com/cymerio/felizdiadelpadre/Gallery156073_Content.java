/*
 * Shows one gallery photo full-screen. AndromoActivity.onCreate calls the setContentView() hook
 * below, which creates the ImageView; this onCreate then builds the asset path from the tapped
 * position and asks the shared ImageLoader for it. A cached drawable is set at once; otherwise
 * ImageLoadCallback sets it later, on the main thread.
 */
package com.cymerio.felizdiadelpadre;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/** The photo screen: shows the photo at the "index_position" extra, filling the screen. */
public class Gallery156073_Content extends AndromoActivity {

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	ImageView photo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first: it creates photo through setContentView(), which the lines below use.
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery156073_activity_title);
		// With no extra this is position 0; a position past the photo list throws at the array
		// lookup.
		int index = getIntent().getIntExtra("index_position", 0);
		String filePath = "Gallery156073/gallery_813363_729461_156073/"
				+ getResources().getStringArray(R.array.Gallery156073_photo_files)[index];
		// The tag lets ImageLoadCallback drop a result for a path this view no longer shows.
		photo.setTag(filePath);
		BitmapDrawable cachedBitmapDrawable = ImageLoader.getInstance(this).loadDrawable(filePath,
				new ImageLoadCallback(photo, filePath));
		if (cachedBitmapDrawable != null) {
			photo.setImageDrawable(cachedBitmapDrawable);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery156073_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		photo = new ImageView(this);
		setContentView(photo);
	}
}
