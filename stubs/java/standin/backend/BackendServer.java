// Stand-in for the SDK's backend server (not part of this source): a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver) that answers each request with the status and JSON the run gave it
// (replies are used in order; the last one keeps answering) and records every request it received.
// Point the SDK at it with: System.setProperty(NetSeverUtils.HOST_PROPERTY, server.url()).
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class BackendServer implements Closeable {

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final LinkedList<Object[]> replies = new LinkedList<>();
    private final List<Received> received = new ArrayList<>();
    private final LinkedBlockingQueue<Received> unread = new LinkedBlockingQueue<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Base address of the server, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Queues a reply with the given HTTP status and JSON body. */
    public synchronized BackendServer reply(int status, String json) {
        replies.add(new Object[]{status, json});
        return this;
    }

    public BackendServer reply(String json) {
        return reply(200, json);
    }

    /** The next request not yet taken, waiting up to timeoutMs; null if none came. */
    public Received take(long timeoutMs) throws InterruptedException {
        return unread.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), readAll(exchange.getRequestBody()));
        Object[] reply;
        synchronized (this) {
            received.add(request);
            reply = replies.isEmpty() ? new Object[]{404, ""} : replies.size() > 1 ? replies.poll() : replies.peek();
        }
        byte[] bytes = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) reply[0], bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        unread.add(request);
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
