// Replacement of the conference backend for tests and the start command.
// Request: one call of the app, `<url>/service/?action=<method>&<params>`, with its query
// parameters, its `data_<name>` headers and its body (JSON for POST, raw bytes for file uploads).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {

    private final Store store;
    private final HttpExchange exchange;
    private final Map<String, String> params = new HashMap<>();
    private final byte[] body;
    private JsonObject json;

    Request(Store store, HttpExchange exchange) throws IOException {
        this.store = store;
        this.exchange = exchange;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }
        body = exchange.getRequestBody().readAllBytes();
    }

    /** Most of the app sends parameters unencoded; the few that encode use URLEncoder. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    public Store store() {
        return store;
    }

    public String action() {
        return params.get("action");
    }

    /** A query parameter, e.g. param("authenticationtoken"); null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** A header the app sends as data_<name>, e.g. header("token"); null when absent. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst("data_" + name);
    }

    /** The path of the call, e.g. "/JobResults/job-1a2b3c.pdf". */
    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** The host and port the app called, for URLs of files this server serves. */
    public String host() {
        return exchange.getRequestHeaders().getFirst("Host");
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The POST body as a JSON object; an empty body gives an empty object. */
    public JsonObject body() throws ApiException {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                json = text.isEmpty() ? new JsonObject() : Json.parseObject(text);
            } catch (RuntimeException e) {
                throw new ApiException("invalidrequest", "The request body is not a JSON object.");
            }
        }
        return json;
    }

    /** The raw body, for file uploads (header data_upload = "file"). */
    public byte[] bodyBytes() {
        return body;
    }

    /** The signed-in account of the data_token header; any other call ends as "sessionexpired". */
    public JsonObject account() throws ApiException {
        JsonObject account = store.accountForToken(header("token"));
        if (account == null) {
            throw ApiException.sessionExpired();
        }
        return account;
    }

    /** The conference of the signed-in account. */
    public JsonObject conference() throws ApiException {
        return store.find("Conferences", account().getString("ConferenceId"));
    }

    /** The address the app reached this server at, for the URLs it hands out (uploads, files). */
    public String baseUrl() {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }
}
