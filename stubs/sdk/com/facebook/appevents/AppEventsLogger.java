// Stand-in for the Facebook SDK's AppEventsLogger: nothing is sent; every event it is given is kept
// in a static list that a run can read (getLoggedEvents) and clear (clearLoggedEvents).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Name under which logPurchase keeps a purchase. */
    public static final String PURCHASE_EVENT = "purchase";

    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;
        /** Amount and currency of a purchase; null for other events. */
        public final BigDecimal purchaseAmount;
        public final Currency currency;

        LoggedEvent(String name, Bundle params, BigDecimal purchaseAmount, Currency currency) {
            this.name = name;
            this.params = params == null ? new Bundle() : new Bundle(params);
            this.purchaseAmount = purchaseAmount;
            this.currency = currency;
        }
    }

    private static final List<LoggedEvent> sEvents = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        keep(new LoggedEvent(eventName, null, null, null));
    }

    public void logEvent(String eventName, Bundle parameters) {
        keep(new LoggedEvent(eventName, parameters, null, null));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        // The purchase is kept as "purchase" here. The SDK logs a purchase under
        // fb_mobile_purchase.
        keep(new LoggedEvent(PURCHASE_EVENT, parameters, purchaseAmount, currency));
    }

    private static synchronized void keep(LoggedEvent event) {
        sEvents.add(event);
    }

    public static synchronized List<LoggedEvent> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sEvents));
    }

    public static synchronized void clearLoggedEvents() {
        sEvents.clear();
    }
}
