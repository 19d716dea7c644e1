// Stand-in for MaterialSpinner (fr.ganfra:material-spinner is not served by any registry).
// Row 0 is a hint ahead of the caller's adapter: setSelection(i + 1) selects the caller's row i and
// the selection listener receives the caller's position, -1 for the hint. setError shows the error
// in the hint row; setError(null) brings the hint back.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends AppCompatSpinner {

    private CharSequence error;
    private HintAdapter hintAdapter;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        hintAdapter = adapter == null ? null : new HintAdapter(adapter);
        super.setAdapter(hintAdapter);
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    public void setError(CharSequence error) {
        // The real MaterialSpinner draws the error text beneath the spinner's underline; this stub
        // only stores it, and the refreshed hint row shows it in place of the hint.
        this.error = error;
        if (hintAdapter != null) {
            hintAdapter.notifyDataSetChanged();
        }
    }

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? null : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : adapter.getView(position - 1, reusable(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : adapter.getDropDownView(position - 1, reusable(convertView), parent);
        }

        // A spinner allows one view type, so a recycled hint row must not reach the caller's adapter.
        private View reusable(View convertView) {
            return convertView != null && convertView.getTag() == this ? null : convertView;
        }

        private View hintView(ViewGroup parent) {
            TextView textView = new TextView(parent.getContext());
            textView.setTag(this);
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            // The hint always reads "Select" in this stub, and the constructor reads no attributes
            // of its own; the real MaterialSpinner takes its hint text from the ms_hint attribute.
            textView.setText(error == null ? "Select" : error);
            textView.setTextColor(error == null ? Color.GRAY : Color.RED);
            return textView;
        }
    }
}
