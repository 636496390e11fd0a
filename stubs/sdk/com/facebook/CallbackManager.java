// Stand-in for the Facebook SDK's CallbackManager: the game forwards its activity results here, and
// the sign-in or share screen's answer reaches the callback registered for its request code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
