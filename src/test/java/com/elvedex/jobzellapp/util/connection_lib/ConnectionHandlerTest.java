/*
 * Runs ConnectionHandler against a real HTTP server on the loopback address under Robolectric.
 * Before each test the server is started on a free port; post then sends a one-field form through
 * the handler's singleton and idles the main looper until one listener stores the parsed response
 * or the error in the shared result slot. The /echo path answers code 200 with the decoded form as
 * the message, and /fail answers 500. The server is stopped after each test.
 */
package com.elvedex.jobzellapp.util.connection_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.elvedex.jobzellapp.app_helper.business_helper.modules.responses.ResetPassword;
import com.elvedex.jobzellapp.util.connection_lib.volley.ConnectionHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHandlerTest {
    private HttpServer server;
    private String base;
    /**
     * The listeners write into a one-element array because a lambda cannot assign a local
     * variable. The slot stays null until either listener fires, which ends the wait loop in post.
     */
    private final Object[] result = new Object[1];

    @Before
    public void startEchoServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the form it was sent, in the shape ResetPassword parses.
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            // Copies the request body one byte at a time until read returns -1 at the end of the
            // stream.
            for (int b; (b = in.read()) != -1; ) form.write(b);
            byte[] body = ("{\"code\":200,\"message\":\"" + URLDecoder.decode(form.toString("UTF-8"), "UTF-8") + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 sends the 500 status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void post(String path) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ConnectionHandler handler = ConnectionHandler.getInstance(context);
        handler.getParams().put("apis_email", "a@b.c");
        handler.connectWithServer(Request.Method.POST, base + path, handler.getHeaders(), handler.getParams(),
                ResetPassword.class, response -> result[0] = response, error -> result[0] = error, null);
        // Waits at most 500 rounds of 10 ms, about five seconds. If no listener fires, result
        // stays null and the test's cast or assertion fails.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void postsTheFormAndHandsBackTheParsedClass() throws Exception {
        post("/echo");
        ResetPassword response = (ResetPassword) result[0];
        assertEquals(200, response.getCode());
        // Only the start of the message is checked, so anything the handler sends after apis_email
        // does not affect the result.
        assertTrue(response.getMessage().startsWith("apis_email=a@b.c"));
    }

    @Test
    public void aServerErrorReachesTheErrorListener() throws Exception {
        post("/fail");
        assertTrue(result[0] instanceof VolleyError);
    }
}
