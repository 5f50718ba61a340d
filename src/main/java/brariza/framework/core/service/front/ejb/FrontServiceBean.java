/*
 * Turns a flat-format request byte array into a flat-format response byte array inside an EJB
 * session. Both public call overloads wrap the input in a ByteArrayWrap, hand it to the private
 * call, and trim the result to its logical length. The private call first fills its collaborators
 * through prepare. It then pre-scans the request and parses the header into an IOnlineContext,
 * logs the request, and converts the body to a value object for the controller. Finally it
 * transforms the controller's answer back to bytes. Any failure marks the container transaction
 * rollback-only and, once a context exists, is answered with an error DataSet rather than an
 * exception.
 */
package brariza.framework.core.service.front.ejb;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import brariza.framework.core.data.DataSet;
import brariza.framework.core.data.IOnlineContext;
import brariza.framework.core.data.ITransaction;
import brariza.framework.core.data.IValueObject;
import brariza.framework.core.ioc.ComponentRegistry;
import brariza.framework.core.log.LogManager;
import brariza.framework.core.prototype.IMessageCoded;
import brariza.framework.core.service.front.IFrontDataLog;
import brariza.framework.core.service.front.IFrontDataTransformer;
import brariza.framework.core.service.front.IFrontServiceApplicationController;
import brariza.framework.core.transform.FlatUtil;
import brariza.framework.core.util.ByteArrayWrap;

import org.apache.commons.logging.Log;

/**
 * EJB entry Bean for FrontService
 */
public class FrontServiceBean implements SessionBean {

    private static final long          serialVersionUID = 3074019032241919135L;

    /**
     * Set by the container through setSessionContext; call uses it only on failure, to mark the
     * transaction for rollback.
     */
    private SessionContext             sessionContext;
    /**
     * The collaborator fields stay null until prepare fills them on the first call, and later
     * calls on this instance reuse them.
     */
    private IFrontServiceApplicationController controller;
    private IFrontDataTransformer      transformer;

    private Log                        logger;
    private IFrontDataLog              frontLog;
    private Log                        transformLogger;

    public void ejbActivate() throws EJBException {
    }

    public void ejbCreate() throws EJBException {

    }

    public void ejbPassivate() throws EJBException {
    }

    public void ejbRemove() throws EJBException {
    }

    public void setSessionContext(SessionContext sessionCtx) throws EJBException {
        this.sessionContext = sessionCtx;
    }

    /**
     * Looks up each field only while it is still null, so the registry and LogManager are
     * consulted once per bean instance. It must run before call touches any of these fields.
     */
    private void prepare() {
        if (transformer == null) {
            transformer = (IFrontDataTransformer) ComponentRegistry.lookup("nc.core.IFrontDataTransformer");
        }
        if (controller == null) {
            controller = (IFrontServiceApplicationController) ComponentRegistry.lookup("nc.core.IFrontServiceApplicationController");
        }

        if (logger == null) {
            logger = LogManager.getFwkLog();
        }

        if (frontLog == null) {
            frontLog = (IFrontDataLog) ComponentRegistry.lookup("nc.core.IFrontDataLog");
        }
        if (transformLogger == null) {
            transformLogger = LogManager.getTransformLogger();
        }

    }

    /**
     * Call Service EJB entry method
     * 
     * @param requestRawData request raw data(encoded by flatformat)
     * @return response raw data (encoded by flatformat)
     */
    public byte[] call(byte[] requestRawData) {
        ByteArrayWrap res = call(new ByteArrayWrap(requestRawData, 0, requestRawData.length));
        // The response wrap may use only a prefix of a larger backing array. For example, length
        // 40 over a 64-byte buffer yields a new 40-byte copy, while an exact fit returns the
        // buffer itself uncopied.
        if (res.getLength() != res.getByteArray().length) {
            byte[] retval = new byte[res.getLength()];
            System.arraycopy(res.getByteArray(), 0, retval, 0, retval.length);
            return retval;
        } else {
            return res.getByteArray();
        }
    }

