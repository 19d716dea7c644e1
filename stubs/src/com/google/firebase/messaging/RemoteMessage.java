// Stand-in for Firebase Cloud Messaging (a Google push service; FirebaseInstanceIdService is in no
// served version): a token or message reaches the app only when a test or run hands it one.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /** No sender exists here. */
    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return data;
    }
}
