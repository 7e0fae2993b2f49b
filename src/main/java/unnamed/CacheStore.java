package unnamed;

import android.os.Bundle;

/**
 * String values stored per request type and key, plus the base parameters of every request.
 */
public interface CacheStore {

    String get(Class<? extends CacheableRequest> type, String key);

    void put(Class<? extends CacheableRequest> type, String key, String value);

    Bundle getBaseParams();
}
