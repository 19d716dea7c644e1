// Stand-in for Firebase Cloud Messaging (a Google push service; FirebaseInstanceIdService is in no
// served version): a token or message reaches the app only when a test or run hands it one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
