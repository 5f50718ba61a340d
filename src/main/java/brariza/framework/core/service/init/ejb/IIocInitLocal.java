package brariza.framework.core.service.init.ejb;

import javax.ejb.EJBLocalObject;

/**
 * IOCInitializer EJB Local interface such as @EJB
 */
public interface IIocInitLocal extends EJBLocalObject {
	/**
	 * invoke LifeCycle.postInit to strict initialization.
	 */
	public String forceInit() ;
	/**
	 * invoke LifeCycle.preDestroy to strict destruction.
	 */
	public String forceDestroy() ;
}
