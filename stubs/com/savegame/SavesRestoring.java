/*
 * Stand-in for the save restorer (com.savegame.SavesRestoring). DoSmth restores a save that ships
 * in the app's assets under "savegame/" into the app's data folder, keeping its layout (e.g.
 * assets/savegame/files/x -> <dataDir>/files/x, assets/savegame/shared_prefs/y.xml ->
 * <dataDir>/shared_prefs/y.xml), once: a marker file in the files folder records that it was done.
 * When no save ships, there is nothing to restore.
 */
package com.savegame;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavesRestoring {
    private static final String TAG = "SavesRestoring";
    private static final String ASSET_DIR = "savegame";
    private static final String MARKER = "savegame.restored";

    public static void DoSmth(Activity activity) {
        File marker = new File(activity.getFilesDir(), MARKER);
        if (marker.exists()) {
            return;
        }
        try {
            AssetManager assets = activity.getAssets();
            String[] names = assets.list(ASSET_DIR);
            if (names == null || names.length == 0) {
                return;
            }
            File dataDir = new File(activity.getApplicationInfo().dataDir);
            for (String name : names) {
                copy(assets, ASSET_DIR + "/" + name, new File(dataDir, name));
            }
            marker.createNewFile();
            Log.i(TAG, "save restored into " + dataDir);
        } catch (IOException e) {
            Log.w(TAG, "save not restored", e);
        }
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
