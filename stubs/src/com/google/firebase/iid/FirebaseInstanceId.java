// Stand-in for Firebase Cloud Messaging (a Google push service; FirebaseInstanceIdService is in no
// served version): a token or message reaches the app only when a test or run hands it one.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }

    /** Set by a test or run before it calls onTokenRefresh. */
    public void setToken(String token) {
        this.token = token;
    }
}
