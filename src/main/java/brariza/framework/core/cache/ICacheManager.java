package brariza.framework.core.cache;

/**
 * Holds the caches by name.
 */
public interface ICacheManager {

    public boolean isCacheExists(String name);

    /**
     * Creates an empty cache under name.
     */
    public void addCache(String name);

    /**
     * @return the cache of that name, or null
     */
    public ICache getCache(String name);
}
