/*
 * Converts between flat binary messages and the framework's objects. parseHeader reads the txId
 * and requestId into a new main Transaction, wraps it in an OnlineContext and returns it in a map
 * keyed by IOnlineContext.class. transformRequestToValueObject then reads the field count and the
 * name/value pairs from the same stream, so the two must be called in that order. preScanTotalData
 * checks only the trailer, and neither read consumes it. A response is written into a fresh byte
 * array, with the trailer appended last.
 */
package brariza.framework.core.service.front;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.data.OnlineContext;
import brariza.framework.core.data.ResultMessage;
import brariza.framework.core.data.Transaction;
import brariza.framework.core.exception.FwkRuntimeException;
import brariza.framework.core.util.ByteArrayWrap;

/**
 * The flat format, big-endian, strings as DataOutput.writeUTF; every message ends with "@@".
 * Request: txId, requestId, int n, n (name, value). Response: txId, requestId, int status,
 * messageId, int p, p params, int n, n (name, value).
 */
public class FlatDataTransformer implements IFrontDataTransformer {

    private static final byte[] TRAILER = { '@', '@' };

    /**
     * @throws FwkRuntimeException SKFS1047 when the message does not end with the trailer
     */
    public void preScanTotalData(ByteArrayWrap requestRaw) {
        // end is one past the message's last byte, since the message may sit inside a larger array
        // that it starts at offset.
        int end = requestRaw.getOffset() + requestRaw.getLength();
        byte[] data = requestRaw.getByteArray();
        // The length test comes first so a short message never reads before its offset. With
        // offset 4 and length 10, end is 14 and bytes 12 and 13 must both be '@'; a length under 2
        // fails with that length as the parameter.
        if (requestRaw.getLength() < TRAILER.length || data[end - 2] != TRAILER[0] || data[end - 1] != TRAILER[1]) {
            throw new FwkRuntimeException("SKFS1047", new String[] { String.valueOf(requestRaw.getLength()) });
        }
    }

    public Map parseHeader(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so txId is read before requestId, matching their
        // order on the wire.
        Transaction tran = new Transaction(in.readUTF(), in.readUTF());
        Map header = new HashMap();
        header.put(IOnlineContext.class, new OnlineContext(tran));
        return header;
    }

    public IValueObject transformRequestToValueObject(IOnlineContext onlineCtx, DataInputStream in) throws IOException {
        DataSet ds = new DataSet();
        // A count of zero or less reads no fields. A repeated name keeps its last value in its
        // first position.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            ds.putField(in.readUTF(), in.readUTF());
        }
        return ds;
    }

    /**
     * A DataSet without a result message is written as status 1 with no message id.
     */
    public ByteArrayWrap transformValueObjectToResponse(IOnlineContext onlineCtx, IValueObject responseData) {
        IDataSet ds = (IDataSet) responseData;
        ResultMessage rm = ds.getResultMessage();
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        try {
            out.writeUTF(onlineCtx.getTransaction().getTxId());
            out.writeUTF(onlineCtx.getTransaction().getRequestId());
            // Without a result message the response has status 1, an empty message id and zero
            // parameters.
            out.writeInt(rm == null ? 1 : rm.getStatus());
            out.writeUTF(rm == null || rm.getMessageId() == null ? "" : rm.getMessageId());
            String[] params = rm == null || rm.getMessageParams() == null ? new String[0] : rm.getMessageParams();
            out.writeInt(params.length);
            for (int i = 0; i < params.length; i++) {
                out.writeUTF(params[i]);
            }
            out.writeInt(ds.getFieldMap().size());
            for (Iterator it = ds.getFieldMap().entrySet().iterator(); it.hasNext();) {
                Map.Entry field = (Map.Entry) it.next();
                out.writeUTF((String) field.getKey());
                out.writeUTF((String) field.getValue());
            }
            out.write(TRAILER);
        } catch (IOException e) {
            // A ByteArrayOutputStream does not fail on write, but writeUTF throws
            // UTFDataFormatException for a string over 65535 encoded bytes, and that ends up here
            // as SKFS1048.
            throw new FwkRuntimeException("SKFS1048", new String[] { e.toString(), getClass().getName() }, e);
        }
        byte[] bytes = bout.toByteArray();
        // The wrap covers the whole array, starting at offset 0.
        return new ByteArrayWrap(bytes, 0, bytes.length);
    }

    public byte[] getTrailerBytes() {
        return TRAILER;
    }
}
