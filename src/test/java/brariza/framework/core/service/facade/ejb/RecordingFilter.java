/*
 * Wraps the rest of the filter chain: it passes the request on unchanged, then stamps the returned
 * data set with "filter"=passed so a test can see that this filter ran.
 */
package brariza.framework.core.service.facade.ejb;

import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.service.filter.IServiceFilter;
import brariza.framework.core.service.filter.IServiceFilterChain;
import brariza.framework.core.service.filter.ServiceFilterException;

/**
 * Test filter: marks the response it passes back with "filter"=passed.
 */
public class RecordingFilter implements IServiceFilter {

    public IValueObject doFilter(IValueObject requestData, IOnlineContext onlineCtx, IServiceFilterChain chain)
        throws ServiceFilterException {
        // The cast assumes the chain returns an IDataSet. The field is added only after the
        // downstream call returns, so a thrown exception leaves no mark.
        IDataSet response = (IDataSet) chain.doFilter(requestData, onlineCtx);
        response.putField("filter", "passed");
        return response;
    }
}
