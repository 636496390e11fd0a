// Stand-in for the Facebook SDK's AccessToken: the token of the signed-in Facebook user, set by
// LoginManager when a sign-in succeeds and cleared by logOut.
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;

    private final String token;
    private final String userId;
    private final long expirationMillis;

    public AccessToken(String token, String userId, long expirationMillis) {
        this.token = token;
        this.userId = userId;
        this.expirationMillis = expirationMillis;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    /**
     * The token is kept in memory only. The SDK also caches the current token across app restarts.
     */
    public static synchronized void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expirationMillis;
    }
}
