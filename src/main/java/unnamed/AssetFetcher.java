/*
 * Loads one asset by handing the asset manager and path to the subclass's openData, keeps the
 * result, and releases it in close through the subclass's closeData. The asset path also serves as
 * the load id.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public abstract class AssetFetcher<T> implements LoadData <T> {
  private final AssetManager assetManager;
  private final String assetPath;
  /**
   * Set only by loadData. It stays null until a load succeeds, so close does nothing if called
   * before any load.
   */
  private T data;

  public AssetFetcher (AssetManager assetManager, String assetPath) {
    this.assetManager = assetManager;
    this.assetPath = assetPath;
  }

  @Override
  public String getId() {
    return assetPath;
  }

  @Override
  public void cancel() {
    // Do nothing.
  }

  @Override
  public T loadData(FetchPriority priority) throws Exception {
    data = openData(assetManager, assetPath);
    return data;
  }

  protected abstract T openData(AssetManager assetManager, String assetPath) throws IOException;

  @Override
  public void close() {
    if (data == null) {
      return;
    }

    try {
      closeData(data);
    } catch (IOException e) {
      // A failure to close is swallowed. It is logged only when verbose logging is enabled for
      // this tag.
      if (Log.isLoggable("AssetUriFetcher", Log.VERBOSE)) {
        Log.v("AssetUriFetcher", "Failed to close data", e);
      }
    }
  }

  protected abstract void closeData(T data) throws IOException;
}
