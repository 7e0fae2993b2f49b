package unnamed;

/**
 * The analytics connector that AnalyticsImpl implements.
 */
public interface Analytics {
}
