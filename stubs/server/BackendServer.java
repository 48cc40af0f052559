/*
 * Backend stand-in: a small working replacement of the app's business server, which can't be
 * had. A plain JDK HTTP server over in-memory data seeded from seed.json. It serves the endpoints
 * the Retrofit *ApiService interfaces declare (relative paths under /api/v1/, absolute URLs by
 * their own path) and answers in the ApiResult envelope {"code":0,"msg":..,"data":..}; a path that
 * several interfaces declare is served once. Unknown paths answer 404.
 * Start: mvn -q compile exec:java -Dexec.mainClass=server.BackendServer  (port 8089), or
 *        java -cp target/classes:<dependency class path> server.BackendServer [port]
 * The app reaches it through the system property api.host = http://127.0.0.1:<port>/api/v1/
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** The path prefix under which the relative paths of the service interfaces are served. */
    public static final String BASE = "/api/v1/";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An answer sent as is, outside the ApiResult envelope. */
    static final class Raw {
        final String contentType;
        final byte[] bytes;
        int status = 200;

        Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }

        static Raw json(Object o) {
            return new Raw("application/json; charset=utf-8", Json.tree(o).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    final Store store = Store.seeded();
    final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Upload tokens issued by base/qiniu/token, with their deadline (seconds). */
    final Map<String, Long> upTokens = new HashMap<>();
    /** Uploaded files by key, served under /files/. */
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> exact = new LinkedHashMap<>();
    private final List<Object[]> patterns = new ArrayList<>();
    private HttpServer http;

    private BackendServer() {
        new CommonRoutes(this);
        new CommunityRoutes(this);
        new CommunityLifeRoutes(this);
        new MineRoutes(this);
        new MallRoutes(this);
        new HomeRoutes(this);
        new DeviceRoutes(this);
    }

    /** Starts a stand-in on the loopback port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The stand-in's own address, under which it also serves its pages and files. */
    public String address() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The value for the app's api.host setting. */
    public String apiHost() {
        return address() + BASE;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last SMS verification code issued to the phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized String issueSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks a code against the last one issued to the phone; a used code is spent. */
    synchronized void checkSmsCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) throw new Fail("验证码错误");
        smsCodes.remove(phone);
    }

    /** Registers a route: a relative path is served under BASE, an absolute URL or a "/path" by its own path. */
    void route(String method, String path, Handler h) {
        String p = path;
        if (p.startsWith("http")) p = p.replaceFirst("^https?://[^/]+", "");
        else if (!p.startsWith("/")) p = BASE + p;
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        if (p.contains("{")) patterns.add(new Object[]{method, p.split("/"), h});
        else exact.putIfAbsent(method + " " + p, h);
    }

    private Handler find(Req r) {
        Handler h = exact.get(r.method + " " + r.path);
        if (h != null) return h;
        String[] segs = r.path.split("/");
        for (Object[] p : patterns) {
            String[] ps = (String[]) p[1];
            if (!p[0].equals(r.method) || ps.length != segs.length) continue;
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int i = 0; i < ps.length && ok; i++) {
                if (ps[i].startsWith("{")) vars.put(ps[i].substring(1, ps[i].length() - 1), URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
                else ok = ps[i].equals(segs[i]);
            }
            if (ok) {
                r.vars.putAll(vars);
                return (Handler) p[2];
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object out;
        try {
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            if (r.path.startsWith("/files/")) {
                byte[] file;
                synchronized (store) {
                    file = files.get(URLDecoder.decode(r.path.substring(7), StandardCharsets.UTF_8));
                }
                out = file != null ? new Raw("application/octet-stream", file) : placeholderImage();
            } else {
                Handler h = find(r);
                if (h == null) {
                    status = 404;
                    out = envelope(404, "接口不存在: " + r.method + " " + r.path, null);
                } else {
                    Object data;
                    synchronized (store) {
                        data = h.handle(r);
                    }
                    out = data instanceof Raw ? data : envelope(0, "成功", data);
                    if (data instanceof Raw) status = ((Raw) data).status;
                }
            }
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = envelope(500, "服务器错误: " + e, null);
        }
        Raw raw = (Raw) out;
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.sendResponseHeaders(status, raw.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.bytes);
        }
    }

    /** The ApiResult envelope; a handler returns one itself when it answers a non-zero code with data. */
    static Raw envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        JsonElement d = Json.tree(data);
        if (!d.isJsonNull()) o.add("data", d);
        return Raw.json(o);
    }

    /** Stored images (upload prefix /files/) that were not uploaded here are shown as a plain grey square. */
    private static Raw placeholderImage() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0xB0B0B0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return new Raw("image/png", bytes.toByteArray());
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[backend] listening, api.host=" + s.apiHost());
    }
}
