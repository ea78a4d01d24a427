/*
 * Plain holder for one loadable widget. The id and name are fixed at construction; the other
 * fields stay mutable and are filled in as the widget's description and files are read.
 */
package com.milarix.launcher.lqwidget;

import android.graphics.Bitmap;

/** A widget the launcher can place: what its widget.xml says and where its files are. */
public class WidgetInfo {
    public final int id;
    public final String name;
    public String widgetName;
    public String pluginSrc;
    public String pluginMainClass;
    public String relativeDir;
    public String atlasPath;
    public String dirPath;
    public String preview;
    public Bitmap icon;
    public boolean sdcard;
    public int spanX;
    public int spanY;
    /**
     * Pixel size of the widget's span; WidgetPluginView takes these two values as its own size.
     */
    public int cellWidth;
    public int cellHeight;

    public WidgetInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
