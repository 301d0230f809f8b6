// Replacement of the conference backend for tests and the start command.
// BackendServer: the JDK HTTP server on 127.0.0.1 (port 8089 by default, where the app's
// routes.json points). It answers `/service/?action=<method>` by dispatching on the action to the
// handler registered for it; each handler group (AccountHandlers, ...) registers its actions.
// Every answer is a JSON object with Content-Type "application/json; charset=utf-8", the only one
// the app's GetRequest accepts.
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
    private final Map<String, FileHandler> files = new HashMap<>();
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
        AttendanceHandlers.register(this);
        SessionHandlers.register(this);
        CompanyHandlers.register(this);
        MapHandlers.register(this);
        InfoHandlers.register(this);
        InteractionHandlers.register(this);
        PeopleHandlers.register(this);
        WorkshopSignInHandlers.register(this);
        MessagingHandlers.register(this);
        AppointmentHandlers.register(this);
        NoteFileHandlers.register(this);
        SurveyHandlers.register(this);
        SessionEvaluationHandlers.register(this);
        TicketAdHandlers.register(this);
        QuizHandlers.register(this);
    }

    /** Registers the handler of one action; the name is what the request's getMethod() returns. */
    public void on(String action, Handler handler) {
        handlers.put(action, handler);
    }

    /**
     * Registers what answers with a file (an image, a PDF) instead of JSON: an action name, or a
     * folder under the server's root such as "/JobResults".
     */
    public void onFile(String actionOrFolder, FileHandler handler) {
        files.put(actionOrFolder, handler);
    }

    public Store store() {
        return store;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/service", this::serve);
        for (String folder : files.keySet()) {
            if (folder.startsWith("/")) {
                server.createContext(folder, exchange -> sendFile(exchange, files.get(folder), new Request(store, exchange)));
            }
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /** The bound port (useful after start(0)). */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Refuses new calls at once, but lets replies under way finish (up to a second). */
    public void stop() {
        if (server != null) {
            server.stop(1);
            executor.shutdownNow();
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try {
            Request request = new Request(store, exchange);
            if (files.containsKey(request.action())) {
                sendFile(exchange, files.get(request.action()), request);
                return;
            }
            answer = dispatch(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = failure("servererror", e.toString());
        }
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file answer; an unknown file or a refused call is a plain 404, as a web server gives. */
    private void sendFile(HttpExchange exchange, FileHandler handler, Request request) throws IOException {
        FileHandler.File file;
        try {
            synchronized (store) {
                file = handler.handle(request);
            }
        } catch (ApiException e) {
            file = null;
        }
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.contentType);
        exchange.sendResponseHeaders(200, file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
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
