package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * Gives a view's state as JSON and walks views, handing each to a visitor.
 */
public interface ViewInfoProvider {
    JSONObject getViewInfo(View view);

    /**
     * The visitor writes its results into resultCollector as the walk goes.
     */
    void traverseViews(View rootView, JSONObject resultCollector, ViewVisitor visitor, boolean shouldTraversePopups);
}
