package unnamed;

import java.io.OutputStream;

/**
 * Writes data of type T to a stream; encode reports whether it wrote. getId names the encoder.
 */
public interface DataEncoder<T> {
    /**
     * Returns false when nothing usable was written.
     */
    boolean encode(T data, OutputStream os);

    String getId();
}
