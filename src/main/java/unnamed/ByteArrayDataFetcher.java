package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Streams the bytes it was given. Nothing is opened, so cancel and close do nothing.
 */
public class ByteArrayDataFetcher implements LoadData<InputStream> {
    /**
     * The array is kept as given, so changes to it after construction show in later streams.
     */
    private final byte[] bytes;
    private final String id;

    public ByteArrayDataFetcher(byte[] bytes, String id) {
        this.bytes = bytes;
        this.id = id;
    }

    @Override
    public InputStream loadData(FetchPriority priority) {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void close() {
        // Do nothing.
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void cancel() {
        // Do nothing.
    }
}
