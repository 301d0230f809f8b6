// Replacement of the conference backend for tests and the start command.
// BackendServer: the JDK HTTP server on 127.0.0.1 (port 8089 by default, where the app's
// routes.json points). It answers `/service/?action=<method>` by dispatching on the action to the
// handler registered for it; each handler group (AccountHandlers, ...) registers its actions.
// Every answer is a JSON object with Content-Type "application/json; charset=utf-8", the only one
// the app's GetRequest accepts; only images the app loads by URL (onImage actions) are PNG.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final int DEFAULT_PORT = 8089;

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, ImageHandler> images = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** A server over a fresh store loaded from the seed data (see Store.defaultDataDir). */
    public BackendServer() throws IOException {
        this(Store.load(Store.defaultDataDir()));
    }

    public BackendServer(Store store) {
        this.store = store;
        AccountHandlers.register(this);
        ConferenceHandlers.register(this);
        UserSettingHandlers.register(this);
        PasswordResetHandlers.register(this);
    }

    /** Registers the handler of one action; the name is what the request's getMethod() returns. */
    public void on(String action, Handler handler) {
        handlers.put(action, handler);
    }

    /** Registers an action answered with a PNG image instead of JSON (the app shows it with Glide). */
    public void onImage(String action, ImageHandler handler) {
        images.put(action, handler);
    }

    /** Returns the PNG bytes, or null for 404 (e.g. an unknown token). */
    @FunctionalInterface
    public interface ImageHandler {
        byte[] handle(Request request);
    }

    public Store store() {
        return store;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/service", this::serve);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /** The bound port (useful after start(0)). */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Request request = new Request(store, exchange);
            ImageHandler image = images.get(request.action());
            if (image != null) {
                byte[] png;
                synchronized (store) {
                    png = image.handle(request);
                }
                send(exchange, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            answer = dispatch(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = failure("servererror", e.toString());
        }
        send(exchange, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(Request request) {
        Handler handler = handlers.get(request.action());
        if (handler == null) {
            System.err.println("stubserver: no handler for action " + request.action());
            return failure("unknownaction", "Unknown action: " + request.action());
        }
        try {
            JsonObject result;
            // One handler at a time, so handlers use the store without locks of their own.
            synchronized (store) {
                result = handler.handle(request);
            }
            JsonObject answer = new JsonObject().with("success", true);
            answer.putAll(result);
            return answer;
        } catch (ApiException e) {
            return failure(e.getFlag(), e.getMessage());
        }
    }

    private static JsonObject failure(String flag, String message) {
        return new JsonObject().with("success", false).with("error_flag", flag).with("message", message);
    }

    /** Manual runs: java stubserver.BackendServer [port]; the data folder comes from -Dstubserver.data. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer backend = new BackendServer();
        backend.start(port);
        System.out.println("stubserver: listening on http://127.0.0.1:" + backend.port() + "/service/");
        Thread.currentThread().join();
    }
}
