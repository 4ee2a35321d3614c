/*
 * Shows one city list entry with an index label and a city name, inflated from a layout and
 * exposed through getters for the caller to fill.
 */
package com.wellalia.wowojin.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellalia.wowojin.R;

public class CityItemView extends LinearLayout {
    private Context context;
    private View view;
    private TextView cityText;
    private TextView indexText;
    public CityItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        // The explicit match-parent width lets the row span the list; the default params of a
        // horizontal LinearLayout would wrap the content.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.city_item_view, null);
        indexText = (TextView) view.findViewById(R.id.city_item_index);
        cityText = (TextView) view.findViewById(R.id.city_item_text);
    }

    public TextView getIndexText() {
        return indexText;
    }

    public TextView getCityText() {
        return cityText;
    }
}
