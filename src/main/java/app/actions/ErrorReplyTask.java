package app.actions;

import com.rubex.nfile.MainActivity;

import io.flutter.plugin.common.MethodChannel;

/**
 * Turns an exception into a Flutter error reply whose code string is picked by code. The exception
 * message is the only detail and may be null, and the details argument is always null. Callers
 * post this with runOnUiThread so result.error runs on the main thread.
 */
public final class ErrorReplyTask implements Runnable {
    public final int code;
    public final MethodChannel.Result result;
    public final Exception exception;

    public ErrorReplyTask(MethodChannel.Result result, Exception exception, int code) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int code = this.code;
        Exception exc = this.exception;
        MethodChannel.Result result = this.result;
        // Codes 1, 4 and 9 all yield ICON_ERROR, so the string alone does not tell those callers
        // apart. Any code outside 0 to 15, including negatives, falls to INSTALL_ERROR, so a new
        // code needs its own case here before it is used.
        switch (code) {
            case 0: {
                int init = MainActivity.classInit;
                result.error("DOWNLOAD_ERROR", exc.getMessage(), null);
                return;
            }
            case 1: {
                int init = MainActivity.classInit;
                result.error("ICON_ERROR", exc.getMessage(), null);
                return;
            }
            case 2: {
                int init = MainActivity.classInit;
                result.error("UNINSTALL_ERROR", exc.getMessage(), null);
                return;
            }
            case 3: {
                int init = MainActivity.classInit;
                result.error("UPLOAD_ERROR", exc.getMessage(), null);
                return;
            }
            case 4: {
                int init = MainActivity.classInit;
                result.error("ICON_ERROR", exc.getMessage(), null);
                return;
            }
            case 5: {
                int init = MainActivity.classInit;
                result.error("WRITE_ERROR", exc.getMessage(), null);
                return;
            }
            case 6: {
                int init = MainActivity.classInit;
                result.error("CREATE_ERROR", exc.getMessage(), null);
                return;
            }
            case 7: {
                int init = MainActivity.classInit;
                result.error("STORAGE_ERROR", exc.getMessage(), null);
                return;
            }
            case 8: {
                int init = MainActivity.classInit;
                result.error("RESOLVE_ERROR", exc.getMessage(), null);
                return;
            }
            case 9: {
                int init = MainActivity.classInit;
                result.error("ICON_ERROR", exc.getMessage(), null);
                return;
            }
            case 10: {
                int init = MainActivity.classInit;
                result.error("LAUNCH_ERROR", exc.getMessage(), null);
                return;
            }
            case 11: {
                int init = MainActivity.classInit;
                result.error("DETAILS_ERROR", exc.getMessage(), null);
                return;
            }
            case 12: {
                int init = MainActivity.classInit;
                result.error("APP_LIST_ERROR", exc.getMessage(), null);
                return;
            }
            case 13: {
                int init = MainActivity.classInit;
                result.error("LIST_ERROR", exc.getMessage(), null);
                return;
            }
            case 14: {
                int init = MainActivity.classInit;
                result.error("DELETE_ERROR", exc.getMessage(), null);
                return;
            }
            case 15: {
                int init = MainActivity.classInit;
                result.error("EXEC_ERROR", exc.getMessage(), null);
                return;
            }
            default: {
                int init = MainActivity.classInit;
                result.error("INSTALL_ERROR", exc.getMessage(), null);
                return;
            }
        }
    }
}
