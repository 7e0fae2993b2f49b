package unnamed;

import android.view.View;

/**
 * A target that shows loaded resources in a view.
 */
public class ViewTarget<T extends View> {
    /**
     * Held for the target's whole life; subclasses read it directly.
     */
    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }
}
