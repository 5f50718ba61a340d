package brariza.framework.core.service.remote.ejb;

import java.io.Serializable;
import java.lang.reflect.Method;

import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import brariza.framework.core.exception.FwkRuntimeException;
import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.service.dynamic.AbstractBizMethodInvoker;

/**
 * Session bean behind IRemoteService and IRemoteServiceLocal: calls methods of JNDI objects and of
 * registry components by name.
 */
public class RemoteServiceBean extends AbstractBizMethodInvoker implements SessionBean {

    private static final long serialVersionUID = 1L;

    /**
     * True while a naming context can be had and read.
     */
    public boolean isRegistryAlive() {
        try {
            new InitialContext().list("");
            return true;
        } catch (NamingException e) {
            return false;
        }
    }

    /**
     * Looks jndiName up, creates the bean when it is a home, and calls its public method of that
     * name and parameter count.
     */
    public Object invoke(String jndiName, String methodName, Serializable[] parms) {
        try {
            Object target = new InitialContext().lookup(jndiName);
            if (target instanceof EJBHome || target instanceof EJBLocalHome) {
                target = dynamicInvokeNoParamMethod(target, "create");
            }
            Method[] methods = target.getClass().getMethods();
            for (int i = 0; i < methods.length; i++) {
                if (methods[i].getName().equals(methodName) && methods[i].getParameterTypes().length == parms.length) {
                    return methods[i].invoke(target, (Object[]) parms);
                }
            }
            throw new NoSuchMethodException(methodName + "/" + parms.length);
        } catch (Exception e) {
            throw fail(e, jndiName, methodName);
        }
    }

    /**
     * Calls the method on the component registered under componentName.
     */
    public Object invokeComponent(String componentName, String methodName, Class[] parameterTypes, Object[] parms) {
        Object component = ComponentRegistry.lookup(componentName);
        if (component == null) {
            throw new FwkRuntimeException("SKFS1018", new String[] { componentName });
        }
        try {
            return component.getClass().getMethod(methodName, parameterTypes).invoke(component, parms);
        } catch (Exception e) {
            throw fail(e, componentName, methodName);
        }
    }

    /**
     * Runtime exceptions pass as they are; checked ones are wrapped as the facades do: SKFS1018
     * for a name not bound, SKFS1028 for a missing method, SKFS1027 otherwise.
     */
    private RuntimeException fail(Exception e, String name, String methodName) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        } else if (e instanceof NamingException) {
            return new FwkRuntimeException("SKFS1018", new String[] { name }, e);
        } else if (e instanceof NoSuchMethodException) {
            return new FwkRuntimeException("SKFS1028", new String[] { name, methodName, e.getLocalizedMessage() }, e);
        }
        return new FwkRuntimeException("SKFS1027", new String[] { name, methodName, e.getLocalizedMessage() }, e);
    }

    public void ejbCreate() {
    }

    public void ejbActivate() throws EJBException {
    }

    public void ejbPassivate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
    }

    public void setSessionContext(SessionContext sessionCtx) throws EJBException {
    }
}
