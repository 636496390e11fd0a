// Stands in for the Play Store's install-referrer service (package com.android.vending), which the
// real installreferrer client binds: it answers the referrer that a test or run sets.
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import static org.robolectric.Shadows.shadowOf;

public final class InstallReferrerService extends IGetInstallReferrerService.Stub {
    public static final String PLAY_STORE = "com.android.vending";
    public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    /** The first Play Store version code that has this service. */
    public static final int FIRST_VERSION = 80837300;
    static final ComponentName COMPONENT = new ComponentName(PLAY_STORE,
            "com.google.android.finsky.externalreferrer.GetInstallReferrerService");

    private final String referrer;
    private final long clickSeconds;
    private final long installSeconds;

    private InstallReferrerService(String referrer) {
        this.referrer = referrer;
        installSeconds = BackendServer.now();
        // The click is always put 60 seconds before install, and google_play_instant is always
        // false, whatever the referrer.
        clickSeconds = installSeconds - 60;
    }

    /**
     * Installs a Play Store of this version code on the device, with this service answering the
     * referrer the app was installed with.
     */
    public static void install(Application app, int versionCode, String referrer) {
        ServiceInfo service = new ServiceInfo();
        service.packageName = PLAY_STORE;
        service.name = COMPONENT.getClassName();
        PackageInfo store = new PackageInfo();
        store.packageName = PLAY_STORE;
        store.versionCode = versionCode;
        store.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(COMPONENT, new InstallReferrerService(referrer));
    }

    @Override
    public Bundle a(Bundle request) {
        Bundle answer = new Bundle();
        answer.putString("install_referrer", referrer);
        answer.putLong("referrer_click_timestamp_seconds", clickSeconds);
        answer.putLong("install_begin_timestamp_seconds", installSeconds);
        answer.putBoolean("google_play_instant", false);
        return answer;
    }
}
