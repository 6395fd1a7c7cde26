package com.sysaro.android.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.R;
import com.sysaro.android.emoji.DeviceInfo;
import com.sysaro.android.emoji.StringUtils;

import java.util.List;
import java.util.Map;

final class ContactListAdapter extends SimpleAdapter {

    private AppListFragment fragment;

    ContactListAdapter(AppListFragment fragment, Context context, List<? extends Map<String, ?>> data,
                       int resource, String[] from, int[] to) {
        super(context, data, R.layout.base_contact_item, from, to);
        this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(fragment.activity);
            convertView = inflater.inflate(R.layout.base_contact_item, parent, false);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = AbsListView.LayoutParams.MATCH_PARENT;
            convertView.setLayoutParams(layoutParams);
            holder = new ContactViewHolder(fragment, convertView);
            convertView.setTag(holder);
            holder.description.setSingleLine(false);
            holder.installed.setBackgroundColor(fragment.getResources().getColor(R.color.red_salmon));
            holder.installed.setTextColor(fragment.getResources().getColor(R.color.flat_white));
            holder.installed.setText(R.string.label_installed);
            holder.installed.setPadding(8, 2, 8, 2);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        if (!StringUtils.isBlank(fragment.apps.get(position).get("PackageId"))) {
            String url = "http://upload.example/download?&icon=" + fragment.apps.get(position).get("PackageId") + "&os=android";
            Glide.with(fragment.activity)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.default_contact)
                    .crossFade()
                    .into(holder.avatar);
        }

        if (DeviceInfo.isInstalled(fragment.activity, fragment.apps.get(position).get("PackageId"))) {
            holder.installed.setVisibility(View.VISIBLE);
        } else {
            holder.installed.setVisibility(View.INVISIBLE);
        }
        holder.name.setText(fragment.apps.get(position).get("Name"));
        holder.description.setText(fragment.apps.get(position).get("Desc"));
        return convertView;
    }

}
