package brariza.framework.core.component;

import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;

/**
 * Loads POJO business components and calls their business methods.
 */
public interface IBizClassLoadManager {

    /**
     * Pins the component classes for the request that starts now.
     */
    public void setupComponentSnapshot();

    /**
     * Releases what setupComponentSnapshot pinned.
     */
    public void closeComponentSnapshot();

    /**
     * @return the one instance of the component of this fq id (its class name)
     */
    public Object getComponentObject(String fqId) throws Exception;

    /**
     * Calls {@code public IDataSet methodName(IDataSet, IOnlineContext)} on target; what the
     * method throws comes out wrapped in an InvocationTargetException.
     */
    public Object invokeComponentMethod(Object target, String methodName, IDataSet requestData, IOnlineContext onlineCtx)
        throws Exception;

    /**
     * As the four-argument form; isTxIdBasedCall tells whether the call came by transaction id.
     */
    public Object invokeComponentMethod(Object target, String methodName, IDataSet requestData, IOnlineContext onlineCtx,
        boolean isTxIdBasedCall) throws Exception;
}
