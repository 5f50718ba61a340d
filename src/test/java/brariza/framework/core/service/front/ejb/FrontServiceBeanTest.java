/*
 * Drives FrontService through its remote and local homes with byte messages built by
 * FrontServiceExample, after starting the embedded container and the framework once for the class.
 * One test checks a successful round trip. The other covers a call limited to an offset and length
 * window, a business error returned as a status 0 response, a message without its trailer raising
 * EJBException, and a field list that ends early being reported as an error response.
 */
package brariza.framework.core.service.front.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ejb.EJBException;
import javax.naming.Context;

import org.junit.BeforeClass;
import org.junit.Test;

import brariza.framework.example.FrontServiceExample;
import brariza.framework.example.FrontServiceExample.Response;

public class FrontServiceBeanTest {

    private static Context ctx;

    @BeforeClass
    public static void start() throws Exception {
        ctx = FrontServiceExample.start();
    }

    private static Map name(String name) {
        return Collections.singletonMap("name", name);
    }

    @Test
    public void callRunsTheBusinessComponent() throws Exception {
        IFrontService front = ((IFrontServiceHome) ctx.lookup("FrontServiceRemoteHome")).create();
        // The request carries one field, name=Lee, and the component answers with a greeting and
        // the name's length, which is 3 for "Lee".
        Response res = FrontServiceExample.decodeResponse(front.call(FrontServiceExample.encodeRequest("SAMPLE0001", "REQ-1", name("Lee"))));
        assertEquals("SAMPLE0001", res.txId);
        assertEquals("REQ-1", res.requestId);
        assertEquals(1, res.status);
        Map expected = new LinkedHashMap();
        expected.put("greeting", "Hello, Lee");
        expected.put("length", "3");
        assertEquals(expected, res.fields);
    }

    @Test
    public void windowsAndErrorPaths() throws Exception {
        IFrontServiceLocal front = ((IFrontServiceLocalHome) ctx.lookup("FrontServiceLocalHome")).create();

        byte[] request = FrontServiceExample.encodeRequest("SAMPLE0001", "REQ-2", name("Park"));
        // The request sits at offset 3 among 7 extra bytes (3 before it, 4 after), so the call
        // must read only the window given by offset and length.
        byte[] padded = new byte[request.length + 7];
        System.arraycopy(request, 0, padded, 3, request.length);
        Response windowed = FrontServiceExample.decodeResponse(front.call(padded, 3, request.length));
        assertEquals("Hello, Park", windowed.fields.get("greeting"));

        // An empty name makes the component throw SAMPLE001, yet the response still echoes the
        // request id and reports status 0.
        Response bizError = FrontServiceExample.decodeResponse(front.call(FrontServiceExample.encodeRequest("SAMPLE0001", "REQ-3", name(""))));
        assertEquals(0, bizError.status);
        assertEquals("SAMPLE001", bizError.messageId);
        assertEquals("REQ-3", bizError.requestId);

        try {
            // Dropping the last byte leaves only one "@" of the trailer, so no response is built
            // and the failure surfaces as an EJBException whose cause carries the expected
            // message.
            front.call(java.util.Arrays.copyOf(request, request.length - 1));
            fail("a message without the trailer has no response");
        } catch (EJBException e) {
            assertEquals("요청전문 헤더 오류", e.getCause().getMessage());
        }

        Map two = new LinkedHashMap(name("Choi"));
        two.put("other", "x");
        byte[] full = FrontServiceExample.encodeRequest("SAMPLE0001", "REQ-4", two);
        // The message ends with "other" (2+5 bytes), "x" (2+1) and "@@" (2). Cutting 10 bytes
        // leaves just the 2-byte length of "other", and overwriting those bytes with "@@" turns
        // that length into 0x4040, far past the end. The count still says 2 fields, so reading
        // runs out with an EOFException.
        byte[] cut = java.util.Arrays.copyOf(full, full.length - 10);
        cut[cut.length - 2] = '@';
        cut[cut.length - 1] = '@';
        Response cutOff = FrontServiceExample.decodeResponse(front.call(cut));
        assertEquals(0, cutOff.status);
        assertEquals("SKFS1048", cutOff.messageId);
        assertTrue(cutOff.params[0].contains("EOFException"));
    }
}
