/*
 * Shows a bottom sheet of items similar to one post or product, fetched from the server, and
 * passes the chosen item's id back to the host activity. onCreateView reads the arguments to
 * choose between a post id and a product id, binds the views, registers the click handler and,
 * when online, calls getSimilar. getSimilar sends one of two requests with the stored user id,
 * fills the shared data list from the JSON reply and attaches a horizontal adapter over it. The
 * click handler indexes that same list, casts the activity to InterfaceCommunicator, hands over
 * the id and dismisses the sheet.
 */
package com.calrerix.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrerix.GlobalElements;
import com.calrerix.R;
import com.calrerix.adapter.SimilarProductAdapter;
import com.calrerix.custom.RecyclerItemClickListener;
import com.calrerix.model.ProductModel;
import com.calrerix.netUtils.MyPreferences;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimilarProductBottomSheetDialog extends BottomSheetDialogFragment {
    TextView similar;
    RecyclerView recyclerView;
    LinearLayout linear;
    /**
     * Rows for the list. Each response refills it, the adapter is built over it, and the click
     * handler reads it by position, so positions match only while the adapter holds this same
     * list.
     */
    ArrayList<ProductModel> data = new ArrayList<>();
    /**
     * The value "post" selects the post request. Every other value, including this initial empty
     * string, selects the product request.
     */
    String activityType = "";

    /**
     * Sets no arguments, so the sheet gets a type and an id only if setArguments is called on the
     * result before it is shown.
     */
    public static SimilarProductBottomSheetDialog getInstance() {
        return new SimilarProductBottomSheetDialog();
    }

    MyPreferences myPreferences;
    /**
     * Only the id that matches activityType is filled; the other stays null.
     */
    String post_id, product_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_similar_product_bottom_sheet, container, false);

        myPreferences = new MyPreferences(getActivity());
        // If there is no argument bundle, the call throws here before activityType is assigned.
        // The exception is caught, activityType keeps its empty value, and the product request is
        // later sent with a null id.
        try {
            Bundle bundle = getArguments();
            activityType = bundle.getString("type");
            if (activityType.equals("post")) {
                post_id = bundle.getString("post_id");
            } else {
                product_id = bundle.getString("product_id");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.list_similar_product_recycleview);

        similar = (TextView) view.findViewById(R.id.list_similar_product_similar);
        linear = (LinearLayout) view.findViewById(R.id.list_similar_product_linear);


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {

                    // The host activity must implement InterfaceCommunicator. If it does not, the
                    // cast throws, the exception is caught and the sheet stays open.
                    SimilarProductBottomSheetDialog.InterfaceCommunicator interfaceCommunicator = (SimilarProductBottomSheetDialog.InterfaceCommunicator) getActivity();
                    // The position indexes data directly; for example, tapping the third card
                    // sends data.get(2).getId().
                    interfaceCommunicator.updataData(data.get(position).getId());
                    dismiss();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));


        // When offline, no request is made and the list stays empty behind the dialog that
        // GlobalElements shows.
        if (GlobalElements.isConnectingToInternet(getContext())) {
            getSimilar();
        } else {
            GlobalElements.showDialog(getContext());
        }

        return view;
    }

    private void getSimilar() {
        try {
            // The HUD can be cancelled by the user. Cancelling only hides it and does not stop the
            // request; both callbacks dismiss it.
            final KProgressHUD progressDialog = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            progressDialog.show();
            RequestInterface requestInterface = RetrofitClient.getClient().create(RequestInterface.class);
            Call<ResponseBody> myCall = null;

            if (activityType.equals("post")) {

                // Both endpoints take the logged-in user id from preferences plus the post id or
                // the product id.
                myCall = requestInterface.getSimilarItem(myPreferences.getPreferences(MyPreferences.id), post_id);

            } else {
                myCall = requestInterface.getSimilarItemProduct(myPreferences.getPreferences(MyPreferences.id), product_id);
            }

            myCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The HUD is dismissed before parsing, so a parse failure below does not
                        // leave it spinning.
                        progressDialog.dismiss();
                        // Retrofit gives a null body for an unsuccessful HTTP status. string()
                        // then throws, the exception is caught, and the list keeps what it held,
                        // because data.clear below is never reached.
                        String responseData = response.body().string();

                        JSONObject OuterjsonObject = new JSONObject(responseData);


                        // The list is cleared before the ack check, so a reply whose ack is not 1
                        // leaves data empty and attaches no adapter.
                        data.clear();
                        if (OuterjsonObject.getInt("ack") == 1) {
                            JSONArray jsonArray = OuterjsonObject.getJSONArray("result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ProductModel productModel = new ProductModel();

                                productModel.setId("" + jsonObject.getString("id"));
                                productModel.setName("" + jsonObject.getString("name"));
                                productModel.setSell_price(jsonObject.getInt("sell_price"));
                                // The max price is also read from sell_price and the discount is
                                // fixed at 0, so each model carries equal sell and max prices,
                                // zero discount and a quantity of 1.
                                productModel.setMax_price(jsonObject.getInt("sell_price"));
                                productModel.setDiscount_price(0);
                                productModel.setUrl("" + jsonObject.getString("image_path"));
                                productModel.setQty(1);
                                data.add(productModel);
                            }

                            // A new adapter and a new horizontal layout manager are attached on
                            // every reply with ack 1, replacing any earlier ones.
                            SimilarProductAdapter similarProductAdapter = new SimilarProductAdapter(getActivity(), data);
                            recyclerView.setHasFixedSize(true);

                            RecyclerView.LayoutManager layoutManagerOfrecyclerView = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                            recyclerView.setLayoutManager(layoutManagerOfrecyclerView);
                            recyclerView.setAdapter(similarProductAdapter);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only hides the HUD; the list keeps whatever it held.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The host activity implements this to receive the id of the tapped similar item just before
     * the sheet closes.
     */
    public interface InterfaceCommunicator {
        void updataData(String itemId);
    }
}
