package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.imageio.ImageIO;

/** What the backend holds: the seed catalogue (seed.json) and the users, codes, tokens and files made at run time. */
public class Store {

    /** A user account. */
    static class User {
        String id, tel, pwd, tag = "2", nc, sname = "", pic = "", sex = "", birth = "", addr = "", xxId = "", njId = "";
        String staffCode = "", roleId = "", roleName = "", isT = "0", isF = "0", isK = "0";
        long balance, wkBalance;
        int integral;
        String lastSignDate = "";
    }

    /** A file served by its path. */
    static class StoredFile {
        final String type;
        final byte[] data;

        StoredFile(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** A package in a user's cart. */
    static class CartItem {
        int id;
        String userId, objectId, objectType, created;
        long price;
    }

    /** A package a user owns (from a paid order). */
    static class Purchase {
        String userId, tcId, tcType, orderCode, effDate, expDate;
    }

    /** An order: recharge (ORDER_TYPE 1) or goods (2) with its items. */
    static class Order {
        String id, code, userId, type, date, payDate = "", payType = "", payTypeName = "", status = "A", payStatus = "0";
        String comment = "0";
        long price;
        final List<Map<String, Object>> items = new ArrayList<>();
    }

    /** A comment on a package. */
    static class Comment {
        String userId, objectId, objectType, type, content, date;
    }

    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();      // TEL#TYPE -> code
    final Map<String, String> lastCode = new HashMap<>();   // TEL -> last code
    final Map<String, String> tokens = new HashMap<>();     // IM token -> USER_ID
    final Map<String, StoredFile> files = new HashMap<>();
    final List<CartItem> cart = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    final Map<String, String> study = new HashMap<>();     // USER_ID#OBJECT_ID -> STUDY_STATUS
    final List<Order> orders = new ArrayList<>();
    final List<String> favourites = new ArrayList<>();   // USER_ID#OBJECT_TYPE#OBJECT_ID
    final List<Comment> comments = new ArrayList<>();
    final Map<String, Integer> searches = new HashMap<>();        // keyword -> times searched with results
    final List<Map<String, Object>> integralDetails = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();   // notifications, with USER_ID
    final List<ExamApi.Rec> records = new ArrayList<>();
    final List<ExamApi.Wrong> wrongs = new ArrayList<>();
    final Map<String, Integer> examStarts = new HashMap<>();   // EXAM_ID -> times started
    final List<EvalApi.Paper> papers = new ArrayList<>();
    final List<AnswerApi.Question> questions = new ArrayList<>();
    private int nextSeq = 1;
    private int nextCart = 1;
    private int nextOrder = 1;
    private int nextUserId = 1001;
    private int nextFile = 1;

    Store(JsonObject seed) {
        this.seed = seed;
        for (Map<String, Object> r : rows("staff")) {   // teachers, counselor and advisor accounts
            User u = new User();
            u.id = s(r, "USER_ID");
            u.staffCode = s(r, "STAFF_CODE");
            u.tel = s(r, "TEL");
            u.pwd = s(r, "PWD");
            u.nc = s(r, "NC");
            u.sname = s(r, "SNAME");
            u.tag = s(r, "TAG");
            u.roleId = s(r, "USER_ROLE_ID");
            u.roleName = s(r, "USER_ROLE_NAME");
            u.isT = s(r, "IS_T");
            u.isF = s(r, "IS_F");
            u.isK = s(r, "IS_K");
            users.put(u.id, u);
        }
    }

    /** A new id for records, answers' files, papers, questions and the like. */
    String nextId() {
        return String.valueOf(nextSeq++);
    }

    /** The user's shown name. */
    static String name(User u) {
        return u == null ? "" : u.sname.isEmpty() ? u.nc : u.sname;
    }

    /** Loads the seed from -Dstubserver.seed, else stubs/server/seed.json under the working directory. */
    static Store load() throws IOException {
        Path p = Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
        String text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---- seed tables ----

    /** Rows of a seed table as fresh maps (strings stay strings, numbers become Long, nested JSON stays JSON). */
    List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonArray a = seed.has(table) ? seed.getAsJsonArray(table) : new JsonArray();
        for (JsonElement e : a) out.add(toMap(e.getAsJsonObject()));
        return out;
    }

    /** The first row of a table whose field equals the value, or null. */
    Map<String, Object> row(String table, String field, String value) {
        for (Map<String, Object> r : rows(table)) {
            if (String.valueOf(r.get(field)).equals(value)) return r;
        }
        return null;
    }

    static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) {
                JsonPrimitive p = v.getAsJsonPrimitive();
                m.put(e.getKey(), p.isNumber() ? (Object) p.getAsLong() : p.getAsString());
            } else {
                m.put(e.getKey(), v);
            }
        }
        return m;
    }

    static String s(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    String gradeName(String njId) {
        return s(row("grades", "NJ_ID", njId), "NJ_NAME");
    }

    String schoolName(String xxId) {
        return s(row("schools", "FID", xxId), "FNAME");
    }

    // ---- users ----

    User userByTel(String tel) {
        for (User u : users.values()) if (u.tel.equals(tel)) return u;
        return null;
    }

    User newUser(String tel, String pwd, String tag) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.tel = tel;
        u.pwd = pwd;
        u.tag = tag.isEmpty() ? "2" : tag;
        u.nc = "用户" + tel.substring(Math.max(0, tel.length() - 4));
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    static String masked(String tel) {
        return tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel;
    }

    /** The user's data as PersonalData.do gives it (UserInfoBean fields). */
    Map<String, Object> userData(User u, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("USER_ID", u.id);
        m.put("TAG", u.tag);
        m.put("NC", u.nc);
        m.put("SNAME", u.sname);
        m.put("PIC", url(base, u.pic));
        m.put("SEX", u.sex);
        m.put("BRITHDATE", u.birth);
        m.put("ADDR", u.addr);
        m.put("XX_ID", u.xxId);
        m.put("XX_NAME", schoolName(u.xxId));
        m.put("NJ_ID", u.njId);
        m.put("NJ_NAME", gradeName(u.njId));
        m.put("STEL", u.tel.isEmpty() ? "" : masked(u.tel));
        m.put("STAFF_CODE", u.staffCode);
        m.put("USER_ROLE_ID", u.roleId);
        m.put("USER_ROLE_NAME", u.roleName);
        return m;
    }

    // ---- packages, cart, purchases ----

    List<CartItem> cartOf(String userId) {
        List<CartItem> out = new ArrayList<>();
        for (CartItem c : cart) if (c.userId.equals(userId)) out.add(c);
        return out;
    }

    CartItem addCart(String userId, String objectId, String objectType, long price) {
        CartItem c = new CartItem();
        c.id = nextCart++;
        c.userId = userId;
        c.objectId = objectId;
        c.objectType = objectType;
        c.price = price;
        c.created = now();
        cart.add(c);
        return c;
    }

    Purchase purchase(String userId, String tcId) {
        for (Purchase p : purchases) if (p.userId.equals(userId) && p.tcId.equals(tcId)) return p;
        return null;
    }

    static boolean expired(Purchase p) {
        return p.expDate.compareTo(today()) < 0;
    }

    /** A package row (seed "packages") as the list/detail beans read it, for this user ("" = nobody). */
    Map<String, Object> pkg(Map<String, Object> row, String userId, String base) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        String tcId = s(row, "TC_ID");
        m.put("KM_NAME", s(row("subjects", "KM_ID", s(row, "KM_ID")), "KM_NAME"));
        m.put("TC_PIC", url(base, s(row, "TC_PIC")));
        m.put("PLAY_PATH", url(base, s(row, "PLAY_PATH")));
        int buyers = 0;
        for (Purchase p : purchases) if (p.tcId.equals(tcId)) buyers++;
        long pay = row.get("PAY_COUNT") instanceof Long ? (Long) row.get("PAY_COUNT") : 0;
        m.put("PAY_COUNT", String.valueOf(pay + buyers));
        m.put("ENROL_NUM", (pay + buyers) + "/" + s(row, "ENROL_MAX"));
        m.put("TC_PRICE", s(row, "TC_PRICE"));
        Purchase p = purchase(userId, tcId);
        m.put("ISBUY", p != null && !expired(p) ? "1" : "0");
        m.put("ISOVERDUE", p != null && expired(p) ? "1" : "0");
        Map<String, Object> cls = classOf(row);
        if (cls != null) m.putAll(cls);
        m.remove("ENROL_MAX");
        m.remove("DAYS");
        m.remove("PLANS");
        m.remove("POINTS");
        for (String k : new String[]{"CLASS_ID", "CLASS_NAME", "RESOURCE_ID", "PLAN_ID", "OBJECT_ID", "SERVICE_CONT", "TC_CONT"}) {
            if (!m.containsKey(k)) m.put(k, "");
        }
        return m;
    }

    Order newOrder(String userId, String type, long price) {
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.code = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + o.id;
        o.userId = userId;
        o.type = type;
        o.price = price;
        o.date = now();
        orders.add(o);
        return o;
    }

    Order order(String code) {
        for (Order o : orders) if (o.code.equals(code)) return o;
        return null;
    }

    /** Completes a payment: a recharge credits the balance, goods become the user's packages. */
    void complete(Order o, String payType, String payTypeName) {
        o.payStatus = "1";
        o.payDate = now();
        o.payType = payType;
        o.payTypeName = payTypeName;
        User u = users.get(o.userId);
        if (o.type.equals("1")) {
            u.balance += o.price;
            message(u.id, "1", "充值通知", "充值 " + String.format("%.2f", o.price / 100.0) + " 元已到账。");
            return;
        }
        for (Map<String, Object> it : o.items) {
            String tcId = s(it, "OBJECT_ID");
            Purchase p = purchase(u.id, tcId);
            if (p == null) {
                p = new Purchase();
                purchases.add(p);
            }
            Map<String, Object> row = row("packages", "TC_ID", tcId);
            p.userId = u.id;
            p.tcId = tcId;
            p.tcType = s(row, "TC_TYPE");
            p.orderCode = o.code;
            p.effDate = today();
            long days = row != null && row.get("DAYS") instanceof Long ? (Long) row.get("DAYS") : 365;
            p.expDate = java.time.LocalDate.now().plusDays(days).toString();
        }
        BackendServer.log("order " + o.code + " paid by " + payTypeName);
        message(u.id, "1", "订单通知", "订单 " + o.code + " 已支付成功，可以开始学习了。");
    }

    void message(String userId, String type, String typeName, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("MESS_ID", String.valueOf(messages.size() + 1));
        m.put("USER_ID", userId);
        m.put("MESS_TYPE", type);
        m.put("MESS_TYPE_NAME", typeName);
        m.put("MESS_CONT", content);
        m.put("NEWS_PIC", "");
        m.put("SEND_DATE", now());
        m.put("IF_READ", "0");
        m.put("LIVE_ID", "");
        m.put("T_PIC", "");
        messages.add(m);
    }

    /** The class of a course package (one per TC_TYPE 20 package), or null. */
    static Map<String, Object> classOf(Map<String, Object> pkgRow) {
        if (pkgRow == null || !s(pkgRow, "TC_TYPE").equals("20")) return null;
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("CLASS_ID", "9" + s(pkgRow, "TC_ID"));
        c.put("CLASS_NAME", s(pkgRow, "TC_NAME") + "班");
        return c;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    // ---- SMS codes ----

    String sendCode(String tel, String type) {
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        codes.put(tel + "#" + type, code);
        lastCode.put(tel, code);
        // No SMS is sent: the six-digit code is only written to the server log and kept in codes
        // and lastCode.
        BackendServer.log("SMS to " + tel + " (TYPE " + type + "): code " + code);
        return code;
    }

    /** True and used up if the code is the one last sent to this phone for this TYPE. */
    boolean useCode(String tel, String type, String code) {
        String k = tel + "#" + type;
        if (code.isEmpty() || !code.equals(codes.get(k))) return false;
        codes.remove(k);
        return true;
    }

    // ---- files ----

    /** Stores an upload and gives its path. */
    String putFile(String name, String type, byte[] data) {
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase() : "";
        String path = "/upload/" + (nextFile++) + ext;
        files.put(path, new StoredFile(contentType(ext, type), data));
        return path;
    }

    /** Forgets an uploaded file given by its URL or path. */
    void dropFile(String url) {
        int i = url.indexOf("/upload/");
        if (i >= 0) files.remove(url.substring(i));
    }

    /** A stored file, or a picture drawn for a seed image path (/res/...png|jpg). */
    StoredFile file(String path) throws IOException {
        StoredFile f = files.get(path);
        if (f != null) return f;
        Map<String, Object> page = row("pages", "PATH", path);
        if (page != null) return new StoredFile("text/html;charset=utf-8", s(page, "HTML").getBytes(StandardCharsets.UTF_8));
        String low = path.toLowerCase();
        if (path.startsWith("/res/") && (low.endsWith(".png") || low.endsWith(".jpg"))) {
            BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
            g.fillRect(0, 0, 160, 90);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            String fmt = low.endsWith(".png") ? "png" : "jpg";
            ImageIO.write(img, fmt, out);
            f = new StoredFile("image/" + (fmt.equals("png") ? "png" : "jpeg"), out.toByteArray());
            files.put(path, f);
        } else if (path.startsWith("/res/") && low.endsWith(".mp4")) {
            f = new StoredFile("video/mp4", mp4());
        } else if (path.startsWith("/res/") && low.endsWith(".pdf")) {
            f = new StoredFile("application/pdf", pdf(path.substring(path.lastIndexOf('/') + 1)));
        } else if (path.startsWith("/res/") && low.endsWith(".apk")) {
            f = new StoredFile("application/vnd.android.package-archive", apk(path));
        }
        return f;
    }

    /** A few bytes of video: an MP4 file-type box and an empty free box. */
    private static byte[] mp4() {
        byte[] b = new byte[32];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                0, 0, 0, 8, 'f', 'r', 'e', 'e'};
        System.arraycopy(head, 0, b, 0, head.length);
        return b;
    }

    /** A one-page PDF that shows its name. */
    private static byte[] pdf(String name) {
        String text = "BT /F1 24 Tf 72 720 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) b.append(String.format("%010d 00000 n \n", a));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** An APK-shaped zip with one entry. */
    private static byte[] apk(String path) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
            z.putNextEntry(new java.util.zip.ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\nName: " + path + "\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return out.toByteArray();
    }

    private static String contentType(String ext, String given) {
        switch (ext) {
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".png":
                return "image/png";
            case ".amr":
                return "audio/amr";
            case ".mp3":
                return "audio/mpeg";
            default:
                return given == null ? "application/octet-stream" : given;
        }
    }

    /** An absolute URL for a path the server serves ("" stays ""). */
    static String url(String base, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return base + path;
    }
}
