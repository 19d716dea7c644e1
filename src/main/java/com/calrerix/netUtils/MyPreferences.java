/*
 * Keeps string settings in the app's private SharedPreferences file calrerix_preferences. The
 * constants name the keys, getPreferences reads one value and setPreferences writes one. Every
 * instance opens the same named file, so a value written through one instance is seen by the
 * others.
 */
package com.calrerix.netUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreferences {

    public static final String id = "id";
    public static final String name = "name";
    public static final String email = "email";
    public static final String user_mobile = "user_mobile";
    public static final String address = "address";
    public static final String address2 = "address2";
    public static final String city = "city";
    public static final String zip = "zip";
    public static final String country = "country";
    public static final String state = "state";
    public static final String image_path = "image_path";
    public static final String loginType = "loginType";
    public static final String notification_count = "notification_count";
    public static final String refreshedtoken = "refreshedtoken";

    SharedPreferences preferences;

    public MyPreferences(Context context) {
        preferences = context.getSharedPreferences("calrerix_preferences", Context.MODE_PRIVATE);
    }

    public String getPreferences(String key) {
        // An absent key returns the empty string, which LikeFragment then sends as the user id.
        return preferences.getString(key, "");
    }

    public void setPreferences(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read that follows sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
