package brariza.framework.core.service.internal;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.ITransaction;
import brariza.framework.core.exception.SystemRuntimeException;

/**
 * The service's own attributes of an online context.
 */
public class OnlineContextHelper {

    private static final String TX_NEW = "brariza.service.txNew";
    private static final String EJB_CONTEXT = "brariza.service.ejbContext";
    private static final String FORCE_ROLLBACK = "brariza.service.forceRollback";

    /**
     * @return whether the current call runs in a transaction of its own (REQUIRES_NEW)
     */
    public static boolean isTxNewAttr(IOnlineContext onlineCtx) {
        return Boolean.TRUE.equals(onlineCtx.getAttribute(TX_NEW));
    }

    public static void setTxNewAttr(IOnlineContext onlineCtx, boolean isTxNew) {
        onlineCtx.setAttribute(TX_NEW, Boolean.valueOf(isTxNew));
    }

    public static void setEJBContextWrapper(IOnlineContext onlineCtx, EJBContextWrapper wrapper) {
        onlineCtx.setAttribute(EJB_CONTEXT, wrapper);
    }

    /**
     * Business code asks for a rollback without throwing; the facade marks the transaction after
     * the call.
     */
    public static void markForceRollback(IOnlineContext onlineCtx) {
        onlineCtx.setAttribute(FORCE_ROLLBACK, Boolean.TRUE);
    }

    public static boolean isForceRollbackMarked(IOnlineContext onlineCtx) {
        return Boolean.TRUE.equals(onlineCtx.getAttribute(FORCE_ROLLBACK));
    }

    /**
     * @throws SystemRuntimeException when the transaction has no txId or no request id
     */
    public static void checkTransactionValidation(IOnlineContext onlineCtx) {
        ITransaction tran = onlineCtx.getTransaction();
        if (tran.getTxId() == null || tran.getRequestId() == null) {
            throw new SystemRuntimeException("SKFE4012", new String[] { tran.getTxId(), tran.getRequestId() });
        }
    }
}
