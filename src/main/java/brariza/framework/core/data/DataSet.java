/*
 * Request or response data: string fields kept in the order they were first put, plus at most one
 * result message, which each setResultMessage call replaces.
 */
package brariza.framework.core.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain IDataSet over an ordered map.
 */
public class DataSet implements IDataSet {

    private static final long serialVersionUID = 1L;

    private final Map fieldMap = new LinkedHashMap();
    private ResultMessage resultMessage;

    public ResultMessage getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(int status, String messageId, String[] messageParams, Throwable throwable) {
        resultMessage = new ResultMessage(status, messageId, messageParams, throwable);
    }

    public void setOkResultMessage(String messageId, String[] messageParams) {
        // Status 1 is the ok status, so the message carries no throwable.
        setResultMessage(1, messageId, messageParams, null);
    }

    public String getField(String name) {
        // The cast holds because putField accepts only strings; a name never put gives null.
        return (String) fieldMap.get(name);
    }

    public void putField(String name, String value) {
        fieldMap.put(name, value);
    }

    public Map getFieldMap() {
        // The live map is returned, so changes made through it change this DataSet.
        return fieldMap;
    }

    public String toString() {
        return "DataSet" + fieldMap;
    }
}
