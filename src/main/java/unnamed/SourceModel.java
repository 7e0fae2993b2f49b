package unnamed;

/**
 * A model whose identifier names the data fetched for it.
 */
public interface SourceModel {
    /**
     * Any object may serve; what it names is left to the caller.
     */
    Object getIdentifier();
}
