// Stand-in for the AppsFlyer SDK's AppsFlyerProperties: only the e-mail hashing types.
package com.appsflyer;

public class AppsFlyerProperties {

    /**
     * Only MD5 exists here. The SDK's enum has more types, such as SHA1.
     */
    public enum EmailsCryptType {
        MD5
    }
}
