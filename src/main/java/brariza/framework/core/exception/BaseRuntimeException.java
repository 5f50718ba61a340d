/*
 * Base of the unchecked framework exceptions, carrying a message id and parameters; the business
 * service and method names are set later by whoever catches it. Its message comes from
 * BaseException.toMessage, so checked and unchecked exceptions read alike: id "E1" with parameters
 * {"a", "b"} gives "E1 [a, b]".
 */
package brariza.framework.core.exception;

import brariza.framework.core.prototype.IMessageCoded;

/**
 * Unchecked framework exception, known by its message id and parameters. The facades record the
 * business service and method it came from.
 */
public class BaseRuntimeException extends RuntimeException implements IMessageCoded {

    private static final long serialVersionUID = 1L;

    private final String messageId;
    private final String[] messageParams;
    /**
     * Not final: the constructors leave it null, and it is set through setBizServiceName once the
     * failing service is known.
     */
    private String bizServiceName;
    private String bizMethodName;

    public BaseRuntimeException(String messageId, String[] messageParams) {
        this(messageId, messageParams, null);
    }

    public BaseRuntimeException(String messageId, String[] messageParams, Throwable cause) {
        // toMessage returns the id alone when messageParams is null, so a null array never reaches
        // Arrays.asList.
        super(BaseException.toMessage(messageId, messageParams), cause);
        this.messageId = messageId;
        this.messageParams = messageParams;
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
