package com.calrerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;

import com.calrerix.bottamCameraPick.ImagePickerDemo;
import com.calrerix.dialog.ChooseCategoryDialog;
import com.calrerix.dialog.SearchAdvanceDialog;
import com.calrerix.fragment.AllPostFragment;
import com.calrerix.model.GeneralModel;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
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

        bottomBar.selectTabAtPosition(0);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                openTab(tabId);
            }
        });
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
        try {
            if (tabId == R.id.tab_search) {
                SearchAdvanceDialog.newInstance().show(getSupportFragmentManager(), "dialog");
            } else if (tabId == R.id.tab_chat) {
                Intent intent = new Intent(MainActivity.this, ChatRoomActivity.class);
                startActivityForResult(intent, 0);
            } else if (tabId == R.id.tab_camera) {
                Intent intent = new Intent(getApplicationContext(), ImagePickerDemo.class);
                intent.putExtra("picker", "multi");
                startActivityForResult(intent, 0);
            } else if (tabId == R.id.tab_profile) {
                Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 27) {
            ArrayList<Uri> uriList = (ArrayList<Uri>) data.getSerializableExtra("data");
            showUriList(uriList);
        }
    }

    /**
     * Opens the category choice for the picked images, the first step of a new post.
     */
    public void showUriList(ArrayList<Uri> uriList) {
        ArrayList<GeneralModel> data = new ArrayList<>();
        for (Uri uri : uriList) {
            GeneralModel generalModel = new GeneralModel();
            try {
                generalModel.setUri(new File(uri.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            generalModel.setName("" + uri.getPath());
            data.add(generalModel);
        }

        if (uriList.size() > 0) {
            try {
                ChooseCategoryDialog dialogFragment = ChooseCategoryDialog.newInstance(uriList.get(0));
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
