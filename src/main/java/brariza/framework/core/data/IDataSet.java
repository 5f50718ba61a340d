package brariza.framework.core.data;

import java.util.Map;

/**
 * Named fields of a request or a response, with the result message of the call.
 */
public interface IDataSet extends IValueObject {

    public ResultMessage getResultMessage();

    public void setResultMessage(int status, String messageId, String[] messageParams, Throwable throwable);

    /**
     * Sets a result message of status 1 (ok).
     */
    public void setOkResultMessage(String messageId, String[] messageParams);

    public String getField(String name);

    public void putField(String name, String value);

    /**
     * The fields in the order they were put.
     */
    public Map getFieldMap();
}
