/*
 * Serves the Flutter channel: configureFlutterEngine registers one handler that picks ListAppsTask
 * for getInstalledApps, or AppActionTask with the index of the name in APP_ACTIONS, and starts it
 * on a new thread so the handler returns at once. The public helpers read the package manager:
 * getInstalledApps builds one map per app, and getAppIcon and getFileIcon both pass a Drawable
 * through toPng. No call is handled until configureFlutterEngine has run.
 */
package com.rubex.nfile;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.actions.AppActionTask;
import app.actions.ListAppsTask;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

/**
 * The Flutter activity. Its channel maps each call to a task that runs on a background thread and
 * answers the call once, on the main thread.
 */
public class MainActivity extends FlutterActivity {
    /**
     * Example and the tests send their calls to this name.
     */
    public static final String CHANNEL = "com.rubex.nfile/native";
    /** The channel methods answered by AppActionTask; a method's index is the task's action id. */
    private static final List<String> APP_ACTIONS = ArraysKt.asList(new String[]{"uninstallApp", "changeAppIcon", "getStorageInfo", "resolveContentUri", "getAppIcon", "getFileIcon", "launchApp", "openAppDetails"});

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL).setMethodCallHandler((call, result) -> {
            // -1 for any name not in the list; launchApp gives 6 and uninstallApp gives 0.
            int actionId = APP_ACTIONS.indexOf(call.method);
            Runnable task;
            // Checked by name because getInstalledApps is not in APP_ACTIONS. Only a Boolean true
            // asks for system apps; null or any other value leaves them out.
            if ("getInstalledApps".equals(call.method)) {
                task = new ListAppsTask(this, Boolean.TRUE.equals(call.arguments), result);
            } else if (actionId >= 0) {
                // A null argument passes the cast and reaches the task; the tests expect
                // uninstallApp(null) to answer UNINSTALL_ERROR.
                task = new AppActionTask(this, (String) call.arguments, result, actionId);
            } else {
                // Answered at once on the calling thread, and the return keeps an unknown method
                // from starting a thread.
                result.notImplemented();
                return;
            }
            // One thread per call; the task, not this handler, answers the result later.
            new Thread(task).start();
        });
    }

    /** One map {packageName, appName, isSystemApp} per installed app; system apps only when asked for. */
    public ArrayList getInstalledApps(boolean includeSystemApps) {
        PackageManager packageManager = getPackageManager();
        ArrayList<Map<Object, Object>> apps = new ArrayList<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            boolean isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (includeSystemApps || !isSystemApp) {
                // appName is the label loaded from the app's resources, nfile for this app in the
                // tests.
                apps.add(MapsKt.mapOf(new Pair[]{new Pair("packageName", app.packageName), new Pair("appName", app.loadLabel(packageManager).toString()), new Pair("isSystemApp", Boolean.valueOf(isSystemApp))}));
            }
        }
        return apps;
    }

    /** The PNG bytes of an installed app's icon; an unknown package throws NameNotFoundException. */
    public byte[] getAppIcon(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        return toPng(packageManager.getApplicationInfo(packageName, 0).loadIcon(packageManager));
    }

    /** The PNG bytes of the icon inside the APK file at path. */
    public byte[] getFileIcon(String path) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archive = packageManager.getPackageArchiveInfo(path, 0);
        // A file that cannot be parsed as an APK, such as pom.xml in the tests, gives null here,
        // and the tests expect ICON_ERROR.
        if (archive == null) {
            throw new IllegalArgumentException("Not an APK: " + path);
        }
        // The icon is read from the archive's own resources only when it knows where it lies.
        archive.applicationInfo.sourceDir = path;
        archive.applicationInfo.publicSourceDir = path;
        return toPng(archive.applicationInfo.loadIcon(packageManager));
    }

    private static byte[] toPng(Drawable drawable) {
        // The bitmap keeps the drawable's own size, so a 48×48 icon gives a 48×48 PNG; a drawable
        // with no intrinsic size reports -1, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable draws only inside its bounds, which start empty, so without this the bitmap
        // would stay blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
