package unnamed;

/**
 * What ImageLoader keeps on disk: SOURCE keeps the downloaded bytes.
 */
public enum CacheStrategy {
    /**
     * The only strategy; with none set, ImageLoader keeps nothing on disk.
     */
    SOURCE
}
