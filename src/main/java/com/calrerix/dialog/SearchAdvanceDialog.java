/*
 * Builds four linked spinners. The category and country lists load when the view is created, and
 * choosing a category or a country reloads the subcategory or state list. The chosen ids are kept
 * in four string fields, with empty meaning no choice, and the two buttons read them when tapped.
 * Search hands the title and ids to the activity if it implements SearchAdvanceData; otherwise it
 * starts AdvanceSearchActivity with them as extras. loadList serves all four spinners and empties
 * a spinner before its request answers.
 */
package com.calrerix.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.calrerix.AdvanceSearchActivity;
import com.calrerix.ProductActivity;
import com.calrerix.R;
import com.calrerix.adapter.GeneralAdapter;
import com.calrerix.model.GeneralModel;
import com.calrerix.netUtils.RequestInterface;
import com.calrerix.netUtils.RetrofitClient;

import java.util.ArrayList;

import fr.ganfra.materialspinner.MaterialSpinner;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Search filters: title, category and subcategory, country and state, each optional. The choice
 * goes back to a host that implements SearchAdvanceData, otherwise to a new AdvanceSearchActivity.
 * "Search Products" opens the product grid of the chosen category and subcategory.
 */
public class SearchAdvanceDialog extends DialogFragment {

    public interface SearchAdvanceData {
        void SearchData(String title, String cid, String sid, String countryID, String stateID);
    }

    EditText titleEdt;
    MaterialSpinner categorySpn, subcategorySpn, countrySpn, stateSpn;
    Button btnSearch, btnSearchProduct;
    /**
     * Ids of the current choices. A changed parent clears its child's id, so a subcategory or
     * state left over from the previous parent is never sent.
     */
    String cid = "", sid = "", countryID = "", stateID = "";

    public static SearchAdvanceDialog newInstance() {
        return new SearchAdvanceDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_search_advance, container, false);
        titleEdt = (EditText) v.findViewById(R.id.title_edt);
        categorySpn = (MaterialSpinner) v.findViewById(R.id.category_spn);
        subcategorySpn = (MaterialSpinner) v.findViewById(R.id.subcategory_spn);
        countrySpn = (MaterialSpinner) v.findViewById(R.id.country_spn);
        stateSpn = (MaterialSpinner) v.findViewById(R.id.state_spn);
        btnSearch = (Button) v.findViewById(R.id.btn_search);
        btnSearchProduct = (Button) v.findViewById(R.id.btn_search_product);

        RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
        // Only the two top lists load now; subcategory and state stay empty until a parent is
        // chosen.
        loadList(api.getCategory(), categorySpn);
        loadList(api.getCountry(), countrySpn);

        // One listener for the four spinners; position -1 is the hint row, i.e. no choice.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RequestInterface api = RetrofitClient.getClient().create(RequestInterface.class);
                String choice = position < 0 ? "" : ((GeneralModel) parent.getSelectedItem()).getId();
                // A spinner may report the same row again: only a changed choice reloads its child.
                if (parent == categorySpn && !choice.equals(cid)) {
                    cid = choice;
                    sid = "";
                    // Picking the hint row passes null, so loadList only empties the subcategory
                    // spinner. For example, choosing category "4" after "2" sets cid to "4",
                    // clears sid and requests the subcategories of "4".
                    loadList(position < 0 ? null : api.getSubCategory(cid), subcategorySpn);
                } else if (parent == subcategorySpn) {
                    // Child choices are stored on every report with no change test, because
                    // nothing is reloaded from them.
                    sid = choice;
                } else if (parent == countrySpn && !choice.equals(countryID)) {
                    countryID = choice;
                    stateID = "";
                    loadList(position < 0 ? null : api.getstate(countryID), stateSpn);
                } else if (parent == stateSpn) {
                    stateID = choice;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        categorySpn.setOnItemSelectedListener(listener);
        subcategorySpn.setOnItemSelectedListener(listener);
        countrySpn.setOnItemSelectedListener(listener);
        stateSpn.setOnItemSelectedListener(listener);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = titleEdt.getText().toString();
                // Checked at tap time, so the same dialog serves an activity that runs the search
                // itself and one that needs AdvanceSearchActivity started.
                if (getActivity() instanceof SearchAdvanceData) {
                    ((SearchAdvanceData) getActivity()).SearchData(title, cid, sid, countryID, stateID);
                } else {
                    Intent intent = new Intent(getActivity(), AdvanceSearchActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("cid", cid);
                    intent.putExtra("sid", sid);
                    intent.putExtra("country_id", countryID);
                    intent.putExtra("state_id", stateID);
                    startActivity(intent);
                }
                // Dismisses in both branches once the choice has been handed on.
                dismiss();
            }
        });

        btnSearchProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("cid", cid);
                // The subcategory goes under "sub_id" here, while the search intent uses "sid";
                // unchosen ids are passed as empty strings.
                intent.putExtra("sub_id", sid);
                startActivity(intent);
                dismiss();
            }
        });
        return v;
    }

    /**
     * Shows the id and name rows of the answer in spinner; no call or a refused answer leaves it
     * empty.
     */
    private void loadList(Call<ResponseBody> call, final MaterialSpinner spinner) {
        // A fresh empty list and adapter are installed first, so a spinner whose parent changed
        // shows no stale rows while the new request is pending.
        final ArrayList<GeneralModel> list = new ArrayList<>();
        spinner.setAdapter(new GeneralAdapter(getActivity(), list));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A refused answer, or a row without "id" or "name", leaves the empty list
                    // from above in place.
                    JSONObject object = new JSONObject(response.body().string());
                    if (object.getInt("ack") == 1) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GeneralModel model = new GeneralModel();
                            model.setId("" + jsonArray.getJSONObject(i).getString("id"));
                            model.setName("" + jsonArray.getJSONObject(i).getString("name"));
                            list.add(model);
                        }
                        // The rows were added to the list the placeholder adapter already holds; a
                        // new adapter built on it is then set on the spinner.
                        spinner.setAdapter(new GeneralAdapter(getActivity(), list));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request leaves the spinner with its empty list.
                System.out.print("error" + t.getMessage());
            }
        });
    }
}
