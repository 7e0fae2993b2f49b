package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Small text-file helpers. Storage may be missing or read-only, so IO errors are logged and
 * swallowed: a failed read gives "".
 */
public class FileHelper {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void mkdirs(String path) {
        File dir = new File(path);
        // An existing directory is not an error; only a failed create is logged.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            AdLog.logError("FileHelper", "mkdirs failed: " + path);
        }
    }

    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // Sized from the file length at open time.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // Stops at end of stream or a full buffer, so a file that shrank while being read
            // gives only the bytes read.
            for (int n; read < data.length && (n = in.read(data, read, data.length - read)) > 0; ) {
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            AdLog.error("readFile " + path, e);
            return "";
        }
    }

    public static void writeFile(String content, String path) {
        // Replaces any existing content, and fails (logged) when the parent directory is missing.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(UTF_8));
        } catch (IOException e) {
            AdLog.error("writeFile " + path, e);
        }
    }
}
