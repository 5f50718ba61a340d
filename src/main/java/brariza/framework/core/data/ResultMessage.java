/*
 * Outcome of one call, built once with its status, message id, parameters and failure, all final.
 * Only the linked online context can be set afterwards, so the context of a linked call can be
 * attached after the result exists.
 */
package brariza.framework.core.data;

import java.io.Serializable;

/**
 * Outcome of a call: status (0 error, 1 ok), message id and parameters, the failure if any, and
 * the context of a linked call.
 */
public class ResultMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 1 means ok, the value DataSet.setOkResultMessage sets, and 0 means error.
     */
    private final int status;
    private final String messageId;
    private final String[] messageParams;
    private final Throwable throwable;
    private IOnlineContext linkedOnlineContext;

    public ResultMessage(int status, String messageId, String[] messageParams, Throwable throwable) {
        this.status = status;
        this.messageId = messageId;
        this.messageParams = messageParams;
        this.throwable = throwable;
    }

    public int getStatus() {
        return status;
    }

    public String getMessageId() {
        return messageId;
    }

    public String[] getMessageParams() {
        // Returns the array it holds, so a caller's changes to it show in this message.
        return messageParams;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public IOnlineContext getLinkedOnlineContext() {
        return linkedOnlineContext;
    }

    public void setLinkedOnlineContext(IOnlineContext linkedOnlineContext) {
        this.linkedOnlineContext = linkedOnlineContext;
    }
}
