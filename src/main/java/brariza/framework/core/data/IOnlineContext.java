package brariza.framework.core.data;

import java.io.Serializable;

/**
 * What a call carries beside its data: the transaction, the runtime ids and named attributes.
 */
public interface IOnlineContext extends Serializable {

    public ITransaction getTransaction();

    public RuntimeContext getRuntimeContext();

    public Object getAttribute(String name);

    public void setAttribute(String name, Object value);
}
