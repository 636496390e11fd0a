package com.landenia.sdk;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.common.lib.DataStore;
import com.common.lib.sdk.Constant;
import com.common.lib.utils.AppManager;
import com.common.lib.utils.ResourceUtil;
import com.common.lib.widget.floatview.FloatView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game as a player would, against the stand-ins, and reads and taps its windows. */
public abstract class AppHarness {
    protected Application app;
    protected String baseUrl;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startHost() {
        app = RuntimeEnvironment.getApplication();
        // The returned base URL is what activation and pay addresses are checked against.
        baseUrl = Host.start(app);
        // DataStore, LOGIN_VIEW_CONTROL, the float ball and open activities live past one test, so
        // each test resets them.
        DataStore.getInstance().clearData();
        Constant.LOGIN_VIEW_CONTROL = 1;
        FloatView.shutDown();
        AppManager.getAppManager().finishAllActivity();
    }

    /** Starts MainActivity with the storage permission granted, so the game starts at once. */
    protected MainActivity startGame() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work the start posted.
        idle();
        return controller.get();
    }

    /** Ends this run of the game and starts it again, as a new process would. */
    protected MainActivity restart() {
        // Prefs and BackendServer are kept, so the saved login and earlier activations carry over.
        // The log is cleared so counts cover only the new run.
        controller.pause().stop().destroy();
        FloatView.shutDown();
        DataStore.getInstance().clearData();
        Constant.LOGIN_VIEW_CONTROL = 1;
        ShadowLog.clear();
        return startGame();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on (LoadView shows a result for a moment before it closes). */
    protected void later(int seconds) {
        // Runs the tasks falling due within that span of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Logs in with the account form of the login window, as a player would. */
    protected void logIn(String name, String password) throws Exception {
        tap("ptzhdr");
        type("qsrzh_et", name);
        type("qsrmm_et", password);
        tap("login_tv");
        waitFor(() -> DataStore.getInstance().isLogin());
        // Lets the login window's timed result pass and close.
        later(1);
    }

    /** Runs the main looper until the condition holds (answers come from the stand-in servers). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // A 10 s wall-clock limit, polling every 10 ms. Each poll idles first so posted answers
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The topmost window holding a view with this id name, or null. */
    protected View window(String idName) {
        int id = ResourceUtil.getId(app, idName);
        View found = null;
        // Windows come in the order they were added. Keeping the last attached match gives the
        // topmost.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isAttachedToWindow() && root.findViewById(id) != null) {
                found = root;
            }
        }
        return found;
    }

    /** The view with this id name in the topmost window holding one. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String idName) {
        View root = window(idName);
        return root == null ? null : (T) root.findViewById(ResourceUtil.getId(app, idName));
    }

    protected void tap(String idName) {
        View v = view(idName);
        // Fails if the view is absent or performClick returns false.
        assertTrue("no view " + idName, v != null && v.performClick());
        idle();
    }

    protected void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    protected String string(String name) {
        return app.getString(ResourceUtil.getStringId(app, name));
    }

    protected String toast() {
        // Null if no toast was shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
