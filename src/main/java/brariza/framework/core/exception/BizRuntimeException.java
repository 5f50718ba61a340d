/*
 * Unchecked exception for failures of business code; it adds nothing to BaseRuntimeException, so
 * its message, id and parameters work as for any other message-coded exception.
 */
package brariza.framework.core.exception;

/**
 * Unchecked failure that business code throws.
 */
public class BizRuntimeException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public BizRuntimeException(String messageId, String[] messageParams) {
        super(messageId, messageParams);
    }

    public BizRuntimeException(String messageId, String[] messageParams, Throwable cause) {
        super(messageId, messageParams, cause);
    }
}
