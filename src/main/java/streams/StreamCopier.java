package streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
    /** Copies all bytes of in to out and returns their count. */
    public static long copyTo(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        for (int read; (read = in.read(buffer)) >= 0; copied += read) {
            out.write(buffer, 0, read);
        }
        return copied;
    }
}
