package com.cymerio.felizdiadelpadre;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Puts a loaded image on its view, unless the view has been bound to another path meanwhile. */
public class ImageLoadCallback {

	private final ImageView imageView;

	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void imageLoaded(BitmapDrawable drawable) {
		// A null or different tag leaves the view alone, so a late load never overwrites a newer
		// path.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
