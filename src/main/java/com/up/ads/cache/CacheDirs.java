/*
 * Maps download URLs and SDK folders onto files under one app-private base directory taken from
 * the SDK context. Each directory getter creates its folder when it is missing, so callers can use
 * the returned File at once. urlToFileName turns a URL into a relative path, which getCacheFile
 * and isCached resolve under the cache directory.
 */
package com.up.ads.cache;

import android.content.Context;

import com.up.ads.UPAdsSdk;
import com.up.ads.strings.AdConstants;

import java.io.File;
import java.net.URL;

public class CacheDirs {
    public static File getResourceDir() {
        File baseDir = getBaseDir();
        File resDir = new File(baseDir, AdConstants.RESOURCE_DIR_NAME);
        if (!resDir.exists()) {
            resDir.mkdirs();
        }
        return resDir;
    }
    /**
     * The name may contain '/', so the file can sit in subfolders of the cache directory, and this
     * method does not create those subfolders.
     */
    public static File getCacheFile(String url) {
        return new File(getCacheDir(), urlToFileName(url));
    }
    private static File getBaseDir() {
        // Context.getDir with MODE_PRIVATE gives a folder inside the app's own data area; the
        // resource, download and cache folders are all children of it.
        File baseDir = UPAdsSdk.getContext().getDir(AdConstants.BASE_DIR_NAME, Context.MODE_PRIVATE);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        return baseDir;
    }
    public static File getDownloadDir() {
        File baseDir = getBaseDir();
        File downloadDir = new File(baseDir, AdConstants.DOWNLOAD_DIR_NAME);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * Keeps only the path part and drops empty, '.' and '..' segments instead of resolving them,
     * so the result has no leading separator and no parent step. For example, a string outside
     * both prefixes such as 'x:/a/../b/./c.png' loses 'x:' at its first colon, splits into x-less
     * segments a, .., b, ., c.png and becomes 'a/b/c.png'.
     */
    protected static String urlToFileName(String url) {
        if (url.startsWith(AdConstants.HTTP_PREFIX) || url.startsWith(AdConstants.HTTPS_PREFIX)) {
            // If URL parsing throws, the whole string, scheme included, goes on unchanged to the
            // segment split below.
            try {
                url = new URL(url).getPath();
            } catch (Throwable t) {
            }
        } else {
            int sp = url.indexOf(":");
            if (sp >= 0) {
                url = url.substring(sp + 1);
            }
        }
        StringBuilder name = new StringBuilder();
        for (String part : url.split("[/\\\\]")) {
            if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                continue;
            }
            if (name.length() > 0) {
                name.append('/');
            }
            name.append(part);
        }
        url = name.toString();
        while (url.startsWith("/") || url.startsWith("\\")) {
            url = url.substring(1);
        }
        return url;
    }
    public static File getCacheDir() {
        File baseDir = getBaseDir();
        File cacheDir = new File(baseDir, AdConstants.CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }


    public static boolean isCached(String url) {
        return getCacheFile(url).exists();
    }
}
