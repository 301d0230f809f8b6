// Replacement of the conference backend for tests and the start command.
// JsonArray: a JSON array with helpers to walk its objects and strings.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JsonArray extends ArrayList<Object> {

    public JsonArray() {
    }

    public JsonArray(Collection<?> items) {
        super(items);
    }

    /** The object items only, in order. */
    public List<JsonObject> objects() {
        List<JsonObject> result = new ArrayList<>();
        for (Object item : this) {
            if (item instanceof JsonObject) {
                result.add((JsonObject) item);
            }
        }
        return result;
    }

    /** Every non-null item as text, e.g. the role names of an account. */
    public List<String> strings() {
        List<String> result = new ArrayList<>();
        for (Object item : this) {
            if (item != null) {
                result.add(item.toString());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return Json.write(this);
    }
}
