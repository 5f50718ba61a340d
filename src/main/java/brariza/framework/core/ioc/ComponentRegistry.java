package brariza.framework.core.ioc;

import java.util.HashMap;
import java.util.Map;

/**
 * The framework's components by name, filled by LifeCycle.
 */
public class ComponentRegistry {

    private static final Map components = new HashMap();
    private static boolean started;

    /**
     * @return the component registered under name, or null
     */
    public static synchronized Object lookup(String name) {
        return components.get(name);
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized void register(String name, Object component) {
        components.put(name, component);
    }

    public static synchronized void setStarted(boolean isStarted) {
        started = isStarted;
    }

    public static synchronized void clear() {
        components.clear();
    }
}
