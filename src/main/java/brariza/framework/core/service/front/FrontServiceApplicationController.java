/*
 * Hands a decoded request and its online context to a POJO facade bean found through the caller's
 * JNDI environment, and returns the facade's reply.
 */
package brariza.framework.core.service.front;

import javax.naming.InitialContext;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.service.facade.ejb.IPojoFacadeLocalHome;

/**
 * Hands a request to the POJO facade of the calling bean's ejb/PojoFacade reference.
 */
public class FrontServiceApplicationController implements IFrontServiceApplicationController {

    public IValueObject handleRequest(IOnlineContext onlineCtx, IValueObject requestData) throws Exception {
        // The lookup runs on every call, so the ejb/PojoFacade reference must be declared for the
        // calling component; a naming failure goes to the caller as is.
        IPojoFacadeLocalHome home = (IPojoFacadeLocalHome) new InitialContext().lookup("java:comp/env/ejb/PojoFacade");
        // Each request gets a newly created facade, and the arguments are passed as data first,
        // then context.
        return home.create().invoke(requestData, onlineCtx);
    }
}
