package brariza.framework.core.service.remote.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home. create() returns an IRemoteServiceLocal.
 */
public interface IRemoteServiceLocalHome extends EJBLocalHome {

    public IRemoteServiceLocal create() throws CreateException;
}
