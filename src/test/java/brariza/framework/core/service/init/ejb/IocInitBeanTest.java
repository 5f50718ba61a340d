package brariza.framework.core.service.init.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.naming.Context;

import org.junit.Test;

import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.OnlineContext;
import brariza.framework.core.data.Transaction;
import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.service.facade.ejb.IPojoFacadeLocal;
import brariza.framework.core.service.facade.ejb.IPojoFacadeLocalHome;
import brariza.framework.example.FrontServiceExample;

/**
 * Runs the framework through a full life cycle: forceInit twice, a call, forceDestroy, a call
 * while stopped, then forceInit again. The transformer component looked up by name in
 * ComponentRegistry serves as the witness. A repeated init keeps the same instance, destroy
 * empties the registry, and a new init builds a new one. Each facade call goes through the local
 * PojoFacade with a fresh OnlineContext and its own request id.
 */
public class IocInitBeanTest {

    @Test
    public void startStopAndStartAgain() throws Exception {
        // Uses boot rather than start, so every init in this test is issued by the test itself.
        Context ctx = FrontServiceExample.boot();
        IIocInit init = ((IIocInitHome) ctx.lookup("IocInitRemoteHome")).create();
        IPojoFacadeLocal facade = ((IPojoFacadeLocalHome) ctx.lookup("PojoFacadeLocalHome")).create();
        DataSet request = new DataSet();
        request.putField("name", "Kim");

        assertEquals("SUCESS", init.forceInit());
        Object transformer = ComponentRegistry.lookup("nc.core.IFrontDataTransformer");
        assertNotNull(transformer);
        assertEquals("SUCESS", init.forceInit());
        assertSame("a second init leaves the registry as it is", transformer,
            ComponentRegistry.lookup("nc.core.IFrontDataTransformer"));

        IDataSet before = (IDataSet) facade.invoke("SAMPLE0001", request, new OnlineContext(new Transaction("SAMPLE0001", "R0")));
        assertEquals("Hello, Kim", before.getField("greeting"));

        assertEquals("SUCESS", init.forceDestroy());
        assertFalse(ComponentRegistry.isStarted());
        assertNull(ComponentRegistry.lookup("nc.core.IFrontDataTransformer"));
        // While stopped, the facade still answers instead of throwing, and the returned data
        // carries SKFS1005 in its result message.
        IDataSet stopped = (IDataSet) facade.invoke("SAMPLE0001", request, new OnlineContext(new Transaction("SAMPLE0001", "R1")));
        assertEquals("no bean works before the start", "SKFS1005", stopped.getResultMessage().getMessageId());

        assertEquals("SUCESS", init.forceInit());
        assertTrue(ComponentRegistry.isStarted());
        // Restarting fills the registry with new components, so the transformer differs from the
        // one taken before destroy.
        assertNotSame(transformer, ComponentRegistry.lookup("nc.core.IFrontDataTransformer"));
        IDataSet started = (IDataSet) facade.invoke("SAMPLE0001", request, new OnlineContext(new Transaction("SAMPLE0001", "R2")));
        assertEquals("Hello, Kim", started.getField("greeting"));
    }
}
