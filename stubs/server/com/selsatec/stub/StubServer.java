// Stand-in for the app's REST server: a small HTTP server on this machine that keeps users, tokens and
// data in memory and answers each route from that state. Tests and the start command run it on a free port.
package com.selsatec.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One received request, kept so that tests can check what the app sent. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        public final Map<String, String> headers;
        Matcher match;

        Request(String method, String path, Map<String, String> query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        public String group(int i) {
            return match.group(i);
        }

        public long id(int i) {
            return Long.parseLong(match.group(i));
        }

        public JsonObject json() {
            JsonElement element = body.isEmpty() ? null : new JsonParser().parse(body);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parseQuery(body);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** What a route answers: an HTTP status and a JSON body. */
    public static final class Reply {
        final int status;
        final String json;

        public Reply(int status, Object body) {
            this.status = status;
            this.json = body instanceof String ? (String) body : GSON.toJson(body);
        }
    }

    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private final List<Object[]> mRoutes = new ArrayList<>();
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
    private HttpServer mHttp;

    public StubServer on(String method, String pathRegex, Route route) {
        mRoutes.add(new Object[]{method, Pattern.compile(pathRegex), route});
        return this;
    }

    public StubServer start() throws IOException {
        return start(0);
    }

    public StubServer start(int port) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::serve);
        // Each exchange on its own thread, so that a long poll waits without holding up the others.
        mHttp.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        mHttp.start();
        return this;
    }

    /** Forgets the routes and the received requests, so that a new Backend can serve on the same port. */
    public void clear() {
        mRoutes.clear();
        received.clear();
    }

    public void stop() {
        mHttp.stop(0);
    }

    /** The base URL, with a trailing slash, as Retrofit wants it. */
    public String url() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/";
    }

    public List<Request> received(String method, String pathRegex) {
        List<Request> found = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.method.equals(method) && r.path.matches(pathRegex)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        Request request = new Request(exchange.getRequestMethod(), path,
                parseQuery(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()), headers);
        received.add(request);
        Reply reply = new Reply(404, error("No route for " + request.method + " " + path));
        for (Object[] route : mRoutes) {
            Matcher m = ((Pattern) route[1]).matcher(path);
            if (route[0].equals(request.method) && m.matches()) {
                request.match = m;
                try {
                    synchronized (this) {
                        reply = ((Route) route[2]).handle(request);
                    }
                } catch (Exception e) {
                    reply = new Reply(500, error(String.valueOf(e)));
                }
                break;
            }
        }
        byte[] bytes = reply.json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("error_message", message);
        return o;
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty() || raw.startsWith("{") || raw.startsWith("[")) {
            return out;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
