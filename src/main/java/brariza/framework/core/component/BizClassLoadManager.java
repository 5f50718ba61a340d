/*
 * Loads a business component through the current thread's context class loader, treating the fq id
 * as a class name, and keeps one instance per fq id in a map. It then calls the component's
 * business method by reflection. The snapshot methods do nothing, so calls need not be bracketed
 * by them.
 */
package brariza.framework.core.component;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;

import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.log.LogManager;

/**
 * IBizClassLoadManager over the thread's context class loader, one instance per fq id.
 */
public class BizClassLoadManager implements IBizClassLoadManager {

    private final Map components = new HashMap();
    private final Log logger = LogManager.getFwkLog();

    // This manager never reloads a class, so there is nothing to pin for a request.
    public void setupComponentSnapshot() {
    }

    public void closeComponentSnapshot() {
    }

    /**
     * Synchronized, so two threads asking for the same fq id at once share one instance. The first
     * call creates it with the public no-argument constructor and later calls return the stored
     * one; a failed load stores nothing.
     */
    public synchronized Object getComponentObject(String fqId) throws Exception {
        Object component = components.get(fqId);
        if (component == null) {
            component = Class.forName(fqId, true, Thread.currentThread().getContextClassLoader()).newInstance();
            components.put(fqId, component);
        }
        return component;
    }

    public Object invokeComponentMethod(Object target, String methodName, IDataSet requestData, IOnlineContext onlineCtx)
        throws Exception {
        return invokeComponentMethod(target, methodName, requestData, onlineCtx, false);
    }

    public Object invokeComponentMethod(Object target, String methodName, IDataSet requestData, IOnlineContext onlineCtx,
        boolean isTxIdBasedCall) throws Exception {
        // The guard skips building the string when debug logging is off; isTxIdBasedCall is used
        // only in this line.
        if (logger.isDebugEnabled()) {
            logger.debug("invoke " + target.getClass().getName() + "." + methodName + " (by txId: " + isTxIdBasedCall + ")");
        }
        // Only a public method taking exactly (IDataSet, IOnlineContext) matches, otherwise
        // getMethod throws NoSuchMethodException; a failure inside the method comes out as
        // InvocationTargetException.
        return target.getClass().getMethod(methodName, IDataSet.class, IOnlineContext.class)
            .invoke(target, requestData, onlineCtx);
    }
}
