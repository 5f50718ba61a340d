package brariza.framework.integration.app;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import brariza.framework.core.exception.SystemRuntimeException;
import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.util.AppUtils;

/**
 * Starts and stops the framework: the components of components.properties ({@code name=class}).
 */
public class LifeCycle {

    /**
     * Creates and registers every component, then marks the registry started.
     */
    public void postInit() {
        Properties props = AppUtils.loadProperties("components.properties");
        for (Iterator it = props.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String className = ((String) entry.getValue()).trim();
            try {
                Object component = Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
                ComponentRegistry.register((String) entry.getKey(), component);
            } catch (Exception e) {
                throw new SystemRuntimeException("SKFS1002", new String[] { (String) entry.getKey(), className }, e);
            }
        }
        ComponentRegistry.setStarted(true);
    }

    /**
     * Clears the registry and marks it stopped.
     */
    public void preDestroy() {
        ComponentRegistry.clear();
        ComponentRegistry.setStarted(false);
    }
}
