/*
 * Shows the images of one post, chosen by the "post_id" extra, in a two-column grid and lets the
 * user delete images or add new ones. getMyPostImage loads the list into data and sets
 * postImagePath to the first image's path. The adapter reports a row's delete through
 * deletePostImage. A picker result (code 27) flows through showUriList into imageURI and then into
 * addPostImage, which reloads the list when the upload succeeds. On leaving, the activity hands
 * back postImagePath and the launching "position" with result code 12.
 */
package com.calrerix;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.adapter.ImagePostAdapter;
import com.calrerix.bottamCameraPick.ImagePickerDemo;
import com.calrerix.dialog.SearchAdvanceDialog;
import com.calrerix.model.GeneralModel;
import com.calrerix.model.HomeModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's callback so that a row's delete action reaches this activity's network
 * code.
 */
public class PostEditImageActivity extends AppCompatActivity implements ImagePostAdapter.deletePostIntercommunicate {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;

    /**
     * Rows behind the grid. Each load replaces them, and a delete removes one in place, so the
     * adapter built over this list sees the removal after notifyDataSetChanged.
     */
    ArrayList<HomeModel> data = new ArrayList<>();
    /**
     * Files picked for upload. The list is cleared on every pick, so only the latest selection is
     * sent.
     */
    ArrayList<GeneralModel> imageURI = new ArrayList<>();
    ImagePostAdapter adapter;
    /**
     * postID comes from the launching intent and is null if that extra is absent. postImagePath
     * holds the first image's path, or is empty after a rejected load or once the list becomes
     * empty; the caller receives it back.
     */
    String postID = "", postImagePath = "";
    MyPreferences myPreferences;
    /**
     * Row index of this post in the calling screen, echoed back unchanged so the caller knows
     * which row to update; it is 0 if the extra is missing.
     */
    int position = 0;
    /**
     * Camera-tab toggle: the first reselect of that tab only sets it, the second opens the picker
     * and clears it, and onResume clears it again.
     */
    boolean tabSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while styling the status bar is only logged, so the screen still opens.
        try {
            GlobalElements.setStatusBar(PostEditImageActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_post_edit_image);
        ButterKnife.bind(PostEditImageActivity.this);
        GlobalElements.setActionBar(PostEditImageActivity.this, "Update Image");
        myPreferences = new MyPreferences(PostEditImageActivity.this);

        // Marks tab position 2 as current; onResume repeats this whenever the screen comes back.
        bottomBar.selectTabAtPosition(2);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                try {
                    // Selecting the camera tab does nothing here; only reselecting it, handled in
                    // the next listener, leads to the picker.
                    if (tabId == R.id.tab_search) {
                        SearchAdvanceDialog searchAdvanceDialog = SearchAdvanceDialog.newInstance();
                        searchAdvanceDialog.show(getSupportFragmentManager(), "dialog");
                    } else if (tabId == R.id.tab_chat) {
                        Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
                        startActivityForResult(intent, 0);
                    } else if (tabId == R.id.tab_camera) {

                    } else if (tabId == R.id.tab_home) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // Clearing the task leaves the home screen as the only activity, so going
                        // back from there does not return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (tabId == R.id.tab_profile) {
                        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                try {
                    if (tabId == R.id.tab_search) {
                        SearchAdvanceDialog searchAdvanceDialog = SearchAdvanceDialog.newInstance();
                        searchAdvanceDialog.show(getSupportFragmentManager(), "dialog");
                    } else if (tabId == R.id.tab_chat) {
                        Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
                        startActivityForResult(intent, 0);
                    } else if (tabId == R.id.tab_camera) {
                        try {
                            // Trace: after onResume the flag is false, so the first reselect only
                            // sets it to true. The next reselect sees true, resets it and starts
                            // the picker in "multi" mode. The picker's result arrives in
                            // onActivityResult with code 27.
                            if (tabSelected) {
                                tabSelected = false;
                                Intent intent = new Intent(getApplicationContext(), ImagePickerDemo.class);
                                intent.putExtra("picker", "multi");
                                startActivityForResult(intent, 0);
                            } else {
                                tabSelected = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (tabId == R.id.tab_home) {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else if (tabId == R.id.tab_profile) {
                        Intent intent = new Intent(getApplicationContext(), ProfileActivity.class);
                        startActivityForResult(intent, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            Intent intent = getIntent();
            // Read before getMyPostImage runs, because the load request sends postID.
            postID = intent.getStringExtra("post_id");
            position = intent.getIntExtra("position", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getMyPostImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that coming back from any launched screen starts the camera toggle afresh.
        tabSelected = false;
        bottomBar.selectTabAtPosition(2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 27, the picker's result, is handled; its "data" extra carries the chosen Uris
        // as a serializable list.
        if (resultCode == 27) {
            ArrayList<Uri> uris = (ArrayList<Uri>) data.getSerializableExtra("data");
            showUriList(uris);
        }
    }

    /**
     * Wraps each Uri in a GeneralModel, with a File built from the Uri's path and that path as its
     * name, then uploads the whole batch against postID. An empty list uploads nothing. If the
     * File can't be built, the model is still added with only its name set.
     */
    public void showUriList(ArrayList<Uri> arr) {
        imageURI.clear();
        for (Uri uri : arr) {
            GeneralModel model = new GeneralModel();
            try {
                model.setUri(new File(uri.getPath()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setName("" + uri.getPath());
            imageURI.add(model);
        }
        if (arr.size() > 0) {
            try {
                addPostImage(postID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow returns the same result as back, so the caller learns the current first
        // image either way.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.putExtra("image_path", postImagePath);
            intent.putExtra("position", position);
            setResult(12, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish closes the activity, so the caller receives the image
        // path and row even on a plain back press.
        try {
            Intent intent = new Intent();
            intent.putExtra("image_path", postImagePath);
            intent.putExtra("position", position);
            setResult(12, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches this post's images for the user id stored in preferences. It then rebuilds the grid
     * from scratch with a new adapter each time. It runs on create and again after each successful
     * upload.
     */
    private void getMyPostImage() {
        try {
            final KProgressHUD pd = KProgressHUD.create(PostEditImageActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RetrofitClient.getClient().create(RequestInterface.class)
                    .getPostImage(myPreferences.getPreferences(MyPreferences.id), postID)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Dismissed first so the spinner goes away even if reading or
                                // parsing the body throws below.
                                pd.dismiss();
                                String s = response.body().string();
                                JSONObject jsonObject = new JSONObject(s);
                                // An ack of 1 means success. Any other value shows the server's
                                // ack_msg and empties postImagePath, while data and the grid stay
                                // as they were.
                                if (jsonObject.getInt("ack") == 1) {
                                    data.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject mainObject = jsonArray.getJSONObject(i);
                                        // Only the first row's path is kept: for results A, B, C,
                                        // postImagePath becomes A's image_path.
                                        if (i == 0) {
                                            postImagePath = mainObject.getString("image_path");
                                        }
                                        HomeModel homeData = new HomeModel();
                                        homeData.setId(mainObject.getString("id"));
                                        homeData.setImage_path("" + mainObject.getString("image_path"));
                                        data.add(homeData);
                                    }
                                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                                    adapter = new ImagePostAdapter(PostEditImageActivity.this, data);
                                    recycleview.setLayoutManager(layoutManager);
                                    recycleview.setAdapter(adapter);
                                } else {
                                    postImagePath = "";
                                    Toast.makeText(PostEditImageActivity.this, "" + jsonObject.getString("ack_msg"),
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            pd.dismiss();
                            // On a network failure the message goes to standard output and a
                            // toast; data and postImagePath are left unchanged.
                            System.out.print("error" + t.getMessage());
                            Toast.makeText(PostEditImageActivity.this, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position parameter shadows the field position. The delete request uses the adapter's
     * image id and row, not the post id this screen was opened with.
     */
    @Override
    public void deletePostImage(String imageId, int position) {
        deleteMyPostImage(imageId, position);
    }

    /**
     * Asks the server to delete one image by imageId. On success it removes that row locally
     * instead of reloading, so position must still point at the same row in data.
     */
    private void deleteMyPostImage(String imageId, int position) {
        try {
            final KProgressHUD pd = KProgressHUD.create(PostEditImageActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RetrofitClient.getClient().create(RequestInterface.class)
                    .deletePostImage(myPreferences.getPreferences(MyPreferences.id), imageId)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                pd.dismiss();
                                String s = response.body().string();
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("ack") == 1) {
                                    // Example: with images at rows 0, 1 and 2, deleting row 0
                                    // moves the old row 1 to row 0, and its path becomes
                                    // postImagePath. Deleting the last remaining image leaves
                                    // postImagePath empty.
                                    data.remove(position);
                                    adapter.notifyDataSetChanged();
                                    if (!data.isEmpty()) {
                                        postImagePath = data.get(0).getImage_path();
                                    } else {
                                        postImagePath = "";
                                    }
                                } else {
                                    // A rejected delete keeps the images, so postImagePath stays.
                                    Toast.makeText(PostEditImageActivity.this, "" + jsonObject.getString("ack_msg"),
                                            Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            pd.dismiss();
                            System.out.print("error" + t.getMessage());
                            Toast.makeText(PostEditImageActivity.this, "" + t.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MultipartBody.Part prepareFilePart(String partName, String fileName, File fileUri) {
        File file = new File(fileName);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), fileUri);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Uploads every file in imageURI in one request, together with the user id, postID and the
     * file count. The spinner is shown before the try, so both the error path and the callbacks
     * can dismiss it.
     */
    private void addPostImage(String postID) {
        final KProgressHUD pd = KProgressHUD.create(PostEditImageActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);
        pd.show();
        try {
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            List<MultipartBody.Part> partList = new ArrayList<>();
            for (int i = 0; i < imageURI.size(); i++) {
                // Replaces the literal segment external_path with storage/emulated/0 in each path
                // and stores the rewritten File back, so the upload reads from that location.
                String path = imageURI.get(i).getUri().getPath().replace("external_path", "storage/emulated/0");
                File file = new File(path);
                imageURI.get(i).setUri(file);
                // Parts are named image_path[0], image_path[1] and so on in list order, matching
                // the count sent with them.
                partList.add(prepareFilePart("image_path[" + i + "]", imageURI.get(i).getName(),
                        imageURI.get(i).getUri()));
            }
            requestInterface.addPostImage(myPreferences.getPreferences(MyPreferences.id), postID,
                    imageURI.size(), partList).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        pd.dismiss();
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        // On success the list is reloaded rather than patched, which also
                        // refreshes postImagePath.
                        if (jsonObject.getInt("ack") == 1) {
                            getMyPostImage();
                        } else
                            Toast.makeText(PostEditImageActivity.this, "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure shows the error message with a hint to choose a file from
                    // the gallery; imageURI keeps the rewritten files.
                    pd.dismiss();
                    System.out.print("error" + t.getMessage());
                    Toast.makeText(PostEditImageActivity.this, t.getMessage()
                            + " Choose File from galary", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            pd.dismiss();
        }
    }
}
