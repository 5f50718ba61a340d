package brariza.framework.core.service.internal;

import java.io.Serializable;

import javax.ejb.EJBContext;

/**
 * Carries a bean's EJB context in an online context; a copied context does not take it along.
 */
public class EJBContextWrapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient EJBContext ejbContext;

    public EJBContextWrapper(EJBContext ejbContext) {
        this.ejbContext = ejbContext;
    }

    public EJBContext getEJBContext() {
        return ejbContext;
    }
}
