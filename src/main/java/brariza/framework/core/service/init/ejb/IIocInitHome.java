/*
 * Remote home whose create returns an IIocInit for forcing component registry start-up or
 * shutdown.
 */
package brariza.framework.core.service.init.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * ioc 초기화나 중지를 수행하는 EJB. 
 */
public interface IIocInitHome extends EJBHome {
	public IIocInit create() throws CreateException, RemoteException ;
}
