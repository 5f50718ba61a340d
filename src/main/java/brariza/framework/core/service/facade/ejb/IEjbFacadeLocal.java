package brariza.framework.core.service.facade.ejb;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.exception.BaseException;
import brariza.framework.core.service.dynamic.IEjbBrokerLocal;

/**
 * Ejb Facade Local 인터페이스.
 */
public interface IEjbFacadeLocal extends javax.ejb.EJBLocalObject, IEjbBrokerLocal {
    /** 
     * Local 용 invoke 메소드.
     * @param requestDS DataSet
     * @param onlineCtx Online Context
     * @return DataSet
     * @throws BaseException Exception
     */
    public IValueObject invoke(IValueObject requestDS, IOnlineContext onlineCtx)
        throws BaseException;
}
