package brariza.framework.example;

import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IDataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.exception.BizRuntimeException;

/**
 * Sample business component: greets the caller by the field "name".
 */
public class SampleBizComponent {

    /**
     * @throws BizRuntimeException SAMPLE001 when "name" is empty
     */
    public IDataSet greet(IDataSet requestData, IOnlineContext onlineCtx) {
        String name = requestData.getField("name");
        if (name == null || name.length() == 0) {
            throw new BizRuntimeException("SAMPLE001", new String[] { "name" });
        }
        IDataSet response = new DataSet();
        response.putField("greeting", "Hello, " + name);
        response.putField("length", String.valueOf(name.length()));
        return response;
    }
}
