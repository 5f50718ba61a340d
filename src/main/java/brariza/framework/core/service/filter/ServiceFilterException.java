package brariza.framework.core.service.filter;

import brariza.framework.core.exception.BaseException;

/**
 * A failure under a filter chain; the original failure is its cause.
 */
public class ServiceFilterException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ServiceFilterException(String messageId, String[] messageParams, Throwable cause) {
        super(messageId, messageParams, cause);
    }
}
