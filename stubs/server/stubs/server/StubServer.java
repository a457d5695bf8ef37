/*
 * Stand-in for the maker's servers (the hosts of app.net.hosts.UrlConfig and the other config
 * hosts): a small HTTP server on loopback that serves the data files kept in stubs/www and runs
 * the handlers that areas register for endpoints that must compute their answer (CutoutTemplates:
 * the cutout template endpoints; FaceTricks: the face-trick endpoints). The program's
 * settings file src/main/assets/camera_common_host.prop points the hosts at DEFAULT_PORT.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class StubServer {
    public static final int DEFAULT_PORT = 18318;

    /** Computes the answer for one endpoint. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String path, String query, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        public final int code;
        public final String type;
        public final byte[] body;

        public Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    /** Paths asked for, in order, for a run's log and for tests. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private static StubServer running;

    static {
        VipRoutes.register();
        H5Pages.register();
    }

    private final HttpServer server;
    private final File root;

    private StubServer(HttpServer server, File root) {
        this.server = server;
        this.root = root;
    }

    /** Registers the handler of an endpoint; the longest registered path prefix wins. */
    public static void route(String pathPrefix, Handler handler) {
        HANDLERS.put(pathPrefix, handler);
    }

    /** Starts the server on the port (0: any free one) unless one runs in this JVM already. */
    public static synchronized StubServer start(int port) throws IOException {
        if (running != null) return running;
        CutoutTemplates.register();
        FaceTricks.register();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer(http, findRoot());
        http.createContext("/", stub::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        running = stub;
        return stub;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL the hosts point at, ending in '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    static File findRoot() {
        File dir = new File(System.getProperty("user.dir"));
        for (; dir != null; dir = dir.getParentFile()) {
            File www = new File(dir, "stubs/www");
            if (www.isDirectory()) return www;
        }
        throw new IllegalStateException("stubs/www not found");
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            REQUESTS.add(path);
            Map<String, String> headers = new ConcurrentHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), String.join(",", v)));
            Request request = new Request(exchange.getRequestMethod(), path,
                    exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
            Response response = answer(request);
            exchange.getResponseHeaders().set("Content-Type", response.type);
            exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
            if (response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } catch (RuntimeException | IOException e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
        } finally {
            exchange.close();
        }
    }

    private Response answer(Request request) throws IOException {
        String best = null;
        for (String prefix : HANDLERS.keySet()) {
            if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        if (best != null) return HANDLERS.get(best).handle(request);
        File file = new File(root, request.path).getCanonicalFile();
        if (!file.isFile()) file = new File(file.getPath() + ".json");
        if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            return new Response(404, "text/plain", ("no " + request.path).getBytes(StandardCharsets.UTF_8));
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (file.getName().endsWith(".json")) type = "application/json; charset=utf-8";
        return new Response(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server by itself: java stubs.server.StubServer [port]. */
    public static void main(String[] args) throws IOException, InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub server at " + stub.baseUrl() + " serving " + stub.root);
        Thread.currentThread().join();
    }
}
