package android.app.wallpaper;

/** Named by Robolectric's WallpaperManager shadow and missing from SDK 35: lets WallpaperManager run in tests. */
public class WallpaperDescription {
}
