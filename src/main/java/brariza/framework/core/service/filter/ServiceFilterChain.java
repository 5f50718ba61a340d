package brariza.framework.core.service.filter;

import java.util.List;

import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

/**
 * IServiceFilterChain over a list of filters, for one call.
 */
public class ServiceFilterChain implements IServiceFilterChain {

    private final List filters;
    private int next;
    private Object target;
    private String serviceName;
    private String methodName;

    public ServiceFilterChain(List filters) {
        this.filters = filters;
    }

    public void setInvocationInfo(String requestId, String txId, Object target, String serviceName, String methodName) {
        this.target = target;
        this.serviceName = serviceName;
        this.methodName = methodName;
    }

    /**
     * After the last filter, a failure of the business method comes wrapped as it is (an
     * InvocationTargetException when the method threw).
     */
    public IValueObject doFilter(IValueObject requestData, IOnlineContext onlineCtx) throws ServiceFilterException {
        if (next < filters.size()) {
            return ((IServiceFilter) filters.get(next++)).doFilter(requestData, onlineCtx, this);
        }
        try {
            return (IValueObject) target.getClass().getMethod(methodName, IDataSet.class, IOnlineContext.class)
                .invoke(target, requestData, onlineCtx);
        } catch (Exception e) {
            throw new ServiceFilterException("SKFS1029", new String[] { serviceName, methodName }, e);
        }
    }
}
