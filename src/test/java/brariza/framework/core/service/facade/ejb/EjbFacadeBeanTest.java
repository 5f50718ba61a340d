/*
 * Exercises the EJB facade through its local view in the environment FrontServiceExample starts.
 * It covers txIds mapped to EJB 3 and EJB 2.1 components, a filter that runs only when the txId
 * comes from the context, the object cache switched by ejb.usecache, and the message ids that
 * failures carry. invoke sends a one-field data set, and systemFailure digs the framework
 * exception out of the container's EJBException so tests can compare message ids.
 */
package brariza.framework.core.service.facade.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.ejb.EJBException;
import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

import brariza.framework.core.cache.ICacheManager;
import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.OnlineContext;
import brariza.framework.core.data.Transaction;
import brariza.framework.core.exception.BaseException;
import brariza.framework.core.exception.BaseRuntimeException;
import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.util.ExceptionUtil;
import brariza.framework.example.FrontServiceExample;

public class EjbFacadeBeanTest {

    /**
     * One local facade is shared by all tests and created once in start.
     */
    private static IEjbFacadeLocal facade;

    @BeforeClass
    public static void start() throws Exception {
        Context ctx = FrontServiceExample.start();
        facade = ((IEjbFacadeLocalHome) ctx.lookup("EjbFacadeLocalHome")).create();
    }

    private static IDataSet invoke(String txId, String field, String value) throws BaseException {
        DataSet request = new DataSet();
        request.putField(field, value);
        // The transaction repeats the call's txId with request id "REQ", and a reply that is not
        // an IDataSet fails at the cast.
        return (IDataSet) facade.invoke(txId, request, new OnlineContext(new Transaction(txId, "REQ")));
    }

    /**
     * The framework exception under what the container throws for a failed call.
     */
    private static BaseRuntimeException systemFailure(String txId, String field, String value) throws BaseException {
        try {
            invoke(txId, field, value);
        } catch (EJBException e) {
            // Gives null when the chain holds no framework exception, and a cast error when the
            // deepest one is a checked BaseException.
            return (BaseRuntimeException) ExceptionUtil.getRootCauseFwk(e);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail(txId + " should fail");
        return null;
    }

    @Test
    public void invokeEjbComponents() throws Exception {
        // As the NotSupported case of PojoFacadeBeanTest shows, a txKey of "null" means no
        // transaction, so both component kinds must run inside one.
        assertNotEquals("null", invoke("EJB30001", "name", "x").getField("txKey"));
        assertNotEquals("null", invoke("EJB21001", "name", "x").getField("txKey"));
    }

    @Test
    public void filterOnlyFromTheContextEntry() throws Exception {
        // With no txId argument the facade takes it from the context's transaction, and only this
        // entry runs the filter, which sets filter=passed.
        IDataSet filtered = (IDataSet) facade.invoke(new DataSet(), new OnlineContext(new Transaction("EJBFILTERED01", "REQ")));
        assertEquals("passed", filtered.getField("filter"));
        // The same txId passed explicitly skips the filter.
        assertNull(invoke("EJBFILTERED01", "name", "x").getField("filter"));
        try {
            DataSet request = new DataSet();
            request.putField("fail", "PROBE001");
            // A failure raised on the filtered entry still reaches the caller inside EJBException
            // and keeps its own message id.
            facade.invoke(request, new OnlineContext(new Transaction("EJBFILTERED01", "REQ")));
            fail();
        } catch (EJBException e) {
            assertEquals("PROBE001", ((BaseRuntimeException) ExceptionUtil.getRootCauseFwk(e)).getMessageId());
        }
    }

    @Test
    public void objectCache() throws Exception {
        ICacheManager cacheManager = (ICacheManager) ComponentRegistry.lookup("nc.core.ICacheManager");
        // Set before the calls so the bean reads it, and cleared in finally so later tests run
        // without the cache.
        System.setProperty("ejb.usecache", "true");
        try {
            // A failed call discards the bean instance; the next one reads ejb.usecache anew.
            assertEquals("SKFS1018", systemFailure("EJBUNBOUND01", "name", "x").getMessageId());
            invoke("EJB30001", "name", "x");
            // The cached object stands for the name from now on, even one that is not bound.
            cacheManager.getCache("bizcomp-object").put("no/such/Bean", new ProbeComponent());
            // With the probe cached under no/such/Bean, the unbound txId now succeeds with the
            // probe's transaction key.
            assertNotEquals("null", invoke("EJBUNBOUND01", "name", "x").getField("txKey"));
        } finally {
            System.clearProperty("ejb.usecache");
        }
        // Once the property is cleared, each failing call drops its bean instance, so the next
        // call reads ejb.usecache as unset.
        assertEquals("SKFS1008", systemFailure("EJBNOHOME01", "name", "x").getMessageId());
        assertEquals("without the cache the name is looked up again", "SKFS1018",
            systemFailure("EJBUNBOUND01", "name", "x").getMessageId());
    }

    @Test
    public void failures() throws Exception {
        // An unknown txId gives SKFE4011.
        assertEquals("SKFE4011", systemFailure("UNKNOWN", "name", "x").getMessageId());
        // The container wraps a bean's NullPointerException, so it takes the generic branch.
        assertEquals("SKFS1026", systemFailure("EJB30001", "fail", "npe").getMessageId());
        // A business failure from the EJB 2.1 component keeps its message id and is tagged with
        // the home name and method name the facade called.
        BaseRuntimeException biz = systemFailure("EJB21001", "fail", "PROBE001");
        assertEquals("PROBE001", biz.getMessageId());
        assertEquals("ProbeEjb21LocalHome", biz.getBizServiceName());
        assertEquals("probe", biz.getBizMethodName());
        try {
            // A checked failure reaches the caller unwrapped as BaseException, not inside
            // EJBException, and is tagged with the bean's name.
            invoke("EJB30001", "fail", "checked");
            fail();
        } catch (BaseException e) {
            assertEquals("PROBE002", e.getMessageId());
            assertEquals("ProbeEjbLocalBean", e.getBizServiceName());
        }
        try {
            // A missing method comes back as a checked BaseException with SKFS1028 rather than as
            // a system failure.
            invoke("EJBNOMETHOD01", "name", "x");
            fail();
        } catch (BaseException e) {
            assertEquals("SKFS1028", e.getMessageId());
        }
    }
}
