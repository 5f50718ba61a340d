/*
 * Carries a call's transaction, fixed at construction, together with a RuntimeContext that starts
 * empty and a map of named attributes. Callers fill in the runtime ids and the attributes after
 * the context is built.
 */
package brariza.framework.core.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain IOnlineContext over a transaction, with an empty RuntimeContext.
 */
public class OnlineContext implements IOnlineContext {

    private static final long serialVersionUID = 1L;

    private final ITransaction transaction;
    private final RuntimeContext runtimeContext = new RuntimeContext();
    /**
     * Setting a name again keeps only the last value, and a name never set reads as null.
     */
    private final Map attributes = new HashMap();

    public OnlineContext(ITransaction transaction) {
        this.transaction = transaction;
    }

    public ITransaction getTransaction() {
        return transaction;
    }

    public RuntimeContext getRuntimeContext() {
        return runtimeContext;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
