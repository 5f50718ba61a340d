/*
 * Keeps named caches in a synchronized map, each a Cache that holds objects by key in its own
 * synchronized map; addCache makes a new empty Cache, getCache returns it or null, and nothing
 * here removes a cache or an entry.
 */
package brariza.framework.core.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * ICacheManager whose caches are synchronized maps.
 */
public class CacheManager implements ICacheManager {

    private final Map caches = Collections.synchronizedMap(new HashMap());

    public boolean isCacheExists(String name) {
        return caches.containsKey(name);
    }

    /**
     * Calling this for a name that already exists replaces that cache with a new empty one, so its
     * entries are lost.
     */
    public void addCache(String name) {
        caches.put(name, new Cache());
    }

    public ICache getCache(String name) {
        return (ICache) caches.get(name);
    }

    /**
     * ICache over a synchronized map.
     */
    static class Cache implements ICache {

        private final Map entries = Collections.synchronizedMap(new HashMap());

        public Object get(Object key) {
            return entries.get(key);
        }

        public void put(Object key, Object value) {
            entries.put(key, value);
        }
    }
}
