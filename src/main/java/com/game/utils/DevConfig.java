/*
 * Reads developer flags from the names of files in two external-storage directories and answers
 * lookups on them. A single ConfigStore is created lazily. It scans the shared "dev" directory
 * first and then the app's obb "dev" directory, so a key found in both ends up with the obb value.
 * Each file name yields one key-value pair in a Bundle, and isEnabled parses the stored value as a
 * boolean. The app directory name used in the obb path comes from the class loader's description
 * text.
 */
package com.game.utils;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import dalvik.system.PathClassLoader;

import java.io.File;

public class DevConfig {

    /**
     * Splits a file name into key and value, so "log_false" stores key "log" with value "false".
     */
    private static String keySeparator = "_";
    /**
     * Any name containing this is skipped, so files with an extension never become flags.
     */
    private static String dotSeparator = ".";

    /**
     * Value stored for a bare file name; parseFlag reads it as enabled.
     */
    public static String trueValue = "true";
    public static String falseValue = "false";

    private static ConfigStore instance;

    public static class ConfigStore {

        private Bundle props = null;

        private File obbDevDir = null;
        private File devDir = null;
        private String appName;

        private String obbDevPath;
        private String devDirPath;

        /**
         * The dev directory is loaded before the obb one, so an obb file overrides a duplicate key
         * from the dev directory.
         */
        private ConfigStore() {
            props = new Bundle();
            initDevDir();
            initObbDir();
        }

        private void initObbDir() {
            // appName is still unset on construction, so the name derived from the class loader is
            // used.
            appName = TextUtils.isEmpty(appName) ? getAppDirName() : appName;
            // Yields external storage + "/Android/obb/<appName>/dev/".
            obbDevPath = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "obb"
                    + File.separator + appName + File.separator + "dev" + File.separator;
            obbDevDir = new File(obbDevPath);

            loadProperties(obbDevDir);
        }

        private void initDevDir() {
            devDirPath = Environment.getExternalStorageDirectory() + File.separator + "dev" + File.separator;
            devDir = new File(devDirPath);
            loadProperties(devDir);
        }

        // Each file name without extension is a flag; "key_value" stores value, otherwise "true".
        private void loadProperties(File dir) {
            // A missing or non-directory path adds no flags.
            if (dir == null || !dir.isDirectory() || !dir.exists()) {
                return;
            }

            // listFiles can return null when the directory cannot be read.
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }

            for (File file : files) {
                if (file == null) {
                    continue;
                }

                String name = file.getName();
                if (name.contains(dotSeparator)) {    // 过滤扩展名
                    continue;
                }

                // The separator must be neither the first nor the last character; "abc_" fails the
                // check and is stored whole as "abc_" = "true".
                if (name.contains(keySeparator) && name.indexOf(keySeparator) > 0 && name.indexOf(keySeparator) < name.length() - 1) {
                    String[] keys = name.split(keySeparator);
                    // "a_b_c" splits into three parts and is dropped without storing anything.
                    if (keys.length == 2) {
                        props.putString(keys[0], keys[1]);
                    }
                } else {
                    props.putString(name, trueValue);
                }
            }
        }

        /**
         * Returns null for a key with no matching file.
         */
        public String getProperty(String key) {
            if (props == null) {
                return null;
            }

            return props.getString(key);
        }

        public boolean isEnabled(String key) {
            return parseFlag(getProperty(key));
        }
    }

    /**
     * Null or empty gives false; " true " is trimmed and gives true; case is ignored, so "TRUE" is
     * true; any other text is false.
     */
    public static boolean parseFlag(String value) {
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value.trim());
    }

    // Extracts the app directory name from the class loader's description.
    private static String getAppDirName() {
        // Stays empty when the loader is not a PathClassLoader or the pattern is not found.
        String ret = "";
        ClassLoader cl = ConfigStore.class.getClassLoader();
        if (cl instanceof PathClassLoader) {
            String str = cl.toString();
            if (!TextUtils.isEmpty(str)) {
                // This takes the text between the first "/data/app/" and the first "-" after it in
                // the loader's description. For example, "…/data/app/com.x-1/…" yields "com.x".
                String SEARCH_SEP = File.separator + "data" + File.separator + "app" + File.separator;
                // If the marker is absent, indexOf returns -1 and start becomes one less than the
                // marker length, which the check below rejects.
                int start = str.indexOf(SEARCH_SEP) + SEARCH_SEP.length();
                int end = str.indexOf("-", start);
                if (start >= SEARCH_SEP.length() && start < str.length() && end >= 0 && end < str.length()) {
                    ret = str.substring(start, end);
                }
            }
        }
        return ret;
    }

    /**
     * The directories are scanned only on the first call, so files added later are not seen by
     * this process.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public static boolean isEnabled(String key) {
        return DevConfig.getInstance().isEnabled(key);
    }
}