    /**
     * Call Service EJB entry method
     * 
     * @param requestRawData request raw data(encoded by flatformat)
     * @return response raw data (encoded by flatformat)
     */
    public byte[] call(byte[] requestRawData, int offset, int length) {
        // Trims exactly as the single-argument overload does; offset and length pick the request
        // slice, so the caller's array is passed without copying.
        ByteArrayWrap res = call(new ByteArrayWrap(requestRawData, offset, length));
        if (res.getLength() != res.getByteArray().length) {
            byte[] retval = new byte[res.getLength()];
            System.arraycopy(res.getByteArray(), 0, retval, 0, retval.length);
            return retval;
        } else {
            return res.getByteArray();
        }
    }

    private ByteArrayWrap call(ByteArrayWrap requestRawBA) {
        prepare();

        ByteArrayWrap responseRawBA = null;
        IOnlineContext onlineCtx = null;

        IValueObject requestData = null;
        IValueObject responseData = null;

        if (transformLogger.isDebugEnabled()) {
            transformLogger.debug(FlatUtil.printBytesDataToHex(requestRawBA, "Request Data"));
        }

        // The stream is bounded to the wrap's offset and length, so header and body parsing cannot
        // read outside the request slice.
        ByteArrayInputStream bin = new ByteArrayInputStream(requestRawBA.getByteArray(), requestRawBA.getOffset(),
                requestRawBA.getLength());
        DataInputStream in = new DataInputStream(bin);
        try {
            // 전체요청전문에 대한 사전 분석을 수행한다.
            transformer.preScanTotalData(requestRawBA);
            Map map = transformer.parseHeader(in);

            onlineCtx = (IOnlineContext) map.get(IOnlineContext.class);

            if (frontLog != null) {
                ITransaction tran = onlineCtx.getTransaction();
                frontLog.logRequest("EJB", tran.getTxId(), tran.getRequestId(), tran.getStartTime().getTime(), requestRawBA,
                        transformer.getTrailerBytes());
            }

            requestData = transformer.transformRequestToValueObject(onlineCtx, in);

            responseData = controller.handleRequest(onlineCtx, requestData);
            responseRawBA = transformer.transformValueObjectToResponse(onlineCtx, responseData);

        } catch (Exception e) {
            // Rollback is marked before the error response is built, so a normally returned error
            // response still leaves the container transaction rolled back.
            sessionContext.setRollbackOnly();
            if (transformLogger.isErrorEnabled()) {
                if (requestRawBA != null) {
                    transformLogger.error(FlatUtil.printBytesDataToHex(requestRawBA, "Request raw data"));
                }
            }

            // Without a context, no response header can be built, so the failure is rethrown
            // instead of being answered.
            if (onlineCtx == null) {
                // Error occured on reading header. so it can't construct response data.
                throw new RuntimeException("요청전문 헤더 오류", e);
            }

            DataSet errorDS = new DataSet();
            // An exception carrying its own message id keeps it. Any other exception becomes
            // message SKFS1048, with the exception text and this class name as parameters, stored
            // at index 0.
            if (e instanceof IMessageCoded) {
                IMessageCoded em = (IMessageCoded) e;
                errorDS.setResultMessage(0, em.getMessageId(), em.getMessageParams(), e);
            } else {
                errorDS.setResultMessage(0, "SKFS1048", new String[] { e.toString(), this.getClass().getName() }, e);
            }
            responseRawBA = transformer.transformValueObjectToResponse(onlineCtx, errorDS);

        } finally {
            // Runs after both success and failure. The elapsed time is endTime minus the
            // transaction start, and any logging exception is swallowed so it cannot replace the
            // response or the exception in flight.
            long endTime = System.currentTimeMillis();
            if (frontLog != null && onlineCtx != null) {
                ITransaction tran = onlineCtx.getTransaction();
                try {
                    frontLog.logResponse("EJB", tran.getTxId(), tran.getRequestId(), endTime, endTime
                            - tran.getStartTime().getTime(), responseRawBA);
                } catch (Exception ignore) {

                }
            }
        }
        if (transformLogger.isDebugEnabled()) {
            transformLogger.debug(FlatUtil.printBytesDataToHex(responseRawBA, "Response Data"));
        }

        return responseRawBA;

    }
}
