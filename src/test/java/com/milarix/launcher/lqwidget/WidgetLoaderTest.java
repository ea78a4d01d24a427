/*
 * Robolectric tests for loading and building launcher widgets. One test places two widgets on
 * emulated external storage, one as an unpacked folder and one as a zip. It starts the Launcher
 * and polls LqWidgetManager until they appear next to the bundled weather widget. The other test
 * calls WidgetLoader.createWidgetView directly and checks the plug-in child, its size and its
 * registration. TestPlugin lets a widget description name a plug-in class from the test class
 * path, so no plug-in package is needed; LiveDesktopSettingActivityTest uses it the same way.
 */
package com.milarix.launcher.lqwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.android.launcher.sdk10.Launcher;
import com.milarix.launcherframework.utils.ScreenUtils;
import com.milarix.launcherframework.views.plugins.widget.WidgetView;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.extensions.plugin.Plugin;
import com.milarix.uiengine.scene.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WidgetLoaderTest {
    /** A widget plug-in on the class path, as a widget package's would be. */
    public static class TestPlugin implements Plugin {
        /**
         * The cast means the loader must pass the widget's own WidgetInfo as the plug-in data; any
         * other object throws ClassCastException.
         */
        @Override
        public Node onCreate(Object data) {
            return new WidgetPluginView((WidgetInfo) data);
        }
    }

    /**
     * Loading finishes off the test thread, so this polls: up to 100 rounds 50 ms apart, about 5
     * seconds in all. Each round scans the manager's current widget list for the id. It returns
     * null on timeout, so the caller's assertNotNull reports the miss.
     */
    static WidgetInfo awaitWidget(int id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (WidgetInfo info : LqWidgetManager.getInstance().getWidgets()) {
                if (info.id == id) {
                    return info;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * The id, folder name and display name vary. Every other attribute is fixed, including
     * TestPlugin as the main class and a 2 by 1 span. The name may be a string key, as the clock's
     * "clock_name" shows; strings.xml in the same folder resolves it.
     */
    private static String widgetXml(int id, String widget, String name) {
        return "<widget id=\"" + id + "\" widget=\"" + widget + "\" name=\"" + name + "\" plugin_src=\"p.apk\""
                + " plugin_mainclass=\"" + TestPlugin.class.getName() + "\" atlas=\"a.atlas\" icon=\"icon.png\""
                + " preview=\"preview.png\" span_x=\"2\" span_y=\"1\"/>";
    }

    @Test
    public void startingTheLauncherLoadsBundledAndInstalledWidgets() throws Exception {
        // Marks external storage as mounted so the lqwidget folder created on it below can be
        // read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File widgets = new File(Environment.getExternalStorageDirectory(), "lqwidget");
        File clock = new File(widgets, "clock");
        clock.mkdirs();
        // The widget.xml names "clock_name", and strings.xml maps that key to "Clock", which is
        // the name the test expects to be loaded.
        Files.write(new File(clock, "widget.xml").toPath(), widgetXml(20001, "clock", "clock_name").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(clock, "strings.xml").toPath(),
                "<resources><string name=\"clock_name\">Clock</string></resources>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(clock, "icon.png").toPath(), new byte[] {1});
        // The test expects the zip to be unpacked into a folder named after the file without
        // ".zip" (note.v2), and the zip itself to be removed.
        File note = new File(widgets, "note.v2.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(note))) {
            zip.putNextEntry(new ZipEntry("widget.xml"));
            zip.write(widgetXml(20002, "note", "Note").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("icon.png"));
            zip.write(1);
        }

        // The only trigger for loading in this test is starting the Launcher.
        Robolectric.buildActivity(Launcher.class).setup();

        WidgetInfo weather = awaitWidget(10004);
        assertNotNull(weather);
        assertEquals("Weather", weather.name);
        // The bundled weather widget is expected to take the default column span, a span of 2
        // rows, and a cell height worked out from those 2 rows.
        assertEquals(ScreenUtils.getDefaultSpanX(), weather.spanX);
        assertEquals(2, weather.spanY);
        assertEquals(ScreenUtils.toCellHeight(2), weather.cellHeight);
        assertEquals("lqwidget/weather/", weather.relativeDir);
        // Only the ends of the atlas path are fixed. The middle part ending in "dpi" depends on
        // the screen density.
        assertTrue(weather.atlasPath.startsWith("lqwidget/weather/") && weather.atlasPath.endsWith("dpi/weather.atlas"));
        assertEquals("com.milarix.lqwidget.weather.WeatherPlugin", weather.pluginMainClass);

        WidgetInfo clockInfo = awaitWidget(20001);
        assertNotNull(clockInfo);
        assertEquals("Clock", clockInfo.name);
        // Widgets loaded from storage keep their absolute folder path, with a trailing slash.
        assertEquals(clock.getAbsolutePath() + "/", clockInfo.dirPath);
        WidgetInfo noteInfo = awaitWidget(20002);
        assertNotNull(noteInfo);
        assertEquals("Note", noteInfo.name);
        assertEquals(2, noteInfo.spanX);
        assertEquals(TestPlugin.class.getName(), noteInfo.pluginMainClass);
        assertTrue(new File(widgets, "note.v2/widget.xml").exists());
        assertTrue(!note.exists());
    }

    @Test
    public void createWidgetViewHoldsThePluginViewAndIsFound() {
        UIAndroidHelper.setContext(RuntimeEnvironment.getApplication());
        WidgetInfo info = new WidgetInfo(20003, "Plug-in");
        info.dirPath = "/none/";
        info.pluginSrc = "p.apk";
        info.pluginMainClass = TestPlugin.class.getName();
        info.spanX = 3;
        info.spanY = 2;
        info.cellWidth = 300;

        WidgetView view = WidgetLoader.createWidgetView(info);

        assertEquals(1, view.getChildren().size());
        assertTrue(view.getChildren().get(0) instanceof WidgetPluginView);
        // Expects the plug-in child to be as wide as cellWidth, 300. The delta of 0 demands an
        // exact float match.
        assertEquals(300, view.getChildren().get(0).getWidth(), 0);
        assertEquals(20003, view.getWidgetInfo().id);
        assertEquals(3, view.getWidgetInfo().spanX);
        assertEquals(2, view.getWidgetInfo().spanY);
        // assertSame proves createWidgetView registers the very view it returns under the widget's
        // id.
        assertSame(view, LqWidgetManager.getInstance().findWidgetView(20003));

        info = new WidgetInfo(20004, "Missing");
        info.dirPath = "/none/";
        info.pluginSrc = "p.apk";
        info.pluginMainClass = "no.such.Plugin";
        // If the named class cannot be found, a view is still returned, but it has no plug-in
        // child and is not registered.
        assertTrue(WidgetLoader.createWidgetView(info).getChildren().isEmpty());
        assertNull(LqWidgetManager.getInstance().findWidgetView(20004));

        info = new WidgetInfo(20005, "Unsigned");
        info.dirPath = "/none/";
        info.pluginSrc = "p.apk";
        info.pluginMainClass = TestPlugin.class.getName();
        // The test expects a widget marked as on the sdcard, with no real package at
        // "/none/p.apk", to get no plug-in child, even though its class is on the class path.
        info.sdcard = true;
        assertTrue(WidgetLoader.createWidgetView(info).getChildren().isEmpty());
    }
}
