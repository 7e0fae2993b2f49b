package unnamed;

/**
 * The analytics connector that AnalyticsImpl implements; no member of it is called yet.
 */
public interface Analytics {
}
