/*
 * Writes a business trace at debug level to the log brariza.framework.trace: a START line, then an
 * END OK or END FAIL line. Each line is prefixed with the location and the transaction's txId and
 * requestId, so the start and end of one call can be matched.
 */
package brariza.framework.core.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import brariza.framework.core.data.IOnlineContext;

/**
 * Business trace: one debug line at the start and at the end of each business call.
 */
public class LoggingUtils {

    private static final Log trace = LogFactory.getLog("brariza.framework.trace");

    public static void bizTraceStart(IOnlineContext onlineCtx, String location, String title, Object data) {
        // Checking the level first avoids building the message, and calling data's toString, when
        // debug is off.
        if (trace.isDebugEnabled()) {
            trace.debug(prefix(onlineCtx, location) + " START " + title + " " + data);
        }
    }

    public static void bizTraceEndOk(IOnlineContext onlineCtx, String location, String title, Object data) {
        if (trace.isDebugEnabled()) {
            trace.debug(prefix(onlineCtx, location) + " END OK " + title + " " + data);
        }
    }

    public static void bizTraceEndFail(IOnlineContext onlineCtx, String location, Throwable t, String title, Object data) {
        if (trace.isDebugEnabled()) {
            trace.debug(prefix(onlineCtx, location) + " END FAIL " + t + " " + title + " " + data);
        }
    }

    private static String prefix(IOnlineContext onlineCtx, String location) {
        // Needs a non-null context and transaction, but is reached only when debug is on; location
        // "front", txId "TX01" and requestId "R1" give "[front] TX01/R1".
        return "[" + location + "] " + onlineCtx.getTransaction().getTxId() + "/" + onlineCtx.getTransaction().getRequestId();
    }
}
