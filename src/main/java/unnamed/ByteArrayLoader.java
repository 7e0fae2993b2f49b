package unnamed;

import android.content.Context;

import java.io.InputStream;

/**
 * Loads {@link InputStream} data from byte arrays.
 */
public class ByteArrayLoader implements DataModelLoader<byte[]> {
  /**
   * Handed as is to every fetcher this loader builds; the no-arg constructor uses "".
   */
  private final String model;

  public ByteArrayLoader() {
    this("");
  }

  /**
   * Creates a loader that hands the given string to every fetcher it builds.
   *
   * @see #ByteArrayLoader()
   */
  @Deprecated
  public ByteArrayLoader(String model) {
    this.model = model;
  }

  /**
   * width and height are not used; the bytes alone pick the data.
   */
  @Override
  public LoadData<InputStream> buildLoadData(byte[] model, int width, int height) {
    return new ByteArrayDataFetcher(model, this.model);
  }

  /**
   * Factory for {@link ByteArrayLoader}s.
   */
  public static class ByteArrayLoaderFactory implements Loader<byte[], InputStream> {
    @Override
    public ModelLoader<byte[], InputStream> createLoader(Context context, Options options) {
      return new ByteArrayLoader();
    }

    @Override
    public void release() {
      // Do nothing.
    }
  }
}
