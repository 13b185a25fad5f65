package android.app.wallpaper;

/**
 * Stand-in for a platform class of Android 16 that android-all 15 lacks: Robolectric 4.18.1's
 * shadow of WallpaperManager names it, so WallpaperManager cannot load on SDK 35 without it.
 */
public final class WallpaperDescription {
}
