// Stand-in for Firebase Auth's GoogleAuthProvider: a credential from a Google id token (or, when
// there is none, an access token).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken != null ? idToken : accessToken) {
        };
    }
}
