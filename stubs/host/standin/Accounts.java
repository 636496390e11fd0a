// Stands in for the SDK's backend server: accounts, tokens, email codes, profiles and activations.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.BackendServer.Fail;
import standin.BackendServer.Req;

import static standin.BackendServer.now;
import static standin.BackendServer.obj;
import static standin.BackendServer.stamp;

final class Accounts {
    static final long TOKEN_LIFETIME = 7 * 24 * 3600;

    static final class User {
        int id;
        int regTime;
        int gender = 1;
        String name;
        String password;
        String email = "";
        String nickname = "";
        String mobile = "";
        String birthday = "";
        String channel = "";
        String regIp = "";
        String deviceId = "";
        String lastLoginIp = "";
        String lastLoginTime = "";
        String updatedAt = "";
    }

    static final class Token {
        final User user;
        long expire;

        Token(User user, long expire) {
            this.user = user;
            this.expire = expire;
        }
    }

    static final Map<String, User> users = new HashMap<>();
    /** Users of a sign-in channel, by channel + ":" + the sign-in's id. */
    static final Map<String, User> social = new HashMap<>();
    static final Map<String, Token> tokens = new HashMap<>();
    /** Codes mailed, by lower-case address. */
    static final Map<String, String> mailbox = new HashMap<>();
    static final List<Map<String, String>> activations = new ArrayList<>();
    static int touchBarStatus;
    /** How many of the next activations are refused. */
    static int refusedActivations;
    private static int lastId;
    private static final SecureRandom random = new SecureRandom();

    private Accounts() {
    }

    static void reset() {
        users.clear();
        social.clear();
        tokens.clear();
        mailbox.clear();
        activations.clear();
        refusedActivations = 0;
        touchBarStatus = 1;
        lastId = 100000;
    }

    static User newUser(String name, String ip, String deviceId) {
        User u = new User();
        u.id = ++lastId;
        u.name = name;
        u.regTime = (int) now();
        u.regIp = ip;
        u.deviceId = deviceId;
        u.updatedAt = stamp();
        users.put(name, u);
        return u;
    }

    /** The user of the request's token; an unknown or expired token is refused. */
    static User user(Req r) {
        Token t = tokens.get(r.s("token"));
        if (t == null) {
            throw new Fail("請先登入");
        }
        if (t.expire <= now()) {
            throw new Fail("登入已過期，請重新登入");
        }
        return t.user;
    }

    private static User account(Req r) {
        User u = users.get(r.need("name", "請輸入帳號"));
        if (u == null) {
            throw new Fail("帳號不存在");
        }
        return u;
    }

