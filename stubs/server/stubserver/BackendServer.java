/*
 * Serves the app's HTTP API from an in-memory Store. start binds an HttpServer to a free loopback
 * port and puts a Tunnel in front of it as the proxy port, and Req turns each request into text
 * params plus uploaded files. handle maps /live_api/ paths to the Api registered under the rest of
 * the path, rewriting api/ and appapi/ to xbapi/ unless that rest is registered as it is. It
 * answers a bad SIGN with a failure Reply and otherwise runs the Api while holding the store's
 * lock. Other paths answer IM token lookups, small H5 pages or stored files; lastCode, paid and
 * report also lock the store, since handlers run on a cached thread pool.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * Replacement of the app's backend: routes on the request path, checks SIGN as tools/SignUtil makes it,
 * answers {RESULT_CODE, RESULT_MSG, RESULT_OBJECT} from what the Store holds, serves stored files.
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An endpoint: computes the reply from the request. */
    interface Api {
        Reply call(Req r) throws Exception;
    }

    final Store store;
    private final Map<String, Api> routes = new HashMap<>();
    private HttpServer http;
    private Tunnel tunnel;
    private ExecutorService pool;

    BackendServer(Store store) {
        this.store = store;
        UserApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        PayApi.register(this);
        MiscApi.register(this);
        ExamApi.register(this);
        EvalApi.register(this);
        StudyApi.register(this);
        ClassApi.register(this);
        AnswerApi.register(this);
    }

    void route(String path, Api api) {
        routes.put(path, api);
    }

    /**
     * Starts on 127.0.0.1:port (0 = a free port), to be used as the JVM's http and https proxy: plain requests come
     * with their full URL, https ones as CONNECT host:443 and TLS with a certificate that {@link #clientContext()} trusts.
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(Store.load());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        try {
            s.tunnel = new Tunnel(port, s.http.getAddress().getPort(), s.pool);
        } catch (IOException e) {
            s.http.stop(0);
            throw e;
        } catch (Exception e) {
            s.http.stop(0);
            throw new IOException(e);
        }
        return s;
    }

    /** The proxy port (for http.proxyPort and https.proxyPort). */
    public int port() {
        return tunnel.port();
    }

    /** A TLS client context that trusts the certificates the server speaks on CONNECT tunnels. */
    public SSLContext clientContext() {
        try {
            return tunnel.clientContext();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The CA certificate that signs the tunnel certificates. */
    public X509Certificate certificate() {
        return tunnel.ca;
    }

    public void stop() {
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code sent to this phone (any TYPE), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode.get(phone);
        }
    }

    /** The payment provider's notice that an unpaid WeChat ("21") or Alipay ("11") order was paid; only tests send it. False if there is no such unpaid order. */
    public boolean paid(String orderCode, String payType) {
        synchronized (store) {
            Store.Order o = store.order(orderCode);
            if (o == null || !o.payStatus.equals("0") || o.status.equals("X")) return false;
            store.complete(o, payType, payType.equals("21") ? "微信支付" : "支付宝支付");
            return true;
        }
    }

    /** Writes the report of the user's waiting evaluation paper for the subject (as the staff would); false if none waits. */
    public boolean report(String userId, String kmId) {
        synchronized (store) {
            return EvalApi.report(store, userId, kmId, "王老师");
        }
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("listening on " + s.port());
        String ts = System.getProperty("stubserver.truststore");   // a PKCS12 trust store (password changeit) for other JVMs
        if (ts != null) {
            java.security.KeyStore ks = java.security.KeyStore.getInstance("PKCS12");
            ks.load(null, null);
            ks.setCertificateEntry("stubserver-ca", s.certificate());
            try (OutputStream o = java.nio.file.Files.newOutputStream(java.nio.file.Paths.get(ts))) {
                ks.store(o, "changeit".toCharArray());
            }
            System.out.println("trust store " + ts);
        }
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(ex);
            if (path.startsWith("/live_api/")) {
                String key = path.substring("/live_api/".length());
                if (routes.containsKey(key)) ;   // a path served apart under its own prefix
                else if (key.startsWith("api/")) key = "xbapi/" + key.substring(4);
                else if (key.startsWith("appapi/")) key = "xbapi/" + key.substring(7);
                Api api = routes.get(key);
                Reply reply;
                if (api == null) {
                    send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                } else if (!signOk(r.params)) {
                    reply = Reply.fail("签名错误");
                } else {
                    synchronized (store) {
                        reply = api.call(r);
                    }
                }
                log(ex.getRequestMethod() + " " + path + " " + r.params + " -> " + reply.code + " " + reply.msg);
                sendJson(ex, reply.toMap());
            } else if (path.equals("/im/token")) {
                String uid;
                synchronized (store) {
                    uid = store.tokens.get(r.p("token"));
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("code", uid == null ? 401 : 200);
                if (uid != null) m.put("userId", uid);
                sendJson(ex, m);
            } else if (path.startsWith("/H5/")) {
                send(ex, 200, "text/html;charset=utf-8", h5(path, r).getBytes(StandardCharsets.UTF_8));
            } else {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.file(path);
                }
                if (f == null) send(ex, 404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, f.type, f.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, Reply.fail("服务器错误: " + e).toMap());
        } finally {
            ex.close();
        }
    }

    /** The H5 pages the app opens in a WebView: a plain page; online.html shows the online evaluation's result. */
    private String h5(String path, Req r) {
        String body = "<h3>" + path.substring(path.lastIndexOf('/') + 1) + "</h3>";
        synchronized (store) {
            ExamApi.Rec rec = ExamApi.rec(store, r.p("EVALUATION_ID"));
            if (path.endsWith("/online.html") && rec != null && rec.userId.equals(r.p("USER_ID"))) {
                body = "<h3>" + rec.name + "</h3><p>答对 " + ExamApi.right(rec) + " / " + rec.items.size() + " 题，得分 "
                        + ExamApi.score(rec) + " / " + ExamApi.totalScore(rec.items) + "</p>";
            }
        }
        return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
    }

    static void log(String s) {
        System.out.println("[server] " + s);
    }

    private static void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** SIGN = upper hex MD5 of key+value over the sorted text params, without SIGN, PAGE_SIZE, PAGE_NUM, TIME_SLOT. */
    static boolean signOk(Map<String, String> params) {
        String sign = params.get("SIGN");
        if (sign == null || !"YOUR_APP_KEY".equals(params.get("APP_KEY")) || !"YOUR_SECRET".equals(params.get("SECRET"))) {
            return false;
        }
        StringBuilder ss = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String k = e.getKey();
            if (k.equals("SIGN") || k.equals("PAGE_SIZE") || k.equals("PAGE_NUM") || k.equals("TIME_SLOT")) continue;
            ss.append(k).append(e.getValue());
        }
        return md5(ss.toString()).equalsIgnoreCase(sign);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- request and reply ----

    /** A reply in the app's envelope. */
    static class Reply {
        final int code;
        final String msg;
        final Object obj;
        final Map<String, Object> extra = new LinkedHashMap<>();   // more top-level keys (e.g. SealTalk's code/result)

        Reply(int code, String msg, Object obj) {
            this.code = code;
            this.msg = msg;
            this.obj = obj == null ? "" : obj;
        }

        static Reply ok(Object obj) {
            return new Reply(0, "操作成功", obj);
        }

        static Reply ok(String msg, Object obj) {
            return new Reply(0, msg, obj);
        }

        static Reply fail(String msg) {
            return new Reply(1, msg, "");
        }

        Map<String, Object> toMap() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("RESULT_CODE", code);
            m.put("RESULT_MSG", msg);
            m.put("RESULT_OBJECT", obj);
            m.putAll(extra);
            return m;
        }
    }

    /** An uploaded multipart file. */
    static class Upload {
        String name;
        String type;
        byte[] data;
    }

    /** The request: text params from the query, a form body and multipart text fields alike; file parts apart. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        final String base;

        Req(HttpExchange ex) throws IOException {
            String host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getHost()
                    + (ex.getRequestURI().getPort() > 0 ? ":" + ex.getRequestURI().getPort() : "")
                    : ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1" : host);
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && ct != null) {
                if (ct.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8));
                } else if (ct.startsWith("multipart/form-data") && ct.contains("boundary=")) {
                    String b = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
                    if (b.contains(";")) b = b.substring(0, b.indexOf(';'));
                    parseMultipart(body, ("--" + b).getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void parseForm(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                String v = i < 0 ? "" : kv.substring(i + 1);
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, byte[] boundary) {
            int pos = indexOf(body, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int next = indexOf(body, boundary, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // CRLF before the boundary
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null) {
                    if (filename != null) {
                        Upload u = new Upload();
                        u.name = filename;
                        u.data = data;
                        u.type = "application/octet-stream";
                        for (String line : head.split("\r\n")) {
                            if (line.toLowerCase().startsWith("content-type:")) u.type = line.substring(13).trim();
                        }
                        files.put(name, u);
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf("; " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = head.indexOf('"', i) + 1;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
