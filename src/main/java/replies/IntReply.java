/*
 * Answers a pending channel call with a Boolean chosen from an outcome code.
 */
package replies;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a finished action with a boolean picked by code: 5 (uninstall screen started), 9 (icon
 * switched), 10 (app launched) and 12 (details opened) answer true; 11 (no launchable activity)
 * answers false. Callers post it with runOnUiThread so the result is answered on the main thread.
 */
public final class IntReply implements Runnable {
    public final MethodChannel.Result result;
    public final int code;

    public IntReply(MethodChannel.Result result, int code) {
        this.result = result;
        this.code = code;
    }

    @Override
    public final void run() {
        // Only code 11 gives false. Every other code gives true, whether or not it is one of the
        // listed codes, so a code of 0 also answers true.
        switch (code) {
            case 11:
                result.success(Boolean.FALSE);
                return;
            default:
                result.success(Boolean.TRUE);
                return;
        }
    }
}
