/*
 * Shows the photos bundled as assets under one gallery folder in a grid of square thumbnails,
 * opens a detail screen on tap, and offers a long-press menu to share a photo or set it as
 * wallpaper. PhotoGridAdapter reads a string array of file names, loads thumbnails through
 * ImageLoader and reports taps back through OnItemClickListener.openPhoto. The long-press menu
 * stores the adapter position as each item's id, and onContextItemSelected reads it back. Setting
 * a wallpaper first secures write access to external storage, then either streams the asset
 * straight to WallpaperManager or copies it into the public Pictures folder and offers it to other
 * apps. The wallpaperPending flag links setWallpaper to WallpaperReceiver, so a success toast
 * appears only for changes this activity started.
 */
package com.cymerio.felizdiadelpadre;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery156073 extends AndromoActivity
		implements OnItemClickListener {

	/**
	 * Static, so every instance shares it; the view holders read it to decide which menu entries
	 * to add.
	 */
	private static boolean canShare = true;

	/**
	 * Computed once when the class loads. When false, no wallpaper entry appears and setWallpaper
	 * returns without acting.
	 */
	private static boolean canSetWallpaper = !DeviceSupport.isWallpaperUnsupported();

	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	public static final class PhotoGridAdapter
			extends RecyclerView.Adapter {

		/**
		 * Binds one grid cell: a tap opens the photo at its current adapter position, and a long
		 * press builds the share and wallpaper menu.
		 */
		public static final class PhotoViewHolder
				extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			private OnItemClickListener clickListener;

			ImageView thumbnail;

			public PhotoViewHolder(View itemView, int thumbnailSize, OnItemClickListener clickListener) {
				super(itemView);
				thumbnail = null;
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
				// The long-press menu is wired only if at least one of its entries can be shown,
				// so a cell with neither option gets no empty menu.
				if (Gallery156073.canSetWallpaper || Gallery156073.canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square cell whose side is the width computed in the activity's
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// The position is read at click time, so it reflects where the item sits now;
					// it is RecyclerView.NO_POSITION if the holder is no longer bound.
					clickListener.openPhoto(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the item id of each entry and the group id names the
				// action, 1 for wallpaper and 3 for share; onContextItemSelected decodes both.
				int selectedIndex = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery156073.canSetWallpaper) {
					menu.add(1, selectedIndex, 0, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery156073.canShare) {
					menu.add(3, selectedIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}

		private ImageLoader imageLoader;
		/**
		 * Array of thumbnail file names. Its positions must line up with
		 * R.array.Gallery156073_photo_files, which getPhotoPath uses for sharing and wallpaper, or
		 * a long press acts on a different photo.
		 */
		int mPhotoIndexArrayId;
		private final LayoutInflater inflater;
		private OnItemClickListener onItemClickListener;
		String[] photoFiles;
		Resources resources;
		private int thumbnailSize;

		{
			imageLoader = null;
			mPhotoIndexArrayId = R.array.Gallery156073_photo_index_files;
		}

		public PhotoGridAdapter(Context context, int givenThumbnailSize, OnItemClickListener onItemClickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			// The array is read once here, and getItemCount returns its length.
			photoFiles = resources.getStringArray(mPhotoIndexArrayId);
			thumbnailSize = givenThumbnailSize;
			this.onItemClickListener = onItemClickListener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder givenViewHolder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder) givenViewHolder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// Example: an entry a.jpg gives the asset path
				// Gallery156073/gallery_813363_729461_156073/a.jpg.
				String filePath = "Gallery156073/gallery_813363_729461_156073/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, filePath);
				// The path is stored as the view's tag before loading, and the callback gets the
				// same view and path. When loadDrawable returns a drawable straight away, it is
				// shown at once and the tag is cleared.
				viewHolder.thumbnail.setTag(filePath);
				BitmapDrawable cachedBitmapDrawable = imageLoader.loadDrawable(filePath, callback);
				if (cachedBitmapDrawable != null) {
					viewHolder.thumbnail.setImageDrawable(cachedBitmapDrawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView attaches the item view itself.
			View gridItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(gridItem, thumbnailSize, onItemClickListener);
		}
	}

	/**
	 * Reacts to the system's wallpaper-changed broadcast. The flag check keeps wallpaper changes
	 * made elsewhere from showing the toast, and clearing the flag makes one change toast only
	 * once.
	 */
	private final class WallpaperReceiver
			extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery156073.this.wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery156073.this.wallpaperPending = false;
			}
		}
	}

	private int columnCount;

	PhotoGridAdapter adapter;

	/**
	 * 0 picks a single-column list and 1 a grid; any other value falls back to the list. Only the
	 * grid gets spacing decoration.
	 */
	private int layoutMode;

	protected RecyclerView.LayoutManager layoutManager;

	protected RecyclerView recyclerView;

	private final BroadcastReceiver wallpaperReceiver;

	private int pendingIndex;

	private boolean wallpaperPending;

	private int thumbnailWidth;

	/**
	 * Request code stored before asking for storage access; onRequestPermissionsResult handles
	 * code 2.
	 */
	int permissionRequestCode;

	/**
	 * Photo position remembered across the permission request, so the result callback sets the
	 * right wallpaper.
	 */
	private int selectedIndex;

	/**
	 * -1 means not yet measured; onCreate fills it once.
	 */
	int screenDensity;

	public Gallery156073() {
		thumbnailWidth = 0;
		columnCount = 0;
		layoutMode = 1;
		screenDensity = -1;
		pendingIndex = -1;
		wallpaperPending = false;
		// Created here, registered in onCreate and unregistered in onDestroy.
		wallpaperReceiver = new WallpaperReceiver();
	}

	/**
	 * Copies the asset for a position into a public pictures folder and returns a file Uri for the
	 * copy. It returns null when the path is empty or the copy fails. With createForWallpaper the
	 * copy is named wallpaper plus the source extension, numbered to avoid overwriting, e.g.
	 * wallpaper.png, then wallpaper1.png.
	 */
	private Uri copyAssetToGallery(int index, boolean createForWallpaper) {
		File destFile = null;
		String assetFilename = getPhotoPath(index);
		if (assetFilename != "") {
			Uri assetUri = Uri.parse(assetFilename);
			if (assetUri != null) {
				File externalStorageDir;
				String filenameWithoutExtension = assetUri.getLastPathSegment();
				// The extension keeps its dot: a last segment of a.jpg gives .jpg.
				String filenameExtension = filenameWithoutExtension.substring(filenameWithoutExtension.lastIndexOf("."));
				if (createForWallpaper) {
					if (filenameWithoutExtension == null || "".equals(filenameWithoutExtension)) {
						filenameWithoutExtension = "wallpaper";
						filenameExtension = ".jpg";
					} else {
						filenameExtension = filenameWithoutExtension.substring(filenameWithoutExtension.lastIndexOf("."));
						filenameWithoutExtension = "wallpaper";
					}
				} else if (filenameWithoutExtension == null || "".equals(filenameWithoutExtension)) {
					filenameWithoutExtension = "image";
					filenameExtension = ".jpg";
				}
				// getExternalStoragePublicDirectory exists from API 8; older devices build the
				// same Pictures subfolder by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					externalStorageDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Feliz Dia del Padre");
				} else {
					externalStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Feliz Dia del Padre");
				}
				// mkdirs also creates missing parent folders. Its result is not checked, so a
				// failure surfaces later as an IOException from the copy.
				if (!externalStorageDir.exists()) {
					externalStorageDir.mkdirs();
				}
				String destFileUriStr = null;
				String externalStoragePath = externalStorageDir.getAbsolutePath();
				if (externalStoragePath != null) {
					destFileUriStr = uniqueFileUri(externalStoragePath, filenameWithoutExtension, filenameExtension);
				}
				Uri destFileUri = null;
				if (destFileUriStr != null) {
					destFileUri = Uri.parse(destFileUriStr);
					if (destFileUri != null) {
						destFile = new File(destFileUri.getPath());
					}
				}
				if (destFile != null) {
					try {
						// openFd needs the asset stored uncompressed in the APK; a compressed
						// asset throws IOException, and then no Uri is returned.
						copyStream(getResources().getAssets().openFd(assetFilename), destFile);
						// Asks the media scanner to index the new file so it shows in the system
						// gallery and in MediaStore queries; the scan runs asynchronously.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destFileUri));
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				// When no destination could be built, destFileUri is still null here, so null is
				// returned.
				return destFileUri;
			}
		}
		return null;
	}

	/**
	 * Copies the whole asset in 8 KB chunks until read returns -1. Errors are logged and rethrown
	 * so the caller can report failure, and the finally block closes the streams.
	 */
	private static void copyStream(AssetFileDescriptor sourceFile, File destFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(sourceFile.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			while (true) {
				int bytesRead = is.read(buffer);
				if (bytesRead == -1) {
					break;
				}
				os.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to an asset path, or to an empty string when the array entry is empty;
	 * callers skip their work on that empty result.
	 */
	private String getPhotoPath(int index) {
		String[] photoFiles = getResources().getStringArray(R.array.Gallery156073_photo_files);
		String photoPath;
		if (photoFiles[index] != "") {
			photoPath = "Gallery156073/gallery_813363_729461_156073/" + photoFiles[index];
		} else {
			photoPath = "";
		}
		return photoPath;
	}

	/**
	 * Returns a file: Uri string for the first free name in the directory: name plus extension if
	 * that is free, else name1, name2 and so on. Example: with wallpaper.jpg and wallpaper1.jpg
	 * present, the result ends in wallpaper2.jpg.
	 */
	private static String uniqueFileUri(String directory, String desiredFileName, String desiredExtension) {
		String fileName = desiredFileName + desiredExtension;
		File file = new File(directory, fileName);
		int i = 0;
		while (file.exists()) {
			i++;
			fileName = desiredFileName + i + desiredExtension;
			file = new File(directory, fileName);
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Sets the photo at index as wallpaper by one of two routes, chosen by API level and by
	 * whether WallpaperHelper supports a chooser.
	 */
	private void setWallpaper(int index) {
		if (canSetWallpaper) {
			// Below API 9 without chooser support, the asset stream goes straight to
			// WallpaperManager.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsChooser()) {
				String assetFilename = getPhotoPath(index);
				if (assetFilename != "") {
					try {
						// Set before the call so the broadcast after a successful change finds it
						// true. It is reset on failure so a later unrelated change shows no toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(assetFilename);
						try {
							WallpaperManager.getInstance(this).setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (canSetWallpaper) {
				String assetFilename = getPhotoPath(index);
				if (assetFilename != "") {
					// canSetWallpaper is true on this branch, so the copy is always named as a
					// wallpaper.
					Uri uri = copyAssetToGallery(index, canSetWallpaper);
					if (uri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File imageFile = new File(uri.getPath());
					String absoluteImagePath = imageFile.getAbsolutePath();
					// Looks up the MediaStore row whose _data column equals the copy's path, to
					// get a content Uri that other apps can open.
					Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absoluteImagePath }, null);
					Uri imageUri = null;
					if (cursor != null && cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex("_id");
						imageUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(columnIndex)));
					} else {
						// The scan requested during the copy may not be done yet. So when no row
						// matches and the file exists, a row is inserted with just its path.
						if (imageFile.exists()) {
							ContentValues values = new ContentValues();
							values.put("_data", absoluteImagePath);
							imageUri = getContentResolver().insert(
									android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}
					if (imageUri != null) {
						// ATTACH_DATA with an image type lets the user pick an app to use the
						// image, such as a wallpaper setter.
						Intent wallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
						wallpaperIntent.setDataAndType(imageUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						// The receiving app may open the image Uri.
						wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
							return;
						} catch (ActivityNotFoundException e) {
							// If no activity can handle the chooser, WallpaperHelper's fallback is
							// shown when it has one. Otherwise the asset is streamed to
							// WallpaperManager as on old devices.
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
							} else {
								// no chooser available: set the wallpaper directly
								try {
									if (assetFilename != "") {
										try {
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(assetFilename);
											try {
												WallpaperManager.getInstance(this).setStream(is);
											} finally {
												is.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException e2) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e3) { }
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery156073_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The item id carries the adapter position set in onCreateContextMenu.
		if (itemId != RecyclerView.NO_POSITION) {
			// Group ids match those set in PhotoViewHolder.onCreateContextMenu; group 2 is
			// accepted and ignored.
			switch (item.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					// This 2 must match the literal passed to requestPermissions below and the
					// case in onRequestPermissionsResult.
					permissionRequestCode = 2;
					this.selectedIndex = itemId;
					// Without storage access the copy into Pictures cannot be written. So the
					// wallpaper is set only once access is held, either here or from
					// onRequestPermissionsResult.
					if (ContextCompat.checkSelfPermission(this,
							"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
						// When the system says a rationale is due, a dialog explains the need
						// first, and the request is made only from its OK button.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								"android.permission.WRITE_EXTERNAL_STORAGE")) {
							DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// Any button but the positive one dismisses the dialog without
									// requesting.
									switch (which) {
									case 0:
									default:
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery156073.this,
												new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
												permissionRequestCode);
										break;
									}
								}
							};
							new android.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request))
									.setPositiveButton(android.R.string.ok, buttonListener)
									.setNegativeButton(android.R.string.cancel, buttonListener).create().show();
							return true;
						}
						// No rationale is due, as on the first request or after the user blocked
						// further prompts. The request is made directly, and its result arrives in
						// onRequestPermissionsResult.
						ActivityCompat.requestPermissions(this,
								new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
						return true;
					}
					// Access already granted, so the wallpaper is set now.
					setWallpaper(this.selectedIndex);
				}
				break;
			case 2:
				break;
			case 3:
				if (canShare) {
					Intent chooserIntent;
					if (canShare) {
						Intent shareIntent = new Intent("android.intent.action.SEND");
						shareIntent.setType("image/jpeg");
						// The item id is the adapter position, mapped to an asset path through the
						// full-size file array.
						String imagePath = getPhotoPath(itemId);
						if (imagePath != "") {
							// The stream is a content Uri on the app's FileAssetProvider authority
							// with the asset path appended. The receiving app reads the asset
							// through that provider rather than from a file.
							shareIntent.putExtra("android.intent.extra.STREAM",
									Uri.parse("content://com.cymerio.felizdiadelpadre.provider.FileAssetProvider/" + imagePath));
							chooserIntent = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						} else {
							chooserIntent = null;
						}
					} else {
						chooserIntent = null;
					}
					if (chooserIntent != null) {
						startActivity(chooserIntent);
						return true;
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			// Groups 1 to 3 count as handled even when nothing was launched.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the activity's whole life, matching the unregister in onDestroy.
		IntentFilter wallpaperIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
		if (screenDensity == -1) {
			screenDensity = ScreenMetrics.getScreenDensity(this);
		}
		setToolbarTitle(R.string.Gallery156073_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager) getSystemService("window")).getDefaultDisplay();
			// A third of the shorter side is the starting size, and the column count is then
			// rounded up. Example: a 1920x1080 display gives min(640, 360) = 360 and 1920 / 360 =
			// 5. Since 5 < 5.33 there are 6 columns, and the final width is 1920 / 6 = 320.
			thumbnailWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailWidth;
			if (columnCount < (double) display.getWidth() / thumbnailWidth) {
				columnCount += 1;
			}
			thumbnailWidth = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is the click listener, so taps on thumbnails reach openPhoto.
			adapter = new PhotoGridAdapter(this, thumbnailWidth, this);
			if (layoutMode == 1) {
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		// Runs even when no recycler was found, so the ad container is filled either way.
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdManager.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would leak past the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the detail screen for the tapped position, found by class name. If that class is
	 * absent, the ClassNotFoundException is swallowed and the tap does nothing.
	 */
	@Override
	public final void openPhoto(int position) {
		try {
			Class contentClass = Class
					.forName("com.cymerio.felizdiadelpadre.Gallery156073_Content");
			Intent contentIntent = new Intent(this, contentClass);
			// This reuses an existing content activity instead of stacking a new one.
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The tapped position travels as the index_position extra.
			contentIntent.putExtra("index_position", position);
			ActivityLauncher.launch(this, contentIntent);
		} catch (ClassNotFoundException e) { }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Code 2 is the storage request made for a wallpaper; on a grant, the photo remembered in
		// selectedIndex is set.
		case 2:
			// An empty result array means the request was cancelled.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(selectedIndex);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		// Supplies the layout in which onCreate looks up R.id.recycler and R.id.contentAdLayout.
		setContentView(R.layout.photo_index_main);
	}
}
