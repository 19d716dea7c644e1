/*
 * Loads products for a category and sub-category from the server and shows them in a grid,
 * choosing one of three requests by a condition string. Each successful response rebuilds both the
 * product list and the refine options held in filterModels and hashMap. The refine button forwards
 * those options to RefineActivity. The sort sheet and the refine result each start a new
 * getProduct call. Bottom-bar taps go through GlobalElements.openTab, which keeps a toggle flag
 * between taps.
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
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.adapter.HomeAdapter;
import com.calrerix.dialog.CustomBottomSheetDialog;
import com.calrerix.model.AttributeValModel;
import com.calrerix.model.HomeModel;
import com.calrerix.model.MainFilterModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists products for the "cid" and "sub_id" extras in a two-column grid. The sort sheet reports a
 * filter id through filterId(); the refine screen returns a refine string with result code 12.
 * The bottom bar marks Search and opens each tab's screen.
 */
public class ProductActivity extends AppCompatActivity implements CustomBottomSheetDialog.InterfaceCommunicator {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    @BindView(R.id.product_sort_by)
    LinearLayout productSortBy;
    @BindView(R.id.product_refine)
    LinearLayout productRefine;

    /**
     * Shared list behind the grid; it is cleared at the start of every response, before the ack is
     * checked.
     */
    ArrayList<HomeModel> models = new ArrayList<>();
    HomeAdapter itemListDataAdapter;
    MyPreferences myPreferences;
    /**
     * cid and sub_id come from the launching intent and are sent with every request. filterId and
     * refinArray hold the latest sort id and refine string, and getProduct reads them from these
     * fields rather than from its argument.
     */
    String cid, sub_id, filterId = "", refinArray = "";
    /**
     * Refine options from the last successful response, one per attribute; the refine button does
     * nothing while this list is empty.
     */
    private ArrayList<MainFilterModel> filterModels = new ArrayList<>();
    /**
     * Attribute values keyed by attribute id, parsed from each filter's "avids" array and passed
     * to RefineActivity together with filterModels.
     */
    HashMap<Integer, ArrayList<AttributeValModel>> hashMap = new HashMap<>();
    boolean tabSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(ProductActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);
        myPreferences = new MyPreferences(ProductActivity.this);
        GlobalElements.setActionBar(ProductActivity.this, "Search Product");

