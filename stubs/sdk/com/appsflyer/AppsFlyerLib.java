// Stand-in for the AppsFlyer SDK's AppsFlyerLib: nothing is sent. It keeps the events it is given
// (getTrackedEvents), and after startTracking it looks up the deep link of each activity opened
// with one: the attribution goes to the registered conversion listener and is kept under
// "deeplinkAttribution" in the SharedPreferences file PREFS_NAME.
// No anonymous or inner classes here: their binary name would clash with AppsFlyerLib$1.java.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AppsFlyerLib {
    public static final String PREFS_NAME = "appsflyer_standin";
    /** Key of the deep link itself in the attribution map. */
    public static final String ATTRIBUTION_LINK = "link";

    /** The registered conversion listener. */
    static volatile AppsFlyerConversionListener ͺ;

    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    public static final class TrackedEvent {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        TrackedEvent(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values == null ? Collections.<String, Object>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(values));
            this.customerUserId = customerUserId;
        }
    }

    private final List<TrackedEvent> events = new ArrayList<>();
    private String devKey;
    private String customerUserId;
    private AppsFlyerProperties.EmailsCryptType emailsCryptType;
    private String[] userEmails;
    private String androidId;
    private Application trackedApplication;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        if (listener != null) {
            ͺ = listener;
        }
        return this;
    }

    public synchronized void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    /**
     * The emails are only kept here. The SDK hashes them with cryptType and sends them.
     */
    public synchronized void setUserEmails(AppsFlyerProperties.EmailsCryptType cryptType, String... emails) {
        emailsCryptType = cryptType;
        userEmails = emails == null ? null : emails.clone();
    }

    public synchronized void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        ͺ = listener;
    }

    public synchronized void startTracking(Application application) {
        if (application == null || application == trackedApplication) {
            return;
        }
        trackedApplication = application;
        application.registerActivityLifecycleCallbacks(new LinkWatcher(this));
    }

    /**
     * Records the customer user id current at this call. The SDK would send the event to AppsFlyer
     * instead.
     */
    public synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new TrackedEvent(eventName, eventValues, customerUserId));
    }

    public synchronized List<TrackedEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /** The application whose activities startTracking watches, or null before it. */
    public synchronized Application getTrackedApplication() {
        return trackedApplication;
    }

    public synchronized void clearTrackedEvents() {
        events.clear();
    }

    /** Looks up the attribution of a deep link an activity was opened with. */
    void lookUpDeepLink(Activity activity, Uri link) {
        Map<String, String> attribution = new HashMap<>();
        attribution.put(ATTRIBUTION_LINK, link.toString());
        new p(link, new AppsFlyerLib$1(this, attribution, new WeakReference<Context>(activity))).lookUp();
    }

    @SuppressWarnings("unchecked")
    static void access$11700(Map attribution) {
        AppsFlyerConversionListener listener = ͺ;
        if (listener != null) {
            listener.onAppOpenAttribution(attribution);
        }
    }

    static void access$10200(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Sees each activity opening once and looks up its deep link, if it has one. */
    static final class LinkWatcher implements Application.ActivityLifecycleCallbacks {
        private final AppsFlyerLib lib;
        private final Set<Intent> handled = Collections.newSetFromMap(new WeakHashMap<Intent, Boolean>());

        LinkWatcher(AppsFlyerLib lib) {
            this.lib = lib;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Intent intent = activity.getIntent();
            Uri link = intent == null ? null : intent.getData();
            if (link != null && handled.add(intent)) {
                lib.lookUpDeepLink(activity, link);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
