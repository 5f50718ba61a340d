/*
 * Starts and stops the component registry through LifeCycle when the EJB is created and removed,
 * and on demand through forceInit and forceDestroy. Every path checks ComponentRegistry.isStarted
 * first, so init runs only while the registry is stopped and destroy only while it is started.
 */
package brariza.framework.core.service.init.ejb;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.service.dynamic.AbstractBizMethodInvoker;
import brariza.framework.integration.app.LifeCycle;

/**
 * IOCInitializer Entry for EJB
 * IOCInitBean
 */
public class IocInitBean extends AbstractBizMethodInvoker implements SessionBean  {
	private static final long serialVersionUID = 8646429834704847688L;

	public IocInitBean() {
    }

    public void ejbCreate() {
    	_postInit();
    }

    public void ejbActivate() throws EJBException {
    }

    public void ejbPassivate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
    	_preDestroy();
    }

    public void setSessionContext(SessionContext sessionCtx) throws EJBException {
    }
    
    /**
     * Returns the same fixed string whether or not initialization actually ran.
     */
    public String forceInit() {
    	_postInit();
    	return "SUCESS";
    }

    public String forceDestroy() {
    	_preDestroy();
    	return "SUCESS";
    }
    
    private void _postInit() {
    	if (!ComponentRegistry.isStarted()) {
    		new LifeCycle().postInit(); 
    	}
    }
    private void _preDestroy() {
    	if (ComponentRegistry.isStarted()) {
    		new LifeCycle().preDestroy();
    	}    	
    }
}
