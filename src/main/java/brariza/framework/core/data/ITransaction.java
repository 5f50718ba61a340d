package brariza.framework.core.data;

import java.io.Serializable;
import java.util.Date;

/**
 * The business transaction a call belongs to.
 */
public interface ITransaction extends Serializable {

    public String getTxId();

    public String getRequestId();

    public Date getStartTime();

    /**
     * True for the transaction a request started; false for a linked call.
     */
    public boolean isMainTransaction();

    public boolean isAsyncTransaction();

    public boolean isDefferedProcess();
}
