package resources;

import java.io.Closeable;
import java.io.IOException;

public final class ResourceCloser {
    /** Closes; when cause is not null, a failure of close is kept as suppressed on cause. */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
