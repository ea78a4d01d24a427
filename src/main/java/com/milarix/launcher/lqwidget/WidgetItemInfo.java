/*
 * Plain holder for a placed widget, keyed by the id that LqWidgetManager.findWidgetView matches;
 * only the span can change after creation.
 */
package com.milarix.launcher.lqwidget;

/** A widget placed on the desktop: its id, name and span in cells. */
public class WidgetItemInfo {
    public final int id;
    public final String name;
    public int spanX;
    public int spanY;

    public WidgetItemInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
