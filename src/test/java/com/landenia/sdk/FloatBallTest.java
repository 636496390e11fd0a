/*
 * Robolectric tests of the floating ball overlay that appears after login: which window it is
 * attached to, where it first appears, how dragging moves and clamps it, and how a tap, hiding,
 * showing, logout and destroySDK affect it and the menu it opens. Each test calls login() first,
 * which registers an account with BackendServer, starts the game, logs in and waits until ball()
 * finds the overlay. place() and assertPlace read the ball's WindowManager.LayoutParams, so they
 * need the ball showing. touch() sends each synthetic event straight to the ball and runs pending
 * main-thread work, so position changes have landed before anything is asserted.
 */
package com.landenia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.common.lib.CustomerServiceActivity;
import com.common.lib.MyActivity;
import com.common.lib.listener.AppLoginListener;
import com.common.lib.listener.LogoutListener;
import com.common.lib.sdk.MenuActivity;
import com.common.lib.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends AppHarness {
    /**
     * The activity returned by startGame; its api field drives the SDK calls made after login.
     */
    private MainActivity game;
    /**
     * Set by the logout callback and polled by waitFor, because logout reports its result
     * asynchronously.
     */
    private boolean loggedOut;

    /** Starts the game and logs in with an account through the login window. */
    private void login() throws Exception {
        // The account must exist on the backend before the game starts, or logIn's request is
        // refused.
        BackendServer.addAccount("ballplayer", "secret123", "");
        game = startGame();
        logIn("ballplayer", "secret123");
        // Login finishes asynchronously, so waiting until the ball appears is what marks the end
        // of login here.
        waitFor(() -> ball() != null);
    }

    /** Logs in again with the saved token, as the next start of the game would. */
    private void loginAgain() {
        // Both callbacks are empty because callers judge the outcome from the ball, not from this
        // listener.
        game.api.checkIsLogin(game, new AppLoginListener() {
            @Override
            public void onLoginSuccess(String response) {
            }

            @Override
            public void onLoginFailed(int code, String errorMessage) {
            }
        });
    }

    /** The float ball's window root, or null. */
    private View ball() {
        // The ball is found only by its traits: an attached TextView window root whose window
        // width is 48dp in pixels. Any other overlay with the same traits would also match, and
        // the first one found is returned.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root instanceof TextView && root.getParent() != null
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).width == AppUtils.dip2px(app, 48)) {
                return root;
            }
        }
        return null;
    }

    private int[] place() {
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) ball().getLayoutParams();
        return new int[]{p.x, p.y};
    }

    private int[] defaultPlace() {
        // The place a fresh login gives the ball is x 0 and y one third of the screen height,
        // rounded down by integer division. For example, a 470 px tall screen gives y 156.
        return new int[]{0, app.getResources().getDisplayMetrics().heightPixels / 3};
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // Runs the main-thread work the event queued, so the window layout has been updated before
        // the caller reads it.
        idle();
    }

    private void drag(float dx, float dy) {
        View b = ball();
        // The drag starts at (100,100), moves halfway, then moves the full distance, and ends
        // there. For example, drag(60, 90) moves through (130,145) to (160,190), and the ball is
        // expected to shift by exactly (60,90).
        touch(b, MotionEvent.ACTION_DOWN, 100, 100);
        touch(b, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2);
        touch(b, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy);
        touch(b, MotionEvent.ACTION_UP, 100 + dx, 100 + dy);
    }

    private void assertPlace(int[] expected) {
        int[] p = place();
        assertEquals(expected[0], p[0]);
        assertEquals(expected[1], p[1]);
    }

    @Test
    public void ballShowsAtDefaultPlaceOnlyWithStatusOne() throws Exception {
        login();
        // Sharing the activity window's token shows the overlay is attached to the game activity's
        // window.
        assertSame(game.getWindow().getAttributes().token,
                ((WindowManager.LayoutParams) ball().getLayoutParams()).token);
        assertPlace(defaultPlace());

        // Once the server reports a touch-bar status of 0, the next token login must take the ball
        // away.
        BackendServer.setTouchBarStatus(0);
        loginAgain();
        waitFor(() -> ball() == null);
    }

    @Test
    public void tapOpensMenuWhoseEntriesOpenAccountCentreAndCustomerService() throws Exception {
        login();
        View b = ball();
        touch(b, MotionEvent.ACTION_DOWN, 100, 100);
        touch(b, MotionEvent.ACTION_UP, 100, 100);
        // A down and an up with no move in between count as a tap and start MenuActivity, which
        // the shadow records.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the menu through create, start and resume, so its views exist and can be
        // clicked.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();

        menu.findViewById(com.common.lib.R.id.menu_account_center_tv).performClick();
        opens(menu, MyActivity.class);
        menu.findViewById(com.common.lib.R.id.menu_customer_service_tv).performClick();
        opens(menu, CustomerServiceActivity.class);

        // Going back finishes only the menu. The ball stays.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        assertNotNull(ball());
    }

    /**
     * Takes the next activity that from started, checks its class, launches it, and checks that it
     * did not finish itself during setup.
     */
    private void opens(Activity from, Class<? extends Activity> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        assertTrue(!opened.isFinishing());
    }

    @Test
    public void draggedPlaceIsKeptForTheNextShowAndTheNextLoginResetsIt() throws Exception {
        login();
        int[] start = place();
        drag(60, 90);
        // For example, a start of (0,156) is expected to become (60,246).
        int[] moved = {start[0] + 60, start[1] + 90};
        assertPlace(moved);

        // Showing the ball again must keep the dragged place, not reset it.
        game.api.showFloatView(game);
        idle();
        assertPlace(moved);

        loginAgain();
        // The wait checks the y value too, because the ball can reappear before the new login has
        // moved it back to the default place.
        waitFor(() -> ball() != null && place()[1] == defaultPlace()[1]);
        assertPlace(defaultPlace());
    }

    @Test
    public void ballStaysOnScreenWhenDraggedOffIt() throws Exception {
        login();
        // Dragging up and left by 500 would push both coordinates below zero. The expected (0,0)
        // requires the ball to be held at the screen edge, both now and after it is shown again.
        drag(-500, -500);
        assertPlace(new int[]{0, 0});
        game.api.showFloatView(game);
        idle();
        assertPlace(new int[]{0, 0});
    }

    /** Taps the ball; the menu that it opens. */
    private MenuActivity openMenu() {
        // ball() is looked up again for the up event, so the tap goes to whatever window is
        // current at that moment.
        touch(ball(), MotionEvent.ACTION_DOWN, 100, 100);
        touch(ball(), MotionEvent.ACTION_UP, 100, 100);
        return Robolectric.buildActivity(MenuActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    @Test
    public void hideFloatViewRemovesBallAndMenuAndShowFloatViewBringsItBack() throws Exception {
        login();
        MenuActivity menu = openMenu();
        // Hiding must remove the ball and also finish a menu it opened.
        game.api.hideFloatView(game);
        idle();
        assertNull(ball());
        assertTrue(menu.isFinishing());
        game.api.showFloatView(game);
        idle();
        assertNotNull(ball());
    }

    @Test
    public void showFloatViewShowsItAgainAndLogoutAndDestroyRemoveBallAndMenu() throws Exception {
        login();
        MenuActivity menu = openMenu();

        // Logout is asynchronous, so the test waits on loggedOut before checking that the ball and
        // menu are gone.
        game.api.logout(new LogoutListener() {
            @Override
            public void onLogoutSuccess() {
                loggedOut = true;
            }

            @Override
            public void onLogoutFailed(String message) {
            }
        });
        waitFor(() -> loggedOut);
        assertNull(ball());
        assertTrue(menu.isFinishing());

        // showFloatView still brings the ball back after logout.
        game.api.showFloatView(game);
        idle();
        assertNotNull(ball());
        menu = openMenu();

        // destroySDK removes the ball and finishes the menu in the same way logout does.
        game.api.destroySDK();
        idle();
        assertNull(ball());
        assertTrue(menu.isFinishing());
    }
}
