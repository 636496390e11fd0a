// Stand-in for Firebase Auth's AuthCredential: a sign-in provider and the token it issued.
package com.google.firebase.auth;

public abstract class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    public String getProvider() {
        return provider;
    }

    String getToken() {
        return token;
    }
}