    private static String issue(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(u, now() + TOKEN_LIFETIME));
        return token;
    }

    /** UserInfo.DataBean's fields, as the login window saves them. */
    private static JSONObject loginData(User u, String token, int isNew) {
        int filled = (u.nickname.isEmpty() ? 0 : 1) + (u.mobile.isEmpty() ? 0 : 1)
                + (u.birthday.isEmpty() ? 0 : 1) + (u.email.isEmpty() ? 0 : 1);
        return obj("id", String.valueOf(u.id), "name", u.name, "token", token,
                "token_expire", tokens.get(token).expire, "reg_time", u.regTime, "reg_ip", u.regIp,
                "device", "", "device_id", u.deviceId, "device_brand", "", "device_model", "",
                "realname", "", "nickname", u.nickname, "avatar", "", "gender", u.gender,
                "mobile", u.mobile, "email", u.email, "passport", "", "birthday", u.birthday,
                "last_login_ip", u.lastLoginIp, "last_login_time", u.lastLoginTime, "channel", u.channel,
                "question", "", "mibao", "", "status", 1, "created_at", u.regTime, "updated_at", u.updatedAt,
                "complete_rate", filled * 25,
                "safe_rate", (u.password == null ? 0 : 50) + (u.email.isEmpty() ? 0 : 50), "is_new", isNew);
    }

    private static JSONObject signIn(User u, Req r, int isNew) {
        u.lastLoginIp = r.ip;
        u.lastLoginTime = stamp();
        if (!r.s("device_id").isEmpty()) {
            u.deviceId = r.s("device_id");
        }
        return loginData(u, issue(u), isNew);
    }

    private static void checkPassword(String password, String again) {
        if (!password.matches("\\S{6,20}")) {
            throw new Fail("密碼須為6-20位字元，不可含空白");
        }
        if (!password.equals(again)) {
            throw new Fail("兩次輸入的密碼不一致");
        }
    }

    /** The address, when well formed and bound to no account. */
    private static String freeEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("信箱格式錯誤");
        }
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                throw new Fail("此信箱已被綁定");
            }
        }
        return email;
    }

    /** Uses up the code mailed to the address; a wrong or missing code is refused. */
    private static void takeCode(String email, String code) {
        String key = email.toLowerCase();
        if (code.trim().isEmpty() || !code.trim().equals(mailbox.get(key))) {
            throw new Fail("驗證碼錯誤");
        }
        mailbox.remove(key);
    }

    private static JSONObject mail(String email) {
        mailbox.put(email.toLowerCase(), String.format("%06d", random.nextInt(1000000)));
        return obj("email", email);
    }

    /** The account's bound email; an email the request names must be that one. */
    private static String boundEmail(User u, String given) {
        if (u.email.isEmpty()) {
            throw new Fail("此帳號未綁定信箱");
        }
        if (!given.trim().isEmpty() && !given.trim().equalsIgnoreCase(u.email)) {
            throw new Fail("信箱與帳號綁定的信箱不符");
        }
        return u.email;
    }

    static Object login(Req r) {
        if (r.s("name").trim().isEmpty() || r.s("password").isEmpty()) {
            throw new Fail("請輸入帳號和密碼");
        }
        User u = account(r);
        if (!r.s("password").equals(u.password)) {
            throw new Fail("密碼錯誤");
        }
        return signIn(u, r, 0);
    }

    static Object register(Req r) {
        String name = r.s("name");
        if (!name.matches("[A-Za-z0-9_]{4,20}")) {
            throw new Fail("帳號須為4-20位英文字母、數字或底線");
        }
        checkPassword(r.s("password"), r.s("password_2"));
        if (users.containsKey(name)) {
            throw new Fail("帳號已存在");
        }
        String email = r.s("email").trim();
        if (!email.isEmpty()) {
            takeCode(freeEmail(email), r.s("captcha_code"));
        }
        User u = newUser(name, r.ip, r.s("device_id"));
        u.password = r.s("password");
        u.email = email;
        return signIn(u, r, 1);
    }

    /**
     * Facebook sends a user_info {"id":..}, Google only its id token: the user of the channel is
     * found by that id, or made (is_new 1).
     */
    static Object appLogin(Req r) {
        String channel = r.need("channel", "登入管道錯誤");
        String id;
        try {
            id = r.s("user_info").isEmpty() ? idTokenSubject(r.s("id_token"))
                    : JSON.parseObject(r.s("user_info")).getString("id");
        } catch (RuntimeException e) {
            id = null;
        }
        if (id == null || id.trim().isEmpty()) {
            throw new Fail("登入憑證無效");
        }
        User u = social.get(channel + ":" + id);
        if (u != null) {
            return signIn(u, r, 0);
        }
        u = newUser(channel + "-" + (lastId + 1), r.ip, r.s("device_id"));
        u.channel = channel;
        u.nickname = r.s("nickname");
        String email = r.s("email").trim();
        try {
            u.email = email.isEmpty() ? "" : freeEmail(email);
        } catch (Fail alreadyBound) {
            u.email = "";
        }
        social.put(channel + ":" + id, u);
        return signIn(u, r, 1);
    }

    /** A Google id token is a JWT (header.payload.signature): its payload's sub is the account's id. */
    private static String idTokenSubject(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        return JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8))
                .getString("sub");
    }

    /** A new token replaces the old; the data holds no nested object (the app edits the text). */
    static Object refresh(Req r) {
        User u = user(r);
        tokens.remove(r.s("token"));
        String token = issue(u);
        return obj("id", String.valueOf(u.id), "token", token, "token_expire", tokens.get(token).expire);
    }

    static Object logout(Req r) {
        if (tokens.remove(r.s("token")) == null) {
            throw new Fail("請先登入");
        }
        return "";
    }

    static Object touchBar(Req r) {
        return obj("status", touchBarStatus);
    }

    static Object active(Req r) {
        r.need("device_id", "缺少裝置資訊");
        if (refusedActivations > 0) {
            refusedActivations--;
            throw new Fail("伺服器忙碌，請稍後再試");
        }
        activations.add(new LinkedHashMap<>(r.params));
        return obj("pay", BackendServer.base + "pay/web");
    }

    static Object sendCode(Req r) {
        return mail(freeEmail(r.s("email").trim()));
    }

    static Object checkEmail(Req r) {
        User u = account(r);
        boolean signedIn = false;
        for (Token t : tokens.values()) {
            signedIn |= t.user == u && t.expire > now();
        }
        // No email: the login window (signed out) reads the text "null", the account centre (signed in) a refusal.
        if (u.email.isEmpty() && !signedIn) {
            return obj("email", "null");
        }
        return obj("email", boundEmail(u, ""));
    }

    static Object sendCodeToAccount(Req r) {
        return mail(boundEmail(account(r), r.s("email")));
    }

    static Object resetByCode(Req r) {
        User u = account(r);
        String email = boundEmail(u, r.s("email"));
        checkPassword(r.s("password"), r.s("confirm_password"));
        takeCode(email, r.s("captcha_code"));
        u.password = r.s("password");
        return "";
    }

    static Object changePassword(Req r) {
        User u = user(r);
        if (!r.s("pwd_old").equals(u.password)) {
            throw new Fail("舊密碼錯誤");
        }
        checkPassword(r.s("pwd_new"), r.s("pwd_new2"));
        u.password = r.s("pwd_new");
        return "";
    }

    /** Answers like a login with the same token: the account centre saves it as the login. */
    static Object bindEmail(Req r) {
        User u = user(r);
        if (!u.email.isEmpty()) {
            throw new Fail("此帳號已綁定信箱");
        }
        String email = freeEmail(r.s("email").trim());
        takeCode(email, r.s("vcode"));
        u.email = email;
        u.updatedAt = stamp();
        return loginData(u, r.s("token"), 0);
    }

    /** UserCenterUserInfo's fields; gender is a string there. */
    static Object userInfo(Req r) {
        User u = user(r);
        return obj("id", String.valueOf(u.id), "name", u.name, "nickname", u.nickname,
                "gender", String.valueOf(u.gender), "mobile", u.mobile, "birthday", u.birthday, "email", u.email);
    }

    static Object profile(Req r) {
        User u = user(r);
        String nickname = r.s("nickname").trim();
        String gender = r.s("gender");
        String mobile = r.s("mobile").trim();
        String birthday = r.s("birthday").trim();
        if (nickname.length() > 20) {
            throw new Fail("暱稱最多20個字");
        }
        if (!gender.isEmpty() && !gender.matches("[01]")) {
            throw new Fail("性別錯誤");
        }
        if (!mobile.isEmpty() && !mobile.matches("\\+?[0-9][0-9 -]{5,19}")) {
            throw new Fail("手機號碼格式錯誤");
        }
        if (!birthday.isEmpty() && !isPastDate(birthday)) {
            throw new Fail("生日格式錯誤");
        }
        if (!nickname.isEmpty()) {
            u.nickname = nickname;
        }
        if (!gender.isEmpty()) {
            u.gender = Integer.parseInt(gender);
        }
        u.mobile = mobile;
        u.birthday = birthday;
        u.updatedAt = stamp();
        return userInfo(r);
    }

    private static boolean isPastDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        format.setLenient(false);
        ParsePosition at = new ParsePosition(0);
        Date date = format.parse(text, at);
        return date != null && at.getIndex() == text.length() && date.before(new Date())
                && text.matches("(19|20)\\d\\d-.*");
    }
}
