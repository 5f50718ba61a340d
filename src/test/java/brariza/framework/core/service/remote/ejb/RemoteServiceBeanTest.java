/*
 * Exercises RemoteService on its remote and local views against a started container. It checks the
 * registry liveness check, a method invoked by name on a bean found under a JNDI name, and a
 * method invoked on a registered component by name and parameter types. Failures are judged by the
 * framework message id found at the root of the EJBException. The liveness check must report false
 * when the initial context factory property names a class that does not exist.
 */
package brariza.framework.core.service.remote.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.Serializable;

import javax.ejb.EJBException;
import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

import brariza.framework.core.exception.BaseRuntimeException;
import brariza.framework.core.util.ExceptionUtil;
import brariza.framework.example.FrontServiceExample;

public class RemoteServiceBeanTest {

    private static Context ctx;
    private static IRemoteServiceLocal local;

    @BeforeClass
    public static void start() throws Exception {
        ctx = FrontServiceExample.start();
        local = ((IRemoteServiceLocalHome) ctx.lookup("RemoteServiceLocalHome")).create();
    }

    @Test
    public void threeCallsOnBothViews() throws Exception {
        IRemoteService remote = ((IRemoteServiceHome) ctx.lookup("RemoteServiceRemoteHome")).create();
        assertTrue(remote.isRegistryAlive());
        // Each view calls forceInit through the other view's home name, so both the local and the
        // remote JNDI names get resolved.
        assertEquals("SUCESS", remote.invoke("IocInitLocalHome", "forceInit", new Serializable[0]));
        assertEquals(Boolean.FALSE, remote.invokeComponent("nc.core.ICacheManager", "isCacheExists",
            new Class[] { String.class }, new Object[] { "none" }));

        assertTrue(local.isRegistryAlive());
        assertEquals("SUCESS", local.invoke("IocInitRemoteHome", "forceInit", new Serializable[0]));
        assertEquals(Boolean.FALSE, local.invokeComponent("nc.core.ICacheManager", "isCacheExists",
            new Class[] { String.class }, new Object[] { "none" }));
    }

    /**
     * Returns the message id of the framework exception at the root of the failure. Reaching the
     * end means the call succeeded, which fails the test.
     */
    private static String failure(String jndiName, String methodName) {
        try {
            local.invoke(jndiName, methodName, new Serializable[0]);
        } catch (EJBException e) {
            return ((BaseRuntimeException) ExceptionUtil.getRootCauseFwk(e)).getMessageId();
        }
        fail(jndiName + "." + methodName + " should fail");
        return null;
    }

    @Test
    public void failures() throws Exception {
        assertEquals("SKFS1018", failure("no/such/Name", "forceInit"));
        assertEquals("SKFS1028", failure("IocInitLocalHome", "noSuchMethod"));
        try {
            local.invokeComponent("no.such.Component", "toString", new Class[0], new Object[0]);
            fail();
        } catch (EJBException e) {
            assertEquals("SKFS1018", ((BaseRuntimeException) ExceptionUtil.getRootCauseFwk(e)).getMessageId());
        }
        String factory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
        // The original factory is put back in finally, so later tests in the same JVM still find
        // the embedded container.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "no.such.ContextFactory");
        try {
            assertFalse(local.isRegistryAlive());
        } finally {
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, factory);
        }
    }
}
