package android.app.wallpaper;

/** Named by Robolectric's wallpaper shadow on SDK 35, missing from android-all: lets WallpaperManager load. */
public final class WallpaperDescription {
}
