// A stand-in for the app's servers, run on this machine (loopback only): it answers the account,
// pay and conversion APIs on port 881 (HTTPS) and the qiniu upload endpoints of qiniu-android-sdk
// 7.5.2 on 443 (HTTPS). State (accounts, codes, files, orders) lives in memory.
// The conversion is plain and runs in the background: about a second after the upload is reported
// it extracts the uploaded PDF's text with PDFBox (PDFTextStripper) and stores that text as the
// output file. Nothing here ever completes a payment or accepts an activation key.
// Usage: java -cp <classpath> com.belvelio.jiudpdf_ocr.standin.StandInServer <keystore.p12> [password]
package com.belvelio.jiudpdf_ocr.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class StandInServer {
    static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RANDOM = new SecureRandom();
    static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    static final String DOWNLOAD = "/standin/download/";
    static final int FREE_CONVERSIONS = 3;
    /** Kept referenced so the level sticks: PDFBox's font fallback warnings (via java.util.logging) are noise here. */
    static final java.util.logging.Logger PDFBOX_LOG = java.util.logging.Logger.getLogger("org.apache.pdfbox");

    static final class Account {
        int id; String token, email, phone; Long vipExpire; long registered; int freeLeft = FREE_CONVERSIONS;
        boolean vip() { return vipExpire != null && vipExpire > System.currentTimeMillis(); }
        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("email", email);
            o.addProperty("phone", phone);
            o.addProperty("token", token);
            // a free account's VIP time is its registration time, already over
            o.addProperty("vip_expire_date", vipExpire != null ? vipExpire : registered);
            o.addProperty("register_time", registered);
            o.addProperty("pdf_ocr_count", freeLeft);
            return o;
        }
    }

    /** One upload key (the app's fileName) from its upload token to its converted output. */
    static final class Job {
        static final int ISSUED = 0, UPLOADED = 1, CONVERTING = 2, DONE = 3, FAILED = 4;
        final String key, upToken, outType; final Account owner;
        int state = ISSUED; byte[] input, output; String outName;
        Job(String key, String upToken, String outType, Account owner) { this.key = key; this.upToken = upToken; this.outType = outType; this.owner = owner; }
    }

    record Reply(int code, String type, byte[] body, Map<String, String> headers) {
        static Reply json(int code, JsonElement e) { return new Reply(code, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), new HashMap<>()); }
    }

    /** A request: normalised path (runs of '/' collapsed), query + form parameters and any JSON body. */
    static final class Req {
        final String method, path, rawPath, contentType, host, auth; final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>(); JsonObject json;
        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            rawPath = ex.getRequestURI().getRawPath();
            path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            host = ex.getRequestHeaders().getFirst("Host");
            auth = ex.getRequestHeaders().getFirst("Authorization");
            body = ex.getRequestBody().readAllBytes();
            parseForm(ex.getRequestURI().getRawQuery());
            if (contentType.startsWith("application/x-www-form-urlencoded")) parseForm(new String(body, StandardCharsets.UTF_8));
            if (contentType.startsWith("application/json") || (body.length > 0 && body[0] == '{')) {
                try { json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); } catch (RuntimeException ignored) { }
            }
        }
        void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String param(String name) { String v = params.get(name); return v == null ? null : v.trim(); }
        /** A field of the JSON body (null when absent or JSON null), else the parameter of that name. */
        String field(String name) {
            if (json != null && json.has(name)) return json.get(name).isJsonNull() ? null : json.get(name).getAsString().trim();
            return param(name);
        }
    }

    final JsonArray plans;
    final Map<String, Account> byToken = new HashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Job> jobs = new HashMap<>(), jobsByUpToken = new HashMap<>(), jobsByOut = new HashMap<>();
    final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    final Map<String, String> blockTokens = new HashMap<>();
    final List<String> orders = new ArrayList<>();
    final ExecutorService converter = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in-convert"); t.setDaemon(true); return t; });
    int nextAccountId = 10001;

    StandInServer(JsonArray plans) { this.plans = plans; }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java -cp <classpath> " + StandInServer.class.getName() + " <keystore.p12> [password]");
            System.exit(2);
        }
        char[] password = (args.length > 1 ? args[1] : "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(args[0]))) { ks.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        PDFBOX_LOG.setLevel(java.util.logging.Level.SEVERE);
        StandInServer server = new StandInServer(loadPlans());
        ExecutorService pool = Executors.newCachedThreadPool();
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        for (int port : new int[]{881, 443}) {
            try {
                HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, port), 64);
                https.setHttpsConfigurator(new HttpsConfigurator(ssl));
                https.createContext("/", server::handle);
                https.setExecutor(pool);
                https.start();
                OUT.println("[stand-in] listening on https://127.0.0.1:" + port);
            } catch (IOException e) {
                OUT.println("[stand-in] cannot listen on 127.0.0.1:" + port + ": " + e);
                System.exit(1);
            }
        }
        if (Boolean.getBoolean("standin.exitOnStdinEof")) { // started by StandIn: go away with the test JVM
            Thread watch = new Thread(() -> {
                try { while (System.in.read() >= 0) { } } catch (IOException ignored) { }
                System.exit(0);
            }, "stand-in-stdin");
            watch.setDaemon(true);
            watch.start();
        }
        OUT.println("[stand-in] ready");
    }

    static JsonArray loadPlans() throws IOException {
        InputStream resource = StandInServer.class.getResourceAsStream("/standin/plans.json");
        try (InputStream in = resource != null ? resource : Files.newInputStream(Path.of("stubs/server/resources/standin/plans.json"))) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("plans");
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (this) { reply = route(r); }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, result(0, null, "stand-in error: " + e));
        }
        try {
            reply.headers().forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.code(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) ex.getResponseBody().write(reply.body());
        } finally {
            ex.close();
        }
        OUT.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath() + " -> " + reply.code());
    }

    Reply route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith(DOWNLOAD)) return download(r);
        if (p.equals("/") && r.method.equals("POST")) return formUpload(r);
        if (p.startsWith("/mkblk/") || p.startsWith("/bput/") || p.startsWith("/mkfile/")) return resumable(r);
        int slash = p.lastIndexOf('/');
        String base = p.substring(0, slash + 1), name = p.substring(slash + 1);
        Reply reply = switch (base) {
            case "/server/api/pdfConverter/" -> account(name, r);
            case "/server/api/payPdfConverter/" -> pay(name, r);
            case "/wrste/api/pdfConverter/file/" -> conversion(name, r);
            default -> null;
        };
        return reply != null ? reply : Reply.json(404, result(0, null, "no such path on the stand-in: " + r.rawPath));
    }

    static JsonObject result(int status, JsonElement info, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (info != null) o.add("info", info);
        o.addProperty("data", data);
        return o;
    }
    static Reply ok(JsonElement info, String data) { return Reply.json(200, result(1, info, data)); }
    static Reply ok(String info, String data) { return ok(new JsonPrimitive(info), data); }
    static Reply refuse(String message) { return Reply.json(200, result(0, null, message)); }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    // ---------------------------------------------------------------- account: /server//api/pdfConverter/

    Reply account(String name, Req r) {
        switch (name) {
            case "email": {
                String mail = r.param("mail");
                if (mail == null || !EMAIL.matcher(mail).matches()) return refuse("邮箱格式不正确");
                issueCode(mail);
                return ok((JsonElement) null, "验证码已发送");
            }
            case "sms": {
                String phone = r.param("phoneNumber");
                if (phone == null || !PHONE.matcher(phone).matches()) return refuse("手机号格式不正确");
                issueCode(phone);
                return ok((JsonElement) null, "验证码已发送");
            }
            case "tokenRegisterEmail": return bind(r, "email", r.param("emailCode"));
            case "takePhoneRegister": return bind(r, "phone", r.param("smsCode"));
            case "getUserInfo": {
                Account a = byToken.get(r.param("token"));
                return a == null ? refuse("用户不存在") : ok(a.json(), "获取成功");
            }
            case "activationKey": return refuse("激活码无效或已被使用"); // stands for a licence server: never succeeds
            default: return null;
        }
    }

    void issueCode(String address) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        codes.put(address, code);
        OUT.println("[stand-in] code for " + address + ": " + code);
    }

    Reply bind(Req r, String field, String code) {
        String address = r.field(field);
        if (address == null || address.isEmpty()) return refuse("参数错误");
        String expected = codes.get(address);
        if (expected == null || !expected.equals(code)) return refuse("验证码错误");
        codes.remove(address);
        String token = r.field("token");
        Account account = token == null ? null : byToken.get(token);
        Account holder = null;
        for (Account a : accounts) if (address.equals(field.equals("email") ? a.email : a.phone)) holder = a;
        if (account == null) account = holder != null ? holder : newAccount(); // unknown token: log in, or register
        if (holder != null && holder != account) { if (field.equals("email")) holder.email = null; else holder.phone = null; }
        if (field.equals("email")) account.email = address; else account.phone = address;
        OUT.println("[stand-in] " + address + " bound to account " + account.id);
        return ok(account.token, "绑定成功");
    }

    Account newAccount() {
        Account a = new Account();
        a.id = nextAccountId++;
        a.token = random(16);
        a.registered = System.currentTimeMillis();
        accounts.add(a);
        byToken.put(a.token, a);
        return a;
    }

    // ---------------------------------------------------------------- pay: /server//api/payPdfConverter/

    Reply pay(String name, Req r) {
        if (name.equals("getPayList")) return ok(plans.deepCopy(), "获取成功");
        if (!name.equals("aliPayVip") && !name.equals("wxPayVip")) return null;
        Account a = byToken.get(r.param("token"));
        if (a == null) return refuse("用户不存在，请先登录");
        JsonObject plan = null;
        for (JsonElement e : plans) if (e.getAsJsonObject().get("id").getAsString().equals(r.param("type_id"))) plan = e.getAsJsonObject();
        if (plan == null) return refuse("套餐不存在");
        String orderNo = "SI" + System.currentTimeMillis() + (orders.size() + 1);
        String amount = String.format(Locale.ROOT, "%.2f", plan.get("amount").getAsDouble());
        String channel = name.equals("aliPayVip") ? "alipay" : "wxpay";
        orders.add(orderNo);
        OUT.println("[stand-in] order " + orderNo + " (" + channel + ") plan " + plan.get("id").getAsString() + " amount " + amount + " for account " + a.id + " (never paid)");
        if (channel.equals("alipay")) {
            return ok("app_id=standin&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + orderNo + "&total_amount=" + amount
                    + "&subject=" + enc("VIP会员 " + plan.get("days_info").getAsString()) + "&sign=standin", "下单成功");
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wxstandin");
        wx.addProperty("prepay_id", "wx" + orderNo);
        wx.addProperty("mch_id", "standin");
        wx.addProperty("nonce_str", random(16));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", random(16).toUpperCase(Locale.ROOT));
        return ok(GSON.toJson(wx), "下单成功");
    }

    // ---------------------------------------------------------------- conversion: /wrste/api/pdfConverter/file/

    Reply conversion(String name, Req r) {
        Account a = byToken.get(r.param("token"));
        String fileName = r.param("fileName");
        switch (name) {
            case "getUploadFileKey", "getUploadAccuracyFileKey": {
                if (a == null) return refuse("用户不存在，请先登录");
                if (fileName == null || fileName.isEmpty()) return refuse("文件名不能为空");
                if (!a.vip()) {
                    if (a.freeLeft <= 0) return refuse("免费次数已用完");
                    a.freeLeft--;
                }
                Job job = new Job(fileName, upToken(fileName), r.param("out_file_type"), a);
                Job old = jobs.put(fileName, job);
                if (old != null) { jobsByUpToken.remove(old.upToken); if (old.outName != null) jobsByOut.remove(old.outName, old); }
                jobsByUpToken.put(job.upToken, job);
                OUT.println("[stand-in] upload token for key " + fileName + " issued to account " + a.id + (a.vip() ? " (VIP)" : " (free conversions left: " + a.freeLeft + ")"));
                return ok(job.upToken, "获取成功");
            }
            case "UploadSucceeded", "getFileInfo": {
                Job job = jobs.get(fileName);
                if (a == null || job == null || job.owner != a) return refuse("文件不存在");
                if (job.state == Job.ISSUED) return refuse("文件尚未上传");
                if (job.state == Job.UPLOADED) startConversion(job);
                if (name.equals("UploadSucceeded")) return ok((JsonElement) null, "上传成功");
                JsonObject info = new JsonObject();
                info.addProperty("operation_status", job.state == Job.DONE ? 2 : job.state == Job.FAILED ? 3 : 1);
                if (job.state == Job.DONE) info.addProperty("out_file_name", job.outName);
                return ok(info, "获取成功");
            }
            case "authorizeFileUrl": {
                Job job = fileName == null ? null : jobsByOut.get(fileName);
                if (a == null || job == null || job.owner != a || job.state != Job.DONE) return refuse("文件不存在");
                return ok("https://api.pdfconvert.example:881" + DOWNLOAD + enc(job.outName), "获取成功");
            }
            default: return null;
        }
    }

    /** A token the qiniu SDK accepts (UpToken.parse wants ak:sign:urlsafe-base64 JSON with scope and deadline). */
    static String upToken(String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "standin-bucket:" + key);
        // The deadline is written only so the SDK's token parser accepts the token, and no upload
        // here ever checks it. Qiniu itself refuses a token whose deadline has passed.
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        // The middle part is random hex, not a signature, unlike qiniu, whose tokens carry an
        // HMAC-SHA1 of the encoded policy under the secret key. Here a token is accepted only if
        // jobsByUpToken holds it.
        return "standin:" + random(12) + ":" + encoded;
    }

    void startConversion(Job job) {
        job.state = Job.CONVERTING;
        byte[] input = job.input;
        converter.execute(() -> {
            String text = null, error = null;
            try {
                Thread.sleep(1000);
                try (PDDocument doc = PDDocument.load(input)) { text = new PDFTextStripper().getText(doc); }
            } catch (Exception e) {
                error = e.toString();
            }
            synchronized (this) {
                if (jobs.get(job.key) != job) return; // the key was issued again meanwhile
                if (text == null) {
                    job.state = Job.FAILED;
                    OUT.println("[stand-in] conversion of " + job.key + " failed: " + error);
                    return;
                }
                String type = job.outType == null || job.outType.isBlank() ? "txt" : job.outType.replaceFirst("^\\.", "");
                String base = job.key.toLowerCase(Locale.ROOT).endsWith(".pdf") ? job.key.substring(0, job.key.length() - 4) : job.key;
                job.outName = base + "." + type;
                job.output = text.getBytes(StandardCharsets.UTF_8);
                job.state = Job.DONE;
                jobsByOut.put(job.outName, job);
                OUT.println("[stand-in] converted " + job.key + " -> " + job.outName + " (" + text.length() + " characters of text)");
            }
        });
    }

    Reply download(Req r) {
        String name = URLDecoder.decode(r.rawPath.substring(DOWNLOAD.length()).replace("+", "%2B"), StandardCharsets.UTF_8);
        Job job = jobsByOut.get(name);
        if (job == null || job.state != Job.DONE) return Reply.json(404, result(0, null, "文件不存在"));
        String type = name.toLowerCase(Locale.ROOT).endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Disposition", "attachment; filename*=UTF-8''" + enc(name));
        return new Reply(200, type, r.method.equals("HEAD") ? new byte[0] : job.output, headers);
    }

    // ---------------------------------------------------------------- storage: qiniu upload hosts (zone2), 443

    static Reply qiniu(int code, JsonObject body) {
        Reply reply = Reply.json(code, body);
        reply.headers().put("X-Reqid", "standin" + random(8)); // the SDK's isOK() wants 200 + (X-Reqid or a JSON body)
        return reply;
    }
    static Reply qiniuError(int code, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        return qiniu(code, o);
    }

    Reply stored(Job job, byte[] data) {
        if (job.state <= Job.UPLOADED) { // a retry after the conversion started changes nothing
            job.input = data;
            job.state = Job.UPLOADED;
            OUT.println("[stand-in] stored " + data.length + " bytes for key " + job.key);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hash", etag(data));
        o.addProperty("key", job.key);
        return qiniu(200, o);
    }

    /** Form upload (files up to 4 MB): multipart POST / with fields token, key, crc32, file. */
    Reply formUpload(Req r) {
        Map<String, byte[]> parts = multipart(r.body, r.contentType);
        if (parts == null) return qiniuError(400, "invalid multipart format");
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        Job job = token == null ? null : jobsByUpToken.get(token);
        if (job == null) return qiniuError(401, "bad token");
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : job.key;
        if (!key.equals(job.key)) return qiniuError(401, "key doesn't match with scope");
        byte[] file = parts.get("file");
        if (file == null) return qiniuError(400, "file is missing");
        if (parts.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (!new String(parts.get("crc32"), StandardCharsets.UTF_8).trim().equals(String.valueOf(crc.getValue()))) return qiniuError(406, "crc32 not match");
        }
        return stored(job, file);
    }

    /** Chunked upload (files over 4 MB): /mkblk/<size>, /bput/<ctx>/<offset>, /mkfile/<size>/key/<b64>/..., Authorization: UpToken <token>. */
    Reply resumable(Req r) {
        String token = r.auth != null && r.auth.startsWith("UpToken ") ? r.auth.substring(8).trim() : null;
        Job job = token == null ? null : jobsByUpToken.get(token);
        if (job == null) return qiniuError(401, "bad token");
        String[] seg = r.rawPath.substring(1).split("/");
        if (seg[0].equals("mkfile")) {
            long size = Long.parseLong(seg[1]);
            String key = job.key;
            // Only the key pair is read, and other pairs such as mimeType or fname are stepped
            // over with no effect. Qiniu applies those pairs to the stored file.
            for (int i = 2; i + 1 < seg.length; i += 2) {
                if (seg[i].equals("key")) key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8);
            }
            if (!key.equals(job.key)) return qiniuError(401, "key doesn't match with scope");
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = blocks.remove(ctx.trim());
                blockTokens.remove(ctx.trim());
                if (block == null) return qiniuError(400, "invalid ctx");
                all.writeBytes(block.toByteArray());
            }
            if (all.size() != size) return qiniuError(400, "file size mismatch");
            return stored(job, all.toByteArray());
        }
        String ctx;
        if (seg[0].equals("mkblk")) {
            ctx = "standinctx" + random(12);
            blocks.put(ctx, new ByteArrayOutputStream());
            blockTokens.put(ctx, token);
        } else {
            ctx = seg[1];
            if (!blocks.containsKey(ctx) || !token.equals(blockTokens.get(ctx))) return qiniuError(400, "invalid ctx");
            if (Long.parseLong(seg[2]) != blocks.get(ctx).size()) return qiniuError(400, "offset mismatch");
        }
        blocks.get(ctx).writeBytes(r.body);
        CRC32 crc = new CRC32();
        crc.update(r.body);
        JsonObject o = new JsonObject();
        o.addProperty("ctx", ctx);
        o.addProperty("checksum", "");
        o.addProperty("crc32", crc.getValue());
        o.addProperty("offset", blocks.get(ctx).size());
        o.addProperty("host", "https://" + (r.host == null ? "upload-z2.qiniup.com" : r.host));
        // No ctx ever expires here: blocks and blockTokens keep an entry until mkfile consumes it.
        // Qiniu drops a ctx once expired_at has passed.
        o.addProperty("expired_at", System.currentTimeMillis() / 1000 + 86400);
        return qiniu(200, o);
    }

    /** The parts of a multipart/form-data body by field name, or null when it is not one. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!contentType.startsWith("multipart/") || !m.find()) return null;
        byte[] delimiter = ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (pos < 0) return null;
        pos += delimiter.length - 2;
        while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int headersStart = pos + 2; // after the CRLF that ends the delimiter line
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) return null;
            int next = indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) return null;
            Matcher name = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"")
                    .matcher(new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8));
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
            pos = next + delimiter.length;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Qiniu's etag: urlsafe base64 of 0x16 + sha1(data) up to 4 MB, else 0x96 + sha1 of the 4 MB blocks' sha1s. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            byte[] digest;
            byte prefix;
            if (data.length <= block) {
                prefix = 0x16;
                digest = MessageDigest.getInstance("SHA-1").digest(data);
            } else {
                prefix = (byte) 0x96;
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += block) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, off, Math.min(block, data.length - off));
                    all.update(one.digest());
                }
                digest = all.digest();
            }
            byte[] out = new byte[digest.length + 1];
            out[0] = prefix;
            System.arraycopy(digest, 0, out, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
