/*
 * Sizes the engine node from the widget's cellWidth and cellHeight, so both must be set before a
 * plug-in view is built.
 */
package com.milarix.launcher.lqwidget;

import com.milarix.uiengine.scene.Node;

/** The view a widget plug-in makes, one cell block of the widget's size. */
public class WidgetPluginView extends Node {
    public WidgetPluginView(WidgetInfo info) {
        super(info.cellWidth, info.cellHeight);
    }
}
