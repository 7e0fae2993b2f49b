package unnamed;

import android.view.View;

import org.json.JSONObject;

/**
 * Visits one view during a walk, with the provider to read it through and the collector for the
 * results.
 */
public interface ViewVisitor {
    /**
     * Reads the view through provider and adds what it finds to resultCollector.
     */
    void visit(View view, ViewInfoProvider provider, JSONObject resultCollector);
}
