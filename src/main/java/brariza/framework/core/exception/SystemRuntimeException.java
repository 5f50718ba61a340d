/*
 * Unchecked exception for configuration, metadata or resource failures, as ServiceFilterManager
 * throws when a filter class cannot be loaded; the constructors only pass their arguments to
 * BaseRuntimeException.
 */
package brariza.framework.core.exception;

/**
 * Unchecked failure of the system: configuration, metadata or resources.
 */
public class SystemRuntimeException extends BaseRuntimeException {

    private static final long serialVersionUID = 1L;

    public SystemRuntimeException(String messageId, String[] messageParams) {
        super(messageId, messageParams);
    }

    public SystemRuntimeException(String messageId, String[] messageParams, Throwable cause) {
        super(messageId, messageParams, cause);
    }
}
