/*
 * Holds a byte array and a MethodChannel.Result and, when run on the UI thread, sends the bytes as
 * the success value.
 */
package app.actions;

import io.flutter.plugin.common.MethodChannel;

public final class BytesReplyTask implements Runnable {
    public final int code;
    public final MethodChannel.Result result;
    public final byte[] bytes;

    public BytesReplyTask(MethodChannel.Result result, byte[] bytes, int code) {
        this.code = code;
        this.result = result;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        int code = this.code;
        byte[] bytes = this.bytes;
        MethodChannel.Result result = this.result;
        // Both branches reply identically, so code (0 for file icons, 1 for app icons in
        // AppActionTask) does not change what Flutter receives.
        switch (code) {
            case 0: {
                result.success(bytes);
                return;
            }
            default: {
                result.success(bytes);
                return;
            }
        }
    }
}
