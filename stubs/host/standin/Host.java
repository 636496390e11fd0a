// Sets up the stand-ins on this machine for a run of the app under Robolectric: the SDK's backend
// server (its URL goes into the IS_TEST meta-data) and the outside SDKs' stand-ins, reset.
package standin;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.kochava.base.Tracker;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    /** Starts the backend, points the app at it and resets every stand-in; returns the base URL. */
    public static String start(Application app) {
        String url = BackendServer.start();
        BackendServer.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("IS_TEST", url);
        AppEventsLogger.clearLoggedEvents();
        AppsFlyerLib.getInstance().clearTrackedEvents();
        Tracker.reset();
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        return url;
    }
}
