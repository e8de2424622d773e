// Service stand-in for the error-report (feedback) server, which can't be had: a loopback-only
// JDK HttpServer that takes POST bodies on /hades/feedback, prints them, queues them in
// "received" and answers 200 "ok".
package com.drateno.feedback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FeedbackServer {

    private static final String PATH = "/hades/feedback";

    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final HttpServer server;

    private FeedbackServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Binds 127.0.0.1 on the given port (0 picks a free one) and starts serving.
     */
    public static FeedbackServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final FeedbackServer feedbackServer = new FeedbackServer(httpServer);
        httpServer.createContext(PATH, feedbackServer::handle);
        httpServer.start();
        return feedbackServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Only POST on exactly the path is taken; anything else gets 405 or 404 and is not queued.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!PATH.equals(exchange.getRequestURI().getPath())) {
                answer(exchange, 404, "not found");
                return;
            }
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                answer(exchange, 405, "method not allowed");
                return;
            }
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            System.out.println("[FeedbackServer] " + body);
            received.add(body);
            answer(exchange, 200, "ok");
        } finally {
            exchange.close();
        }
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
