/*
 * Feeds a list of drawer rows from two parallel arrays, where the title and icon at the same index
 * form one row. The row count comes from the titles alone, and each row view is inflated once and
 * then reused.
 */
package com.torvara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvador.android.R;

/**
 * The drawer's rows: one title with its icon each, at the same index.
 */
public class MenuListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] title;
    private final int[] icon;

    public MenuListAdapter(Context context, String[] title, int[] icon) {
        this.context = context;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public int getCount() {
        // Only the title array sets the count, so icon must hold at least as many entries or
        // getView fails on the last rows.
        return title.length;
    }

    @Override
    public Object getItem(int position) {
        return title[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(title[position]);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(icon[position]);
        return convertView;
    }
}
