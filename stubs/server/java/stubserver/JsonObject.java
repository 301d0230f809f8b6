// Replacement of the conference backend for tests and the start command.
// JsonObject: a JSON object (insertion-ordered map) with typed getters; written by Json.write.
package stubserver;

import java.util.LinkedHashMap;

public class JsonObject extends LinkedHashMap<String, Object> {

    public JsonObject() {
    }

    public JsonObject(java.util.Map<String, Object> copy) {
        super(copy);
    }

    /** Chainable put, so answers read as one expression. */
    public JsonObject with(String key, Object value) {
        put(key, value);
        return this;
    }

    /** A missing key or JSON null gives null; other values give their text. */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public String optString(String key) {
        String value = getString(key);
        return value == null ? "" : value;
    }

    public long getLong(String key, long fallback) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return Long.parseLong((String) value);
        }
        return fallback;
    }

    public int getInt(String key, int fallback) {
        return (int) getLong(key, fallback);
    }

    public boolean getBoolean(String key, boolean fallback) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return fallback;
    }

    public JsonObject getObject(String key) {
        Object value = get(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    /** A missing array reads as an empty one, so callers can loop without a check. */
    public JsonArray getArray(String key) {
        Object value = get(key);
        return value instanceof JsonArray ? (JsonArray) value : new JsonArray();
    }

    /** Deep copy through the writer and reader, so an answer never shares a stored record. */
    public JsonObject copy() {
        return Json.parseObject(Json.write(this));
    }

    @Override
    public String toString() {
        return Json.write(this);
    }
}
