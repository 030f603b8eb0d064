/*
 * Reads a whole InputStream into a byte array in 8192-byte chunks.
 */
package ms.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /** Reads the stream to its end; closes it when asked. */
    public static byte[] toByteArray(InputStream in, boolean close) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            // Closes the stream on request even when a read throws; otherwise the caller still
            // owns it.
            if (close) in.close();
        }
    }
}
