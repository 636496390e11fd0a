package com.common.lib;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.landenia.sdk.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre, opened on a user who logged in through the game's login window. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest extends AppHarness {
    private MyActivity my;

    @Test
    public void showsTheProfileFromTheServer() throws Exception {
        BackendServer.addAccount("alice1", "secret1", "");
        BackendServer.setProfile("alice1", "Ally", 0, "0912345678", "1999-12-31");
        login("alice1", "secret1");
        openCentre();
        assertEquals("帳號：alice1", text("account_tv"));
        assertEquals("UID：100001", text("uid_tv"));
        assertEquals("Ally", text("nickname_tv"));
        assertEquals("性別：女", text("gender_tv"));
        assertEquals("0912345678", text("phone_number_tv"));
        assertEquals("1999-12-31", text("birthday_tv"));
    }

    @Test
    public void editSavesGenderPhoneAndPickedBirthday() throws Exception {
        BackendServer.addAccount("alice1", "secret1", "");
        login("alice1", "secret1");
        openCentre();
        click("complete_message_tv");
        assertTrue(shown("nickname_et"));
        enter("nickname_et", "Ally");
        click("gender_mowan");
        enter("phone_number_et", "0912345678");
        click("year_ll");
        pick("epv", "2000");
        click("month_ll");
        pick("month_epv", "02");
        click("day_ll");
        pick("day_epv", "29");
        click("save_tv");
        waitFor(() -> shown("complete_message_tv"));
        assertEquals("Ally", text("nickname_tv"));
        assertEquals("性別：女", text("gender_tv"));
        assertEquals("0912345678", text("phone_number_tv"));
        assertEquals("2000-02-29", text("birthday_tv"));
    }

    private void login(String name, String password) throws Exception {
        startGame();
        tap("ptzhdr");
        type("qsrzh_et", name);
        type("qsrmm_et", password);
        tap("login_tv");
        waitFor(() -> DataStore.getInstance().isLogin());
        later(1);
    }

    private void openCentre() throws Exception {
        my = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> text("account_tv").length() > 3);
    }

    /**
     * Picks the entry as a player would: drags the panel until the open list shows whole (touching
     * its padding), drags the list until the entry shows, then taps it.
     */
    private void pick(String id, String entry) {
        ListView list = find(id);
        View panel = find("account_center_sv");
        for (int i = 0; i < 20 && bottom(list) > bottom(panel); i++) {
            drag(panel, 5, 30);
        }
        for (int i = 0; i < 60 && row(list, entry) < 0; i++) {
            drag(list, list.getWidth() / 2, list.getHeight() - 10);
        }
        int row = row(list, entry);
        assertTrue("no " + entry, row >= 0);
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        idle();
    }

    private int row(ListView list, String entry) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (entry.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private int bottom(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1] + v.getHeight();
    }

    /** A finger drag 90 px up, from (x, y) inside the view, through the screen's window. */
    private void drag(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = my.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, action, at[0] + x, at[1] + y - 30 * Math.min(i, 3), 0));
        }
        idle();
    }

    private void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String id) {
        return (T) my.findViewById(ResourceUtil.getId(my, id));
    }

    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void click(String id) {
        assertTrue(id, find(id).performClick());
        idle();
    }

    private void enter(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    private boolean shown(String id) {
        return find(id).isShown();
    }
}
