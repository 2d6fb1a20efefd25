package android.app.wallpaper;

/**
 * Test host shim, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16
 * class, which SDK 35's android-all lacks, so without it every WallpaperManager call fails.
 */
public final class WallpaperDescription {
}
