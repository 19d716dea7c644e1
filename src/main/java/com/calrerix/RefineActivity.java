/*
 * Builds its form at run time: for each filter, in list order, a title followed by one check box
 * per value, all added to one layout, with each value's id stored as that box's tag. checkBoxes
 * keeps the boxes in the same order, and the apply button walks it to collect the ticked tags.
 */
package com.calrerix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.model.AttributeValModel;
import com.calrerix.model.MainFilterModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each filter of the "filter" extra with its values from the "HashMap" extra to tick. Apply
 * returns result code 12 with the ticked value ids, comma separated, under "refinArray".
 */
public class RefineActivity extends AppCompatActivity {

    LinearLayout refineLayout;
    TextView refineApply;
    ArrayList<MainFilterModel> filterModels = new ArrayList<>();
    HashMap<Integer, ArrayList<AttributeValModel>> hashMap = new HashMap<>();
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GlobalElements.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_refine);
        GlobalElements.setActionBar(this, "Refine");

        refineLayout = (LinearLayout) findViewById(R.id.refine_layout);
        refineApply = (TextView) findViewById(R.id.refine_apply);

        // Any exception here, such as missing extras, a non-numeric filter id or a filter with no
        // entry in the map, stops building at that point; boxes added before it stay on screen and
        // can still be applied.
        try {
            Bundle bundle = getIntent().getExtras();
            filterModels = (ArrayList<MainFilterModel>) bundle.getSerializable("filter");
            hashMap = (HashMap<Integer, ArrayList<AttributeValModel>>) bundle.getSerializable("HashMap");
            for (int i = 0; i < filterModels.size(); i++) {
                TextView title = new TextView(this);
                title.setText("" + filterModels.get(i).getTitle());
                refineLayout.addView(title);
                // The filter's string id is parsed to find its values, so "7" looks up key 7 in
                // the map.
                ArrayList<AttributeValModel> values = hashMap.get(Integer.parseInt(filterModels.get(i).getId()));
                for (int j = 0; j < values.size(); j++) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText("" + values.get(j).getValue());
                    checkBox.setTag(values.get(j).getId());
                    refineLayout.addView(checkBox);
                    checkBoxes.add(checkBox);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refineApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String refinArray = "";
                for (int i = 0; i < checkBoxes.size(); i++) {
                    if (checkBoxes.get(i).isChecked()) {
                        // Joins ticked tags in display order with commas only between them: ticked
                        // tags 3 and 8 give "3", then "3,8".
                        refinArray = refinArray + (refinArray.equals("") ? "" : ",") + checkBoxes.get(i).getTag();
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("refinArray", refinArray);
                // With nothing ticked the extra is an empty string, still returned under code 12.
                setResult(12, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving by the up button never calls setResult, so the caller gets the default
            // cancelled result and no refinArray.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
