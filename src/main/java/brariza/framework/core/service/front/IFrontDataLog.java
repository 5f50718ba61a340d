/*
 * Contract for logging front-service traffic: one call per incoming request and one per response,
 * tied together by channel, txId and requestId.
 */
package brariza.framework.core.service.front;

import brariza.framework.core.util.ByteArrayWrap;

/**
 * Logs the front service's traffic.
 */
public interface IFrontDataLog {

    public void logRequest(String channel, String txId, String requestId, long startTime, ByteArrayWrap requestRaw,
        byte[] trailer);

    public void logResponse(String channel, String txId, String requestId, long endTime, long elapsed,
        ByteArrayWrap responseRaw);
}
