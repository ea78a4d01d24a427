/*
 * Discovers launcher widgets and later builds their views from plug-in code. init starts one
 * background thread. That thread first reads the bundled asset lqwidget/widget.xml. Then, if the
 * sdcard is available, it scans the storage widget directory, unpacking archives and parsing each
 * widget.xml it finds. Each description becomes a WidgetInfo registered with LqWidgetManager.
 * createWidgetView takes such a WidgetInfo, loads its main class from the dex or APK at dirPath +
 * pluginSrc, instantiates it as a Plugin and wraps the WidgetPluginView it returns in a
 * WidgetView.
 */
package com.milarix.launcher.lqwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.common.android.utils.io.IoUtils;
import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.resources.ResourceManager;
import com.milarix.launcherframework.resources.theme.ThemeManager;
import com.milarix.launcherframework.utils.ResourceUtils;
import com.milarix.launcherframework.utils.ScreenUtils;
import com.milarix.launcherframework.utils.StorageUtils;
import com.milarix.launcherframework.views.plugins.widget.WidgetView;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.extensions.plugin.Plugin;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class WidgetLoader {
    /**
     * Each init call starts its own thread; holding this lock keeps the bundled and installed
     * scans of different threads from running at the same time.
     */
    private static Object lock = new Object();
    public static void init(Context context) {
        if (LauncherConfig.shouldLoadWidgets(context)) {
            loadWidgetsInBackground(context);
        }
    }

    @SuppressLint("NewApi")
    public static WidgetView createWidgetView(final WidgetInfo info) {
        WidgetView widgetView = new WidgetView();
        try {

            // Build.VERSION.SDK is a string, so it is parsed to compare against ICE_CREAM_SANDWICH
            // (API 14).
            int sysVersion = Integer.parseInt(Build.VERSION.SDK);
            // dirPath always ends with a separator, so for example dirPath ".../lqwidget/w1/" with
            // pluginSrc "p.apk" gives ".../lqwidget/w1/p.apk".
            String dexPath = info.dirPath + info.pluginSrc;
            // The optimized dex output goes to the app's private "dex" directory, shared by all
            // plug-ins.
            File dexOutputDir = UIAndroidHelper.getContext().getDir("dex", Context.MODE_PRIVATE);
            String libraryPath = null;
            ClassLoader parentLoader = UIAndroidHelper.getContext().getClassLoader();

            Class<?> pluginClass = null;
            // Widgets from shared storage must pass the signature check. On failure an empty
            // WidgetView is returned that has no child and is not registered with LqWidgetManager.
            if (info.sdcard && !isSignedLikeLauncher(UIAndroidHelper.getContext(), dexPath)) {
                return widgetView;
            }
            // From API 14 the BaseDexClassLoader constructor, which takes the output dir as a
            // File, is used. Older systems use DexClassLoader, which takes the output dir as a
            // path string.
            if (sysVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                BaseDexClassLoader classloader = new BaseDexClassLoader(dexPath, dexOutputDir, libraryPath, parentLoader);
                pluginClass = classloader.loadClass(info.pluginMainClass);
            } else {
                DexClassLoader dexLoader = new DexClassLoader(dexPath, dexOutputDir.getAbsolutePath(), libraryPath, parentLoader);
                pluginClass = dexLoader.loadClass(info.pluginMainClass);
            }

            Plugin plugin;
            try {
                // newInstance needs a public no-argument constructor. If it is missing or
                // inaccessible, the exception is only logged and the empty WidgetView is still
                // returned.
                plugin = (Plugin) pluginClass.newInstance();
                WidgetPluginView pview = (WidgetPluginView) plugin.onCreate(info);
                widgetView.ignoreAnchorPointForPosition(false);

                widgetView.addChild(pview);
                pview.ignoreAnchorPointForPosition(false);

                // With a centred anchor, placing the view at half its width and height puts its
                // edges on the parent's origin, so the child fills the WidgetView from its corner.
                pview.setAnchorPoint(0.5f, 0.5f);
                pview.setPosition(pview.getWidth() / 2, pview.getHeight() / 2);
                widgetView.enableTouch();
                WidgetItemInfo itemInfo = new WidgetItemInfo(info.id, info.name);
                itemInfo.spanX = info.spanX;
                itemInfo.spanY = info.spanY;
                widgetView.setWidgetInfo(itemInfo);
                // Only a fully built view reaches the manager; every failure path returns an
                // unregistered view.
                LqWidgetManager.getInstance().addWidgetView(widgetView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return widgetView;
    }

    /** Plug-in code from shared storage runs only when it is signed with the launcher's own key. */
    private static boolean isSignedLikeLauncher(Context context, String apkPath) {
        // The archive's signatures are read straight from the file, without installing it, and
        // compared with the launcher's own signatures.
        PackageManager pm = context.getPackageManager();
        PackageInfo plugin = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        try {
            // The check fails when the archive cannot be parsed or carries no signatures.
            // Arrays.equals needs the same signatures in the same order.
            return plugin != null && plugin.signatures != null && plugin.signatures.length > 0
                && Arrays.equals(plugin.signatures, pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void loadWidgetsInBackground(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    loadBundledWidgets(context);
                }
                // Installed widgets are loaded only after all bundled ones, and only when the
                // sdcard is available.
                if (IoUtils.isSdcardAvailable()) {
                    synchronized (lock) {
                        loadInstalledWidgets(context);
                    }
                }
            }
        }).start();
    }

    private static void loadBundledWidgets(Context context) {
        try {
            // The bundled widget.xml lists several widget elements under one root, unlike the
            // installed format, which holds one widget per file.
            FileHandle file = Gdx.files.internal("lqwidget" + File.separator + "widget.xml");
            if (file.exists()) {
                XmlReader reader = new XmlReader();
                XmlReader.Element root = reader.parse(file);
                Array<XmlReader.Element> children = root.getChildrenByName("widget");
                for (int i = 0; i < children.size; i++) {
                    int id = children.get(i).getIntAttribute("id");
                    String widgetDir = children.get(i).getAttribute("widget");
                    String name = resolveWidgetString(context, widgetDir, children.get(i).getAttribute("name"), false);
                    WidgetInfo info = new WidgetInfo(id, name);
                    info.widgetName = widgetDir;
                    info.pluginSrc = children.get(i).getAttribute("plugin_src");
                    info.relativeDir = "lqwidget" + File.separator + info.widgetName + File.separator;
                    // The resolution suffix sits between the widget folder and the atlas name, for
                    // example "lqwidget/w1/" + suffix + "a.atlas".
                    info.atlasPath = "lqwidget" + File.separator + info.widgetName + File.separator + ResourceManager.getInstance().getResolutionSuffix()
                            + children.get(i).getAttribute("atlas");
                    children.get(i).getAttribute("icon");
                    // Bundled widgets keep two locations: relativeDir is the asset-relative
                    // folder, while dirPath points into the app's private files directory, where
                    // createWidgetView looks for the plug-in code.
                    info.dirPath = context.getFilesDir().getAbsolutePath()
                        + File.separator + "lqwidget" + File.separator + info.widgetName + File.separator;
                    info.sdcard = false;
                    info.spanX = Integer.parseInt(children.get(i).getAttribute("span_x"));
                    // A span of -1 in the XML means use the screen's default span.
                    if (info.spanX == -1) {
                        info.spanX = ScreenUtils.getDefaultSpanX();
                    }
                    info.spanY = Integer.parseInt(children.get(i).getAttribute("span_y"));
                    if (info.spanY == -1) {
                        info.spanY = ScreenUtils.getDefaultSpanY();
                    }

                    // Cell size in pixels is derived from the span, so it is computed only after
                    // any -1 has been replaced.
                    info.cellWidth = ScreenUtils.toCellWidth(info.spanX);
                    info.cellHeight = ScreenUtils.toCellHeight(info.spanY);
                    info.preview = children.get(i).getAttribute("preview");
                    info.pluginMainClass = children.get(i).getAttribute("plugin_mainclass");
                    LqWidgetManager.getInstance().addWidget(info);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private static String resolveWidgetString(Context context, String widgetDir, String str, boolean sdcard) {
        return ResourceUtils.resolveString(context, "lqwidget" + File.separator + widgetDir, str, sdcard);
    }

    private static void loadInstalledWidgets(Context context) {
        FileHandle file;
        String dirPath;
        try {
            XmlReader reader = new XmlReader();
            File widgetDir = new File(StorageUtils.getWidgetDirectory(context));
            if (widgetDir.exists() && widgetDir.isDirectory()) {
                for (File subFile : widgetDir.listFiles()) {
                    // A plain file is treated as a widget archive. It is unzipped, deleted, and
                    // then looked up in a folder named like the archive without its last
                    // extension, for example ".../w1.zip" becomes ".../w1/". A name without a dot
                    // keeps its full name.
                    if (subFile.isFile()) {
                        ThemeManager.unzipTheme(subFile.getAbsolutePath());
                        subFile.delete();
                        dirPath = subFile.getAbsolutePath().replaceFirst("\\.[^./]*$", "")
                            + File.separator;
                    } else {
                        dirPath = subFile.getAbsolutePath() + File.separator;
                    }
                    file = Gdx.files.getFileHandle(dirPath + "widget.xml", Files.FileType.Absolute);
                    // Entries without a widget.xml are skipped silently.
                    if (file == null || !file.file().exists()) {
                        continue;
                    }
                    XmlReader.Element root = reader.parse(file);
                    int id = root.getIntAttribute("id");
                    String widgetName = root.getAttribute("widget");
                    String name = resolveWidgetString(context, widgetName, root.getAttribute("name"), true);
                    WidgetInfo info = new WidgetInfo(id, name);
                    info.widgetName = widgetName;
                    info.pluginSrc = root.getAttribute("plugin_src");
                    // For installed widgets, relativeDir and dirPath are the same absolute folder.
                    info.relativeDir = dirPath;
                    info.atlasPath = dirPath + ResourceManager.getInstance().getResolutionSuffix() + root.getAttribute("atlas");
                    String icon = root.getAttribute("icon");
                    file = Gdx.files.getFileHandle(dirPath + icon, Files.FileType.Absolute);
                    InputStream iconStream = file.read();
                    info.icon = BitmapFactory.decodeStream(iconStream);
                    iconStream.close();
                    info.dirPath = dirPath;
                    // Marking the widget as coming from storage makes createWidgetView verify the
                    // plug-in's signature before loading it.
                    info.sdcard = true;
                    // Installed widgets have no -1 default, so their span_x and span_y are used
                    // exactly as written.
                    info.spanX = Integer.parseInt(root.getAttribute("span_x"));
                    info.spanY = Integer.parseInt(root.getAttribute("span_y"));

                    info.cellWidth = ScreenUtils.toCellWidth(info.spanX);
                    info.cellHeight = ScreenUtils.toCellHeight(info.spanY);
                    info.preview = root.getAttribute("preview");
                    info.pluginMainClass = root.getAttribute("plugin_mainclass");
                    LqWidgetManager.getInstance().addWidget(info);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
