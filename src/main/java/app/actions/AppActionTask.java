/*
 * Carries out one device action chosen by actionId on whatever thread runs it, then answers the
 * Flutter MethodChannel result by posting a reply Runnable through runOnUiThread, because Result
 * methods are meant to be called on the main thread. Successful branches reply with IntReply,
 * MapReply or BytesReplyTask. Each branch catches Exception and posts ErrorReplyTask with a code
 * that ErrorReplyTask turns into an error string such as UNINSTALL_ERROR or STORAGE_ERROR. What
 * argument holds depends on the action: a package name, a launcher component class, a filesystem
 * path or a content URI. Both constructors set the same four fields and differ only in parameter
 * order.
 */
package app.actions;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import replies.IntReply;
import replies.MapReply;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import com.rubex.nfile.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class AppActionTask implements Runnable {
    /**
     * Selects the branch in run: 0 uninstall, 1 launcher alias, 2 storage stats, 3 copy shared
     * content, 4 app icon, 5 file icon, 6 launch, and any other value app details settings.
     */
    public final int actionId;
    public final MainActivity activity;
    public final String argument;
    /**
     * Answered once per successful run, and always from the UI thread.
     */
    public final MethodChannel.Result result;

    public AppActionTask(MainActivity mainActivity, String argument, MethodChannel.Result result, int actionId) {
        this.actionId = actionId;
        this.activity = mainActivity;
        this.argument = argument;
        this.result = result;
    }

    @Override
    public final void run() {
        // Declared up front because case 3 assigns it inside an if condition.
        String extension;
        int actionId = this.actionId;
        MethodChannel.Result result = this.result;
        String argument = this.argument;
        MainActivity mainActivity = this.activity;
        switch (actionId) {
            case 0: {
                try {
                    // ACTION_DELETE with a package: URI opens the system uninstall prompt;
                    // startActivity returns at once, so the IntReply only confirms that the prompt
                    // was started, not that the app was removed.
                    Intent intent = new Intent("android.intent.action.DELETE");
                    intent.setData(Uri.parse("package:".concat(argument)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainActivity.startActivity(intent);
                    mainActivity.runOnUiThread(new IntReply(result, 5));
                    return;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 2));
                    return;
                }
            }
            case 1: {
                try {
                    // Enable the chosen launcher alias and disable all the others
                    for (String componentClass : ArraysKt.asList(new String[]{"com.rubex.nfile.MainActivityDefault", "com.rubex.nfile.MainActivityLogo1", "com.rubex.nfile.MainActivityLogo2", "com.rubex.nfile.MainActivityLogo3", "com.rubex.nfile.MainActivityLogo4"})) {
                        ComponentName componentName = new ComponentName(mainActivity.getPackageName(), componentClass);
                        // For example, argument "com.rubex.nfile.MainActivityLogo2" enables that
                        // alias and disables the other four; an argument matching none of the five
                        // names leaves all five disabled.
                        int enabledState = Intrinsics.areEqual(componentClass, argument) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                        // DONT_KILL_APP keeps the process alive while component states change, so
                        // this task can still send its reply afterwards.
                        mainActivity.getPackageManager().setComponentEnabledSetting(componentName, enabledState, PackageManager.DONT_KILL_APP);
                    }
                    mainActivity.runOnUiThread(new IntReply(result, 9));
                    return;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 9));
                    return;
                }
            }
            case 2: {
                try {
                    // A null argument means measure the primary external storage root.
                    if (argument == null) {
                        argument = Environment.getExternalStorageDirectory().getPath();
                    }
                    StatFs statFs = new StatFs(argument);
                    long blockSizeLong = statFs.getBlockSizeLong();
                    long blockCountLong = statFs.getBlockCountLong();
                    // Available blocks are the ones usable by ordinary apps, so usedBytes also
                    // counts blocks the filesystem keeps reserved.
                    long availableBlocksLong = statFs.getAvailableBlocksLong();
                    // Example: a block size of 4096 with 1,000,000 blocks, 250,000 of them
                    // available, gives totalBytes 4,096,000,000, availableBytes 1,024,000,000 and
                    // usedBytes 3,072,000,000.
                    long totalBytes = blockSizeLong * blockCountLong;
                    long availableBytes = blockSizeLong * availableBlocksLong;
                    mainActivity.runOnUiThread(new MapReply(result, MapsKt.mapOf(new Pair[]{new Pair("totalBytes", Long.valueOf(totalBytes)), new Pair("availableBytes", Long.valueOf(availableBytes)), new Pair("usedBytes", Long.valueOf(totalBytes - availableBytes))}), 1));
                    return;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 7));
                    return;
                }
            }
            case 3: {
                try {
                    Uri uri = Uri.parse(argument);
                    ContentResolver contentResolver = mainActivity.getApplicationContext().getContentResolver();
                    String type = contentResolver.getType(uri);
                    // A null type from the resolver becomes "" so the extension fallback below can
                    // test its length.
                    if (type == null) {
                        type = "";
                    }
                    Cursor query = contentResolver.query(uri, null, null, null, null);
                    // Kept when the provider returns no cursor, lacks the display-name column or
                    // has no rows.
                    String fileName = "temp_file";
                    if (query != null) {
                        try {
                            // "_display_name" is the OpenableColumns.DISPLAY_NAME column; only the
                            // first row is read.
                            int columnIndex = query.getColumnIndex("_display_name");
                            if (columnIndex != -1 && query.moveToFirst()) {
                                fileName = query.getString(columnIndex);
                                Intrinsics.checkNotNullExpressionValue(fileName, "getString(...)");
                            }
                        } catch (Throwable th) {
                            // Closes the cursor while keeping the original throwable, then
                            // rethrows it to the outer catch; on the normal path the cursor is
                            // closed just after this try.
                            CloseableKt.closeFinally(query, th);
                            throw th;
                        }
                        query.close();
                    }
                    // Falls back to the extension in the URI string only when the resolver gave no
                    // type; an unknown extension leaves type as "".
                    if (type.length() == 0 && (extension = MimeTypeMap.getFileExtensionFromUrl(argument)) != null) {
                        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        if (mimeTypeFromExtension == null) {
                            mimeTypeFromExtension = "";
                        }
                        type = mimeTypeFromExtension;
                    }
                    // Copy the shared content into a temporary file in the cache directory
                    File cacheDir = mainActivity.getApplicationContext().getCacheDir();
                    StringBuilder sb = new StringBuilder();
                    sb.append("incoming_");
                    sb.append(System.currentTimeMillis());
                    sb.append('_');
                    // The suffix is the text after the last dot in the display name, so
                    // "report.final.pdf" gives ".pdf" and "README" gives "". createTempFile
                    // inserts a unique part between prefix and suffix, so concurrent copies land
                    // in distinct files.
                    File tempFile = File.createTempFile(sb.toString(), StringsKt.contains(fileName, ".", false) ? ".".concat(StringsKt.substringAfterLast(fileName, '.', fileName)) : "", cacheDir);
                    InputStream inputStream = contentResolver.openInputStream(uri);
                    // A null stream skips the copy; the empty temp file is still reported as a
                    // success.
                    if (inputStream != null) {
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                            try {
                                // Streams in chunks of Kotlin's default buffer size (8 KB), so
                                // large files are never held in memory at once.
                                ByteStreamsKt.copyTo(inputStream, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            } catch (Throwable th) {
                                // The output stream is closed before the input stream, each
                                // through closeFinally on failure, so the first exception is the
                                // one rethrown to the catch below.
                                CloseableKt.closeFinally(fileOutputStream, th);
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(inputStream, th);
                            throw th;
                        }
                        inputStream.close();
                    }
                    // The reply carries the cache copy's absolute path together with the original
                    // display name and the resolved MIME type.
                    mainActivity.runOnUiThread(new MapReply(result, MapsKt.mapOf(new Pair[]{new Pair("success", Boolean.TRUE), new Pair("cachePath", tempFile.getAbsolutePath()), new Pair("fileName", fileName), new Pair("mimeType", type)}), 2));
                    return;
                } catch (Exception e) {
                    // Only this branch also prints the stack trace before replying RESOLVE_ERROR.
                    e.printStackTrace();
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 8));
                    return;
                }
            }
            case 4: {
                try {
                    // App icon bytes go back with code 1 and file icon bytes with code 0;
                    // BytesReplyTask sends both the same way.
                    mainActivity.runOnUiThread(new BytesReplyTask(result, mainActivity.getAppIcon(argument), 1));
                    return;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 4));
                    return;
                }
            }
            case 5: {
                try {
                    mainActivity.runOnUiThread(new BytesReplyTask(result, mainActivity.getFileIcon(argument), 0));
                    return;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 1));
                    return;
                }
            }
            case 6: {
                try {
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity or is not visible, which replies with 11 instead of throwing.
                    Intent launchIntentForPackage = mainActivity.getPackageManager().getLaunchIntentForPackage(argument);
                    if (launchIntentForPackage != null) {
                        mainActivity.startActivity(launchIntentForPackage);
                        mainActivity.runOnUiThread(new IntReply(result, 10));
                        return;
                    } else {
                        mainActivity.runOnUiThread(new IntReply(result, 11));
                        return;
                    }
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 10));
                    return;
                }
            }
            // Any actionId outside 0 to 6 opens the system app details screen for the package
            // named in argument.
            default: {
                try {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:".concat(argument)));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainActivity.startActivity(intent);
                    mainActivity.runOnUiThread(new IntReply(result, 12));
                    return;
                } catch (Exception e) {
                    mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 11));
                    return;
                }
            }
        }
    }

    /**
     * Sets the same fields as the first constructor; the swapped String and MainActivity order is
     * what makes this a separate overload.
     */
    public AppActionTask(String argument, MainActivity mainActivity, MethodChannel.Result result, int actionId) {
        this.actionId = actionId;
        this.argument = argument;
        this.activity = mainActivity;
        this.result = result;
    }
}
