package brariza.framework.core.service.dynamic;

import org.apache.commons.logging.Log;

import brariza.framework.core.component.IMethodMetaData;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.exception.SystemRuntimeException;
import brariza.framework.core.log.LogManager;
import brariza.framework.core.util.BrariZaServiceUtil;

/**
 * Base of the beans that call business methods: metadata by transaction id and reflective calls.
 */
public abstract class AbstractBizMethodInvoker {

    protected Log logger = LogManager.getFwkLog();

    /**
     * @return the metadata of txId, or null for an unknown txId
     */
    protected IMethodMetaData getMethodMetaData(String txId) {
        return BrariZaServiceUtil.getMethodMetaData(txId);
    }

    /**
     * @return the component fq id of txId (for an EJB component, its JNDI name)
     */
    protected String getServiceName(String txId) {
        return getKnownMethodMetaData(txId).getComponentMetaData().getFqId();
    }

    /**
     * @return the method id of txId
     */
    protected String getMethodName(String txId) {
        return getKnownMethodMetaData(txId).getId();
    }

    private IMethodMetaData getKnownMethodMetaData(String txId) {
        IMethodMetaData mmd = getMethodMetaData(txId);
        if (mmd == null) {
            throw new SystemRuntimeException("SKFE4011", new String[] { txId });
        }
        return mmd;
    }

    /**
     * Calls the public no-argument method of that name on target.
     */
    protected Object dynamicInvokeNoParamMethod(Object target, String methodName) throws Exception {
        return target.getClass().getMethod(methodName).invoke(target);
    }

    /**
     * Calls {@code public IDataSet methodName(IDataSet, IOnlineContext)} on target.
     * 
     * @throws NoSuchMethodException when target has no such method
     */
    protected IValueObject dynamicInvokeBizMethod(Object target, String methodName, IValueObject requestData,
        IOnlineContext onlineCtx) throws Exception {
        return (IValueObject) target.getClass().getMethod(methodName, IDataSet.class, IOnlineContext.class)
            .invoke(target, requestData, onlineCtx);
    }
}
