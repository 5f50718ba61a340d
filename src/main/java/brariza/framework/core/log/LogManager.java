package brariza.framework.core.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The framework's logs.
 */
public class LogManager {

    public static Log getFwkLog() {
        return LogFactory.getLog("brariza.framework.fwk");
    }

    /**
     * The log of the front service's raw messages.
     */
    public static Log getTransformLogger() {
        return LogFactory.getLog("brariza.framework.transform");
    }
}
