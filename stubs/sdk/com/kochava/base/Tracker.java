// Stand-in for the Kochava tracker: nothing is sent; the events it is sent after configure (with
// an app guid) are kept in a static list that a run can read (getSentEvents). Events sent before
// that are dropped, as the tracker ignores them until configured. reset() clears both.
package com.kochava.base;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private static String sAppGuid;
    private static final List<Event> sEvents = new ArrayList<>();

    private Tracker() {
    }

    public static synchronized void configure(Configuration configuration) {
        if (configuration != null && !TextUtils.isEmpty(configuration.appGuid)) {
            sAppGuid = configuration.appGuid;
        }
    }

    public static synchronized void sendEvent(Event event) {
        if (sAppGuid != null && event != null) {
            sEvents.add(event);
        }
    }

    /** The app guid of the configuration in force, or null before configure. */
    public static synchronized String getConfiguredAppGuid() {
        return sAppGuid;
    }

    public static synchronized List<Event> getSentEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sEvents));
    }

    public static synchronized void reset() {
        sAppGuid = null;
        sEvents.clear();
    }

    public static final class Configuration {
        private String appGuid;

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }

    public static final class Event {
        private final String name;
        private final int type;
        private final Map<String, Object> custom = new LinkedHashMap<>();

        /** A custom event: its type is 0. */
        public Event(String name) {
            this.name = name;
            this.type = 0;
        }

        /** A standard event: its name is null. */
        public Event(int standardType) {
            this.name = null;
            this.type = standardType;
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, double value) {
            custom.put(key, value);
            return this;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public Map<String, Object> getCustom() {
            return Collections.unmodifiableMap(custom);
        }
    }
}
