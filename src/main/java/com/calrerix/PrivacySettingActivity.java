/*
 * Shows the privacy settings layout and adds no behaviour of its own.
 */
package com.calrerix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PrivacySettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
    }
}
