package brariza.framework.core.service.filter;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

/**
 * A step before a business method; it passes the call on by chain.doFilter.
 */
public interface IServiceFilter {

    public IValueObject doFilter(IValueObject requestData, IOnlineContext onlineCtx, IServiceFilterChain chain)
        throws ServiceFilterException;
}
