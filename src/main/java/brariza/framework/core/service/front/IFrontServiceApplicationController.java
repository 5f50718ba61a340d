package brariza.framework.core.service.front;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;

/**
 * Runs a request that the front service has read.
 */
public interface IFrontServiceApplicationController {

    public IValueObject handleRequest(IOnlineContext onlineCtx, IValueObject requestData) throws Exception;
}
