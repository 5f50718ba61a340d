package brariza.framework.core.service.facade.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Test: the EJB 2.1 local home of ProbeComponent.
 */
public interface IProbeLocalHome extends EJBLocalHome {

    public IProbeLocal create() throws CreateException;
}
