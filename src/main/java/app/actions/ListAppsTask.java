package app.actions;

import com.rubex.nfile.MainActivity;

import io.flutter.plugin.common.MethodChannel;

/**
 * Fetches the installed-app list for the given flag and answers on the UI thread. Any exception
 * becomes APP_LIST_ERROR (code 12), so exactly one reply is sent.
 */
public final class ListAppsTask implements Runnable {
    public final MainActivity activity;
    public final boolean flag;
    public final MethodChannel.Result result;

    public ListAppsTask(MainActivity mainActivity, boolean flag, MethodChannel.Result result) {
        this.activity = mainActivity;
        this.flag = flag;
        this.result = result;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        boolean flag = this.flag;
        MethodChannel.Result result = this.result;
        try {
            mainActivity.runOnUiThread(new ListReplyTask(result, mainActivity.getInstalledApps(flag), 0));
        } catch (Exception e) {
            mainActivity.runOnUiThread(new ErrorReplyTask(result, e, 12));
        }
    }
}
