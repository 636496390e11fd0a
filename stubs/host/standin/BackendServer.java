// Stands in for the SDK's backend server: an in-memory HTTP server on 127.0.0.1 that answers
// every Constant endpoint with the {code, msg, data} envelope (code 1 = success).
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start it with {@link #start()} and put the returned base URL in the IS_TEST meta-data; each
 * endpoint is that base plus its Constant path. State lives in memory until {@link #reset()}.
 */
public final class BackendServer {
    static final String FILES = "upload/file/";

    interface Endpoint {
        Object answer(Req r);
    }

    /** A refused request: its message goes to the app as msg, with code 0. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private static final Map<String, Endpoint> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put("sdk/login", Accounts::login);
        ROUTES.put("sdk/register", Accounts::register);
        ROUTES.put("app/login", Accounts::appLogin);
        ROUTES.put("token/refresh", Accounts::refresh);
        ROUTES.put("logout", Accounts::logout);
        ROUTES.put("touch/bar", Accounts::touchBar);
        ROUTES.put("active", Accounts::active);
        ROUTES.put("email/code", Accounts::sendCode);
        ROUTES.put("email/check", Accounts::checkEmail);
        ROUTES.put("email/code/name", Accounts::sendCodeToAccount);
        ROUTES.put("user/email/code", Accounts::sendCodeToAccount);
        ROUTES.put("password/reset", Accounts::resetByCode);
        ROUTES.put("user/password/code", Accounts::resetByCode);
        ROUTES.put("user/password", Accounts::changePassword);
        ROUTES.put("user/email/bind", Accounts::bindEmail);
        ROUTES.put("user/info", Accounts::userInfo);
        ROUTES.put("user/profile", Accounts::profile);
        ROUTES.put("question/index", Service::faq);
        ROUTES.put("question/type", Service::types);
        ROUTES.put("server/index", Service::servers);
        ROUTES.put("server/role", Service::roles);
        ROUTES.put("question/ask", Service::ask);
        ROUTES.put("question/list", Service::list);
        ROUTES.put("question/reply", Service::detail);
        ROUTES.put("question/mark", Service::mark);
        ROUTES.put("question/append", Service::append);
        ROUTES.put("upload/index", Service::upload);
        ROUTES.put("pay/token", Payments::payToken);
        ROUTES.put("pay/verify", Payments::verify);
    }

    private static HttpServer server;
    static String base;
    /** The data file: servers, roles, question types and FAQ entries. */
    static JSONObject data;

    private BackendServer() {
    }

    /** Starts the server once and returns its base URL, "http://127.0.0.1:PORT/". */
    public static synchronized String start() {
        if (server != null) {
            return base;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            for (final Map.Entry<String, Endpoint> e : ROUTES.entrySet()) {
                s.createContext("/" + e.getKey(), ex -> serve(ex, e.getValue()));
            }
            s.createContext("/" + FILES, BackendServer::serveFile);
            s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-standin");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, whose daemon flag the server's dispatcher thread takes,
            // so that a running server does not keep the JVM alive.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            server = s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        reset();
        return base;
    }

    /** Drops every account, token, code, question, upload, activation and order; reloads the data file. */
    public static synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin/backend-data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Accounts.reset();
        Service.reset();
        Payments.reset();
    }

    /** The last verification code mailed to this address and not used yet, or null. */
    public static synchronized String lastCode(String email) {
        return Accounts.mailbox.get(email.trim().toLowerCase());
    }

    /** Creates an account as registration would (email may be empty). */
    public static synchronized void addAccount(String name, String password, String email) {
        Accounts.User u = Accounts.newUser(name, "", "");
        u.password = password;
        u.email = email == null ? "" : email;
    }

    /** Sets an account's profile as the account centre's edit would (gender 1 male, 0 female). */
    public static synchronized void setProfile(String name, String nickname, int gender, String mobile, String birthday) {
        Accounts.User u = Accounts.users.get(name);
        u.nickname = nickname;
        u.gender = gender;
        u.mobile = mobile;
        u.birthday = birthday;
    }

    /** Makes every token of this account expired, so the next request with one is refused. */
    public static synchronized void expireTokens(String name) {
        for (Accounts.Token t : Accounts.tokens.values()) {
            if (t.user.name.equals(name)) {
                t.expire = now() - 1;
            }
        }
    }

    /** Answers a customer-service question as staff. */
    public static synchronized void staffReply(int questionId, String text) {
        Service.staffReply(questionId, text);
    }

    /** Id of the newest question asked, 0 when none. */
    public static synchronized int lastQuestionId() {
        return Service.nextQuestion;
    }

    /** The float ball switch that TOUCH_BAR answers (1 shows the ball). Reset sets it back to 1. */
    public static synchronized void setTouchBarStatus(int status) {
        Accounts.touchBarStatus = status;
    }

    /** The Play billing stand-in's public key; purchases verify only against it. Kept across reset. */
    public static synchronized void setBillingPublicKey(PublicKey key) {
        Payments.billingKey = key;
    }

    /** The activations recorded, each with the fields the app sent. */
    public static synchronized List<Map<String, String>> activations() {
        return new ArrayList<>(Accounts.activations);
    }

    /** Refuses the next count activations (code 0), as a server in trouble would. Reset sets it back to 0. */
    public static synchronized void refuseActivations(int count) {
        Accounts.refusedActivations = count;
    }

    /** The purchases verified, each with its order id, purchase token and pay-token fields. */
    public static synchronized List<JSONObject> orders() {
        return new ArrayList<>(Payments.orders);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String stamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject obj(Object... keysAndValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static void serve(HttpExchange ex, Endpoint endpoint) throws IOException {
        if (!ex.getRequestURI().getPath().equals(ex.getHttpContext().getPath())) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JSONObject envelope;
        try {
            Req r = new Req(ex);
            Object answer;
            synchronized (BackendServer.class) {
                answer = endpoint.answer(r);
            }
            envelope = obj("code", 1, "msg", "成功", "data", answer);
        } catch (Fail f) {
            envelope = obj("code", 0, "msg", f.getMessage(), "data", "");
        } catch (RuntimeException e) {
            envelope = obj("code", 0, "msg", "伺服器錯誤", "data", "");
        }
        byte[] body = JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private static void serveFile(HttpExchange ex) throws IOException {
        Req.Part file;
        synchronized (BackendServer.class) {
            file = Service.uploads.get(ex.getRequestURI().getPath().substring(FILES.length() + 1));
        }
        if (file == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, file.type, file.bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: its form fields (url-encoded or multipart) and uploaded files. */
    static final class Req {
        static final class Part {
            final String name;
            final String type;
            final byte[] bytes;

            Part(String name, String type, byte[] bytes) {
                this.name = name;
                this.type = type;
                this.bytes = bytes;
            }
        }

        private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
        private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final String ip;

        Req(HttpExchange ex) throws IOException {
            ip = ex.getRemoteAddress().getAddress().getHostAddress();
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
            if (type != null && type.startsWith("multipart/") && boundary.find()) {
                readMultipart(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1));
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
        }

        /** The body is read as ISO-8859-1 so that each char is one byte of it. */
        private void readMultipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                String head = split < 0 ? "" : part.substring(0, split);
                String name = attribute(head, "name");
                if (name == null) {
                    continue;
                }
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String fileName = attribute(head, "filename");
                if (fileName == null) {
                    params.put(name, utf8(content));
                } else {
                    Matcher type = PART_TYPE.matcher(head);
                    files.put(name, new Part(utf8(fileName), type.find() ? type.group(1) : "application/octet-stream",
                            content.getBytes(StandardCharsets.ISO_8859_1)));
                }
            }
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? utf8(m.group(1)) : null;
        }

        private static String utf8(String latin1) {
            return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }

        /** The field's value, "" when absent. */
        String s(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The field trimmed; refused with msg when empty. */
        String need(String key, String msg) {
            String v = s(key).trim();
            if (v.isEmpty()) {
                throw new Fail(msg);
            }
            return v;
        }

        int number(String key, int orElse) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return orElse;
            }
        }
    }
}
