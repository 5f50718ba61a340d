package brariza.framework.core.service.filter;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

/**
 * The filters of one call, ending in its business method.
 */
public interface IServiceFilterChain {

    /**
     * Names the call: the business method methodName of target, the component serviceName.
     */
    public void setInvocationInfo(String requestId, String txId, Object target, String serviceName, String methodName);

    /**
     * Runs the next filter, or after the last one the business method.
     */
    public IValueObject doFilter(IValueObject requestData, IOnlineContext onlineCtx) throws ServiceFilterException;
}
