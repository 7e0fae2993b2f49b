package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.game.utils.permission.RunTimePermissionUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrphansTest {

    @Test
    public void appInitializerRunsAppCoreInitOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Context first = app.getApplicationContext();
        // The second call, with another context, must not replace the first.
        AppInitializer.getInstance().initialize(app, first);
        AppInitializer.getInstance().initialize(app, app.getBaseContext());

        assertSame(app, AppCore.getInstance().application);
        assertSame(first, AppCore.getInstance().context);
    }

    @Test
    public void permissionActivityWithNoRequestPendingClosesAtOnce() {
        // With no request pending the activity finishes during onCreate.
        RunTimePermissionUtils.PermissionActivity activity =
                Robolectric.buildActivity(RunTimePermissionUtils.PermissionActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInheritingConfigTakesWhatItLacksFromItsParent() {
        ItemRegistry registry = ItemRegistry.getInstance();
        // The registry is a shared singleton; the "orphans-" names keep clear of other tests'
        // entries.
        NamedConfig parent = registry.getOrCreate("orphans-parent");
        parent.setRules(map("a", "parent", "b", "parent"));
        NamedConfig child = registry.getOrCreate("orphans-child");
        child.inheriting = true;
        child.parentName = "orphans-parent";
        child.setRules(map("a", "child"));
        // A parent not yet registered is created during the merge.
        NamedConfig early = registry.getOrCreate("orphans-early");
        early.inheriting = true;
        early.parentName = "orphans-later";

        // Child keys win, missing ones come from the parent, and the parent is left as it was.
        registry.mergeAll();

        assertEquals(map("a", "child", "b", "parent"), child.getRules());
        assertEquals(map("a", "parent", "b", "parent"), parent.getRules());
        // Filters set on neither config stay null after the merge.
        assertEquals(null, child.getFilters());
        assertTrue(registry.contains("orphans-later"));
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        // Arguments come in key, value pairs; an odd count throws.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }
}
