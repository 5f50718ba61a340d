package brariza.framework.core.service.init.ejb;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * IOCInitializer EJB Remote interface such as @EJB
 */
public interface IIocInit extends EJBObject {
	/**
	 * invoke LifeCycle.postInit to strict initialization.
	 */
	public String forceInit() throws RemoteException;
	/**
	 * invoke LifeCycle.preDestroy to strict destruction.
	 */
	public String forceDestroy() throws RemoteException;
}
