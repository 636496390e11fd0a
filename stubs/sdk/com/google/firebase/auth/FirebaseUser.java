// Stand-in for Firebase Auth's FirebaseUser: the user signed in to Firebase.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String providerId;

    FirebaseUser(String uid, String providerId) {
        this.uid = uid;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Gives the sign-in provider, not "firebase".
     */
    public String getProviderId() {
        return providerId;
    }
}
