/*
 * Converts a caught Exception into a MethodChannel error reply: code picks the error string, the
 * exception message becomes the error message, and no details object is sent. AppActionTask and
 * ListAppsTask post it through runOnUiThread, so the reply happens on the UI thread.
 */
package app.actions;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorReplyTask implements Runnable {
    public final int code;
    public final MethodChannel.Result result;
    /**
     * Only its message is sent; a null message is passed on as null, and the stack trace is not
     * included.
     */
    public final Exception exception;

    public ErrorReplyTask(MethodChannel.Result result, Exception exception, int code) {
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    @Override
    public final void run() {
        int code = this.code;
        Exception exc = this.exception;
        MethodChannel.Result result = this.result;
        // Codes used in this document: 1, 4 and 9 from AppActionTask's icon and alias branches, 2
        // for uninstall, 7 for storage, 8 for content resolving, 10 for launch, 11 for app
        // details, and 12 from ListAppsTask.
        switch (code) {
            case 0: {
                result.error("DOWNLOAD_ERROR", exc.getMessage(), null);
                return;
            }
            case 1: {
                result.error("ICON_ERROR", exc.getMessage(), null);
                return;
            }
            case 2: {
                result.error("UNINSTALL_ERROR", exc.getMessage(), null);
                return;
            }
            case 3: {
                result.error("UPLOAD_ERROR", exc.getMessage(), null);
                return;
            }
            case 4: {
                result.error("ICON_ERROR", exc.getMessage(), null);
                return;
            }
            case 5: {
                result.error("WRITE_ERROR", exc.getMessage(), null);
                return;
            }
            case 6: {
                result.error("CREATE_ERROR", exc.getMessage(), null);
                return;
            }
            case 7: {
                result.error("STORAGE_ERROR", exc.getMessage(), null);
                return;
            }
            case 8: {
                result.error("RESOLVE_ERROR", exc.getMessage(), null);
                return;
            }
            // AppActionTask uses code 9 when switching launcher aliases fails, so that failure
            // also arrives as ICON_ERROR.
            case 9: {
                result.error("ICON_ERROR", exc.getMessage(), null);
                return;
            }
            case 10: {
                result.error("LAUNCH_ERROR", exc.getMessage(), null);
                return;
            }
            case 11: {
                result.error("DETAILS_ERROR", exc.getMessage(), null);
                return;
            }
            case 12: {
                result.error("APP_LIST_ERROR", exc.getMessage(), null);
                return;
            }
            case 13: {
                result.error("LIST_ERROR", exc.getMessage(), null);
                return;
            }
            case 14: {
                result.error("DELETE_ERROR", exc.getMessage(), null);
                return;
            }
            case 15: {
                result.error("EXEC_ERROR", exc.getMessage(), null);
                return;
            }
            // Any code other than 0 to 15, including negative ones, ends here as INSTALL_ERROR.
            default: {
                result.error("INSTALL_ERROR", exc.getMessage(), null);
                return;
            }
        }
    }
}
