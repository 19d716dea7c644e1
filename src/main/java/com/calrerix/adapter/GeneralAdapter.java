/*
 * Spinner adapter over a GeneralModel list. The closed spinner and its dropdown both go through
 * row, which differ only in the Android layout they inflate; each row is filled with the item's
 * name.
 */
package com.calrerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrerix.model.GeneralModel;

import java.util.ArrayList;

// Spinner rows showing the names of a GeneralModel list
public class GeneralAdapter extends BaseAdapter {

    Context context;
    ArrayList<GeneralModel> data;

    public GeneralAdapter(Context context, ArrayList<GeneralModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list index doubles as the id, so an id stays tied to an item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Inflates the given layout only when no view is offered for reuse, then sets the name. The
     * cast holds because both Android spinner layouts used here have a TextView as their root.
     */
    View row(int position, View convertView, ViewGroup parent, int layout) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).getName());
        return convertView;
    }
}
