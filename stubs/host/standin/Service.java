// Stands in for the SDK's backend server: customer service (FAQ, servers and roles, questions,
// replies, star marks) and uploaded images.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Accounts.User;
import standin.BackendServer.Fail;
import standin.BackendServer.Req;

import static standin.BackendServer.obj;
import static standin.BackendServer.stamp;

final class Service {
    /** is_reply: waiting for staff (the user spoke last), answered by staff, rated (closed). */
    static final int WAITING = 0;
    static final int ANSWERED = 1;
    static final int RATED = 3;

    static final class Question {
        int id;
        int isReply = WAITING;
        int star;
        User user;
        String title;
        String content;
        String type;
        String file;
        String createAt;
        final List<JSONObject> replies = new ArrayList<>();
    }

    static final Map<Integer, Question> questions = new LinkedHashMap<>();
    /** Uploaded images by file name; served at base + FILES + name. */
    static final Map<String, Req.Part> uploads = new HashMap<>();
    static int nextQuestion;
    private static int nextUpload;

    private Service() {
    }

    static void reset() {
        questions.clear();
        uploads.clear();
        nextQuestion = 0;
        nextUpload = 0;
    }

    private static JSONArray table(String key) {
        return BackendServer.data.getJSONArray(key);
    }

    private static JSONObject find(JSONArray rows, String key, String value, String refusal) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        throw new Fail(refusal);
    }

    /** Rows of page "page" with "limit" rows per page. */
    private static <T> List<T> page(List<T> rows, Req r) {
        int limit = Math.max(1, r.number("limit", 20));
        int from = Math.min(rows.size(), (Math.max(1, r.number("page", 1)) - 1) * limit);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    /** An uploaded image's URL, or "" for none; any other path is refused. */
    private static String uploaded(String url) {
        String prefix = BackendServer.base + BackendServer.FILES;
        if (!url.isEmpty() && !(url.startsWith(prefix) && uploads.containsKey(url.substring(prefix.length())))) {
            throw new Fail("圖片不存在，請重新上傳");
        }
        return url;
    }

    /** FAQ entries; title "0" and type_id "0" mean no filter. */
    static Object faq(Req r) {
        String title = r.s("title").trim().toLowerCase();
        String type = r.s("type_id").trim();
        List<Object> rows = new ArrayList<>();
        for (Object row : table("faq")) {
            JSONObject entry = (JSONObject) row;
            if ((type.isEmpty() || type.equals("0") || type.equals(entry.getString("type_id")))
                    && (title.isEmpty() || title.equals("0") || entry.getString("title").toLowerCase().contains(title))) {
                rows.add(entry);
            }
        }
        return obj("data", page(rows, r));
    }

    static Object types(Req r) {
        return table("question_types");
    }

    /** Servers; name "0" means all. */
    static Object servers(Req r) {
        String name = r.s("name").trim();
        JSONArray rows = new JSONArray();
        for (Object row : table("servers")) {
            if (name.isEmpty() || name.equals("0") || ((JSONObject) row).getString("name").contains(name)) {
                rows.add(row);
            }
        }
        return rows;
    }

    static Object roles(Req r) {
        Accounts.user(r);
        String cpsid = r.need("cpsid", "請先選擇伺服器");
        find(table("servers"), "cpsid", cpsid, "伺服器不存在");
        JSONArray roles = BackendServer.data.getJSONObject("roles").getJSONArray(cpsid);
        return roles == null ? new JSONArray() : roles;
    }

    static Object ask(Req r) {
        User u = Accounts.user(r);
        JSONObject type = find(table("question_types"), "id", r.s("question_type_id"), "請選擇問題類型");
        JSONObject server = find(table("servers"), "id", r.s("server_id"), "請選擇伺服器");
        JSONArray roles = BackendServer.data.getJSONObject("roles").getJSONArray(server.getString("cpsid"));
        find(roles == null ? new JSONArray() : roles, "role_id", r.s("game_role_id"), "請選擇角色名");
        Question q = new Question();
        q.title = r.need("title", "請輸入問題主題");
        q.content = r.need("descript", "請輸入描述");
        q.file = uploaded(r.s("upload_file_path"));
        q.id = ++nextQuestion;
        q.user = u;
        q.type = type.getString("name");
        q.createAt = stamp();
        questions.put(q.id, q);
        return obj("id", q.id);
    }

    /** The user's questions, newest first. */
    static Object list(Req r) {
        User u = Accounts.user(r);
        List<JSONObject> rows = new ArrayList<>();
        for (Question q : questions.values()) {
            if (q.user == u) {
                String text = q.isReply == WAITING ? "待回覆" : q.isReply == ANSWERED ? "已回覆" : "已解決";
                rows.add(0, obj("id", q.id, "is_reply", q.isReply, "title", q.title, "create_at", q.createAt,
                        "text", text, "star", q.star));
            }
        }
        return obj("data", page(rows, r));
    }

    private static Question own(Req r, String key) {
        User u = Accounts.user(r);
        Question q = questions.get(r.number(key, 0));
        if (q == null || q.user != u) {
            throw new Fail("問題不存在");
        }
        return q;
    }

    static Object detail(Req r) {
        Question q = own(r, "id");
        JSONObject question = obj("uid", String.valueOf(q.user.id), "create_at", q.createAt,
                "front_name", q.user.name, "question_type", q.type, "content", q.content, "upload_file_path", q.file);
        return obj("data", question, "replyListMessageBeanData", new ArrayList<>(q.replies));
    }

    static Object mark(Req r) {
        Question q = own(r, "question_id");
        if (q.isReply == RATED) {
            throw new Fail("此問題已評分");
        }
        int star = r.number("star", 0);
        if (star < 1 || star > 5) {
            throw new Fail("評分須為1到5星");
        }
        q.star = star;
        q.isReply = RATED;
        return obj("star", star);
    }

    static Object append(Req r) {
        Question q = own(r, "question_id");
        if (q.isReply == RATED) {
            throw new Fail("此問題已結案");
        }
        String content = r.need("content", "請輸入問題描述");
        q.replies.add(obj("is_waiter", 0, "create_at", stamp(), "content", content,
                "upload_file_path", uploaded(r.s("upload_file_path"))));
        q.isReply = WAITING;
        return obj("id", q.id);
    }

    static void staffReply(int questionId, String text) {
        Question q = questions.get(questionId);
        if (q == null) {
            throw new IllegalArgumentException("no question " + questionId);
        }
        q.replies.add(obj("is_waiter", 1, "create_at", stamp(), "content", text, "upload_file_path", ""));
        if (q.isReply != RATED) {
            q.isReply = ANSWERED;
        }
    }

    /** Keeps the image and answers its URL as data. */
    static Object upload(Req r) {
        Accounts.user(r);
        Req.Part file = r.files.get("upfile");
        if (file == null || file.bytes.length == 0) {
            throw new Fail("請先選擇圖片");
        }
        if (!file.type.startsWith("image/")) {
            throw new Fail("只能上傳圖片");
        }
        String ext = file.name.matches(".*\\.[A-Za-z0-9]{1,5}") ? file.name.substring(file.name.lastIndexOf('.')) : ".png";
        String name = ++nextUpload + ext.toLowerCase();
        uploads.put(name, file);
        return BackendServer.base + BackendServer.FILES + name;
    }
}
