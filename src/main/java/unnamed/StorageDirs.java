package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where CacheableRequest keeps its answer files: the app's own cache directory.
 */
public class StorageDirs {

    /**
     * Public and assignable, so another StorageDirs can take its place.
     */
    public static StorageDirs instance = new StorageDirs();

    /**
     * The root, ending in a separator, or "" (no file cache) when there is none.
     */
    public String getCacheRoot(Context context) {
        File dir = context == null ? null : context.getCacheDir();
        if (dir == null || TextUtils.isEmpty(dir.getPath())) {
            return "";
        }
        // For a cache directory "/data/cache" this returns "/data/cache/".
        return dir.getPath() + File.separator;
    }
}
