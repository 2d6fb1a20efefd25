package com.cymerio.felizdiadelpadre;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset images off the main thread and keeps them, one shared loader for the app. */
public class ImageLoader {

	private static ImageLoader instance;

	private final Context context;

	// Read and written on the main thread only.
	private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();

	/**
	 * One worker thread, so decodes run one at a time, in request order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// One loader per application: a host such as Robolectric starts a new application per run.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable for the asset at once; else returns null and hands the decoded
	 * drawable to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) {
			return cached;
		}
		// Two requests for the same uncached path both decode; the later put replaces the earlier
		// drawable.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream is = context.getAssets().open(assetPath)) {
					final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// The put runs on the main thread, which keeps the cache on that
							// thread as its comment requires.
							cache.put(assetPath, drawable);
							callback.imageLoaded(drawable);
						}
					});
				} catch (IOException e) {
					// A missing asset is only logged; the callback never runs and the view stays
					// empty.
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
