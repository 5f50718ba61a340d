package brariza.framework.core.service.facade.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home. create() returns an IEjbFacadeLocal.
 */
public interface IEjbFacadeLocalHome extends EJBLocalHome {

    public IEjbFacadeLocal create() throws CreateException;
}
