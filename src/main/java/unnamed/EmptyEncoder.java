/*
 * Shared no-op encoder. One unchecked-cast instance serves every type, writes nothing, returns
 * false from encode and has an empty id.
 */
package unnamed;

import java.io.OutputStream;

public class EmptyEncoder<T> implements DataEncoder<T> {
    private static final EmptyEncoder<?> EMPTY_ENCODER = new EmptyEncoder<>();

    @SuppressWarnings("unchecked")
    public static <T> DataEncoder<T> get() {
        return (DataEncoder<T>) EMPTY_ENCODER;
    }

    @Override
    public boolean encode(T data, OutputStream os) {
        // Do nothing.
        return false;
    }

    @Override
    public String getId() {
        return "";
    }
}