        try {
            Intent intent = getIntent();
            cid = intent.getStringExtra("cid");
            sub_id = intent.getStringExtra("sub_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The sheet reports the chosen sort through filterId, which reloads the grid.
        productSortBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomBottomSheetDialog.getInstance().show(getSupportFragmentManager(),
                        "Custom Bottom Sheet");
            }
        });

        productRefine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the refine screen only after a successful load that returned at least
                    // one filter.
                    if (filterModels.size() > 0) {
                        Intent intent = new Intent(ProductActivity.this, RefineActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("sid", "1");
                        bundle.putString("type", "refin");
                        bundle.putSerializable("filter", filterModels);
                        bundle.putSerializable("HashMap", hashMap);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bottomBar.selectTabAtPosition(1);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                // Stores the flag that openTab returns, so its state carries over to the next tap;
                // reselection goes through the same call.
                tabSelected = GlobalElements.openTab(ProductActivity.this, tabId, tabSelected);
            }
        });
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                tabSelected = GlobalElements.openTab(ProductActivity.this, tabId, tabSelected);
            }
        });
        getProduct("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that returning from another screen starts the tab toggle afresh and Search is
        // marked again.
        tabSelected = false;
        bottomBar.selectTabAtPosition(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 27 carries picked image Uris, which go to GlobalElements.showUriList; code 12
        // carries the refine string.
        if (resultCode == 27) {
            GlobalElements.showUriList(ProductActivity.this, (ArrayList<Uri>) data.getSerializableExtra("data"));
        }
        if (resultCode == 12) {
            // The refine string is stored and also passed as the condition. Any value other than
            // "" or "filter" selects the refine request, while an empty one falls back to the
            // plain search.
            refinArray = data.getStringExtra("refinArray");
            getProduct(refinArray);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * condition picks the request: "" runs the plain search, "filter" runs the sort request with
     * filterId, and anything else runs the refine request with refinArray. A single callback
     * parses all three.
     */
    private void getProduct(String condition) {
        try {
            final KProgressHUD pd = KProgressHUD.create(ProductActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> responseBodyCall = null;
            if (condition.equals("")) {
                responseBodyCall = requestInterface.getSearchProduct(myPreferences.
                        getPreferences(MyPreferences.id), cid, sub_id);
            } else if (condition.equals("filter")) {
                responseBodyCall = requestInterface.getSearchFilterProduct(myPreferences.
                        getPreferences(MyPreferences.id), cid, sub_id, filterId);
            } else {
                responseBodyCall = requestInterface.getRefineProduct(myPreferences.
                        getPreferences(MyPreferences.id), cid, sub_id, refinArray);
            }
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Dismissed first so the spinner goes away even if parsing throws.
                        pd.dismiss();
                        String s = response.body().string();
                        JSONObject jsonObject = new JSONObject(s);
                        // Cleared before the ack check, so a rejected request ends with an empty
                        // grid through the else branch.
                        models.clear();
                        if (jsonObject.getInt("ack") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mainObject = jsonArray.getJSONObject(i);
                                HomeModel model = new HomeModel();
                                model.setId("" + mainObject.getString("id"));
                                model.setPrice("" + mainObject.getString("sell_price"));
                                model.setName("" + mainObject.getString("name"));
                                model.setImage_path("" + mainObject.getString("image_path"));
                                model.setRating("" + mainObject.getString("rate"));
                                model.setType("1");
                                models.add(model);
                            }
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            itemListDataAdapter = new HomeAdapter(ProductActivity.this, models);
                            recycleview.setLayoutManager(layoutManager);
                            recycleview.setAdapter(itemListDataAdapter);
                            // Refine options are rebuilt only on success, so a rejected request
                            // keeps the previous options.
                            filterModels.clear();
                            hashMap.clear();
                            JSONArray filterArray = jsonObject.getJSONArray("filter");
                            for (int i = 0; i < filterArray.length(); i++) {
                                String key = "" + filterArray.getJSONObject(i).get("aid");
                                String values = "" + filterArray.getJSONObject(i).get("title");
                                //Add filter Data
                                MainFilterModel mainFilterModel = new MainFilterModel();
                                mainFilterModel.setId("" + key);
                                mainFilterModel.setTitle("" + values);
                                filterModels.add(mainFilterModel);
                                JSONArray jsonArray1 = filterArray.getJSONObject(i).getJSONArray("avids");
                                ArrayList<AttributeValModel> attributeValModels = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    // Each value's text fills both of the last two constructor
                                    // arguments.
                                    attributeValModels.add(new AttributeValModel(jsonArray1.getJSONObject(j).getString("id"),
                                            jsonArray1.getJSONObject(j).getInt("aid"),
                                            jsonArray1.getJSONObject(j).getString("value"),
                                            jsonArray1.getJSONObject(j).getString("value")));
                                }
                                // The map key is the attribute id parsed as an integer. A
                                // non-numeric aid throws into the catch below and leaves the lists
                                // partly rebuilt.
                                hashMap.put(Integer.parseInt("" + key), attributeValModels);
                            }
                        } else {
                            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            itemListDataAdapter = new HomeAdapter(ProductActivity.this, models);
                            recycleview.setLayoutManager(layoutManager);
                            recycleview.setAdapter(itemListDataAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After a parse error, the existing adapter, if there is one, is refreshed
                        // to show whatever models now holds.
                        if (itemListDataAdapter != null) {
                            itemListDataAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only hides the spinner; the grid keeps its last contents.
                    pd.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void filterId(int id) {
        // Example: id 3 becomes filterId "3" and starts the sort request.
        filterId = "" + id;
        getProduct("filter");
    }
}
