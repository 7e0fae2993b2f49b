package unnamed;

import android.os.Bundle;

/**
 * String values stored per request type and key, plus a saved-state bundle.
 */
public interface CacheStore {

    String getStoredValue(Class<? extends CacheableRequest> type, String key);

    void putStoredValue(Class<? extends CacheableRequest> type, String key, String value);

    Bundle getSavedState();
}
