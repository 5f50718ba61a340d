package brariza.framework.core.service.dynamic;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.exception.BaseException;

/**
 * Calls a business EJB by transaction id, bypassing the service filters.
 */
public interface IEjbBrokerLocal {

    public IValueObject invoke(String txId, IValueObject requestData, IOnlineContext onlineCtx) throws BaseException;
}
