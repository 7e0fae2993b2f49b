package com.up.ads.tool.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip into a folder.
 */
public class UnZipper {
    /**
     * Only OK is public, so callers can test for success only by comparing with OK.
     */
    private static final int NO_FILE = 1;
    private static final int FAILED = 2;
    public static final int OK = 3;

    /** OK when every entry was written. */
    public static int unzip(String zipPath, String dirPath) {
        File zip = new File(zipPath);
        if (!zip.isFile()) {
            return NO_FILE;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            File dir = new File(dirPath);
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // An entry may arrive without its folder entries, so the parent folder is made
                // before each file.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // The copy stops at the end of the current entry and leaves the zip stream
                    // open for the next one.
                    FileReadUtil.copy(in, os);
                }
            }
            return OK;
        } catch (Exception e) {
            // Any error gives FAILED, and some entries may already have been written by then.
            return FAILED;
        }
    }
}
