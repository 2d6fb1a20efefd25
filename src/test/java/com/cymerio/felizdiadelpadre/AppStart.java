package com.cymerio.felizdiadelpadre;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here, the way the launcher would, and saves the screen
 * to target/screen.png. With -Dtap=N it then taps the grid's thumbnail N (from 0) and starts the
 * activity that the tap asks for. Run: mvn -B test -Dtest=AppStart [-Dtap=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Starting from the launch intent shows the manifest's launcher activity rather than a
		// fixed class.
		Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		if (System.getProperty("tap") != null) {
			RecyclerView grid = activity.findViewById(R.id.recycler);
			// Only laid-out children exist; an N past getChildCount() gives null and the click
			// fails.
			grid.getChildAt(Integer.parseInt(System.getProperty("tap"))).performClick();
			// Robolectric records the started intent instead of launching it, so the intent is
			// started here by hand.
			activity = start(shadowOf(activity).getNextStartedActivity());
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title: " + activity.getActionBar().getTitle());
		RecyclerView grid = activity.findViewById(R.id.recycler);
		int thumbnails = 0;
		for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
			thumbnails += ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null ? 1 : 0;
		}
		// Without a grid, the screen is taken as the photo screen, and any other activity fails
		// this cast.
		ImageView photo = grid == null ? ((Gallery156073_Content) activity).photo : null;
		System.out.println(grid != null ? "Thumbnails shown: " + thumbnails
				: "Photo shown: " + (photo.getDrawable() != null ? photo.getTag() : "none"));
	}

	/** Starts the activity that the intent names, as the system would, and lets its images load. */
	private static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		// About a second (50 x 20ms) lets the background decoder finish, and each idle runs the
		// results it posted.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}
}
