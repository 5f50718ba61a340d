/*
 * Drives the POJO facade through its local and remote views in the environment FrontServiceExample
 * starts. It covers calls by txId, by class name and by object, errors returned as result messages
 * rather than thrown, linked calls under REQUIRES_NEW, each container transaction attribute, and
 * when a transaction is rolled back. context builds an online context whose transaction flags mark
 * it main or linked and async, request builds one-field data sets, and completion reads the
 * transaction outcome left in the context.
 */
package brariza.framework.core.service.facade.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.junit.BeforeClass;
import org.junit.Test;

import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.OnlineContext;
import brariza.framework.core.data.Transaction;
import brariza.framework.core.service.internal.OnlineContextHelper;
import brariza.framework.example.FrontServiceExample;
import brariza.framework.example.SampleBizComponent;

public class PojoFacadeBeanTest {

    /**
     * Kept so tests can also look up the remote home and the UserTransaction.
     */
    private static Context ctx;
    private static IPojoFacadeLocal facade;

    @BeforeClass
    public static void start() throws Exception {
        ctx = FrontServiceExample.start();
        facade = ((IPojoFacadeLocalHome) ctx.lookup("PojoFacadeLocalHome")).create();
    }

    /**
     * main=false marks a call linked from another service, the case where the facade leaves the
     * caller's transaction alone.
     */
    private static OnlineContext context(String txId, boolean main, boolean async) {
        Transaction tran = new Transaction(txId, "REQ");
        tran.setMainTransaction(main);
        tran.setAsyncTransaction(async);
        return new OnlineContext(tran);
    }

    private static DataSet request(String name, String value) {
        DataSet ds = new DataSet();
        ds.putField(name, value);
        return ds;
    }

    private static String messageId(Object response) {
        return ((IDataSet) response).getResultMessage().getMessageId();
    }

    @Test
    public void invokeByTxId() throws Exception {
        IPojoFacade remote = ((IPojoFacadeHome) ctx.lookup("PojoFacadeRemoteHome")).create();
        // The remote view returns the same greeting the local one does for SAMPLE0001.
        IDataSet res = (IDataSet) remote.invoke(request("name", "Han"), context("SAMPLE0001", true, false));
        assertEquals("Hello, Han", res.getField("greeting"));
    }

    @Test
    public void invokeByObject() throws Exception {
        String sample = SampleBizComponent.class.getName();
        // The component is named by class and method instead of by a txId mapping, and
        // invokeBySupports below takes a ready instance.
        IDataSet byId = (IDataSet) facade.invoke(sample, "greet", request("name", "Yoon"), context("ANY", true, false));
        assertEquals("Hello, Yoon", byId.getField("greeting"));
        IDataSet byObject = (IDataSet) facade.invokeBySupports(new SampleBizComponent(), "greet", request("name", "Jang"),
            context("ANY", true, false));
        assertEquals("Hello, Jang", byObject.getField("greeting"));
    }

    @Test
    public void errorsAndFilter() throws Exception {
        // Unlike the EJB facade, failures come back as the response's result message: SKFE4011 for
        // an unknown txId, SAMPLE001 when the name is empty, SKFS1005 for NOCLASS0001.
        assertEquals("SKFE4011", messageId(facade.invoke("UNKNOWN", request("name", "x"), context("UNKNOWN", true, false))));
        assertEquals("SAMPLE001", messageId(facade.invoke(request("name", ""), context("SAMPLE0001", true, false))));
        assertEquals("SKFS1005", messageId(facade.invoke(request("name", "x"), context("NOCLASS0001", true, false))));
        assertEquals("SAMPLE001", messageId(facade.invoke(SampleBizComponent.class.getName(), "greet", request("name", ""),
            context("ANY", true, false))));

        // Only the entry that takes its txId from the context runs the filter, and a failure
        // raised through it shows as the result message id.
        IDataSet filtered = (IDataSet) facade.invoke(request("name", "x"), context("FILTERED0001", true, false));
        assertEquals("passed", filtered.getField("filter"));
        assertEquals("PROBE001", messageId(facade.invoke(request("fail", "PROBE001"), context("FILTERED0001", true, false))));
    }

    @Test
    public void linkedCall() throws Exception {
        OnlineContext linked = context("SAMPLE0001", false, false);
        IDataSet res = (IDataSet) facade.invokeByRequiresNew("SAMPLE0001", request("name", "Oh"), linked);
        // A linked call returns status 1 with message id "__NA__", and its result points back to
        // the context the caller passed.
        assertEquals("__NA__", res.getResultMessage().getMessageId());
        assertEquals(1, res.getResultMessage().getStatus());
        assertSame(linked, res.getResultMessage().getLinkedOnlineContext());
        // The facade fills the context's runtime context from the txId mapping, and those values
        // remain after the call.
        assertEquals(SampleBizComponent.class.getName(), linked.getRuntimeContext().getComponentId());
        assertEquals("SAMPLE", linked.getRuntimeContext().getBizUnitId());
        assertEquals("greet", linked.getRuntimeContext().getMethodId());
        // txNew is set during the REQUIRES_NEW call and its earlier value is put back afterwards.
        assertFalse("the txNew flag is restored", OnlineContextHelper.isTxNewAttr(linked));
    }

