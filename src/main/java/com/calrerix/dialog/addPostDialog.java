/*
 * Collects a new post's title, category, subcategory, description, price and contact details
 * beside a header image shown from the Uri given to newInstance. The files to upload come from the
 * "data" argument. Categories load when the view is created; a preset "cid" that matches a loaded
 * category is selected and its subcategories are loaded, and each later category change reloads
 * them through getSubCategory. When every field passes, addPost creates the post, and its returned
 * post_id is what lets addPostImage upload every file in one multipart request. Success closes
 * this form and opens FinishPostDialog with the entered price.
 */
package com.calrerix.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.GlobalElements;
import com.calrerix.R;
import com.calrerix.adapter.GeneralAdapter;
import com.calrerix.custom.Validation;
import com.calrerix.model.GeneralModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import fr.ganfra.materialspinner.MaterialSpinner;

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
 * Post form for the picked images (arguments "data", a list of GeneralModel files; "cid" preselects
 * a category). The post is added first, then its images are uploaded, then FinishPostDialog shows.
 */
public class addPostDialog extends DialogFragment {

    /**
     * ButterKnife.bind in onCreateView fills these annotated views; they are null before that
     * call.
     */
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.et_price)
    TextInputEditText etPrice;
    @BindView(R.id.btn_set_price)
    Button btnSetPrice;
    @BindView(R.id.input_title)
    TextInputEditText inputTitle;
    @BindView(R.id.category_spn)
    MaterialSpinner categorySpn;
    @BindView(R.id.subcategory_spn)
    MaterialSpinner subcategorySpn;
    @BindView(R.id.input_desc)
    TextInputEditText inputDesc;
    @BindView(R.id.input_name)
    TextInputEditText inputName;
    @BindView(R.id.input_mobile)
    TextInputEditText inputMobile;
    @BindView(R.id.input_city)
    TextInputEditText inputCity;
    @BindView(R.id.input_locality)
    TextInputEditText inputLocality;
    @BindView(R.id.photoImageView)
    ImageView imageView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.specification_title)
    TextView specificationTitle;
    @BindView(R.id.detail_title)
    TextView detailTitle;
    @BindView(R.id.price_title)
    TextView priceTitle;
    @BindView(R.id.contact_title)
    TextView contactTitle;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.layout)
    CoordinatorLayout layout;

    /**
     * Header image only; the files that get uploaded come from imageList, not from this Uri.
     */
    Uri uri;
    /**
     * Replaced in onCreateView by the list from the "data" argument; each entry's getUri() has to
     * return the File to upload.
     */
    ArrayList<GeneralModel> imageList = new ArrayList<>();
    /**
     * Both lists are replaced whole when a response is parsed, and each spinner's adapter is then
     * rebuilt from the new list. This keeps the listeners' positions indexing the list the current
     * adapter shows.
     */
    ArrayList<GeneralModel> categoryList = new ArrayList<>();
    ArrayList<GeneralModel> subCategoryList = new ArrayList<>();
    /**
     * Ids of the chosen category and subcategory, with empty meaning none. cid may already hold a
     * preset id from the arguments before the category list arrives.
     */
    String cid = "", sid = "";
    MyPreferences myPreferences;

    /**
     * The Uri goes into a field, not the arguments; the caller must still supply arguments with
     * "data", because onCreateView reads them.
     */
    public static addPostDialog newInstance(Uri uri) {
        addPostDialog dialog = new addPostDialog();
        dialog.uri = uri;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_add_post, container, false);
        ButterKnife.bind(this, v);
        myPreferences = new MyPreferences(getActivity());
        GlobalElements.overrideFonts_all(getActivity(), mainLayout, R.raw.proxima_nova_rg_regular);
        imageList = (ArrayList<GeneralModel>) getArguments().getSerializable("data");
        // A missing "cid" gives "", so no category is preselected and the subcategory spinner
        // waits for a choice.
        cid = getArguments().getString("cid", "");
        ImageLoader.getInstance().displayImage("" + uri, imageView);

        categorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position -1 is the hint row; other positions are used directly as indexes into
                // categoryList. To pick entry i, getCategory calls setSelection(i + 1).
                String newCid = position == -1 ? "" : categoryList.get(position).getId();
                // Selecting the category already set (also when it was preselected) keeps the
                // loaded subcategories.
                if (!newCid.equals(cid)) {
                    cid = newCid;
                    getSubCategory();
                }
                // Any report, even of the hint row, clears the error the submit check put on this
                // spinner.
                categorySpn.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        subcategorySpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // sid has no change test, because nothing is loaded from it; only the submit check
                // reads it.
                sid = position == -1 ? "" : subCategoryList.get(position).getId();
                subcategorySpn.setError(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnSetPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing field gets an error on each tap.
                if (inputTitle.getText().toString().trim().equals("")) {
                    inputTitle.setError("Enter Title");
                } else if (cid.equals("")) {
                    categorySpn.setError("Select Category");
                } else if (sid.equals("")) {
                    subcategorySpn.setError("Select Sub Category");
                } else if (inputDesc.getText().toString().trim().equals("")) {
                    inputDesc.setError("Enter Description");
                } else if (etPrice.getText().toString().trim().equals("")) {
                    etPrice.setError("Enter Price");
                } else if (inputName.getText().toString().trim().equals("")) {
                    inputName.setError("Enter Name");
                } else if (!Validation.isValid(Validation.MOBILE, inputMobile.getText().toString())) {
                    inputMobile.setError("Enter Mobile Number");
                } else if (inputCity.getText().toString().trim().equals("")) {
                    inputCity.setError("Enter City");
                } else if (inputLocality.getText().toString().trim().equals("")) {
                    inputLocality.setError("Enter Locality");
                } else if (GlobalElements.isConnectingToInternet(getActivity())) {
                    addPost();
                } else {
                    GlobalElements.showDialog(getActivity());
                }
            }
        });
        // Requested last, so both spinner listeners are already attached when the category
        // response arrives.
        getCategory();
        return v;
    }

    private void getCategory() {
        try {
            RetrofitClient.getClient().create(RequestInterface.class).getCategory()
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getInt("ack") == 1) {
                                    // Each "result" row needs "id" and "name"; a missing key
                                    // throws into the catch and leaves the category spinner empty.
                                    categoryList = parseList(jsonObject.getJSONArray("result"));
                                    categorySpn.setAdapter(new GeneralAdapter(getActivity(), categoryList));
                                    // The category chosen before this form opened is selected and
                                    // its subcategories are loaded.
                                    for (int i = 0; i < categoryList.size(); i++) {
                                        if (categoryList.get(i).getId().equals(cid)) {
                                            categorySpn.setSelection(i + 1);
                                            // Called directly because cid already equals the
                                            // preset id, so the category listener's change test
                                            // would skip the reload. With no matching id, no
                                            // category is selected and no subcategories load.
                                            getSubCategory();
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            System.out.print("error" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSubCategory() {
        // Clears the old choice and list at once, so a subcategory of the previous category cannot
        // pass the submit check while the new list loads.
        sid = "";
        subCategoryList.clear();
        subcategorySpn.setAdapter(new GeneralAdapter(getActivity(), subCategoryList));
        // An empty cid, from picking the hint row, stops here and leaves the subcategory spinner
        // empty.
        if (cid.equals("")) {
            return;
        }
        try {
            RetrofitClient.getClient().create(RequestInterface.class).getSubCategory(cid)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getInt("ack") == 1) {
                                    // parseList returns a new list rather than filling the old
                                    // one, so a new adapter has to be set for the rows to appear.
                                    subCategoryList = parseList(jsonObject.getJSONArray("result"));
                                    subcategorySpn.setAdapter(new GeneralAdapter(getActivity(), subCategoryList));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            System.out.print("error" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each "result" row into a GeneralModel holding its id and name as strings. An empty
     * array gives an empty list, and a missing key throws to the caller's catch.
     */
    private ArrayList<GeneralModel> parseList(JSONArray jsonArray) throws Exception {
        ArrayList<GeneralModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            GeneralModel model = new GeneralModel();
            model.setId("" + jsonArray.getJSONObject(i).getString("id"));
            model.setName("" + jsonArray.getJSONObject(i).getString("name"));
            list.add(model);
        }
        return list;
    }

    /**
     * Adds the post; its images are uploaded once the server returns the new post_id.
     */
    private void addPost() {
        try {
            final KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            // Sends the stored user id, the form text and the two chosen ids; the last two
            // arguments go as null.
            RetrofitClient.getClient().create(RequestInterface.class)
                    .addPost(myPreferences.getPreferences(MyPreferences.id), inputTitle.getText().toString(),
                            etPrice.getText().toString(), cid, sid, inputDesc.getText().toString(),
                            inputName.getText().toString(), inputMobile.getText().toString(),
                            inputCity.getText().toString(), inputLocality.getText().toString(), null, null)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // The spinner is hidden before parsing so a bad body does not
                                // leave it running; addPostImage shows its own.
                                pd.dismiss();
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getInt("ack") == 1) {
                                    // The id returned here is the only link between the new post
                                    // and the images uploaded next.
                                    addPostImage(jsonObject.getString("post_id"));
                                } else {
                                    // A refused post keeps the form open with its input; no images
                                    // are sent.
                                    Toast.makeText(getActivity(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            pd.dismiss();
                            System.out.print("error" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addPostImage(String postID) {
        final KProgressHUD pd = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true);
        pd.show();
        try {
            // Each file becomes one form part named by its index, and the count goes alongside.
            // For example, three images give image_path[0], image_path[1] and image_path[2] with a
            // count of 3.
            List<MultipartBody.Part> partList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                File file = imageList.get(i).getUri();
                partList.add(MultipartBody.Part.createFormData("image_path[" + i + "]", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file)));
            }
            RetrofitClient.getClient().create(RequestInterface.class)
                    .addPostImage(myPreferences.getPreferences(MyPreferences.id), postID, imageList.size(), partList)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                pd.dismiss();
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getInt("ack") == 1) {
                                    // The manager is taken before dismiss() so FinishPostDialog
                                    // can still be shown through it once this dialog is gone.
                                    FragmentManager fragmentManager = getFragmentManager();
                                    dismiss();
                                    FinishPostDialog.newInstance(etPrice.getText().toString()).show(fragmentManager, "finish");
                                } else {
                                    // The post already exists at this point; a refused upload only
                                    // shows the server's message and keeps the form open.
                                    Toast.makeText(getActivity(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            pd.dismiss();
                            System.out.print("error" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Any exception while building the request means no callback will run, so the spinner
            // is hidden here.
            e.printStackTrace();
            pd.dismiss();
        }
    }
}
