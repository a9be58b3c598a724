package app.actions;

import com.rubex.nfile.MainActivity;

import io.flutter.plugin.common.MethodChannel;

/**
 * Fetches the installed-app list, with system apps when asked for, and answers on the UI thread.
 * Any exception becomes APP_LIST_ERROR (code 12), so exactly one reply is sent.
 */
public final class ListAppsTask implements Runnable {
    public final MainActivity activity;
    public final boolean includeSystemApps;
    public final MethodChannel.Result result;

    public ListAppsTask(MainActivity mainActivity, boolean includeSystemApps, MethodChannel.Result result) {
        this.activity = mainActivity;
        this.includeSystemApps = includeSystemApps;
        this.result = result;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        boolean includeSystemApps = this.includeSystemApps;
        MethodChannel.Result result = this.result;
        try {
            mainActivity.runOnUiThread(new ListReplyTask(result, mainActivity.getInstalledApps(includeSystemApps), 0));
        } catch (Exception e) {
            mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 12));
        }
    }
}
