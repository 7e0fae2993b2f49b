package unnamed;

import java.io.InputStream;

/**
 * A model loader whose data is a stream.
 */
public interface DataModelLoader<T> extends ModelLoader<T, InputStream> {
}
