/*
 * Binds one grid cell per folder. Each key of the sorted folder map becomes a cell label, and the
 * key's map value, parsed as a numeric id, picks the thumbnail. The keys are copied into an array
 * at construction, so a position indexes the map's ascending key order. Tapping either the label
 * or the thumbnail fires a FolderClickListener for that position.
 */
package com.sysaro.android.media.databinders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysaro.android.R;
import com.sysaro.android.media.thumbnail.FragmentHelper;
import com.sysaro.android.widget.RecyclingImageView;

import java.util.TreeMap;

public final class FolderAdapter extends MediaBaseAdapter
{

    private TreeMap<String, String> folders;

    /**
     * Package-visible so FolderClickListener can read the folder key at a clicked position.
     */
    String keys[];

    public FolderAdapter(Context context, int layoutResourceId,
            TreeMap<String, String> folders, String galleryType,
            String selectionMode, FragmentHelper cache)
    {
        super(context, galleryType, selectionMode, cache);
        // The keys are copied once, so later changes to the map show up in neither the array nor
        // the count.
        this.keys = folders.keySet().toArray(new String[0]);
        this.folders = folders;
        // The count must match the keys array, because getView indexes the array by position.
        super.setItemCount(keys.length);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View item = convertView;
        ViewHolder holder = null;

        // Child views are inflated and looked up only for a new cell; a recycled cell reuses the
        // holder stored in its tag.
        if (item == null)
        {
            LayoutInflater inflator = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflator.inflate(R.layout.gridview_gallery_item, parent,
                    false);

            holder = new ViewHolder();
            holder.folderName = (TextView) item
                    .findViewById(R.id.tv_folder);
            holder.thumbnail = (RecyclingImageView) item
                    .findViewById(R.id.iv_thumbnail);
            item.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) item.getTag();
        }

        holder.folderName.setText(keys[position]);

        if (getGalleryType().equals("images"))
        {
            // The map value must be a decimal number string: "42" loads the thumbnail for id 42,
            // and any non-numeric value makes Long.valueOf throw NumberFormatException.
            loadThumbnail("images",
                    Long.valueOf(folders.get(keys[position]).toString()),
                    holder.thumbnail);            
        }
        else
        {
            loadThumbnail("videos",
                    Long.valueOf(folders.get(keys[position]).toString()),
                    holder.thumbnail);
        }
        
        // A fresh listener on each bind replaces the one from the cell's previous position, so a
        // recycled view never opens the wrong folder.
        FolderClickListener clickListener = new FolderClickListener(this,position);
        
        holder.thumbnail.setOnClickListener(clickListener);
        holder.folderName.setOnClickListener(clickListener);
        
        return item;
    }
}
