// Stand-in for the AppsFlyer SDK's deep-link attribution lookup (class p): no server is asked; the
// attribution is read from the link's own query parameters and handed to the listener, or a
// failure when the link has none.
package com.appsflyer;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

final class p {

    interface a {
        void ˎ(Map<String, String> map);

        void ˋ(String message);
    }

    private final Uri link;
    private final a listener;

    p(Uri link, a listener) {
        this.link = link;
        this.listener = listener;
    }

    void lookUp() {
        Map<String, String> found = new LinkedHashMap<>();
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                found.put(name, link.getQueryParameter(name));
            }
        }
        if (found.isEmpty()) {
            listener.ˋ("No attribution parameters in deep link " + link);
        } else {
            listener.ˎ(found);
        }
    }
}
