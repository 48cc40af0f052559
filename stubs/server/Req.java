/*
 * Backend stand-in: one request as the handlers read it: path variables, query string, form
 * fields, JSON body and headers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {

    final String method;
    final String path;
    final Map<String, String> query;
    final Map<String, String> form = new HashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final Map<String, String> vars = new HashMap<>();
    /** The file parts of a multipart form, by field name. */
    final Map<String, byte[]> files = new HashMap<>();
    JsonElement body;

    Req(String method, String path, String rawQuery, String contentType, byte[] bytes) {
        this.method = method;
        this.path = path;
        this.query = parse(rawQuery);
        String rawBody = new String(bytes, StandardCharsets.UTF_8);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(bytes, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (!rawBody.isEmpty()) {
            if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                form.putAll(parse(rawBody));
            } else {
                try {
                    body = JsonParser.parseString(rawBody);
                } catch (RuntimeException e) {
                    throw new Fail("请求体不是合法的JSON");
                }
            }
        }
    }

    /** Splits a multipart/form-data body: text fields go to form, parts with a file name to files. */
    private void multipart(byte[] bytes, String boundary) {
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        for (int at = all.indexOf(sep); at >= 0; ) {
            int next = all.indexOf("\r\n" + sep, at + sep.length());
            if (next < 0) break;
            int head = at + sep.length() + 2;
            int split = all.indexOf("\r\n\r\n", head);
            if (split > 0 && split < next) {
                String headers = new String(all.substring(head, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String name = attribute(headers, "name");
                byte[] content = all.substring(split + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (name != null && attribute(headers, "filename") != null) files.put(name, content);
                else if (name != null) form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf("; " + name + "=\"");
        if (i < 0) return null;
        int from = i + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** A parameter from the path, the query, the form or the JSON body object, in that order; null when absent or empty. */
    String s(String name) {
        String v = vars.get(name);
        if (v == null) v = query.get(name);
        if (v == null) v = form.get(name);
        if (v == null && body != null && body.isJsonObject()) v = Json.str(body.getAsJsonObject(), name);
        return v == null || v.isEmpty() ? null : v;
    }

    /** A parameter that must be given. */
    String need(String name) {
        String v = s(name);
        if (v == null) throw new Fail("缺少参数" + name);
        return v;
    }

    int i(String name, int def) {
        String v = s(name);
        if (v == null) return def;
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数" + name + "不是数字");
        }
    }

    double d(String name) {
        String v = s(name);
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数" + name + "不是数字");
        }
    }

    JsonObject obj() {
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    JsonArray arr() {
        return body != null && body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
    }

    /** A list parameter sent as a JSON array in the body object, or as a comma-separated string. */
    JsonArray list(String name) {
        JsonElement e = obj().get(name);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        String v = s(name);
        if (v != null) for (String p : v.split(",")) if (!p.trim().isEmpty()) a.add(p.trim());
        return a;
    }
}
