/*
 * Starts a fresh MainActivity under Robolectric for each test, then sends every channel method
 * through Example.call and checks the reply and its side effects. For those side effects the tests
 * read Robolectric shadows: the started activities, component enabled states, StatFs figures and
 * an installed fake package. SharedFiles serves a content Uri as another app would, and install
 * registers packages that have chosen flags and no activities.
 */
package com.rubex.nfile;

import static com.rubex.nfile.Example.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Each job of the channel, called as the Flutter side calls it. */
@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {
    /**
     * Suffixes of the activity aliases named com.rubex.nfile.MainActivity plus the suffix, as
     * aliasState builds them.
     */
    private static final List<String> ALIASES = Arrays.asList("Default", "Logo1", "Logo2", "Logo3", "Logo4");
    private MainActivity activity;
    private PackageManager packageManager;

    @Before
    public void start() {
        // A fresh activity per test, so alias states and started intents from one test never reach
        // another.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        packageManager = activity.getPackageManager();
    }

    @Test
    public void unknownMethodIsNotImplemented() throws Exception {
        // downloadFile is neither getInstalledApps nor in APP_ACTIONS.
        assertTrue(call(activity, "downloadFile", "x").notImplemented);
    }

    @Test
    public void uninstallAppStartsTheUninstallScreen() throws Exception {
        assertOpensScreenForPackage("uninstallApp", Intent.ACTION_DELETE);
        // A null package name still reaches the task, and the task answers with an error.
        assertEquals("UNINSTALL_ERROR", call(activity, "uninstallApp", null).errorCode);
    }

    @Test
    public void changeAppIconEnablesOnlyTheChosenAlias() throws Exception {
        // Enabling Logo2 must leave the other four disabled, and the launch intent then resolves
        // to Logo2.
        assertEquals(Boolean.TRUE, call(activity, "changeAppIcon", "com.rubex.nfile.MainActivityLogo2").value);
        for (String alias : ALIASES) {
            assertEquals(alias, alias.equals("Logo2") ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(alias));
        }
        assertEquals("com.rubex.nfile.MainActivityLogo2", packageManager.getLaunchIntentForPackage("com.rubex.nfile").getComponent().getClassName());

        // An alias that does not exist leaves all five disabled; the answer is not checked.
        call(activity, "changeAppIcon", "com.rubex.nfile.MainActivityLogo9");
        for (String alias : ALIASES) {
            assertEquals(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(alias));
        }
    }

    private int aliasState(String alias) {
        return packageManager.getComponentEnabledSetting(new ComponentName(activity, "com.rubex.nfile.MainActivity" + alias));
    }

    @Test
    public void getStorageInfoGivesTotalAvailableAndUsedBytes() throws Exception {
        // The arguments are the block count, free blocks and available blocks, at Robolectric's
        // 4096-byte block size. Total is 1000×4096 = 4096000 and available is 250×4096 = 1024000.
        // Used is total minus available, 3072000; the free count of 300 would give 2867200.
        ShadowStatFs.registerStats("/storage/card", 1000, 300, 250);
        Map<?, ?> info = (Map<?, ?>) call(activity, "getStorageInfo", "/storage/card").value;
        assertEquals(4096000L, info.get("totalBytes"));
        assertEquals(1024000L, info.get("availableBytes"));
        assertEquals(3072000L, info.get("usedBytes"));
    }

    @Test
    public void resolveContentUriCopiesAFileUriIntoTheCache() throws Exception {
        File source = new File(activity.getFilesDir(), "notes.txt");
        Files.write(source.toPath(), "shopping list".getBytes(StandardCharsets.UTF_8));
        // A file Uri has no provider row, and the test expects the name temp_file and the type
        // text/plain, which matches the .txt source.
        Map<?, ?> resolved = (Map<?, ?>) call(activity, "resolveContentUri", Uri.fromFile(source).toString()).value;
        assertEquals(Boolean.TRUE, resolved.get("success"));
        assertEquals("temp_file", resolved.get("fileName"));
        assertEquals("text/plain", resolved.get("mimeType"));
        File copy = new File((String) resolved.get("cachePath"));
        // The copy lies directly in the cache directory, and the bytes must match the source.
        assertEquals(activity.getCacheDir(), copy.getParentFile());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void resolveContentUriTakesTheProvidersNameAndType() throws Exception {
        // Registers SharedFiles under this authority. The provider never looks at the Uri, so any
        // path, such as 42, is served.
        Robolectric.setupContentProvider(SharedFiles.class, "com.example.files");
        Map<?, ?> resolved = (Map<?, ?>) call(activity, "resolveContentUri", "content://com.example.files/42").value;
        assertEquals("report.pdf", resolved.get("fileName"));
        assertEquals("application/pdf", resolved.get("mimeType"));
        String cachePath = (String) resolved.get("cachePath");
        // The cached copy keeps the .pdf extension of the provider's file.
        assertTrue(cachePath, cachePath.endsWith(".pdf"));
        assertArrayEquals(SharedFiles.CONTENT, Files.readAllBytes(new File(cachePath).toPath()));
    }

    /** Another app's provider: one PDF named report.pdf. */
    public static final class SharedFiles extends ContentProvider {
        static final byte[] CONTENT = "%PDF-1.4 report".getBytes(StandardCharsets.US_ASCII);

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // _display_name is the column clients read for a file's name; one row is always
            // returned, whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"report.pdf"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "application/pdf";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // Each open writes a new temp file and opens it read-only. IOException cannot pass
                // through this override, so it is wrapped.
                File file = File.createTempFile("report", ".pdf");
                Files.write(file.toPath(), CONTENT);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // These write operations are not used by the tests and do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void getAppIconGivesThePngOfTheAppsIcon() throws Exception {
        // The app's own icon must decode to the disc, and a package that is not installed must
        // answer ICON_ERROR.
        assertIcon(call(activity, "getAppIcon", "com.rubex.nfile"));
        assertEquals("ICON_ERROR", call(activity, "getAppIcon", "com.example.missing").errorCode);
    }

    @Test
    public void getFileIconGivesThePngOfTheIconInsideAnApk() throws Exception {
        // The path is resolved against the working directory; pom.xml is not an APK, so it must
        // answer ICON_ERROR.
        assertIcon(call(activity, "getFileIcon", new File("target/resources.apk").getAbsolutePath()));
        assertEquals("ICON_ERROR", call(activity, "getFileIcon", new File("pom.xml").getAbsolutePath()).errorCode);
    }

    /** The app's icon is src/main/res/mipmap/ic_launcher.png: a blue disc, 48 pixels square. */
    private static void assertIcon(Example.Reply reply) {
        byte[] png = (byte[]) reply.value;
        // The four-byte PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        Bitmap decoded = BitmapFactory.decodeByteArray(png, 0, png.length);
        // 48×48 shows the icon went out at its own size, not scaled.
        assertEquals(48, decoded.getWidth());
        assertEquals(48, decoded.getHeight());
        // The centre pixel of the disc, compared as opaque ARGB.
        assertEquals(0xFF1E88E5, decoded.getPixel(24, 24));
    }

    @Test
    public void launchAppStartsTheLaunchIntentOrAnswersFalse() throws Exception {
        assertEquals(Boolean.TRUE, call(activity, "launchApp", "com.rubex.nfile").value);
        // In a fresh activity the Default alias is the one that launches.
        assertEquals("com.rubex.nfile.MainActivityDefault", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Installed with no activities, so the package has no launch intent; the answer must be
        // false and no activity may start.
        install("com.example.service", 0);
        assertEquals(Boolean.FALSE, call(activity, "launchApp", "com.example.service").value);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openAppDetailsOpensTheSettingsScreen() throws Exception {
        assertOpensScreenForPackage("openAppDetails", Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    private void assertOpensScreenForPackage(String method, String action) throws Exception {
        // The package is not installed; both screens are expected to open anyway.
        assertEquals(Boolean.TRUE, call(activity, method, "com.example.notes").value);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals("package:com.example.notes", started.getDataString());
        // Masked, so only FLAG_ACTIVITY_NEW_TASK must be set and any other flags are allowed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void getInstalledAppsLeavesSystemAppsOutUnlessAsked() throws Exception {
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        List<?> userApps = (List<?>) call(activity, "getInstalledApps", false).value;
        // nfile is this app's label.
        assertEquals("nfile", app(userApps, "com.rubex.nfile").get("appName"));
        assertEquals(Boolean.FALSE, app(userApps, "com.rubex.nfile").get("isSystemApp"));
        assertNull(app(userApps, "com.example.system"));

        List<?> allApps = (List<?>) call(activity, "getInstalledApps", true).value;
        assertEquals(Boolean.TRUE, app(allApps, "com.example.system").get("isSystemApp"));
    }

    private static Map<?, ?> app(List<?> apps, String packageName) {
        // The first map whose packageName matches, or null when none does, which the absence check
        // relies on.
        return (Map<?, ?>) apps.stream().filter(app -> packageName.equals(((Map<?, ?>) app).get("packageName"))).findFirst().orElse(null);
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The flags go into applicationInfo, where the FLAG_SYSTEM test in getInstalledApps reads
        // them.
        info.applicationInfo.flags = flags;
        shadowOf(packageManager).installPackage(info);
    }
}
