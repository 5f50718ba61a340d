package brariza.framework.core.util;

/**
 * General helpers.
 */
public class BaseUtils {

    /**
     * @return the last cause in t's chain, or t when it has none
     */
    public static Throwable getRootCause(Throwable t) {
        Throwable root = t;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        return root;
    }
}
