package unnamed;

import java.io.File;

/**
 * One cached answer per file: dir/key. With hashName the key goes through TextCodec first, so
 * any key makes a safe, stable file name.
 */
public class CacheFileIo {

    public static String read(String dir, String key, boolean hashName) {
        // A missing or unreadable file gives "", not null.
        return FileHelper.readFile(path(dir, key, hashName));
    }

    public static void write(String dir, String key, String content, boolean hashName) {
        // The directory is made first, since writeFile does not create parents.
        FileHelper.mkdirs(dir);
        FileHelper.writeFile(content, path(dir, key, hashName));
    }

    private static String path(String dir, String key, boolean hashName) {
        // Without hashName the key is used as the file name as it stands, so it must already be a
        // valid name.
        return new File(dir, hashName ? TextCodec.encode(key) : key).getPath();
    }
}
