/*
 * Drives MainActivity with ACTION_VIEW intents under Robolectric and checks two results of the
 * link: the JSON that AppsFlyerLib stores under deeplinkAttribution in its preferences, and the
 * callbacks a registered AppsFlyerConversionListener receives. Every callback lands in the shared
 * heard list, which the tests read by size and position. dropListener sets AppsFlyerLib.ͺ back to
 * null after every test. The last test builds AppsFlyerLib$1 itself and calls ˋ and ˎ on it with a
 * context that is present or already gone.
 */
package com.appsflyer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.landenia.sdk.AppHarness;
import com.landenia.sdk.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppHarness {
    /**
     * Holds callbacks in arrival order: a Map for each attribution and a String for each failure.
     * Tests assert on its size and on each index.
     */
    private final List<Object> heard = new ArrayList<>();

    /** A game's own conversion listener: keeps what it hears. */
    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attribution) {
            // Stores a HashMap copy, so the test compares the entries as they were at call time.
            heard.add(new HashMap<>(attribution));
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            heard.add(errorMessage);
        }
    };

    /**
     * Starts the game from this link. startTracking runs on a thread: once AppsFlyer tracks the
     * activities, the game registers its own listener, then the activity is resumed.
     */
    private void startFrom(String link) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        waitFor(() -> AppsFlyerLib.getInstance().getTrackedApplication() == app);
        AppsFlyerLib.getInstance().registerConversionListener(app, listener);
        controller.start().postCreate(null).resume().visible();
        idle();
    }

    @After
    public void dropListener() {
        // The field is static, so without this reset a value set by one test would carry into the
        // next.
        AppsFlyerLib.ͺ = null;
    }

    private String kept() {
        // Returns the stored JSON text, or null when nothing was ever written under
        // deeplinkAttribution.
        return app.getSharedPreferences(AppsFlyerLib.PREFS_NAME, Context.MODE_PRIVATE).getString("deeplinkAttribution", null);
    }

    @Test
    public void linkParametersAreMergedKeptAndHandedToTheListener() throws Exception {
        startFrom("landenia://open?pid=fb_ads&c=spring");
        // For ?pid=fb_ads&c=spring the stored object has pid=fb_ads, c=spring and the whole link
        // under ATTRIBUTION_LINK.
        Map<String, Object> attribution = JSON.parseObject(kept());
        assertEquals("fb_ads", attribution.get("pid"));
        assertEquals("spring", attribution.get("c"));
        assertEquals("landenia://open?pid=fb_ads&c=spring", attribution.get(AppsFlyerLib.ATTRIBUTION_LINK));
        assertEquals(1, heard.size());
        // Map equality compares entries only, so the parsed JSONObject equals the listener's
        // HashMap when their keys and values match.
        assertEquals(attribution, heard.get(0));
    }

    @Test
    public void linkWithoutParametersIsAnAttributionFailure() throws Exception {
        startFrom("landenia://open");
        assertEquals(1, heard.size());
        // A link without a query gives exactly one failure whose message contains the link, and
        // the link alone is still stored.
        assertTrue(((String) heard.get(0)).contains("landenia://open"));
        assertEquals("landenia://open", JSON.parseObject(kept()).get(AppsFlyerLib.ATTRIBUTION_LINK));
    }

    @Test
    public void nothingIsSentWithoutAListenerOrOnceTheContextIsGone() {
        Map<String, String> attribution = new HashMap<>();
        attribution.put(AppsFlyerLib.ATTRIBUTION_LINK, "landenia://open");
        AppsFlyerLib.ͺ = null;
        // With AppsFlyerLib.ͺ null, this call leaves the preferences untouched.
        new AppsFlyerLib$1(AppsFlyerLib.getInstance(), attribution, new WeakReference<Context>(app)).ˋ("no parameters");
        assertNull(kept());

        AppsFlyerLib.ͺ = listener;
        // A WeakReference to null models a context that is already gone: the listener still hears
        // both calls below, but nothing reaches the preferences.
        AppsFlyerLib$1 gone = new AppsFlyerLib$1(AppsFlyerLib.getInstance(), attribution, new WeakReference<Context>(null));
        Map<String, String> found = new HashMap<>();
        found.put("c", "spring");
        gone.ˎ(found);
        gone.ˋ("no parameters");
        assertNull(kept());
        assertEquals("spring", ((Map<?, ?>) heard.get(0)).get("c"));
        assertEquals("no parameters", heard.get(1));
    }
}
