package brariza.framework.core.exception;

import java.util.Arrays;

import brariza.framework.core.prototype.IMessageCoded;

/**
 * Checked framework exception, known by its message id and parameters. The facades record the
 * business service and method it came from.
 */
public class BaseException extends Exception implements IMessageCoded {

    private static final long serialVersionUID = 1L;

    private final String messageId;
    private final String[] messageParams;
    private String bizServiceName;
    private String bizMethodName;

    public BaseException(String messageId, String[] messageParams) {
        this(messageId, messageParams, null);
    }

    public BaseException(String messageId, String[] messageParams, Throwable cause) {
        super(toMessage(messageId, messageParams), cause);
        this.messageId = messageId;
        this.messageParams = messageParams;
    }

    /**
     * The message of a message-coded exception: the id, then the parameters if any.
     */
    static String toMessage(String messageId, String[] messageParams) {
        return messageParams == null ? messageId : messageId + " " + Arrays.asList(messageParams);
    }

    public String getMessageId() {
        return messageId;
    }

    public String[] getMessageParams() {
        return messageParams;
    }

    public String getBizServiceName() {
        return bizServiceName;
    }

    public void setBizServiceName(String bizServiceName) {
        this.bizServiceName = bizServiceName;
    }

    public String getBizMethodName() {
        return bizMethodName;
    }

    public void setBizMethodName(String bizMethodName) {
        this.bizMethodName = bizMethodName;
    }
}
