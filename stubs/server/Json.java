/*
 * Backend stand-in: small helpers for building and reading the JSON objects the stand-in stores
 * and answers with.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

final class Json {

    static final Gson GSON = new Gson();

    private Json() {
    }

    /** An object from pairs of field name and value. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object e : (Collection<?>) v) a.add(tree(e));
            return a;
        }
        if (v instanceof Map) return GSON.toJsonTree(v);
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String f) {
        if (o == null) return null;
        JsonElement e = o.get(f);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String f) {
        String s = str(o, f);
        if (s == null || s.isEmpty()) return 0;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int integer(JsonObject o, String f) {
        return (int) num(o, f);
    }

    static JsonArray arr(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) o.add(f, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** A copy of the object holding only the given fields (those present). */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject c = new JsonObject();
        for (String f : fields) if (o.has(f)) c.add(f, o.get(f).deepCopy());
        return c;
    }

    static void inc(JsonObject o, String f, int by) {
        o.addProperty(f, integer(o, f) + by);
    }

    static boolean yes(JsonObject o, String f) {
        return "Y".equals(str(o, f));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }
}
