/*
 * Shows each city in a spinner by its city name instead of the element's toString, both in the
 * closed spinner and in the open drop-down rows. The list passed in becomes the adapter's backing
 * list.
 */
package com.SelreTro.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.SelreTro.retroModel.PartnerDatum;

import java.util.ArrayList;

/**
 * Shows each city by its name in a spinner.
 */
public class SpinAdapter extends ArrayAdapter<PartnerDatum.CitiesDatum> {

    public SpinAdapter(Context context, ArrayList<PartnerDatum.CitiesDatum> cities) {
        super(context, android.R.layout.simple_spinner_item, cities);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass recycles or inflates the simple_spinner_item TextView and fills it; its
        // text is then overwritten with the city name.
        TextView label = (TextView) super.getView(position, convertView, parent);
        label.setText(getItem(position).getCity_name());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same as getView, but for the rows of the open drop-down, which use
        // simple_spinner_dropdown_item.
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        label.setText(getItem(position).getCity_name());
        return label;
    }
}
