/*
 * Gives tests and a command line one way into the framework. boot returns a client context on the
 * embedded OpenEJB container, and start also runs forceInit through the IocInit local home.
 * encodeRequest and decodeResponse convert between field maps and the flat byte messages that
 * FrontService exchanges. Both use DataOutputStream and DataInputStream framing: each string is
 * written by writeUTF as a two-byte length followed by modified UTF-8, and each count is a
 * four-byte int. main runs start, sends one request and prints the decoded Response.
 */
package brariza.framework.example;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import brariza.framework.core.service.front.ejb.IFrontServiceLocal;
import brariza.framework.core.service.front.ejb.IFrontServiceLocalHome;
import brariza.framework.core.service.init.ejb.IIocInitLocalHome;

/**
 * Boots the embedded container with this module, starts the framework and sends one flat request
 * through FrontService: {@code TXID name=value ...}.
 */
public class FrontServiceExample {

    public static void main(String[] args) throws Exception {
        Context ctx = start();

        Map fields = new LinkedHashMap();
        // Arguments after the first are name=value pairs split at the first "="; an argument
        // without "=" makes indexOf return -1, so substring throws.
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            fields.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        IFrontServiceLocal front = ((IFrontServiceLocalHome) ctx.lookup("FrontServiceLocalHome")).create();
        // The request id is made distinct per run from the current time in milliseconds.
        System.out.println(decodeResponse(front.call(encodeRequest(args[0], "REQ-" + System.currentTimeMillis(), fields))));
        ctx.close();
    }

    /**
     * Boots the container and starts the framework, as a deployment does once.
     */
    public static Context start() throws Exception {
        Context ctx = boot();
        ((IIocInitLocalHome) ctx.lookup("IocInitLocalHome")).create().forceInit();
        return ctx;
    }

    /**
     * The client context of the embedded container; the first call deploys the class path.
     */
    public static Context boot() throws NamingException {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        return new InitialContext(p);
    }

    /**
     * A flat request: txId, requestId, the fields, the trailer.
     */
    public static byte[] encodeRequest(String txId, String requestId, Map fields) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bout);
        // For "SAMPLE0001" this writes 2 length bytes and then 10 bytes.
        out.writeUTF(txId);
        out.writeUTF(requestId);
        out.writeInt(fields.size());
        for (Object o : fields.entrySet()) {
            Map.Entry field = (Map.Entry) o;
            out.writeUTF((String) field.getKey());
            out.writeUTF((String) field.getValue());
        }
        // The two-byte "@@" trailer ends the message; writeBytes keeps only the low byte of each
        // char.
        out.writeBytes("@@");
        return bout.toByteArray();
    }

    /**
     * Reads in a fixed order: txId, requestId, the status int, messageId, a counted params array,
     * then a counted field list, with no trailer. An array that is too short makes a read throw
     * EOFException.
     */
    public static Response decodeResponse(byte[] raw) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
        Response res = new Response();
        res.txId = in.readUTF();
        res.requestId = in.readUTF();
        res.status = in.readInt();
        res.messageId = in.readUTF();
        res.params = new String[in.readInt()];
        for (int i = 0; i < res.params.length; i++) {
            res.params[i] = in.readUTF();
        }
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            res.fields.put(in.readUTF(), in.readUTF());
        }
        return res;
    }

    /**
     * A decoded flat response.
     */
    public static class Response {
        public String txId;
        public String requestId;
        public int status;
        public String messageId;
        public String[] params;
        /**
         * Insertion-ordered, so the fields print in the order the response listed them.
         */
        public Map fields = new LinkedHashMap();

        public String toString() {
            return "txId=" + txId + " requestId=" + requestId + " status=" + status + " messageId=" + messageId
                + " params=" + Arrays.asList(params) + " fields=" + fields;
        }
    }
}
