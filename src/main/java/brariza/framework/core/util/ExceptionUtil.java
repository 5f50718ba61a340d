package brariza.framework.core.util;

import brariza.framework.core.exception.BaseException;
import brariza.framework.core.exception.BaseRuntimeException;

/**
 * Helpers over framework exceptions.
 */
public class ExceptionUtil {

    /**
     * @return the deepest BaseException or BaseRuntimeException in t's cause chain, t included;
     *         null when there is none
     */
    public static Throwable getRootCauseFwk(Throwable t) {
        Throwable found = null;
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c instanceof BaseException || c instanceof BaseRuntimeException) {
                found = c;
            }
        }
        return found;
    }
}
