/*
 * Shows three like lists (companies, posts, products) in swipeable tabs, above a bottom bar that
 * navigates to search, chat, camera, home and profile. onCreate binds the views, wires both
 * bottom-bar listeners and fills the pager. onResume puts the bar back on position 2 and clears
 * the camera flag. Images from the picker come back through onActivityResult as a Uri list, which
 * showUriList turns into models for an add-post dialog. Other result codes are forwarded to the
 * like fragment at the matching pager position.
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
import com.calrerix.fragment.CompanyLikeFragment;
import com.calrerix.fragment.PostLikeFragment;
import com.calrerix.fragment.ProductLikeFragment;
import com.calrerix.model.GeneralModel;
import com.calrerix.pageAdapter.WishlistPagerAdapter;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;

public class WishListActivity extends AppCompatActivity {

    @BindView(R.id.wishlist_tab)
    TabLayout wishlistTab;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    WishlistPagerAdapter pagerAdapter;
    /**
     * Tab models handed to the pager adapter. showUriList builds its own local list and leaves
     * this one unchanged.
     */
    ArrayList<GeneralModel> data = new ArrayList<>();
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    /**
     * Camera-tab flag: onResume sets it to false, and each camera reselect toggles it, so only
     * every second reselect opens the picker.
     */
    boolean tabSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(WishListActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_wish_list);
        // Must follow setContentView so the bound views exist; the bottom bar and pager are used
        // right after.
        ButterKnife.bind(this);

        GlobalElements.setActionBar(this, "Wishlist");


        // Position 2 is the bar's starting tab, and onResume restores it each time the activity
        // returns.
        bottomBar.selectTabAtPosition(2);

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                try {

                    if (tabId == R.id.tab_search) {

                        SearchAdvanceDialog.newInstance().show(getSupportFragmentManager(), "dialog");

                    } else if (tabId == R.id.tab_chat) {
                        Intent i = new Intent(getApplicationContext(), ChatRoomActivity.class);
                        // Every startActivityForResult call here uses request code 0, so
                        // onActivityResult tells results apart by result code only.
                        startActivityForResult(i, 0);

                    } else if (tabId == R.id.tab_camera) {
                        // the camera tab is handled on reselect

                    } else if (tabId == R.id.tab_home) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes the existing task's activities, leaving
                        // MainActivity as the root of a fresh task.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    } else if (tabId == R.id.tab_profile) {
                        Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                        startActivity(i);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                try {

                    if (tabId == R.id.tab_search) {

                        SearchAdvanceDialog.newInstance().show(getSupportFragmentManager(), "dialog");

                    } else if (tabId == R.id.tab_chat) {
                        Intent i = new Intent(getApplicationContext(), ChatRoomActivity.class);
                        startActivityForResult(i, 0);
                    } else if (tabId == R.id.tab_camera) {
                        try {
                            // Traced from a resume: the first reselect finds false and only sets
                            // true. The second finds true, resets it and opens the picker in multi
                            // mode, whose result is read in onActivityResult.
                            if (tabSelected) {
                                tabSelected = false;
                                Intent intent = new Intent(getApplicationContext(), ImagePickerDemo.class);
                                intent.putExtra("picker", "multi");
                                startActivityForResult(intent, 0);
                            } else {
                                tabSelected = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (tabId == R.id.tab_home) {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    } else if (tabId == R.id.tab_profile) {
                        Intent i = new Intent(getApplicationContext(), ProfileActivity.class);
                        // Unlike the selection path, a reselected profile tab is started for a
                        // result.
                        startActivityForResult(i, 0);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Three page models in pager order: index 0 company likes, 1 post likes, 2 product likes.
        // These match the positions onActivityResult forwards to. The second and third both carry
        // id 2.
        GeneralModel generalModel = new GeneralModel();
        generalModel.setId("1");
        generalModel.setName("Company Like");
        data.add(generalModel);

        GeneralModel generalModel1 = new GeneralModel();
        generalModel1.setId("2");
        generalModel1.setName("Post Like");
        data.add(generalModel1);

        GeneralModel generalModel2 = new GeneralModel();
        generalModel2.setId("2");
        generalModel2.setName("Product Like");
        data.add(generalModel2);

        pagerAdapter = new WishlistPagerAdapter(getSupportFragmentManager(), data);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Links the tab strip to the pager only after the adapter is set, so the tabs are built
        // from its pages.
        wishlistTab.setupWithViewPager(viewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that the first camera reselect after returning to this screen only arms the
        // flag.
        tabSelected = false;
        bottomBar.selectTabAtPosition(2);
    }


    public void showUriList(ArrayList<Uri> uriLisst) {
        // Local list that shadows the field; each entry holds a File built from the Uri path and
        // that path as its name.
        ArrayList<GeneralModel> data = new ArrayList<>();

        for (Uri uri : uriLisst) {

            GeneralModel generalModel = new GeneralModel();
            // If building the File throws, the model keeps no file but is still added with its
            // path as name.
            try {
                File f = new File(uri.getPath());
                generalModel.setUri(f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            generalModel.setName("" + uri.getPath());
            data.add(generalModel);

        }

        // An empty list shows no dialog. Otherwise the first Uri goes to newInstance and the whole
        // model list travels in the 'data' argument.
        if (uriLisst.size() > 0) {
            try {
                addPostDialog dialogFragment = addPostDialog.newInstance(uriLisst.get(0));
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 27 carries a picked Uri list under 'data'. Codes 14, 15 and 16 go to the
        // fragments at pager positions 0, 1 and 2; any other code is ignored.
        if (resultCode == 27) {
            ArrayList<Uri> uriLisst = (ArrayList<Uri>) data.getSerializableExtra("data");
            showUriList(uriLisst);
        } else if (resultCode == 14) {
            // Asks the adapter for the page at position 0 and forwards the result only if that
            // page is an added CompanyLikeFragment.
            Fragment frag = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 0);
            if (frag != null && frag.isAdded() && frag instanceof CompanyLikeFragment) {
                CompanyLikeFragment companyLikeFragment = (CompanyLikeFragment) frag;
                if (companyLikeFragment != null) {
                    companyLikeFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == 15) {
            // The same forwarding for position 1 and PostLikeFragment.
            Fragment frag = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 1);
            if (frag != null && frag.isAdded() && frag instanceof PostLikeFragment) {
                PostLikeFragment postLikeFragment = (PostLikeFragment) frag;
                if (postLikeFragment != null) {
                    postLikeFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == 16) {
            // The same forwarding for position 2 and ProductLikeFragment.
            Fragment frag = (Fragment) viewPager.getAdapter().instantiateItem(viewPager, 2);
            if (frag != null && frag.isAdded() && frag instanceof ProductLikeFragment) {
                ProductLikeFragment productLikeFragment = (ProductLikeFragment) frag;
                if (productLikeFragment != null) {
                    productLikeFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
