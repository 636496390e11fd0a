/*
 * Robolectric tests of MainActivity's start-up. One test starts the game and checks three things:
 * the UnityPlayer view is the first child of the content view, isUnityInited is set, and DataStore
 * holds the configured ids, keys and base URL while the login window's views exist. The other test
 * builds the activity with no write permission and drives onRequestPermissionsResult. Only request
 * code 100 with a grant starts Unity; code 101 changes nothing, and a denial shows a new tips
 * dialog.
 */
package com.landenia.sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.common.lib.DataStore;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {
    /**
     * This is the only permission the simulated results name. The shadow application grants or
     * denies it before each call, so a permission check agrees with the result array that is
     * passed.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void startShowsUnityAndLoginWindowWithTheConfig() {
        MainActivity activity = startGame();
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(activity.isUnityInited);
        DataStore store = DataStore.getInstance();
        assertEquals("1", store.getGameParams().getPid());
        assertEquals("1001", store.getGameParams().getGid());
        assertEquals("game-web-client-id", store.getGoogleClientId());
        assertEquals("game-af-dev-key", store.getAfDevKey());
        assertEquals(baseUrl, store.getBaseUrl());
        assertNotNull(view("ptzhdr"));
        assertNotNull(view("google_login_ll"));
        assertNotNull(view("fb_login_ll"));
    }

    @Test
    public void missingWritePermissionShowsTipsAndRequestCodeDecides() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This dialog is read right after setup, so it is the one shown at start-up. The denial
        // step compares against this instance to prove that a new dialog appeared.
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tips.isShowing());
        assertTrue(!activity.isUnityInited);

        // another request code decides nothing
        shadowOf(app).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(101, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(!activity.isUnityInited);

        // denied: the tips again
        shadowOf(app).denyPermissions(WRITE);
        // Dismissing the first dialog keeps it from passing the isShowing check that follows.
        tips.dismiss();
        activity.onRequestPermissionsResult(100, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != tips);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(!activity.isUnityInited);

        // granted: the game starts
        shadowOf(app).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(100, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isUnityInited);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
    }
}
