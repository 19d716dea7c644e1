/*
 * Menu of the signed-in user's own screens. onCreate sends anyone without a stored user id to the
 * login screen and closes itself before any layout is set. Otherwise it shows the stored name and
 * registers itself as the click listener of six entries, and onClick maps the tapped entry's id to
 * the screen class it starts.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.calrerix.netUtils.MyPreferences;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    MyPreferences myPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPreferences = new MyPreferences(ProfileActivity.this);
        // The check runs before setContentView and the return stops here, so a signed-out launch
        // never builds this screen; finish keeps it off the back stack behind login.
        if (myPreferences.getPreferences(MyPreferences.id).equals("")) {
            startActivity(new Intent(ProfileActivity.this, LoginActivity.class));
            finish();
            return;
        }
        try {
            GlobalElements.setStatusBar(ProfileActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_profile);
        GlobalElements.setActionBar(ProfileActivity.this, "Profile");

        ((TextView) findViewById(R.id.profile_name)).setText(myPreferences.getPreferences(MyPreferences.name));
        findViewById(R.id.profile_my_profile).setOnClickListener(this);
        findViewById(R.id.profile_my_post).setOnClickListener(this);
        findViewById(R.id.profile_wallet).setOnClickListener(this);
        findViewById(R.id.profile_wishlist).setOnClickListener(this);
        findViewById(R.id.profile_support).setOnClickListener(this);
        findViewById(R.id.profile_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the six ids registered in onCreate has a case, so every click reaching here sets
        // screen.
        Class<?> screen = null;
        switch (v.getId()) {
            case R.id.profile_my_profile:
                screen = MyProfileActivity.class;
                break;
            case R.id.profile_my_post:
                screen = MyPostActivity.class;
                break;
            case R.id.profile_wallet:
                screen = MyWalletActivity.class;
                break;
            case R.id.profile_wishlist:
                screen = WishListActivity.class;
                break;
            case R.id.profile_support:
                screen = SupportTicketHistoryActivity.class;
                break;
            case R.id.profile_privacy:
                screen = PrivacySettingActivity.class;
                break;
        }
        startActivity(new Intent(ProfileActivity.this, screen));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true marks the up button as handled, so the default handling does not also
            // run.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
