// Stand-in for the AppsFlyer SDK's AppsFlyerConversionListener: receives install conversion data
// and deep-link (app open) attribution.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attribution);

    void onAttributionFailure(String errorMessage);
}
