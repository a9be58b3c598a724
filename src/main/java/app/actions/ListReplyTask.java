/*
 * Sends an ArrayList as the success value of a MethodChannel.Result; ListAppsTask posts it on the
 * UI thread with code 0 and the installed-app list.
 */
package app.actions;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public final class ListReplyTask implements Runnable {
    public final int code;
    public final MethodChannel.Result result;
    public final ArrayList list;

    public ListReplyTask(MethodChannel.Result result, ArrayList list, int code) {
        this.code = code;
        this.result = result;
        this.list = list;
    }

    @Override
    public final void run() {
        int code = this.code;
        ArrayList list = this.list;
        MethodChannel.Result result = this.result;
        // Both branches send the list unchanged, so code has no effect on the reply.
        switch (code) {
            case 0: {
                result.success(list);
                return;
            }
            default: {
                result.success(list);
                return;
            }
        }
    }
}