    @Test
    public void transactionAttributes() throws Exception {
        // A caller's transaction is begun so each attribute can be seen joining, suspending or
        // refusing it, and finally rolls it back so none stays open.
        UserTransaction ut = (UserTransaction) ctx.lookup("java:comp/UserTransaction");
        ut.begin();
        try {
            // txKey names the transaction the probe ran in; Required, Supports and Mandatory all
            // report the caller's.
            String outer = ((IDataSet) facade.invokeByRequired("PROBE0001", new DataSet(), context("PROBE0001", true, false))).getField("txKey");
            assertNotEquals("null", outer);
            assertEquals(outer, ((IDataSet) facade.invokeBySupports("PROBE0001", new DataSet(), context("PROBE0001", true, false))).getField("txKey"));
            assertEquals(outer, ((IDataSet) facade.invokeByMandatory("PROBE0001", new DataSet(), context("PROBE0001", true, false))).getField("txKey"));
            // RequiresNew runs the probe in a transaction of its own.
            String inner = ((IDataSet) facade.invokeByRequiresNew("PROBE0001", new DataSet(), context("PROBE0001", true, false))).getField("txKey");
            assertNotEquals(outer, inner);
            assertNotEquals("null", inner);
            // NotSupported suspends the caller's transaction, so the probe sees none.
            assertEquals("null", ((IDataSet) facade.invokeByNotSupported("PROBE0001", new DataSet(), context("PROBE0001", true, false))).getField("txKey"));
            try {
                facade.invokeByNever("PROBE0001", new DataSet(), context("PROBE0001", true, false));
                fail("Never refuses a caller's transaction");
            } catch (EJBException expected) {
            }
        } finally {
            ut.rollback();
        }
        try {
            // After the rollback no transaction is active, so the container refuses Mandatory.
            facade.invokeByMandatory("PROBE0001", new DataSet(), context("PROBE0001", true, false));
            fail("Mandatory needs a caller's transaction");
        } catch (EJBException expected) {
        }
    }

    /**
     * The value is a javax.transaction.Status code, and the not-null check gives a clear failure
     * when no outcome was recorded.
     */
    private static Object completion(OnlineContext oc) {
        assertNotNull(oc.getAttribute("completion"));
        return oc.getAttribute("completion");
    }

    @Test
    public void rollbackRules() throws Exception {
        Integer rolledBack = Integer.valueOf(Status.STATUS_ROLLEDBACK);
        Integer committed = Integer.valueOf(Status.STATUS_COMMITTED);
        String probe = ProbeComponent.class.getName();

        OnlineContext mainFail = context("PROBE0001", true, false);
        // A thrown business failure is returned as a message, yet the main transaction is still
        // rolled back.
        facade.invoke(request("fail", "PROBE001"), mainFail);
        assertEquals("main transaction, txId path, failure", rolledBack, completion(mainFail));

        OnlineContext mainForced = context("PROBE0001", true, false);
        // Asking for a rollback without throwing has the same effect on a main transaction.
        facade.invokeByRequired("PROBE0001", request("rollback", "true"), mainForced);
        assertEquals("main transaction, txId path, forced", rolledBack, completion(mainForced));

        OnlineContext linkedFail = context("PROBE0001", false, false);
        facade.invokeByRequired("PROBE0001", request("fail", "PROBE001"), linkedFail);
        assertEquals("linked call leaves its caller's transaction", committed, completion(linkedFail));

        OnlineContext linkedNew = context("PROBE0001", false, false);
        // REQUIRES_NEW gives the linked call its own transaction, so the forced rollback applies
        // to it.
        facade.invokeByRequiresNew("PROBE0001", request("rollback", "true"), linkedNew);
        assertEquals("REQUIRES_NEW, forced", rolledBack, completion(linkedNew));

        OnlineContext objectMain = context("PROBE0001", true, false);
        facade.invoke(probe, "probe", request("rollback", "true"), objectMain);
        assertEquals("object path never marks a main transaction", committed, completion(objectMain));

        OnlineContext objectAsync = context("PROBE0001", false, true);
        // Only the async flag differs from the previous case, and here the forced rollback takes
        // effect.
        facade.invoke(probe, "probe", request("rollback", "true"), objectAsync);
        assertEquals("async, object path, forced", rolledBack, completion(objectAsync));
    }
}
