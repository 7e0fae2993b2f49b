package unnamed;

import java.io.File;

/**
 * A provider that supplies no encoders or decoders; every getter returns null.
 *
 * @param <T> The model type.
 * @param <Z> The resource type.
 */
public class EmptyLoadProvider<T, Z> implements ModelDataProvider<T, Z> {

    /**
     * One shared instance serves every type pair, since it holds no state and every getter returns
     * null.
     */
    private static final ModelDataProvider<?, ?> EMPTY_INSTANCE = new EmptyLoadProvider<>();

    /**
     * Returns the shared empty instance of this provider.
     */
    public static <T, Z> ModelDataProvider<T, Z> get() {
        // This unchecked cast is fine because no method ever returns a T or Z value.
        return (ModelDataProvider<T, Z>) EMPTY_INSTANCE;
    }

    @Override
    public ResourceEncoder<Z> getEncoder() {
        return null;
    }

    @Override
    public ResourceDecoder<T, Z> getSourceDecoder() {
        return null;
    }

    @Override
    public DataEncoder<T> getSourceEncoder() {
        return null;
    }

    @Override
    public ResourceDecoder<File, Z> getCacheDecoder() {
        return null;
    }
}
