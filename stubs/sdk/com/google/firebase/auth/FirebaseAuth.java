// Stand-in for Firebase Auth's FirebaseAuth: no server; a credential that carries a token signs
// in (the same provider and token always give the same user id), any other fails.
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.Charset;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth sInstance = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || TextUtils.isEmpty(credential.getToken())) {
            return Tasks.forException(new IllegalArgumentException("The credential carries no token"));
        }
        String key = credential.getProvider() + ":" + credential.getToken();
        // The uid is a UUID of provider and token; real Firebase has its server issue it.
        final FirebaseUser user = new FirebaseUser(
                UUID.nameUUIDFromBytes(key.getBytes(Charset.forName("UTF-8"))).toString(),
                credential.getProvider());
        currentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
