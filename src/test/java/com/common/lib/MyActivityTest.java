/*
 * Tests MyActivity under Robolectric against BackendServer: the profile shown from the server,
 * editing it with the year, month and day pickers, changing and resetting the password, and
 * binding an email with a mailed code. Each test seeds an account and logs in through the game
 * with login, then openCentre starts the screen and waits for the account line to fill. Views are
 * found by resource name through ResourceUtil and driven with performClick, setText, and touch
 * drags sent through the window, so nested scrolling behaves as it does for a player.
 */
package com.common.lib;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.lib.utils.ResourceUtil;
import com.common.lib.utils.SharedPreferenceUtil;
import com.landenia.sdk.AppHarness;
import com.landenia.sdk.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account centre, opened on a user who logged in through the game's login window. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest extends AppHarness {
    private MainActivity game;
    private MyActivity my;

    @Test
    public void showsTheProfileFromTheServer() throws Exception {
        BackendServer.addAccount("alice1", "secret1", "");
        // Gender 0 is shown in the centre as 女.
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
        // gender_mowan saves as 女, as the check after saving shows.
        click("gender_mowan");
        enter("phone_number_et", "0912345678");
        click("year_ll");
        // 2000 is a leap year, so February offers day 29 and 2000-02-29 is saved.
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

    @Test
    public void pickingYearOrMonthRebuildsTheDaysAndResetsTheDay() throws Exception {
        BackendServer.addAccount("alice1", "secret1", "");
        login("alice1", "secret1");
        openCentre();
        click("complete_message_tv");
        click("day_ll");
        pick("day_epv", "15");
        assertEquals("15", text("day_tv"));
        click("month_ll");
        pick("month_epv", "02");
        // Picking month 02 rebuilds the day list to 28 entries and resets the chosen 15 to 01.
        assertEquals(28, days());
        assertEquals("01", text("day_tv"));
        click("year_ll");
        pick("epv", "2000");
        // 2000 gives February 29 days, 2001 gives 28, and April then gives 30.
        assertEquals(29, days());
        pick("epv", "2001");
        assertEquals(28, days());
        click("month_ll");
        pick("month_epv", "04");
        assertEquals(30, days());
    }

    @Test
    public void cancelKeepsAnExistingNicknameAndTheGenderAndSendsNothing() throws Exception {
        BackendServer.addAccount("alice1", "secret1", "");
        BackendServer.setProfile("alice1", "Ally", 0, "0912345678", "1999-12-31");
        login("alice1", "secret1");
        openCentre();
        click("complete_message_tv");
        // An existing nickname is shown as text and is not offered for editing.
        assertTrue(shown("nickname_tv"));
        assertTrue(!shown("nickname_et"));
        assertEquals("1999", text("year_tv"));
        click("gender_man");
        enter("phone_number_et", "0987654321");
        click("cancel_tv");
        assertEquals("性別：女", text("gender_tv"));
        assertTrue(shown("complete_message_tv"));
        // Reopening reloads from the server, which still holds the old phone and gender, so cancel
        // sent nothing.
        openCentre();
        assertEquals("0912345678", text("phone_number_tv"));
        assertEquals("性別：女", text("gender_tv"));
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() throws Exception {
        BackendServer.addAccount("bob22", "secret1", "");
        login("bob22", "secret1");
        openCentre();
        click("change_psw_tv");
        enter("old_password_et", "secret1");
        enter("new_password_et", "newpass2");
        enter("comfirm_new_password_et", "newpass2");
        click("reset_password_tv");
        waitFor(() -> shown("reset_password_success_sv"));
        // After a successful change the old password field is cleared.
        assertEquals("", text("old_password_et"));
        // 重新登入: the centre closes, the game logs out and opens the login window again
        click("change_psw_comfirm_tv");
        assertTrue(my.isFinishing());
        // The session ends and window("ptzhdr") exists again.
        waitFor(() -> !DataStore.getInstance().isLogin() && window("ptzhdr") != null);
        logIn("bob22", "newpass2");
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        BackendServer.addAccount("bob22", "secret1", "");
        login("bob22", "secret1");
        openCentre();
        click("change_psw_tv");
        enter("old_password_et", "wrong1");
        enter("new_password_et", "newpass2");
        enter("comfirm_new_password_et", "newpass2");
        click("reset_password_tv");
        waitFor(() -> "舊密碼錯誤".equals(toast()));
        assertTrue(!shown("reset_password_success_sv"));
    }

    @Test
    public void forgotTabResetsThePasswordWithTheMailedCode() throws Exception {
        BackendServer.addAccount("bob22", "secret1", "bob@example.com");
        login("bob22", "secret1");
        openCentre();
        click("forget_psw_tv");
        waitFor(() -> text("email_tv").equals("bob@example.com"));
        assertTrue(shown("forget_psw_sv"));
        click("getCode");
        // Both the test here and the later one see 59 first and then 58 after later(1).
        waitFor(() -> text("getCode").trim().equals("59"));
        later(1);
        assertEquals("58", text("getCode").trim());
        // The code the server last sent to this address.
        enter("forget_psw_code_et", BackendServer.lastCode("bob@example.com"));
        enter("forget_psw_new_et", "newpass2");
        enter("forget_psw_old_et", "newpass2");
        click("forget_psw_reset");
        waitFor(() -> "修改成功".equals(toast()));
        // A fresh start that must take the new password.
        loginAgain("bob22", "newpass2");
    }

    @Test
    public void forgotTabWithoutABoundEmailLeadsToBinding() throws Exception {
        BackendServer.addAccount("carol3", "secret1", "");
        login("carol3", "secret1");
        openCentre();
        click("forget_psw_tv");
        waitFor(() -> shown("unbind_email_sv"));
        assertTrue(!shown("forget_psw_sv"));
        click("unbind_email_comfirm_tv");
        assertTrue(shown("bind_email_sv"));
    }

    @Test
    public void bindEmailWithTheMailedCode() throws Exception {
        BackendServer.addAccount("carol3", "secret1", "");
        login("carol3", "secret1");
        openCentre();
        click("bind_email_tv");
        enter("bind_email_et2", "carol@example.com");
        click("bind_email_tv2");
        waitFor(() -> shown("check_bind_code_email_sv"));
        // Sending the bind request starts the countdown at once.
        assertEquals("59", text("getCode2").trim());
        later(59);
        // 59 more steps bring back the button's initial label, and it can be tapped again.
        assertEquals("获取验证码", text("getCode2"));
        click("getCode2");
        waitFor(() -> text("getCode2").trim().equals("59"));
        String code = BackendServer.lastCode("carol@example.com");
        // A code with one extra digit gets the server's mismatch toast.
        enter("check_bind_code_et", code + "9");
        click("check_bind_code_email_comfirm_ev");
        waitFor(() -> "驗證碼錯誤".equals(toast()));
        enter("check_bind_code_et", code);
        click("check_bind_code_email_comfirm_ev");
        // Calling later(1) inside the wait lets delayed steps run until the bound-email panel
        // shows.
        waitFor(() -> {
            later(1);
            return shown("have_bind_email_sv");
        });
        assertEquals("carol@example.com", text("have_bind_email_tv"));
        click("forget_psw_tv");
        waitFor(() -> text("email_tv").equals("carol@example.com"));
        // the reset code's countdown runs beside the bind code's, each on its own count
        click("getCode");
        waitFor(() -> text("getCode").trim().equals("59"));
        later(1);
        assertEquals("58", text("getCode").trim());
        later(58);
        assertEquals("获取验证码", text("getCode"));
    }

    private void login(String name, String password) throws Exception {
        game = startGame();
        logIn(name, password);
    }

    /** A new start of the game with no saved login: the login window takes this password. */
    private void loginAgain(String name, String password) throws Exception {
        SharedPreferenceUtil.savePreference(app, "token", "");
        DataStore.getInstance().clearData();
        login(name, password);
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
        // At most 20 drags of the outer panel, until the list's bottom edge is no lower than the
        // panel's.
        for (int i = 0; i < 20 && bottom(list) > bottom(panel); i++) {
            drag(panel, 5, 30);
        }
        // At most 60 drags of the list itself, until a visible row carries the entry's text.
        for (int i = 0; i < 60 && row(list, entry) < 0; i++) {
            drag(list, list.getWidth() / 2, list.getHeight() - 10);
        }
        int row = row(list, entry);
        assertTrue("no " + entry, row >= 0);
        // The position is the first visible position plus the child index, since a ListView's
        // children are only its visible rows.
        list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, 0);
        idle();
    }

    private int days() {
        return ((ListView) find("day_epv")).getAdapter().getCount();
    }

    private int row(ListView list, String entry) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Expects every row to be a TextView.
            if (entry.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private int bottom(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The bottom edge in window coordinates, comparable across views in the same window.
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
            // The y offsets are 0, 30, 60, 90 and 90 px for the down, three moves and the up, 100
            // ms apart.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, action, at[0] + x, at[1] + y - 30 * Math.min(i, 3), 0));
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String id) {
        // Looks up the numeric id by resource name. The cast is unchecked, so a wrong T fails only
        // where the result is used.
        return (T) my.findViewById(ResourceUtil.getId(my, id));
    }

    private String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void click(String id) {
        // performClick returns false when no click listener ran, which fails with the id as the
        // message.
        assertTrue(id, find(id).performClick());
        idle();
    }

    /**
     * Sets the text directly, without focus or key events.
     */
    private void enter(String id, String text) {
        ((TextView) find(id)).setText(text);
    }

    private boolean shown(String id) {
        // isShown also needs every ancestor to be visible, not only the view itself.
        return find(id).isShown();
    }
}
