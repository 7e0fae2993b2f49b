/*
 * Factory that builds a ModelLoader from a context and options, and can be released.
 */
package unnamed;

import android.content.Context;

public interface Loader<T, Y> {
    ModelLoader<T, Y> createLoader(Context context, Options options);

    void release();
}
