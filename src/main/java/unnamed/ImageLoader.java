package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image URL into an ImageView: fetches the bytes (from the disk cache when the SOURCE
 * strategy kept them before), decodes them, and sets the bitmap on the main thread. into() does the
 * fetch on the calling thread, so it is called off the main thread. A load that fails leaves the
 * view as it was and throws nothing.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private final Context context;
    private String url;
    private CacheStrategy diskCacheStrategy;

    private ImageLoader(Context context) {
        // The application context is kept, since the loader may outlive the calling activity.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader options() {
        return this;
    }

    public ImageLoader diskCacheStrategy(CacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public void into(final ImageView view) {
        try {
            // Only SOURCE uses the disk; any other strategy, or none, always fetches.
            File file = diskCacheStrategy == CacheStrategy.SOURCE ? sourceFile() : null;
            boolean onDisk = file != null && file.isFile();
            // A cached file is trusted as it is; it is never refetched or checked against the URL.
            byte[] bytes = onDisk ? readAll(new FileInputStream(file)) : fetch();
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Bytes that do not decode are never written to the cache, so a failed response is
            // fetched again next time.
            if (bitmap == null) {
                AdLog.logError(TAG, "not an image: " + url);
                return;
            }
            // Written only after a successful decode and only for fresh downloads, so each cached
            // file has decoded at least once.
            if (file != null && !onDisk) {
                FileHelper.mkdirs(file.getParent());
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
            }
            // ImageView must be touched on the main thread; only the bitmap crosses over.
            RetryScheduler.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            AdLog.e(TAG, "load failed: " + url, e);
        }
    }

    private File sourceFile() {
        // The URL is encoded into the file name, so the same URL always maps to the same file.
        return new File(new File(context.getCacheDir(), "image_source"), TextCodec.encode(url));
    }

    private byte[] fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout((int) Timeouts.SHORT_TIMEOUT_MS);
            connection.setReadTimeout((int) Timeouts.LONG_TIMEOUT_MS);
            // Any status other than 200, redirects included, fails the load.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return readAll(connection.getInputStream());
        } finally {
            // Runs on success and on failure, so the connection is always released.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            // The stream is always closed here, so callers must not reuse it.
            in.close();
        }
    }
}
