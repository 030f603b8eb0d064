// Stand-in for the app's back end (main API under base/public/sns and the homework service under youxin/):
// keeps its data in memory, starting from stubs/server/seed.json, and answers in the envelopes the clients read.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    interface Handler { Object handle(Req r) throws Exception; }

    /** A refusal: answered with code 1 and this message. */
    static class Fail extends RuntimeException {
        Fail(String msg) { super(msg); }
    }

    static final int OPENING_AD_TYPE = 3;
    static final Map<String, Handler> routes = new HashMap<>();
    static final Map<String, Long> tokens = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Set<String> codeSentTo = new HashSet<>();
    static JSONObject db;
    static SecretKey desKey;
    static String url;
    static long lastId = 1000;

    /** Starts the server once on a free loopback port, points the app's clients at it and returns its URL. */
    public static synchronized String start() throws Exception {
        if (url != null) return url;
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8));
        desKey = KeyGenerator.getInstance("DES").generateKey();
        PictureRoutes.register();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("ucux.api.host", url);
        return url;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Back-end stand-in at " + start());
    }

    static void serve(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] out = uploads.get(path);
            if (out != null) {
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                return;
            }
            String[] seg = path.split("/");
            Handler h = seg.length > 2 ? routes.get(seg[seg.length - 2] + "/" + seg[seg.length - 1]) : null;
            boolean hw = path.startsWith("/youxin/");
            JSONObject env = new JSONObject();
            try {
                if (h == null) throw new Fail("没有此接口: " + path);
                Object data;
                synchronized (StubServer.class) { data = h.handle(new Req(ex)); }
                env.put(hw ? "code" : "Code", 0);
                env.put(hw ? "data" : "Data", data);
            } catch (Exception e) {
                env.put(hw ? "code" : "Code", e instanceof Fail ? 1 : 500);
                env.put(hw ? "msg" : "Msg", e instanceof Fail ? e.getMessage() : e.toString());
            }
            out = env.toJSONString().getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(h == null ? 404 : 200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class Req {
        final HttpExchange ex;
        final byte[] body;
        final Map<String, String> q = new HashMap<>();

        Req(HttpExchange ex) throws Exception {
            this.ex = ex;
            body = ex.getRequestBody().readAllBytes();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        String s(String key) { return q.get(key); }
        long l(String key) { String v = q.get(key); return v == null || v.isEmpty() ? 0 : Long.parseLong(v); }
        boolean b(String key) { return Boolean.parseBoolean(q.get(key)); }
        String header(String key) { return ex.getRequestHeaders().getFirst(key); }
        JSONObject json() { return JSON.parseObject(new String(body, UTF_8)); }
        List<Long> ids() { return JSON.parseArray(new String(body, UTF_8), Long.class); }
        JSONObject data() { return JSON.parseObject(s("data")); }

        /** The parts of a multipart/form-data body: {name, file name, bytes}. */
        List<Object[]> parts() {
            List<Object[]> out = new ArrayList<>();
            String type = header("Content-Type");
            if (type == null || !type.startsWith("multipart/")) return out;
            String sep = "--" + type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(body, ISO_8859_1).split(Pattern.quote(sep))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
                if (h < 0 || !name.find()) continue;
                out.add(new Object[]{name.group(1), file.find() ? file.group(1) : name.group(1), part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1)});
            }
            return out;
        }
    }

    // ---- data helpers ----

    @SuppressWarnings("unchecked")
    static List<JSONObject> rows(JSONObject in, String key) {
        if (in.getJSONArray(key) == null) in.put(key, new JSONArray());
        return (List<JSONObject>) (List<?>) in.getJSONArray(key);
    }

    static List<JSONObject> rows(String table) { return rows(db, table); }

    static List<JSONObject> where(String table, Predicate<JSONObject> p) {
        return rows(table).stream().filter(p).collect(Collectors.toList());
    }

    static JSONObject one(String table, String key, Object value) {
        return where(table, o -> String.valueOf(o.get(key)).equals(String.valueOf(value))).stream().findFirst()
                .orElseThrow(() -> new Fail("不存在: " + key + "=" + value));
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static long id() { return ++lastId; }

    /** Answers no data once the handler's work is done. */
    static Object none(Object done) { return null; }

    static JSONObject page(List<JSONObject> all, Req r) {
        long size = r.l("pageSize");
        return obj("TotalCount", all.size(), "ViewModelList", all.stream().skip((r.l("pageIndex") - 1) * size).limit(size).collect(Collectors.toList()));
    }

    static String store(String name, byte[] data) {
        String path = "/files/" + id() + "/" + name;
        uploads.put(path, data);
        return url + path;
    }

    static String md5(String text) throws Exception {
        return md5(text.getBytes(UTF_8));
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String des(int mode, String text) throws Exception {
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, desKey);
        if (mode == Cipher.ENCRYPT_MODE) return java.util.HexFormat.of().formatHex(c.doFinal(text.getBytes(UTF_8)));
        return new String(c.doFinal(java.util.HexFormat.of().parseHex(text)), UTF_8);
    }

    // ---- users ----

    /** The user of the request's token header. */
    static long uid(Req r) {
        Long uid = tokens.get(r.header("token"));
        if (uid == null) throw new Fail("登录已过期，请重新登录");
        return uid;
    }

    /** The stored user a login names, once its md5ts = MD5(appSecret + ts) checks. */
    static JSONObject signedUser(Req r) throws Exception {
        if (!md5(db.getString("appSecret") + r.s("ts")).equalsIgnoreCase(r.s("md5ts"))) throw new Fail("签名错误");
        return one("users", "Code", r.s("uxcode"));
    }

    static JSONObject issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getLong("UID"));
        return obj("Token", token, "UID", user.get("UID"), "Ver", db.get("updateVer"));
    }

    static void checkSms(String code) {
        if (!db.getString("smsCode").equals(code)) throw new Fail("验证码错误");
    }

    /** The homework service knows the user by tokenid, the DES of the user code. */
    static JSONObject hwUser(Req r) {
        try {
            return one("users", "Code", des(Cipher.DECRYPT_MODE, r.s("tokenid")));
        } catch (Exception e) {
            throw new Fail("tokenid无效");
        }
    }

    static JSONObject task(Req r, JSONObject data) {
        String code = hwUser(r).getString("Code");
        JSONObject t = one("homeworks", "taskid", data.getLong("taskid"));
        if (!code.equals(t.getString("owner"))) throw new Fail("无权查看此作业");
        return t;
    }

    /** Adopts (1) or refuses (2) an open homework. */
    static Object close(Req r, int status) {
        JSONObject d = r.data(), t = task(r, d);
        if (t.getIntValue("status") != 0) throw new Fail("作业已处理");
        t.put("status", status);
        t.put(status == 1 ? "adopt" : "refuse", d);
        return d;
    }

    static void route(String key, Handler h) { routes.put(key, h); }

    static {
        BrowserRoutes.register();
        ScreensRoutes.register();
        // auth
        route("Auth/GetAppToken", r -> {
            JSONObject u = signedUser(r);
            if (!md5(u.getString("Pwd")).equalsIgnoreCase(r.s("md5pwd"))) throw new Fail("用户名或密码错误");
            return issueToken(u);
        });
        route("Auth/GetFirstDevVerfiyCode", r -> none(codeSentTo.add(one("users", "Code", r.s("uxcode")).getString("Code"))));
        route("Auth/GetFirstDevAppToken", r -> {
            JSONObject u = signedUser(r);
            if (!codeSentTo.contains(u.getString("Code"))) throw new Fail("请先获取验证码");
            checkSms(r.s("verifyCode"));
            return issueToken(u);
        });
        route("Auth/RegisterUser", r -> {
            checkSms(r.s("verifyCode"));
            if (!where("users", o -> r.s("tel").equals(o.getString("Tel"))).isEmpty()) throw new Fail("该手机号已注册");
            rows("users").add(obj("UID", id(), "Code", r.s("tel"), "Tel", r.s("tel"), "Name", r.s("name"),
                    "Gender", r.l("gender"), "RID", r.l("rid"), "Pwd", r.s("pwd")));
            return null;
        });
        route("Common/GetRegionByTel", r -> where("regions", o -> r.s("tel").startsWith(o.getString("Prefix"))).stream()
                .findFirst().orElseThrow(() -> new Fail("未知号段")));
        route("Common/GetDesEncrypt", r -> des(Cipher.ENCRYPT_MODE, r.s("key")));
        // uploads
        // A picture answers its size and, with CreateThumb, a copy at most SImgMaxWidth wide; each upload is
        // recorded by its MD5 for File/GetFileByHashCode.
        route("Common/UploadAttachment", r -> {
            uid(r);
            JSONObject info = JSON.parseObject(r.s("attachmentStr"));
            Object[] part = r.parts().get(0);
            byte[] data = (byte[]) part[2];
            String name = info.getString("Path") + "/" + part[1];
            rows("files").add(obj("Fid", id(), "Name", part[1], "HashCode", md5(data)));
            JSONObject answer = obj("Url", store(name, data));
            BufferedImage picture = "Picture".equals(info.getString("AttachType")) ? ImageIO.read(new ByteArrayInputStream(data)) : null;
            if (picture == null) return answer;
            int max = info.getIntValue("SImgMaxWidth"), w = max > 0 ? Math.min(max, picture.getWidth()) : picture.getWidth();
            if (info.getBooleanValue("CreateThumb"))
                answer.put("ThumbUrl", store(name, PictureRoutes.png(w, Math.max(1, picture.getHeight() * w / picture.getWidth()), picture)));
            return answer.fluentPut("SWidth", picture.getWidth()).fluentPut("SHeight", picture.getHeight());
        });
        route("Common/GetOSSAccessToken", r -> db.get("oss"));
        route("Common/GetOSSVideoAccessToken", r -> db.get("oss"));
        route("Common/GetOSSFileFullFileName", r -> {
            List<String> keys = new ArrayList<>();
            for (int i = 0; i < r.l("count"); i++) keys.add(r.s("modulePath") + "/" + UUID.randomUUID() + "." + r.s("attachType"));
            return keys;
        });
        // system messages and push
        route("Common/GetSysMsg", r -> { long u = uid(r); return where("sysMsgs", o -> o.getLongValue("UID") == u); });
        route("Common/DelSysMsg", r -> {
            long u = uid(r);
            rows("sysMsgs").removeIf(o -> o.getLongValue("UID") == u && o.getLongValue("SysMsgID") <= r.l("maxMsgID"));
            return null;
        });
        route("Common/PushBind", r -> none(one("users", "UID", uid(r)).put("PushUID", r.b("isBind") ? r.s("pushUID") : null)));
        route("Common/GetPushConfirmList", r -> {
            uid(r);
            long from = r.b("firstGet") ? 0 : r.l("lastMaxID");
            return where("pushMsgs", o -> o.getLongValue("MsgID") > from).stream().limit(r.l("cnt")).collect(Collectors.toList());
        });
        // update, web page preview, logs
        route("Auth/GetUpdateVers", r -> db.get("updateVer"));
        // A page the seed does not hold gets a preview made from its address.
        route("Common/GetUrlWebPage", r -> where("webPages", o -> o.getString("Url").equals(r.s("url"))).stream().findFirst()
                .orElseGet(() -> r.s("url").startsWith("http") ? obj("Url", r.s("url"), "Title", r.s("url")) : one("webPages", "Url", r.s("url"))));
        route("Common/SetAppLogs", r -> none(rows("appLogs").add(r.json())));
        // public
        route("Skin/GetCurrSkinPack", r -> one("skins", "GID", r.l("gID")));
        route("File/GetFileByHashCode", r -> one("files", "HashCode", r.s("hashCode")));
        route("File/AddFile", r -> {
            JSONObject f = r.json();
            f.put("Fid", id());
            rows("files").add(f);
            return f;
        });
        route("File/AddGroupFile", r -> {
            for (JSONObject f : JSON.parseArray(new String(r.body, UTF_8), JSONObject.class)) {
                f.putAll(obj("GFID", id(), "GID", r.l("gid"), "FolderID", r.l("folderId"), "Date", System.currentTimeMillis()));
                rows("groupFiles").add(f);
            }
            return null;
        });
        route("File/GetGroupFiles", r -> page(where("groupFiles", o -> o.getLongValue("GID") == r.l("gid") && o.getLongValue("FolderID") == r.l("folderId")), r));
        route("File/GetGroupFilesBySearch", r -> {
            long days = r.l("searchRange"), since = System.currentTimeMillis() - days * 86_400_000L;
            return page(where("groupFiles", o -> o.getLongValue("FolderID") == r.l("pid") && (days == 0 || o.getLongValue("Date") >= since)
                    && (r.s("fileName") == null || o.getString("Name").contains(r.s("fileName")))), r);
        });
        route("File/GetGroupFolders", r -> where("folders", o -> o.getLongValue("PID") == r.l("pid")));
        route("File/AddFolder", r -> {
            JSONObject f = r.json();
            f.put("FolderID", id());
            rows("folders").add(f);
            return f;
        });
        route("File/RenameFolder", r -> {
            JSONObject f = one("folders", "FolderID", r.l("folderId"));
            f.put("Name", r.s("newName"));
            return f;
        });
        route("File/RenameGroupFile", r -> none(one("groupFiles", "GFID", r.l("gfid")).put("Name", r.s("name"))));
        route("File/RemoveFolder", r -> {
            List<Long> ids = r.ids();
            rows("folders").removeIf(o -> ids.contains(o.getLong("FolderID")));
            rows("groupFiles").removeIf(o -> ids.contains(o.getLong("FolderID")));
            return null;
        });
        route("File/RemoveGroupFiles", r -> none(rows("groupFiles").removeIf(o -> r.ids().contains(o.getLong("GFID")))));
        route("File/GetUFGroupsByUID", r -> { long u = uid(r); return where("groups", o -> o.getJSONArray("Members").toJavaList(Long.class).contains(u)); });
        route("PayOrder/GetPayOrderSign", r -> one("payOrders", "UXPayID", r.l("uxPayID")));
        route("SubApp/GetApkVers", r -> one("apkVers", "ApkID", r.l("apkId")));
        // ads
        route("AD/GetADByID", r -> one("ads", "ADID", r.l("ID")));
        route("AD/GetBannerADList", r -> where("ads", o -> o.getLongValue("TypeID") == r.l("adTypeID")));
        route("AD/GetOpeningAD", r -> where("ads", o -> o.getIntValue("TypeID") == OPENING_AD_TYPE && !o.getBooleanValue("Logon")));
        route("AD/GetLogonOpeningAD", r -> { uid(r); return where("ads", o -> o.getIntValue("TypeID") == OPENING_AD_TYPE); });
        route("AD/GetADListByType", r -> where("ads", o -> o.getLongValue("TypeID") == r.l("typeID")).stream().limit(r.l("cnt")).collect(Collectors.toList()));
        route("AD/AddADHubDetail", r -> none(rows("adHub").addAll(JSON.parseArray(new String(r.body, UTF_8), JSONObject.class))));
        Handler track = r -> none(rows("adTracks").add(obj("Path", r.ex.getRequestURI().toString(), "UA", r.header("User-Agent"))));
        route("track/view", track);
        route("track/click", track);
        // cloud subscription accounts
        route("Sns/GetCloudSDs", r -> { uid(r); return rows("cloudSDs"); });
        route("Sns/GetCloudSD", r -> { uid(r); return one("cloudSDs", "SDID", r.l("sdid")); });
        route("Sns/GetCloudSDMsg", r -> { uid(r); return where("cloudMsgs", o -> o.getLongValue("SDID") == r.l("sdid")); });
        route("Sns/DelCloudSDMsg", r -> {
            uid(r);
            rows("cloudMsgs").removeIf(o -> o.getLongValue("SDID") == r.l("sdid") && o.getLongValue("CloudMsgID") <= r.l("maxMsgID"));
            return null;
        });
        // homework ({code,msg,data}; the user comes from tokenid)
        route("homework/getone", r -> task(r, r.data()));
        route("homework/explain", r -> { hwUser(r); return one("explains", "pointid", r.data().getLong("pointid")); });
        route("homework/adopt", r -> close(r, 1));
        route("homework/refuse", r -> close(r, 2));
        route("homework/explainfeedbackreasons", r -> { hwUser(r); return db.get("reasons"); });
        route("homework/complainthomework", r -> { JSONObject d = r.data(); return none(rows(task(r, d), "complaints").add(d)); });
        route("homework/homeworkappendask", r -> {
            hwUser(r);
            JSONObject d = r.data();
            List<JSONObject> thread = rows(one("explains", "pointid", d.getLong("checkpointid")), "explainlist");
            List<Object[]> files = r.parts();
            int next = 0;
            for (JSONObject e : d.getJSONArray("explainlist").toJavaList(JSONObject.class)) {
                if (e.getIntValue("explaintype") == 2 && next < files.size()) e.put("sndpath", store((String) files.get(next)[1], (byte[]) files.get(next++)[2]));
                thread.add(e);
            }
            return null;
        });
        HomeRoutes.register();
        LiveRoutes.register();
    }
}
