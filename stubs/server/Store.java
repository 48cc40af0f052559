/*
 * Backend stand-in: the in-memory data of the app's business server. Collections of JSON objects
 * keyed by kind; every object carries a string "id". Seeded from seed.json at start.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    private final Map<String, List<JsonObject>> kinds = new LinkedHashMap<>();
    private long nextId = 20000;

    static Store seeded() {
        Store s = new Store();
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                for (JsonElement o : e.getValue().getAsJsonArray()) {
                    s.add(e.getKey(), o.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        return s;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    List<JsonObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    JsonObject get(String kind, String id) {
        if (id == null) return null;
        for (JsonObject o : all(kind)) {
            if (id.equals(Json.str(o, "id"))) return o;
        }
        return null;
    }

    /** The object of that kind and id, or a failure naming what is missing. */
    JsonObject need(String kind, String id, String what) {
        JsonObject o = get(kind, id);
        if (o == null) throw new Fail(what + "不存在");
        return o;
    }

    JsonObject add(String kind, JsonObject o) {
        if (!o.has("id") || o.get("id").isJsonNull()) o.addProperty("id", newId());
        all(kind).add(o);
        return o;
    }

    boolean remove(String kind, String id) {
        return all(kind).removeIf(o -> id != null && id.equals(Json.str(o, "id")));
    }

    List<JsonObject> filter(String kind, Predicate<JsonObject> p) {
        return all(kind).stream().filter(p).collect(Collectors.toList());
    }

    /** Objects whose fields equal the given values (pairs of field name and value; a null value matches anything). */
    List<JsonObject> where(String kind, String... fieldValues) {
        return filter(kind, o -> {
            for (int i = 0; i < fieldValues.length; i += 2) {
                String v = fieldValues[i + 1];
                if (v != null && !v.equals(Json.str(o, fieldValues[i]))) return false;
            }
            return true;
        });
    }

    JsonObject first(String kind, String... fieldValues) {
        List<JsonObject> l = where(kind, fieldValues);
        return l.isEmpty() ? null : l.get(0);
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
