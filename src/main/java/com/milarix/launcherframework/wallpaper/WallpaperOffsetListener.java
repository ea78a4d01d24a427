/*
 * A callback contract only: each call carries both offsets and both steps together.
 */
package com.milarix.launcherframework.wallpaper;

/** Told the wallpaper's offsets in pixels and its steps, whenever the offsets change. */
public interface WallpaperOffsetListener {
    void onWallpaperOffsetChanged(float offsetX, float offsetY, float stepX, float stepY);
}
