/*
 * Checks both posting helpers of SendService against a JDK HttpServer on loopback. The server
 * echoes the method, the Content-Type, a long filler and the raw request body. receiveData must
 * post JSON carrying the Id parameter once and return the whole reply. receiveData2 must deliver
 * the same parameter in a body that parses as JSON after URL-decoding.
 */
package com.solrirel.myyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrirel.myyaya.util.SendService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendServiceTest {

    @Test
    public void postsCarryTheCallersParametersOnceAndTheWholeReplyComesBack() throws Exception {
        // The handler runs on a server thread, so requests go into a list that the test thread can
        // read safely while it is written.
        List<String> requests = new CopyOnWriteArrayList<String>();
        String longText = "车".repeat(1000);
        // Port 0 lets the system pick a free port, which is read back below from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            requests.add(request);
            byte[] reply = ("got " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders()
                    .getFirst("Content-Type") + " " + longText + request).getBytes("UTF-8");
            // The length is a byte count: the 1000 filler characters take 3000 bytes of UTF-8.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/api";
            List<NameValuePair> params = List.of(new BasicNameValuePair("Id", "10001"));
            String body = SendService.receiveData(url, params);

            assertTrue(body.startsWith("got POST application/json " + longText + "{"));
            // The filler holds no brace, so the first brace starts the echoed request.
            assertEquals("10001", new JSONObject(body.substring(body.indexOf('{'))).getString("Id"));

            SendService.receiveData2(url, params);
            // Two recorded bodies after two calls means each helper posted exactly once.
            assertEquals(2, requests.size());
            String form = URLDecoder.decode(requests.get(1), "UTF-8");
            assertEquals("10001", new JSONObject(form.substring(form.indexOf('{'))).getString("Id"));
        } finally {
            server.stop(0);
        }
    }
}
