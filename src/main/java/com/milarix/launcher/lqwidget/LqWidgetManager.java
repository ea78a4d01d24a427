/*
 * Keeps one process-wide registry, reached through getInstance, of widget descriptions and of the
 * desktop views made from them. Both lists are copy-on-write, so one thread can add to them while
 * another iterates without locking. getWidgets hands out the live list itself, not a copy.
 */
package com.milarix.launcher.lqwidget;

import com.milarix.launcherframework.views.plugins.widget.WidgetView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The loaded widgets and the widget views made from them. */
public class LqWidgetManager {
    private static final LqWidgetManager instance = new LqWidgetManager();
    private final List<WidgetInfo> widgets = new CopyOnWriteArrayList<WidgetInfo>();
    private final List<WidgetView> widgetViews = new CopyOnWriteArrayList<WidgetView>();

    public static LqWidgetManager getInstance() {
        return instance;
    }

    public void addWidget(WidgetInfo info) {
        widgets.add(info);
    }

    public List<WidgetInfo> getWidgets() {
        return widgets;
    }

    public void addWidgetView(WidgetView view) {
        widgetViews.add(view);
    }

    /**
     * Scans the views in insertion order and returns the first whose item id matches, or null when
     * none does. Every registered view must have its WidgetItemInfo set before a lookup, since its
     * id is read unguarded.
     */
    public WidgetView findWidgetView(int id) {
        for (WidgetView view : widgetViews) {
            if (view.getWidgetInfo().id == id) {
                return view;
            }
        }
        return null;
    }
}
