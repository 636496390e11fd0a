// Stand-in for the Facebook SDK's Profile: the public profile of the signed-in Facebook user, set
// by LoginManager when a sign-in succeeds and cleared by logOut.
package com.facebook;

public class Profile {
    private static Profile sCurrent;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return sCurrent;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        sCurrent = profile;
    }

    public String getName() {
        return name;
    }
}
