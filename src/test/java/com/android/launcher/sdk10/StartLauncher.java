/*
 * Starts the HOME activity under Robolectric and prints the widgets it loaded. It asserts nothing,
 * so it passes whenever the activity starts.
 */
package com.android.launcher.sdk10;

import android.app.Activity;
import android.content.Intent;

import com.milarix.launcher.lqwidget.LqWidgetManager;
import com.milarix.launcher.lqwidget.WidgetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not a test (its name keeps it out of the test run): starts the activity Android
 * resolves for the HOME intent and prints the widgets it loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
    @Test
    public void start() throws Exception {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The activity is found through the manifest's HOME filter rather than by name. If no
        // activity declares that filter, resolveActivity answers null and this line throws.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0).activityInfo.name;
        // setup drives create, start, postCreate, resume and visible, so Launcher's onCreate,
        // widget loading included, has run when this returns.
        Activity started = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), home).setup().get();
        System.out.println("Started " + started.getClass().getName());
        // Polls every 50 ms, at most 100 times, about five seconds, and moves on as soon as the
        // list is non-empty. A list still empty after that prints no widget lines.
        for (int i = 0; i < 100 && LqWidgetManager.getInstance().getWidgets().isEmpty(); i++) {
            Thread.sleep(50);
        }
        for (WidgetInfo widget : LqWidgetManager.getInstance().getWidgets()) {
            // One line per widget: its id and name, span such as 4x1, cell size in pixels and
            // relative folder.
            System.out.println("Widget " + widget.id + " " + widget.name + ", " + widget.spanX + "x" + widget.spanY
                    + " cells of " + widget.cellWidth + "x" + widget.cellHeight + " px, " + widget.relativeDir);
        }
    }
}
