package unnamed;

import java.lang.reflect.Field;

/** What a new start of the app clears: the process-wide singletons. Stored files stay. */
final class AppStart {

    static void again() throws Exception {
        clear(SharedPrefsProvider.class, "cache");
        clear(AttributionInfo.class, "instance");
        clear(SdkContext.class, "instance");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
