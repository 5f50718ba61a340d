/*
 * Remote home interface whose create() hands out IPojoFacade references.
 */
package brariza.framework.core.service.facade.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IPojoFacadeHome extends EJBHome {

    public IPojoFacade create() throws CreateException, RemoteException;
}
