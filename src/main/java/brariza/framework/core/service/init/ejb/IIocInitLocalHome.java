package brariza.framework.core.service.init.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * ioc 초기화나 중지를 수행하는 EJB. 
 */
public interface IIocInitLocalHome extends EJBLocalHome {
	/**
	 * Returns a local reference to the IoC initializer bean.
	 */
	public IIocInitLocal create() throws CreateException ;
}
