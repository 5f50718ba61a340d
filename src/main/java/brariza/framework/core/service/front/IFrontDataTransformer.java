package brariza.framework.core.service.front;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.util.ByteArrayWrap;

/**
 * Turns the front service's raw messages into values and back.
 */
public interface IFrontDataTransformer {

    /**
     * Checks the whole request before it is read.
     */
    public void preScanTotalData(ByteArrayWrap requestRaw);

    /**
     * Reads the header; the map holds the new online context under IOnlineContext.class.
     */
    public Map parseHeader(DataInputStream in) throws IOException;

    /**
     * Reads the body that follows the header.
     */
    public IValueObject transformRequestToValueObject(IOnlineContext onlineCtx, DataInputStream in) throws IOException;

    public ByteArrayWrap transformValueObjectToResponse(IOnlineContext onlineCtx, IValueObject responseData);

    /**
     * @return the bytes that end every message
     */
    public byte[] getTrailerBytes();
}
