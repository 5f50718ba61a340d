/*
 * Checked exception for failures of the framework itself; it passes its message id, parameters and
 * optional cause to BaseException, which builds the message.
 */
package brariza.framework.core.exception;

/**
 * Checked failure of the framework itself.
 */
public class FwkException extends BaseException {

    private static final long serialVersionUID = 1L;

    public FwkException(String messageId, String[] messageParams) {
        super(messageId, messageParams);
    }

    public FwkException(String messageId, String[] messageParams, Throwable cause) {
        super(messageId, messageParams, cause);
    }
}
