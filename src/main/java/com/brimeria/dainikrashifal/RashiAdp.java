/*
 * Grid adapter that pairs each image resource with the title at the same index and sends taps back
 * to the hosting list screen. getCount uses the image array's length, so the title array must be
 * at least that long. getView reuses a recycled cell when one is given and refills both views. It
 * then attaches a click listener that calls show_rashi with the cell's position.
 */
package com.brimeria.dainikrashifal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class RashiAdp extends BaseAdapter {

    Integer[] oimgIds;
    String[] sRashiTitle;
    LayoutInflater inflater;
    private Context mContext;

    // Constructor
    public RashiAdp(Integer[] imgIds, String[] RashiTitle, Context c) {
        oimgIds = imgIds;
        sRashiTitle=RashiTitle;
        mContext = c;
        inflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return oimgIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View grid = convertView;

        if (convertView == null) {
            grid = inflater.inflate(R.layout.cell, parent, false);
        }

        ImageView imgView = grid.findViewById(R.id.imgView);
        TextView txtRashiTitle = grid.findViewById(R.id.TxtRashiTitle);

        imgView.setImageResource(oimgIds[position]);
        txtRashiTitle.setText(sRashiTitle[position]);
        // The cast needs the constructor's Context to be a RashiListActivity; any other context
        // throws ClassCastException on a tap. A fresh listener is set on every bind, so a recycled
        // cell reports its current position.
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((RashiListActivity)mContext).show_rashi(position);
            }
        });
        return grid;
    }
}
