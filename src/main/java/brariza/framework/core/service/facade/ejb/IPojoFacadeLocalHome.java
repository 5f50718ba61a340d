/*
 * Local home interface; create() returns an IPojoFacadeLocal.
 */
package brariza.framework.core.service.facade.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface IPojoFacadeLocalHome extends EJBLocalHome {

    public IPojoFacadeLocal create() throws CreateException;
}
