/*
 * Robolectric tests that drive the launcher screen, Gallery156073, through its thumbnail grid.
 * Each test starts it from the launch intent, then taps or long-presses grid items and checks the
 * intents it starts, the files it saves under public Pictures, its permission requests, dialogs
 * and toasts. Images decode on ImageLoader's background thread, so await() polls while idling the
 * main looper. Shown images are checked pixel by pixel against the same asset decoded by photo().
 */
package com.cymerio.felizdiadelpadre;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

	/**
	 * The gallery checks and requests this before saving a wallpaper file; tests either grant it
	 * on the shadow application or answer the request by hand.
	 */
	private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

	private final Application app = RuntimeEnvironment.getApplication();

	private Gallery156073 gallery;

	private RecyclerView grid;

	@Before
	public void startGallery() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Guards that the tests run the same screen the launcher opens.
		assertEquals(Gallery156073.class.getName(), launch.getComponent().getClassName());
		gallery = Robolectric.buildActivity(Gallery156073.class, launch).setup().get();
		// Tests index the grid's children directly, so they rely on positions 0 to 3 being laid
		// out after setup().
		grid = gallery.findViewById(R.id.recycler);
	}

	// The grid

	@Test
	public void showsThumbnailGridWithContextMenu() throws Exception {
		// One grid item per entry of the thumbnail file list.
		assertEquals(app.getResources().getStringArray(R.array.Gallery156073_photo_index_files).length,
				grid.getAdapter().getItemCount());
		// Robolectric's 320x470 screen: a third of the shorter side is 106, rounded up to 4 columns.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(gallery.getString(R.string.Gallery156073_activity_title), gallery.getActionBar().getTitle());
		// The Up bit is 0: the launcher screen has no reachable parent.
		assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		ImageView thumbnail = grid.getChildAt(1).findViewById(R.id.thumbnail);
		// The thumbnail decodes off the main thread, so it appears only after posted work runs.
		await(() -> thumbnail.getDrawable() != null);
		// The thumbnail must match, pixel for pixel, photo file 1 decoded here.
		assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(photo(1)));

		ShadowAlertDialog menu = longPress(1);
		assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getTitle());
		// Exactly two items, wallpaper at 0 and share at 1; chooseWallpaper and the share test
		// click them by these indexes.
		assertEquals(2, menu.getAdapter().getCount());
		assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), menu.getAdapter().getItem(0).toString());
		assertEquals(gallery.getString(R.string.photo_context_menu_share), menu.getAdapter().getItem(1).toString());
	}

	// Open a photo

	@Test
	public void tapOpensThatPhotoWithUpToTheGrid() throws Exception {
		grid.getChildAt(1).performClick();
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Robolectric records the started intent without launching it, so the photo screen is
		// built from it here.
		Gallery156073_Content content = Robolectric.buildActivity(Gallery156073_Content.class, open).setup().get();
		await(() -> content.photo.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) content.photo.getDrawable()).getBitmap();
		assertTrue(shown.sameAs(photo(1)));
		// Rules out the photo at position 0, which is what a missing index extra would show.
		assertFalse(shown.sameAs(photo(0)));

		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// AndromoActivity finds Gallery156073 among the parent class names, starts it with
		// CLEAR_TOP and finishes this screen.
		assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(Gallery156073.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}

	// Set as wallpaper

	@Test
	public void wallpaperWithPermissionCopiesPhotoAndStartsSetAs() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		chooseWallpaper(2);
		// The saved file is a byte-for-byte copy of the asset, not a re-encoded bitmap.
		assertArrayEquals(asset(2), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
		// The started intent is a chooser wrapping the ATTACH_DATA intent in EXTRA_INTENT.
		Intent setAs = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		assertEquals("content", setAs.getData().getScheme());

		chooseWallpaper(2);
		// With wallpaper.jpg already there, the second save gets a numbered name instead of
		// overwriting it.
		assertTrue(saved("wallpaper1.jpg").exists());
	}

	@Test
	public void wallpaperWithoutPermissionAsksAndWaitsForTheGrant() throws Exception {
		chooseWallpaper(0);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] { WRITE }, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
		gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		// A denial, and an empty result as from an interrupted request, must both save nothing.
		gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[0]);
		assertFalse(saved("wallpaper.jpg").exists());
		// Only the grant completes the save for the photo chosen before the request, position 0.
		gallery.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(asset(0), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
	}

	@Test
	public void rationaleDialogAsksOnlyFromItsPositiveButton() {
		// Makes the gallery show its rationale dialog before any request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		chooseWallpaper(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs posted work, so a request made by the click would be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		chooseWallpaper(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutChooserSetsWallpaperDirectlyAndToastsOnce() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		// With this, starting an intent that no activity resolves throws, so the chooser cannot
		// open and the gallery sets the bitmap through WallpaperManager instead.
		shadowOf(app).checkActivities(true);
		chooseWallpaper(3);
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertTrue(wallpaper.sameAs(photo(3)));

		// The first ACTION_WALLPAPER_CHANGED broadcast gives the success toast; the second must
		// add none, so the count stays 1.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	// Share

	@Test
	public void shareStreamsThePhotoThroughTheAssetProvider() throws Exception {
		// Item 1 of the photo menu is share.
		longPress(2).clickOnItem(1);
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading the stream goes through FileAssetProvider.openAssetFile, so it must yield the
		// asset's bytes.
		assertArrayEquals(asset(2), app.getContentResolver().openInputStream(stream).readAllBytes());

		try {
			// An unknown asset path must fail as FileNotFoundException, not return an empty
			// stream.
			app.getContentResolver().openInputStream(Uri.parse("content://com.cymerio.felizdiadelpadre.provider.FileAssetProvider/missing.jpg"));
			fail("a missing asset opened");
		} catch (FileNotFoundException expected) { }
	}

	/** Runs the main looper until done holds, while images decode off the main thread. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about 5 seconds, without failing; the assertion that
		// follows reports the miss.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ShadowAlertDialog longPress(int position) {
		// The long press shows the photo menu as an AlertDialog, the latest one shown.
		grid.getChildAt(position).performLongClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	private void chooseWallpaper(int position) {
		// Item 0 is the wallpaper action; idling runs the work it posts.
		longPress(position).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String assetPath(int index) {
		// The same folder and list that Gallery156073_Content uses, so tests read the files the
		// screens show.
		return "Gallery156073/gallery_813363_729461_156073/"
				+ app.getResources().getStringArray(R.array.Gallery156073_photo_files)[index];
	}

	private byte[] asset(int index) throws IOException {
		return app.getAssets().open(assetPath(index)).readAllBytes();
	}

	private Bitmap photo(int index) throws IOException {
		return BitmapFactory.decodeStream(app.getAssets().open(assetPath(index)));
	}

	private static File saved(String name) {
		// The folder under public Pictures where the gallery saves wallpaper copies.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Feliz Dia del Padre/" + name);
	}
}
