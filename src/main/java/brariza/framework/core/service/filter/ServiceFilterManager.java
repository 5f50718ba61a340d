/*
 * Builds a new filter chain on each call from the property service.filter.<txId>, creating a new
 * instance of each listed class in the order given. A missing or blank property means no filters
 * and a null chain.
 */
package brariza.framework.core.service.filter;

import java.util.ArrayList;
import java.util.List;

import brariza.framework.core.exception.SystemRuntimeException;
import brariza.framework.core.util.AppUtils;

/**
 * Filters by the setting {@code service.filter.<txId>}: filter class names, comma-separated.
 */
public class ServiceFilterManager implements IServiceFilterManager {

    public IServiceFilterChain getFilterChain(String txId) {
        String classNames = AppUtils.getProperty("service.filter." + txId);
        if (classNames == null || classNames.trim().length() == 0) {
            return null;
        }
        List filters = new ArrayList();
        // "a.F1, a.F2" splits into "a.F1" and " a.F2", which are trimmed when loaded. An empty
        // item, as in "a.F1,,a.F2", cannot be loaded and ends in SKFS1003.
        String[] names = classNames.split(",");
        for (int i = 0; i < names.length; i++) {
            try {
                filters.add(Class.forName(names[i].trim(), true, Thread.currentThread().getContextClassLoader()).newInstance());
            } catch (Exception e) {
                // One class that fails to load or instantiate aborts the whole chain; the message
                // carries the name as written, without trimming.
                throw new SystemRuntimeException("SKFS1003", new String[] { txId, names[i] }, e);
            }
        }
        return new ServiceFilterChain(filters);
    }
}
