package brariza.framework.core.cache;

/**
 * A named store of objects by key.
 */
public interface ICache {

    /**
     * @return the object put under key, or null
     */
    public Object get(Object key);

    public void put(Object key, Object value);
}
