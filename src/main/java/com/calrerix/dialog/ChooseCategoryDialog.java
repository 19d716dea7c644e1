/*
 * A dialog without a title that fetches categories each time its view is built and lists them with
 * its inner adapter. A tapped row becomes `selected`. Add Details refuses to continue until a row
 * is chosen. It then creates addPostDialog with the Uri from newInstance, the "data" argument it
 * received and the chosen category id. Finally it dismisses itself and shows the new dialog.
 * categoryList and selected are shared by the network callback, the adapter and the button.
 */
package com.calrerix.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calrerix.model.GeneralModel;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the categories for the picked images (arguments "data"). Add Details opens addPostDialog for
 * the same images with the chosen category ("cid").
 */
public class ChooseCategoryDialog extends DialogFragment {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    @BindView(R.id.btn_add_details)
    Button btnAddDetails;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * Set only by newInstance and handed unchanged to addPostDialog. It is kept as a field, not in
     * the arguments Bundle.
     */
    Uri uri;
    ArrayList<GeneralModel> categoryList = new ArrayList<>();
    /**
     * Adapter position of the chosen category, or -1 while none is chosen. The button tests for
     * -1, and the adapter highlights this row. It indexes categoryList, so it matches a category
     * only while that list is unchanged.
     */
    int selected = -1;

    public static ChooseCategoryDialog newInstance(Uri uri) {
        ChooseCategoryDialog dialog = new ChooseCategoryDialog();
        dialog.uri = uri;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_choose_category, container, false);
        ButterKnife.bind(this, v);
        GlobalElements.overrideFonts_all(getActivity(), layout, R.raw.proxima_nova_rg_regular);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnAddDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selected == -1) {
                    Toast.makeText(getActivity(), "Select Category", Toast.LENGTH_LONG).show();
                } else {
                    // The new dialog's arguments hold two values: the "data" value received by
                    // this dialog and the id of the chosen category as "cid". The Uri goes in
                    // through newInstance instead.
                    addPostDialog dialog = addPostDialog.newInstance(uri);
                    Bundle bundle = new Bundle();
                    // Requires arguments to have been set on this dialog. Whatever "data" holds is
                    // forwarded as is, including null.
                    bundle.putSerializable("data", getArguments().getSerializable("data"));
                    bundle.putString("cid", categoryList.get(selected).getId());
                    dialog.setArguments(bundle);
                    // The manager is taken before dismiss, and the new dialog is shown through it
                    // under the tag "dialog".
                    FragmentManager fragmentManager = getFragmentManager();
                    dismiss();
                    dialog.show(fragmentManager, "dialog");
                }
            }
        });
        // Runs on every view creation, so a rebuilt view loads the list again.
        getCategory();
        return v;
    }

    private void getCategory() {
        try {
            // Cancellable spinner that stays up until the response or failure callback dismisses
            // it.
            final KProgressHUD pd = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true);
            pd.show();
            RetrofitClient.getClient().create(RequestInterface.class).getCategory()
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // The spinner closes first, so it goes away even if parsing fails.
                            // Success means an integer "ack" of 1 with a "result" array of objects
                            // holding string "id" and "name". For example,
                            // {"ack":1,"result":[{"id":"4","name":"Cars"}]} gives one row. Any
                            // other ack shows "ack_msg" in a toast. A missing body or malformed
                            // JSON throws inside the try and is only logged.
                            try {
                                pd.dismiss();
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.getInt("ack") == 1) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                                    // Cleared before refilling so a repeated fetch does not
                                    // duplicate rows. A new adapter is then attached to show them.
                                    categoryList.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GeneralModel model = new GeneralModel();
                                        model.setId(jsonArray.getJSONObject(i).getString("id"));
                                        model.setName(jsonArray.getJSONObject(i).getString("name"));
                                        categoryList.add(model);
                                    }
                                    recycleview.setAdapter(new CategoryAdapter(getActivity()));
                                } else {
                                    Toast.makeText(getActivity(), "" + jsonObject.getString("ack_msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // On a network failure the spinner closes and the message is printed.
                            // The list stays empty, so Add Details keeps asking for a category.
                            pd.dismiss();
                            System.out.print("error" + t.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row per category; a tap marks it as the chosen one.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        /**
         * Used only to look up the row text colors.
         */
        Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_short_by, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.name.setText("" + categoryList.get(position).getName());
            // Every bind sets a color, the accent for the selected row and black for the rest, so
            // a recycled row drops an old highlight.
            holder.name.setTextColor(context.getResources().getColor(position == selected ? R.color.colorAccent : R.color.black));
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the position and rebinds every row, moving the highlight. Tapping the
                    // selected row again leaves it selected.
                    selected = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the dialog's categoryList; the adapter keeps no data of its own.
            return categoryList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.list_short_by_name);
            }
        }
    }
}
