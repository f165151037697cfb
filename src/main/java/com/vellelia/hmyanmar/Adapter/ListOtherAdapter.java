package com.vellelia.hmyanmar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.vellelia.hmyanmar.Dataset.ListOtherEntry;
import com.vellelia.hmyanmar.R;
import com.vellelia.hmyanmar.Util.Util;

import java.util.ArrayList;

/**
 * Binds a row (title and thumbnail) for each other service, as ListRadioAdapter binds its rows.
 */
public class ListOtherAdapter extends BaseAdapter {

    AQuery aq;

    private LayoutInflater mInflater;

    private ArrayList<ListOtherEntry> items;

    protected Context context;

    public ListOtherAdapter(Context context, ArrayList<ListOtherEntry> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        aq = new AQuery(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        ListOtherEntry item = items.get(position);
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.item_other_list, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) vi.findViewById(R.id.title);
            holder.txtTitle.setTypeface(Util.getZawgyione(context));
            holder.image = (ImageView) vi.findViewById(R.id.image);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTitle.setText(item.getTitle());
        aq.id(holder.image).image(item.getThumbnail(), true, true, 0, 0, null, -3, Float.MAX_VALUE);
        return vi;
    }

    public class ViewHolder {
        public TextView txtTitle;
        public ImageView image;
    }
}
