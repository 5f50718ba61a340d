/*
 * Remote home through which clients obtain IFrontService references to reach the bean's call
 * methods.
 */
package brariza.framework.core.service.front.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface such as @EJB 
 */
public interface IFrontServiceHome extends EJBHome {
	public IFrontService create() throws CreateException, RemoteException;
}
