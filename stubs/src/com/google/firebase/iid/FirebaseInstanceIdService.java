// Stand-in for Firebase Cloud Messaging (a Google push service; FirebaseInstanceIdService is in no
// served version): a token or message reaches the app only when a test or run hands it one.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
