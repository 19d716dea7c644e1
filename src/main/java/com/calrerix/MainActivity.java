/*
 * Shows the home feed and sends bottom bar taps to other screens. onCreate sets the layout and
 * wires both the select and reselect listeners of the bottom bar to openTab. On a fresh start it
 * places an AllPostFragment in the container, given an empty GeneralModel under "data"; after
 * recreation the fragment manager restores that fragment instead. onResume puts the bar back on
 * its first tab each time this screen returns, and onActivityResult hands a returned Uri list to
 * GlobalElements.showUriList.
 */
package com.calrerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;

import com.calrerix.fragment.AllPostFragment;
import com.calrerix.model.GeneralModel;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;

/**
 * Home screen and launcher: all posts with an empty filter above the shared bottom bar.
 */
public class MainActivity extends AppCompatActivity {

    BottomBar bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_main);
        bottomBar = (BottomBar) findViewById(R.id.bottomBar);

        // Runs before the listeners are attached, so this first selection reaches neither of them.
        bottomBar.selectTabAtPosition(0);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                openTab(tabId);
            }
        });
        // Reselect goes to the same handler, so tapping the current tab again acts like selecting
        // it.
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                openTab(tabId);
            }
        });

        if (savedInstanceState == null) {
            AllPostFragment fragment = new AllPostFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", new GeneralModel());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bottomBar.selectTabAtPosition(0);
    }

    private void openTab(int tabId) {
        // Home is this screen; its search dialog opens with the first tap.
        if (tabId != R.id.tab_home)
            GlobalElements.openTab(MainActivity.this, tabId, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 27 is handled, and the returning screen must put a serializable
        // ArrayList of Uri under "data", because the extra is cast to that type without a check.
        if (resultCode == 27) {
            GlobalElements.showUriList(MainActivity.this, (ArrayList<Uri>) data.getSerializableExtra("data"));
        }
    }
}
