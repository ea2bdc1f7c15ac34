/*
 * Starts a JDK HttpServer on a free local port before each test. It answers 200 at /ok and 404
 * elsewhere, always with the same body. The tests check that HttpFetcher returns that exact body
 * on 200, and null on any other status, a non-http URL or a refused connection.
 */
package com.jallatro.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {
    // 中 takes bytes 1023 to 1025, across the first 1 KB read
    private static final String BODY = "a".repeat(1023) + "中文";
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = BODY.getBytes("UTF-8");
            // The content length is the byte count: 1029 here, since each of the two Chinese
            // characters takes three UTF-8 bytes.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String fetch(String url) {
        return new HttpFetcher(url, RuntimeEnvironment.getApplication()).fetch();
    }

    @Test
    public void fetchReturnsTheBodyOn200() {
        // Exact equality fails if the character split across the first read is decoded from two
        // separate pieces.
        assertEquals(BODY, fetch(base + "/ok"));
    }

    @Test
    public void fetchGivesNullOnOtherStatusFailureOrNonHttpUrl() {
        assertNull(fetch(base + "/missing"));
        assertNull(fetch("ftp://127.0.0.1/ok"));
        // Stopping here leaves nothing listening, so the next fetch cannot connect.
        server.stop(0);
        assertNull(fetch(base + "/ok"));
    }
}
