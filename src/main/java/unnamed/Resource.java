package unnamed;

/**
 * A loaded resource; recycle frees it.
 */
public interface Resource<T> {
    /**
     * After recycle, what it held is freed; don't use it again.
     */
    void recycle();
}
