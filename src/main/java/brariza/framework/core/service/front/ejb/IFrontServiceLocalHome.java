/*
 * Local home whose create returns an IFrontServiceLocal for in-JVM callers of the call methods.
 */
package brariza.framework.core.service.front.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Home interface such as @EJB 
 */
public interface IFrontServiceLocalHome extends EJBLocalHome {
	public IFrontServiceLocal create() throws CreateException;
}
