/*
 * EJB 2.1 local component view with one business method that takes a data set and an online
 * context and may throw any exception.
 */
package brariza.framework.core.service.facade.ejb;

import javax.ejb.EJBLocalObject;

import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;

/**
 * Test: the EJB 2.1 local view of ProbeComponent.
 */
public interface IProbeLocal extends EJBLocalObject {

    public IDataSet probe(IDataSet requestData, IOnlineContext onlineCtx) throws Exception;
}
