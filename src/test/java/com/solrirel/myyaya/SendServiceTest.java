package com.solrirel.myyaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solrirel.myyaya.util.SendService;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendServiceTest {

    @Test
    public void receiveDataPostsJsonAndReturnsTheReplyBody() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            byte[] reply = ("got " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders()
                    .getFirst("Content-Type") + " " + new String(request, "UTF-8")).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            String body = SendService.receiveData("http://localhost:" + server.getAddress().getPort() + "/api", null);

            assertTrue(body.startsWith("got POST application/json {"));
            assertEquals(2, new JSONObject(body.substring(body.indexOf('{'))).length());
        } finally {
            server.stop(0);
        }
    }
}
