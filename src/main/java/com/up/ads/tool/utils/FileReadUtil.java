package com.up.ads.tool.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copying and reading.
 */
public class FileReadUtil {
    /** Copies src to dst, making dst's folders. */
    public static void copyFile(String src, String dst) throws IOException {
        File to = new File(dst);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        // An existing dst is overwritten. Both streams close even when copying fails, which can
        // leave a partial dst.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        }
    }

    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        // The bytes are always decoded as UTF-8.
        return out.toString("UTF-8");
    }

    /**
     * This closes neither stream, so the caller owns both. UnZipper relies on this to keep the zip
     * stream open between entries.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
