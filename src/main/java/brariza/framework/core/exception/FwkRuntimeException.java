/*
 * Unchecked counterpart of FwkException: same message id, parameters and optional cause, passed to
 * BaseRuntimeException, so callers need no throws clause.
 */
package brariza.framework.core.exception;

/**
 * Unchecked failure of the framework itself.
 */
public class FwkRuntimeException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public FwkRuntimeException(String messageId, String[] messageParams) {
        super(messageId, messageParams);
    }

    public FwkRuntimeException(String messageId, String[] messageParams, Throwable cause) {
        super(messageId, messageParams, cause);
    }
}
