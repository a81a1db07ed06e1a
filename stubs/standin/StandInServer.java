// Stand-in for the BI server and the project-url server (they can't be had here): a small HTTP
// server on the JDK's com.sun.net.httpserver that listens on 127.0.0.1 only and keeps every request
// it receives (method, path, query, headers, body). It answers GET /project-url with a URL on itself
// as data, and any other request with {"code":0,"message":"ok","data":{}}. A run may set another
// answer for a path (setAnswer) to play a failing server.
// By hand: java stubs/standin/StandInServer.java <port>
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One request as it was received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** First value of a header, by name in any case; null when absent. */
        public String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + headers + " " + body;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 at the given port. While another run on this machine holds the
     * port, it tries again for up to 30 s.
     */
    public static StandInServer start(int port) throws IOException {
        for (int i = 0; ; i++) {
            try {
                StandInServer standIn = new StandInServer(port);
                standIn.server.start();
                return standIn;
            } catch (BindException e) {
                if (i == 300) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** A copy of the requests received so far, oldest first. */
    public List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** From now on, answer requests to this path with this status and body (null body: none). */
    public void setAnswer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        headers.putAll(exchange.getRequestHeaders());
        Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(), headers, body);
        requests.add(request);
        System.out.println("[StandInServer] " + request);

        int status = 200;
        String answer;
        Object[] set = answers.get(path);
        if (set != null) {
            status = (Integer) set[0];
            answer = (String) set[1];
        } else if ("GET".equals(method) && "/project-url".equals(path)) {
            String self = "http://" + exchange.getLocalAddress().getAddress().getHostAddress() + ":" + getPort();
            answer = "{\"code\":0,\"message\":\"ok\",\"data\":\"" + self + "/sa\"}";
        } else {
            answer = "{\"code\":0,\"message\":\"ok\",\"data\":{}}";
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** Runs by hand: the port is the one the app's resources name (see res/values/jalmenex_config.xml). */
    public static void main(String[] port) throws IOException {
        StandInServer standIn = start(Integer.parseInt(port[0]));
        System.out.println("[StandInServer] listening on " + standIn.server.getAddress());
    }
}
