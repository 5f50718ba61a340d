/*
 * Writes one info line to the "brariza.framework.front" log for each request and each response.
 * Each line names the channel, txId, requestId and size, and responses also give the elapsed time.
 */
package brariza.framework.core.service.front;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import brariza.framework.core.util.ByteArrayWrap;

/**
 * One info line per request and per response.
 */
public class FrontDataLog implements IFrontDataLog {

    private final Log log = LogFactory.getLog("brariza.framework.front");

    /**
     * The size logged is that of the data, without the trailer.
     */
    public void logRequest(String channel, String txId, String requestId, long startTime, ByteArrayWrap requestRaw,
        byte[] trailer) {
        // The trailer must not be null. Example: a 120-byte window with a 2-byte trailer logs
        // size=118.
        log.info("REQUEST  channel=" + channel + " txId=" + txId + " requestId=" + requestId + " size="
            + (requestRaw.getLength() - trailer.length));
    }

    public void logResponse(String channel, String txId, String requestId, long endTime, long elapsed,
        ByteArrayWrap responseRaw) {
        // elapsed is written as given with "ms" appended, and endTime is not part of the line.
        log.info("RESPONSE channel=" + channel + " txId=" + txId + " requestId=" + requestId + " size="
            + responseRaw.getLength() + " elapsed=" + elapsed + "ms");
    }
}
