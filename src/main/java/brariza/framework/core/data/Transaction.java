/*
 * A business transaction identified by a txId and a requestId, both fixed at construction. The
 * start time defaults to the moment of construction, and the flags default to a synchronous,
 * non-deferred main transaction; each can be changed through its setter.
 */
package brariza.framework.core.data;

import java.util.Date;

/**
 * Plain ITransaction; a new one is a synchronous main transaction that starts now.
 */
public class Transaction implements ITransaction {

    private static final long serialVersionUID = 1L;

    private final String txId;
    private final String requestId;
    /**
     * Taken when the object is built, so a transaction parsed from a request starts when the
     * header was read, unless setStartTime overrides it.
     */
    private Date startTime = new Date();
    /**
     * True by default: a new transaction counts as the one a request started until
     * setMainTransaction(false) marks it as a linked call.
     */
    private boolean mainTransaction = true;
    private boolean asyncTransaction;
    private boolean defferedProcess;

    public Transaction(String txId, String requestId) {
        this.txId = txId;
        this.requestId = requestId;
    }

    public String getTxId() {
        return txId;
    }

    public String getRequestId() {
        return requestId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public boolean isMainTransaction() {
        return mainTransaction;
    }

    public void setMainTransaction(boolean mainTransaction) {
        this.mainTransaction = mainTransaction;
    }

    public boolean isAsyncTransaction() {
        return asyncTransaction;
    }

    public void setAsyncTransaction(boolean asyncTransaction) {
        this.asyncTransaction = asyncTransaction;
    }

    public boolean isDefferedProcess() {
        return defferedProcess;
    }

    public void setDefferedProcess(boolean defferedProcess) {
        this.defferedProcess = defferedProcess;
    }
}
