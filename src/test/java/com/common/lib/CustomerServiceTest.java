/*
 * Exercises CustomerServiceActivity under Robolectric against BackendServer: FAQ search and
 * filtering, asking a question with an uploaded image, listing questions with their replies,
 * rating, appending, and the pull spinners. Every test starts with open, which logs a player in
 * through the game's login window, keeps that player's token, and starts the activity. Steps
 * address views by id name, tap and type into them, then pump the main looper with until until the
 * screen reaches the expected state. post sends forms carrying the same token straight to the
 * server, so tests can seed questions and read back what the screen sent.
 */
package com.common.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.lib.sdk.Constant;
import com.landenia.sdk.AppHarness;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service screen of a logged-in player against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CustomerServiceTest.FileImageDecoder.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CustomerServiceTest extends AppHarness {
    /** ImageView.setImageURI(file://) ends in an ImageDecoder.nCreate that Robolectric's legacy shadow lacks (API 31+). */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * Hands the descriptor variant to the stream variant of nCreate by wrapping the descriptor
         * in a FileInputStream, with 8192 bytes as the read storage. The length argument is not
         * used.
         */
        @Implementation(minSdk = 31)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animate, ImageDecoder.Source src)
                throws IOException {
            return nCreate(new FileInputStream(fd), new byte[8192], animate, src);
        }
    }

    /**
     * The order matches the two-entry results passed to onRequestPermissionsResult, where 0 grants
     * and -1 denies each entry.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so PNGs written
     * by png() never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private CustomerServiceActivity cs;
    /**
     * Read after login. post sends it with every request, so direct requests act as the same
     * player.
     */
    private String token;

    /** Logs player1 in through the login window, then opens the screen with its FAQ loaded. */
    private void open() throws Exception {
        BackendServer.addAccount("player1", "secret1", "");
        startGame();
        logIn("player1", "secret1");
        token = DataStore.getInstance().getUserInfo().getToken();
        cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The FAQ holds 5 rows once loaded, and waiting for that count ensures the first load has
        // finished before a test acts.
        until(() -> count("recyclerview") == 5);
    }

    /** Runs the looper and its clock (LoadView closes after a delay) until the condition holds. */
    private void until(Callable<Boolean> c) throws Exception {
        waitFor(() -> {
            // Each check moves the looper clock on by 50 ms, so posted delays elapse step by step
            // between condition checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return c.call();
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(String id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView rows(String id) {
        // Child 1 of the named container is its RecyclerView, and children 0 and 2 are the
        // spinners that spinning checks.
        return (RecyclerView) ((ViewGroup) view(id)).getChildAt(1);
    }

    private int count(String id) {
        RecyclerView.Adapter<?> a = rows(id).getAdapter();
        // Returns -1 until an adapter is set, so count(...) == 0 matches only a list that has
        // loaded empty.
        return a == null ? -1 : a.getItemCount();
    }

    /** Opens a dropdown and picks its row i. */
    private void pick(String opener, String picker, int i) throws Exception {
        tap(opener);
        ListView p = view(picker);
        // The dropdown fills after it opens, and row i can be clicked only once at least i+1
        // children exist.
        until(() -> p.getChildCount() > i);
        // Passes i as both the position and the row id.
        p.performItemClick(p.getChildAt(i), i, i);
        idle();
    }

    private boolean toastIs(String s) {
        return s.equals(toast());
    }

    private File png() throws IOException {
        return png(new File(tmp.getRoot(), "screenshot-of-my-problem.png"));
    }

    private File png(File png) throws IOException {
        // Writes a 3 by 2 RGB image. Its width of 3 is what showsPng uses to tell it from any
        // other drawable.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        return png;
    }

    private static boolean showsPng(ImageView iv) {
        // Returns true only for a decoded bitmap 3 pixels wide, which here means one of the PNGs
        // written by png().
        return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap() != null
                && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 3;
    }

    /** Picks a real 3x2 PNG through the screen's permission request and picker, then uploads it. */
    private void pickAndUpload(String button, int permissionCode, int pickCode, String upload) throws Exception {
        pickAndUpload(button, permissionCode, pickCode, upload, png());
    }

    private void pickAndUpload(String button, int permissionCode, int pickCode, String upload, File image) throws Exception {
        Uri png = Uri.fromFile(image);
        shadowOf(app).grantPermissions(STORAGE);
        tap(button);
        // Answers the permission request directly with both entries granted (0). The screen then
        // starts a picker for result, which the next lines check.
        cs.onRequestPermissionsResult(permissionCode, STORAGE, new int[]{0, 0});
        ShadowActivity.IntentForResult picker = shadowOf(cs).getNextStartedActivityForResult();
        assertEquals(pickCode, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // Returns the file Uri as the picker's result, as a document picker would.
        shadowOf(cs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(png));
        idle();
        // A null upload button stops after picking, leaving an image chosen but not yet uploaded.
        if (upload != null) {
            tap(upload);
            until(() -> toastIs("上傳成功"));
        }
    }

    private JSONObject post(String url, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        // kv holds key and value pairs in turn, so an odd count would make kv[i + 1] throw.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // try-with-resources closes the Response, and its body, once the body string has been
        // read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** Asks a question straight at the server, with a picture when asked; its id. */
    private int seed(String title, boolean picture) throws Exception {
        // With a picture, the file is first uploaded through the activity's static uploadImage and
        // its returned path is sent. Without one, the path is empty.
        String file = picture ? CustomerServiceActivity.uploadImage(Constant.Upload_Index, png().getPath()) : "";
        post(Constant.Question_Ask, "title", title, "descript", "desc of " + title, "server_id", "1",
                "game_role_id", "80001", "game_role", "r", "question_type_id", "2", "upload_file_path", file);
        // The ask reply is not read, so the new id comes from the server itself.
        return BackendServer.lastQuestionId();
    }

    private JSONObject detail(int id) throws Exception {
        // The detail sits under data. Callers read its own data object or its
        // replyListMessageBeanData array.
        return post(Constant.Question_Reply, "id", "" + id).getJSONObject("data");
    }

    /** Opens the third tab (freshly loaded) and its row; waits for the detail. */
    private ViewGroup openQuestion(int row) throws Exception {
        // Keeps the current adapter, so the wait below needs a new one and proves the tab reloaded
        // instead of showing the old list.
        RecyclerView.Adapter<?> old = rows("recyclerview_al").getAdapter();
        tap("answer_list_tv");
        until(() -> rows("recyclerview_al").getAdapter() != old && count("recyclerview_al") > row);
        ViewGroup detail = view("answer_list_detail_ll");
        // Cleared first, so the wait for a child only passes once the clicked row's detail
        // arrives.
        detail.removeAllViews();
        assertTrue(rows("recyclerview_al").getChildAt(row).performClick());
        until(() -> detail.getChildCount() > 0);
        return detail;
    }

    @Test
    public void faqSearchAndTypeNarrowTheListAndARowOpensItsAnswer() throws Exception {
        open();
        type("search_et", "密碼");
        tap("search_tv");
        // The keyword search leaves a single FAQ row.
        until(() -> count("recyclerview") == 1);
        type("search_et", "");
        // The search text is cleared so the type alone narrows the list. Type row 1 gives 2 rows
        // once the dropdown closes.
        pick("question_tpye_ll", "question_type_epv", 1);
        assertEquals("帳號問題", text("question_tpye_tv"));
        // Tapping the opener again closes the dropdown, and the list reloads for the chosen type.
        tap("question_tpye_ll");
        assertTrue(!shown("question_type_rl"));
        until(() -> count("recyclerview") == 2);
        // tapping outside the open dropdown closes it and reloads too
        pick("question_tpye_ll", "question_type_epv", 2);
        tap("small_window_layout");
        assertTrue(!shown("question_type_rl"));
        until(() -> count("recyclerview") == 1);

        // The single row left for type row 2 opens its answer panel.
        assertTrue(rows("recyclerview").getChildAt(0).performClick());
        assertTrue(shown("frequently_asked_question_sv"));
        assertEquals("Q：儲值成功但沒有收到道具", text("question_tv"));
        String answer = text("question_detial_tv");
        // The answer is shown as plain text, with no '<' left from markup.
        assertTrue(answer, answer.startsWith("請先重新登入遊戲確認。") && !answer.contains("<"));
    }

    @Test
    public void askSendsTheQuestionWithItsUploadedImageThenTheFormStartsAfresh() throws Exception {
        open();
        tap("my_question_tv");
        pick("question_tpye_ll_mq", "question_type_epv_mq", 2);
        tap("question_tpye_ll_mq");
        pick("question_tpye_ll_mq_server", "server_epv", 0);
        tap("question_tpye_ll_mq_server");
        // Roles load only after a server is chosen and its dropdown is closed, and role_name_ll
        // shows once they have loaded.
        until(() -> shown("role_name_ll"));
        assertTrue(!shown("no_role_name_tv"));
        pick("question_tpye_ll_mq_role", "role_epv", 1);
        assertEquals("星河夜行", text("question_tpye_tv_mq_role"));
        type("title_et", "儲值沒到");
        type("descript_et", "買了月卡沒有收到");
        pickAndUpload("upload_photo_tv", 100, CustomerServiceActivity.REQUEST_PICK_IMAGE_ASK, "upload_photo_button_tv");
        assertTrue(showsPng(view("upload_photo_iv")));
        // a picture picked anew must be uploaded again
        pickAndUpload("upload_photo_tv", 100, CustomerServiceActivity.REQUEST_PICK_IMAGE_ASK, null);
        tap("send_my_question");
        // A picked image that has not been uploaded blocks sending with a toast.
        assertEquals("請先上傳圖片", toast());
        tap("upload_photo_button_tv");
        until(() -> toastIs("上傳成功"));

        tap("send_my_question");
        until(() -> toastIs("發送成功"));
        assertEquals("", text("title_et"));
        // detail returns data, and the question itself is a further data object inside it.
        JSONObject q = detail(BackendServer.lastQuestionId()).getJSONObject("data");
        assertEquals("儲值問題 買了月卡沒有收到", q.getString("question_type") + " " + q.getString("content"));
        // The stored path is a server URL under upload/file/, not the local file path.
        assertTrue(q.getString("upload_file_path").startsWith(baseUrl + "upload/file/"));

        // the form starts afresh: nothing chosen is sent, and the next question has no image
        type("title_et", "又一個問題");
        type("descript_et", "沒有圖片");
        tap("send_my_question");
        // After a successful send the type choice is cleared, so the first check fails again.
        assertEquals("請選擇問題類型", toast());
        int first = BackendServer.lastQuestionId();
        pick("question_tpye_ll_mq", "question_type_epv_mq", 1);
        pick("question_tpye_ll_mq_server", "server_epv", 0);
        tap("question_tpye_ll_mq_server");
        until(() -> shown("role_name_ll"));
        pick("question_tpye_ll_mq_role", "role_epv", 0);
        tap("send_my_question");
        // Waiting for a new id confirms that the second send reached the server.
        until(() -> BackendServer.lastQuestionId() != first);
        assertEquals("", detail(BackendServer.lastQuestionId()).getJSONObject("data").getString("upload_file_path"));
    }

    @Test
    public void askChecksEachChoiceInOrderAndAPickedImageMustBeUploaded() throws Exception {
        open();
        tap("my_question_tv");
        // The order in which the screen checks the form. Each pass fills only the field named by
        // the previous toast.
        String[] expected = {"請選擇問題類型", "請選擇伺服器", "請選擇角色名", "請輸入問題主題", "請輸入描述"};
        for (int step = 0; step < expected.length; step++) {
            tap("send_my_question");
            assertEquals(expected[step], toast());
            if (step == 0) {
                pick("question_tpye_ll_mq", "question_type_epv_mq", 1);
            } else if (step == 1) {
                // a server without roles keeps the no-role text (closed by a tap outside)
                pick("question_tpye_ll_mq_server", "server_epv", 2);
                // Tapping the form background closes the server dropdown, which loads that
                // server's roles.
                tap("my_question_fl");
                // The role list gets an adapter even though it is empty, showing that the roles
                // for server row 2 were loaded.
                until(() -> ((ListView) view("role_epv")).getAdapter() != null);
                assertTrue(shown("no_role_name_tv") && !shown("role_name_ll"));
                pick("question_tpye_ll_mq_server", "server_epv", 1);
                tap("question_tpye_ll_mq_server");
                until(() -> shown("role_name_ll"));
            } else if (step == 2) {
                pick("question_tpye_ll_mq_role", "role_epv", 0);
            } else if (step == 3) {
                type("title_et", "t");
            }
        }
        type("descript_et", "d");
        shadowOf(app).denyPermissions(STORAGE);
        tap("upload_photo_tv");
        // Both entries denied (-1): the screen shows a toast and starts an activity with code 100.
        cs.onRequestPermissionsResult(100, STORAGE, new int[]{-1, -1});
        assertEquals("请设置必要权限", toast());
        // Exactly one activity was started, with code 100, and no picker follows it.
        assertEquals(100, shadowOf(cs).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(cs).getNextStartedActivityForResult());

        pickAndUpload("upload_photo_tv", 100, CustomerServiceActivity.REQUEST_PICK_IMAGE_ASK, null);
        tap("send_my_question");
        assertEquals("請先上傳圖片", toast());
        // a refused upload keeps the send blocked
        BackendServer.expireTokens("player1");
        tap("upload_photo_button_tv");
        until(() -> toastIs("上傳失敗"));
        tap("send_my_question");
        assertEquals("請先上傳圖片", toast());
        // 0 means that no question was ever created in this test.
        assertEquals(0, BackendServer.lastQuestionId());
    }

    @Test
    public void myQuestionsListAndDetailWithRepliesAndDownloadedPictures() throws Exception {
        open();
        // Seeding: second gets a picture, a staff reply and then a player append, while first gets
        // only a staff reply. So the last word on second is the player's and the last word on
        // first is the staff's.
        int first = seed("first", false);
        int second = seed("second", true);
        BackendServer.staffReply(second, "已為您補發");
        post(Constant.Question_Append, "question_id", "" + second, "content", "收到了", "upload_file_path", "");
        BackendServer.staffReply(first, "請稍候");

        tap("answer_list_tv");
        until(() -> count("recyclerview_al") == 2);
        for (int i = 0; i < 2; i++) {
            View row = rows("recyclerview_al").getChildAt(i);
            // Newest first. Each row shows title, status and last poster: second is awaiting a
            // reply after the player's append, and first has a staff reply.
            assertEquals(i == 0 ? "second 待回覆 我" : "first 已回覆 客服",
                    text(row, R.id.title_tv) + " " + text(row, R.id.status_tv) + " " + text(row, R.id.name_tv));
        }

        ViewGroup detail = openQuestion(0);
        // Three children, in time order: the question, the staff reply and the player's append.
        assertEquals(3, detail.getChildCount());
        View question = detail.getChildAt(0);
        assertEquals("帳號名：player1 問題描述：desc of second", text(question, R.id.front_name_tv) + " " + text(question, R.id.content_tv));
        // staff on the right (no account line), the player's own on the left
        assertNull(detail.getChildAt(1).findViewById(R.id.front_name_tv));
        assertEquals("回復：已為您補發", text(detail.getChildAt(1), R.id.content_tv));
        assertEquals("問題描述：收到了", text(detail.getChildAt(2), R.id.content_tv));
        // The question's picture is downloaded from its server URL after the detail shows, so the
        // test waits for it.
        until(() -> showsPng(question.findViewById(R.id.picture_iv)));

        // Tapping the question opens the full-size viewer, which loads the same picture.
        question.performClick();
        assertTrue(shown("show_ll"));
        until(() -> showsPng(view("show_iv")));
    }

    @Test
    public void rateSendsTheStarsOnceAndTheDefaultIsFive() throws Exception {
        open();
        seed("second", false);
        // "rate me" is seeded last and given a reply, so it is row 0 of the newest-first list.
        BackendServer.staffReply(seed("rate me", false), "done");
        openQuestion(0);
        tap("solved_tv");
        tap("two_score_tv");
        // Two stars are chosen, then confirmed with the server.
        tap("comfirm_tv");
        until(() -> toastIs("評分成功"));
        assertTrue(!shown("comfirm_tv"));
        // Once rated, the stars stay fixed: tapping five leaves two in the highlight colour.
        tap("five_score_tv");
        assertEquals(0xFFFC1212, ((TextView) view("two_score_tv")).getCurrentTextColor());

        // reopened: the stored score, no confirm, and no way back to the unsolved panel
        openQuestion(0);
        assertEquals("已解決", text(rows("recyclerview_al").getChildAt(0), R.id.status_tv));
        assertTrue(shown("solved_ll") && !shown("comfirm_tv"));
        assertEquals(0xFFFC1212, ((TextView) view("two_score_tv")).getCurrentTextColor());
        assertEquals(0xFF929292, ((TextView) view("five_score_tv")).getCurrentTextColor());
        // On a rated question, have_question_tv no longer opens the unsolved panel.
        tap("have_question_tv");
        assertTrue(!shown("have_question_ll"));

        // an unrated question opened next starts again from 5
        openQuestion(1);
        // Row 1 is the unrated question, and its solved panel starts with five stars lit.
        tap("solved_tv");
        assertEquals(0xFFFC1212, ((TextView) view("five_score_tv")).getCurrentTextColor());
        tap("comfirm_tv");
        until(() -> toastIs("評分成功"));
        // Index 1 of the server's list page is the question rated here, and it holds the default
        // 5.
        assertEquals(5, post(Constant.Question_List, "page", "1", "limit", "9").getJSONObject("data")
                .getJSONArray("data").getJSONObject(1).getIntValue("star"));
    }

    @Test
    public void appendAddsTheReplyWithItsUploadedPictureToTheEnd() throws Exception {
        open();
        int id = seed("append", false);
        ViewGroup detail = openQuestion(0);
        tap("send_my_question2");
        // An empty description blocks the append with a toast before anything is sent.
        assertEquals("請輸入問題描述", toast());

        // a picture whose path is shorter than the 20 characters that name the upload
        File shortPath = png(new File("/tmp/cs-reply.png"));
        // The file lies outside the TemporaryFolder, so it is removed when the JVM exits.
        shortPath.deleteOnExit();
        pickAndUpload("upload_photo_tv2", 101, CustomerServiceActivity.REQUEST_PICK_IMAGE_REPLY, "upload_photo_button_tv2", shortPath);
        type("descript_et2", "補充截圖");
        tap("send_my_question2");
        // The appended reply joins the open detail after the question without a reload.
        until(() -> detail.getChildCount() == 2);
        View added = detail.getChildAt(1);
        assertEquals("問題描述：補充截圖", text(added, R.id.content_tv));
        assertTrue(showsPng(added.findViewById(R.id.picture_iv)));
        // The server stored the reply's text together with an upload URL, not a local path.
        JSONObject reply = detail(id).getJSONArray("replyListMessageBeanData").getJSONObject(0);
        assertEquals("補充截圖", reply.getString("content"));
        assertTrue(reply.getString("upload_file_path").startsWith(baseUrl + "upload/file/"));

        added.performClick();
        assertTrue(shown("show_ll") && showsPng(view("show_iv")));
    }

    /**
     * Sends a down, five evenly spaced moves 10 ms apart and an up at 60 ms. For example, from 10
     * to 10 + pull the moves reach 10 + pull/5, then 10 + 2*pull/5, and so on up to 10 + pull.
     */
    private static void drag(View target, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 5, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private boolean spinning(String list, int state) {
        ViewGroup x = view(list);
        // Children 0 and 2 of the container are the top and bottom spinners, and both must have
        // the given visibility.
        return x.getChildAt(0).getVisibility() == state && x.getChildAt(2).getVisibility() == state;
    }

    @Test
    public void pullToRefreshAndLoadMoreRunTheirSpinnersOnBothLists() throws Exception {
        open();
        tap("answer_list_tv");
        // The questions list loads empty (0, not -1) because no question was seeded.
        until(() -> count("recyclerview_al") == 0);
        // Converts 80 dp to pixels, so the pull covers the same distance at any screen density.
        float pull = 80 * app.getResources().getDisplayMetrics().density;
        for (String list : new String[]{"recyclerview", "recyclerview_al"}) {
            View x = view(list);
            // Dragging down from the top by that distance pulls to refresh.
            drag(x, 20, 10, 10 + pull);
            // the first drag up scrolls to the end, the second pulls there
            drag(x, 20, x.getHeight() - 10, 10);
            drag(x, 20, x.getHeight() - 10, 10);
            assertTrue(spinning(list, View.VISIBLE));
        }
        // Both lists' spinners hide again once their loads end.
        until(() -> spinning("recyclerview", View.GONE) && spinning("recyclerview_al", View.GONE));
    }

    @Test
    public void aPickerInsideTheAskFormScrollsItsOwnRows() throws Exception {
        open();
        tap("my_question_tv");
        tap("question_tpye_ll_mq");
        ListView picker = view("question_type_epv_mq");
        until(() -> picker.getChildCount() > 0);
        int[] at = new int[2];
        picker.getLocationInWindow(at);
        // Sent through the decor view at window coordinates, from near the picker's bottom to near
        // its top, so normal touch dispatch decides which view scrolls.
        drag(cs.getWindow().getDecorView(), at[0] + 20, at[1] + picker.getHeight() - 10, at[1] + 10);
        idle();
        // The enclosing ScrollView stays at 0 while the picker itself has scrolled.
        assertEquals(0, ((ScrollView) view("my_question_sv")).getScrollY());
        assertTrue(picker.getFirstVisiblePosition() > 0);
    }
}
