/*
 * Stores the device's current Firebase messaging token in the app preferences, under the
 * refreshedtoken key, each time Firebase reports a new one, so other code can read it later. The
 * log line records only that a refresh happened, not the token value.
 */
package com.calrerix.firabase;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.calrerix.netUtils.MyPreferences;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    MyPreferences myPreferences;
    private static final String TAG = "MyFirebaseIIDService";
    String refreshedToken;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public void onTokenRefresh() {
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token received");

        try {
            // Preferences are opened again on every refresh with the service as context. Any
            // failure while saving is caught and printed.
            myPreferences = new MyPreferences(this);
            myPreferences.setPreferences(MyPreferences.refreshedtoken, refreshedToken);



        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
