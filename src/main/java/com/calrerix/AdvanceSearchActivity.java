/*
 * Hosts an advance-search screen with a tab strip over two pages, "All Company" and "All Post",
 * that share the same filter values, plus a bottom bar that jumps to other screens. Filters come
 * first from the launching intent and later from SearchAdvanceDialog through SearchData, and each
 * time LoadPageAdapter rebuilds both pages from the current field values. Results from launched
 * screens come back through onActivityResult, which either opens a post dialog for picked images
 * or hands the result to the first page's fragment.
 */
package com.calrerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrerix.bottamCameraPick.ImagePickerDemo;
import com.calrerix.dialog.SearchAdvanceDialog;
import com.calrerix.dialog.addPostDialog;
import com.calrerix.fragment.CompanyFragment;
import com.calrerix.model.GeneralModel;
import com.calrerix.pageAdapter.AdvanceSearchPagerAdapter;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;

public class AdvanceSearchActivity extends AppCompatActivity implements SearchAdvanceDialog.SearchAdvanceData {

    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    @BindView(R.id.comapany_tab)
    TabLayout comapanyTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Replaced by a new adapter on every LoadPageAdapter call rather than updated in place.
     */
    AdvanceSearchPagerAdapter pagerAdapter;
    /**
     * Page descriptors for the pager, reused across rebuilds, so LoadPageAdapter must clear it
     * before adding or the page count would grow by two on each search.
     */
    ArrayList<GeneralModel> data = new ArrayList<GeneralModel>();
    /**
     * Filter values start empty and are sent unchanged into both page models.
     */
    String title = "";
    String cid = "";
    String sid = "";
    String countryID = "";
    String stateID = "";
    /**
     * Counts reselects of the search tab so that only every second reselect opens the search
     * dialog.
     */
    boolean tabSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(AdvanceSearchActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_advance_search);
        // Must run after setContentView because the generated binding looks up required views and
        // fails if they are not in the layout yet.
        ButterKnife.bind(this);
        GlobalElements.setActionBar(AdvanceSearchActivity.this, "Advance Search");
        try {
            Intent intent = getIntent();
            // getStringExtra returns null for a missing key, so any absent extra replaces the
            // empty default with null.
            title = intent.getStringExtra("title");
            cid = intent.getStringExtra("cid");
            sid = intent.getStringExtra("sid");
            countryID = intent.getStringExtra("country_id");
            stateID = intent.getStringExtra("state_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Marks position 1 as current before the listeners are attached.
        bottomBar.selectTabAtPosition(1);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_search) {
                    // already on the search screen
                } else if (tabId == R.id.tab_chat) {
                    try {
                        Intent intent = new Intent(AdvanceSearchActivity.this, ChatRoomActivity.class);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (tabId == R.id.tab_camera) {
                    try {
                        Intent ai = new Intent(AdvanceSearchActivity.this.getApplicationContext(), ImagePickerDemo.class);
                        ai.putExtra("picker", "multi");
                        startActivityForResult(ai, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        if (tabId == R.id.tab_home) {
                            Intent i = new Intent(AdvanceSearchActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        } else if (tabId == R.id.tab_profile) {
                            Intent i = new Intent(AdvanceSearchActivity.this, ProfileActivity.class);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.tab_search) {
                    try {
                        // Example: the first reselect only sets the flag to true, the second shows
                        // the dialog and resets it to false, and the third starts the cycle again.
                        if (tabSelected) {
                            tabSelected = false;
                            SearchAdvanceDialog.newInstance().show(getSupportFragmentManager(), "dialog");
                        } else
                            tabSelected = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (tabId == R.id.tab_chat) {
                    try {
                        Intent intent = new Intent(AdvanceSearchActivity.this, ChatRoomActivity.class);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (tabId == R.id.tab_camera) {
                    try {
                        Intent ai = new Intent(AdvanceSearchActivity.this.getApplicationContext(), ImagePickerDemo.class);
                        ai.putExtra("picker", "multi");
                        startActivityForResult(ai, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        if (tabId == R.id.tab_home) {
                            Intent i = new Intent(AdvanceSearchActivity.this, MainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        } else if (tabId == R.id.tab_profile) {
                            Intent i = new Intent(AdvanceSearchActivity.this, ProfileActivity.class);
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        LoadPageAdapter();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears the reselect count and re-marks position 1 when the user comes back, so returning
        // from another screen starts the dialog cycle fresh.
        tabSelected = false;
        bottomBar.selectTabAtPosition(1);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button simply closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 27 is read as a picked-image list, taken as an ArrayList of Uri under
        // the "data" extra.
        if (resultCode == 27) {
            ArrayList<Uri> result = (ArrayList<Uri>) data.getSerializableExtra("data");
            showUriList(result);
        } else if (resultCode == 12) {
            try {
                // Gets the fragment behind page 0 and forwards the result only when it is a
                // CompanyFragment already attached, so the page sees the result without this
                // screen handling it.
                Fragment fragment = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof CompanyFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Turns picked image Uris into models that carry a File from each path and use the path as the
     * name, then opens one post dialog.
     */
    public void showUriList(ArrayList<Uri> imagesUri) {
        ArrayList<GeneralModel> models = new ArrayList<>();
        for (Uri item : imagesUri) {
            GeneralModel model = new GeneralModel();
            try {
                // If building the File fails, the model is still added, only without a file.
                model.setUri(new File(item.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setName("" + item.getPath());
            models.add(model);
        }

        // An empty list builds no dialog, since the dialog needs its first Uri.
        if (imagesUri.size() > 0) {
            try {
                // The first Uri goes to the factory and the whole model list goes in the arguments
                // under "data".
                addPostDialog dialogFragment = addPostDialog.newInstance(imagesUri.get(0));
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", models);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds both pages from the current filter fields, with ids "1" and "2" and an empty
     * company id, so both pages always run the same search.
     */
    public void LoadPageAdapter() {
        data.clear();
        GeneralModel model = new GeneralModel();
        model.setId("1");
        model.setName("All Company");
        model.setCompany_id("");
        model.setTitle(title);
        model.setCategoryID(cid);
        model.setSubcategoryID(sid);
        model.setCountryID(countryID);
        model.setStateID(stateID);
        data.add(model);
        GeneralModel model2 = new GeneralModel();
        model2.setId("2");
        model2.setName("All Post");
        model2.setCompany_id("");
        model2.setTitle(title);
        model2.setCategoryID(cid);
        model2.setSubcategoryID(sid);
        model2.setCountryID(countryID);
        model2.setStateID(stateID);
        data.add(model2);
        // A fresh adapter plus setupWithViewPager re-links the tab strip, so the tabs show the
        // titles of the new pages.
        pagerAdapter = new AdvanceSearchPagerAdapter(getSupportFragmentManager(), data);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        comapanyTab.setupWithViewPager(viewPager);
    }

    @Override
    public void SearchData(String title, String cid, String sid, String countryID, String stateID) {
        this.title = title;
        this.cid = cid;
        this.sid = sid;
        this.countryID = countryID;
        this.stateID = stateID;
        LoadPageAdapter();
    }
}
