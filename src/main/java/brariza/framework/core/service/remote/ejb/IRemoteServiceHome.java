package brariza.framework.core.service.remote.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Remote home. create() returns a remote IRemoteService reference.
 */
public interface IRemoteServiceHome extends EJBHome {

    public IRemoteService create() throws CreateException, RemoteException;
}
