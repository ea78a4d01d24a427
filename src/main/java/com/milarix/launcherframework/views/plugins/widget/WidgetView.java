/*
 * An engine node carrying the WidgetItemInfo it was placed with. The info starts null and must be
 * set before LqWidgetManager.findWidgetView reads its id.
 */
package com.milarix.launcherframework.views.plugins.widget;

import com.milarix.launcher.lqwidget.WidgetItemInfo;
import com.milarix.uiengine.scene.Node;

/** A widget on the desktop: the engine node holding its plug-in's view. */
public class WidgetView extends Node {
    private WidgetItemInfo widgetInfo;

    public WidgetItemInfo getWidgetInfo() {
        return widgetInfo;
    }

    public void setWidgetInfo(WidgetItemInfo widgetInfo) {
        this.widgetInfo = widgetInfo;
    }
}
