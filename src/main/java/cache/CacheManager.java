/*
 * Holds one application-wide map of cached objects keyed by string, emptied by clear.
 */
package cache;

import java.util.HashMap;
import java.util.Map;

/**
 * What the screens cache between visits, by key.
 */
public final class CacheManager {
    /**
     * Built when the class loads; every caller shares this one instance.
     */
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, Object> entries = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops every entry at once.
     */
    public void clear() {
        entries.clear();
    }
}
