package brariza.framework.core.service.facade.ejb;

import javax.naming.InitialContext;
import javax.transaction.Synchronization;
import javax.transaction.TransactionSynchronizationRegistry;

import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.exception.BizRuntimeException;
import brariza.framework.core.exception.FwkException;
import brariza.framework.core.service.internal.OnlineContextHelper;

/**
 * Test business component: answers the key of the transaction it runs in ("txKey"), leaves the
 * transaction's completion status in the context attribute "completion", and on request marks a
 * forced rollback ("rollback"=true) or fails ("fail"=npe, checked or a message id).
 */
public class ProbeComponent {

    public IDataSet probe(IDataSet requestData, final IOnlineContext onlineCtx) throws Exception {
        TransactionSynchronizationRegistry tsr = (TransactionSynchronizationRegistry) new InitialContext()
            .lookup("java:comp/TransactionSynchronizationRegistry");
        if (tsr.getTransactionKey() != null) {
            tsr.registerInterposedSynchronization(new Synchronization() {
                public void beforeCompletion() {
                    // only the outcome is recorded
                }

                public void afterCompletion(int status) {
                    onlineCtx.setAttribute("completion", Integer.valueOf(status));
                }
            });
        }
        if ("true".equals(requestData.getField("rollback"))) {
            OnlineContextHelper.markForceRollback(onlineCtx);
        }
        String fail = requestData.getField("fail");
        if ("npe".equals(fail)) {
            throw new NullPointerException();
        } else if ("checked".equals(fail)) {
            throw new FwkException("PROBE002", null);
        } else if (fail != null) {
            throw new BizRuntimeException(fail, null);
        }
        IDataSet response = new DataSet();
        response.putField("txKey", String.valueOf(tsr.getTransactionKey()));
        return response;
    }
}
