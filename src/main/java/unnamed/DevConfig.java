/*
 * Reads developer switches from the names of files in two external-storage folders: a shared dev
 * folder and a dev folder under this app's obb directory. ConfigStore is created on the first
 * getInstance() call and scans both folders once, the obb folder second so its entries replace
 * equal keys. A file named key_value sets key to value, and a name without an underscore sets it
 * to "true". getBoolean() then treats a value as true only when its trimmed text parses as the
 * boolean true.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import dalvik.system.PathClassLoader;

import java.io.File;

public class DevConfig {

    public static String trueValue = "true";
    public static String falseValue = "false";

    /**
     * Example: " TRUE " is trimmed and gives true; null, "", "1" and "yes" give false.
     */
    public static boolean isTrue(String value) {
        return !TextUtils.isEmpty(value) && Boolean.parseBoolean(value.trim());
    }

    private static ConfigStore instance;

    /**
     * Takes the text after /data/app/ up to the first '-' in the class loader's string form;
     * returns "" when the loader is not a PathClassLoader or the indexes fall outside the string.
     */
    private static String getAppId() {
        String appId = "";
        ClassLoader loader = ConfigStore.class.getClassLoader();
        if (loader instanceof PathClassLoader) {
            String str = loader.toString();
            if (!TextUtils.isEmpty(str)) {
                String prefix = File.separator + "data" + File.separator + "app" + File.separator;
                int start = str.indexOf(prefix) + prefix.length();
                int end = str.indexOf("-");
                // start can never be negative because the prefix length is added to it; end is
                // not checked to come after start.
                if (start >= 0 && start < str.length() && end >= 0 && end < str.length()) {
                    appId = str.substring(start, end);
                }
            }
        }
        return appId;
    }

    /**
     * Created on the first call; later calls return the same store.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public static boolean getBoolean(String key) {
        return getInstance().getBoolean(key);
    }

    private static String valueSeparator = "_";
    private static String dotSeparator = ".";

    public static class ConfigStore {
        private String obbDirPath; //obb目录路径
        private String devDirPath;
        private String appId;

        private Bundle values = null;
        private File obbDir = null, devDir = null;

        /**
         * The dev folder is read before the obb folder, so obb entries replace equal keys.
         */
        private ConfigStore() {
            values = new Bundle();
            initDevDir();
            initObbDir();
        }

        private void initObbDir() {
            // With an empty appId the path comes out as .../Android/obb//dev/.
            appId = TextUtils.isEmpty(appId) ? getAppId() : appId;
            obbDirPath = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "obb" + File.separator +
                    appId + File.separator + "dev" + File.separator;
            obbDir = new File(obbDirPath);
            loadFromDir(obbDir);
        }

        private void initDevDir() {
            devDirPath = Environment.getExternalStorageDirectory() + File.separator + "dev" + File.separator;
            devDir = new File(devDirPath);
            loadFromDir(devDir);
        }

        private void loadFromDir(File devDir) {
            if (devDir == null || !devDir.isDirectory()) {
                return;
            }
            if (!devDir.exists()) {
                return;
            }
            File[] files = devDir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                String fileName = file.getName();
                // Names containing a dot are skipped, which covers hidden files and names with
                // extensions.
                if (!fileName.contains(dotSeparator)) { //不能包含.点文件
                    String key = fileName;
                    String value = trueValue;
                    // Example: "debug" gives debug=true, "level_3" gives level=3, "_x" and "x_"
                    // keep the whole name as key with value true, and "a_b_c" is skipped because
                    // it splits into three parts.
                    if (fileName.contains(valueSeparator) && fileName.indexOf(valueSeparator) > 0 &&
                            fileName.indexOf(valueSeparator) < fileName.length() - 1) {
                        String[] arr = fileName.split(valueSeparator);
                        if (arr.length == 2) {
                            key = arr[0];
                            value = arr[1];
                        } else {
                            continue;
                        }
                    }
                    values.putString(key, value);
                }
            }
        }

        public String getString(String key) {
            if (values == null) {
                return null;
            }
            return values.getString(key);
        }

        public boolean getBoolean(String key) {
            return isTrue(getString(key));
        }
    }

}
