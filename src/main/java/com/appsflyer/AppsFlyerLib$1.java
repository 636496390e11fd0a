/*
 * Merges incoming key/value pairs into a shared attribution map and sends the merged map as a JSON
 * string, tagged "deeplinkAttribution", through AppsFlyerLib using a weakly held Context. On
 * success the merged map is also handed to AppsFlyerLib.access$11700. On failure the current map
 * is sent and the message forwarded only when the static AppsFlyerLib.ͺ listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements p.a {
    private AppsFlyerLib lib;
    private Map attribution;
    private WeakReference reference;

    AppsFlyerLib$1( final AppsFlyerLib lib, final Map attribution, final WeakReference reference) {
        this.lib = lib;
        this.attribution = attribution;
        this.reference = reference;
    }

    @Override
    public final void ˎ(final Map<String, String> map) {
        final Set<String> keySet = map.keySet();
        for (final String s : keySet) {
            attribution.put(s, map.get(s));
        }
        sendAttribution(attribution);
        AppsFlyerLib.access$11700(attribution);
    }

    @Override
    public final void ˋ(final String message) {
        if (AppsFlyerLib.ͺ != null) {
            sendAttribution(attribution);
            AppsFlyerLib.ͺ.onAttributionFailure(message);
        }
    }

    /**
     * Sends nothing once the weakly referenced Context has been collected, so this callback never
     * keeps the Context alive.
     */
    private void sendAttribution(final Map<String, String> map) {
        final Context context = (Context) reference.get();
        if (context != null) {
            AppsFlyerLib.access$10200(context, "deeplinkAttribution", new JSONObject(map).toString());
        }
    }
}
