package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The registered views; getViews is the live collection they are added to and removed from.
 */
public class ViewRegistry {
    /**
     * Built when the class loads, so there is one registry per process.
     */
    private static final ViewRegistry instance = new ViewRegistry();
    /**
     * A plain ArrayList, not synchronized: add, remove and iterate on one thread.
     */
    private final Collection<View> views = new ArrayList<>();

    public static ViewRegistry getInstance() {
        return instance;
    }

    public Collection<View> getViews() {
        return views;
    }
}
