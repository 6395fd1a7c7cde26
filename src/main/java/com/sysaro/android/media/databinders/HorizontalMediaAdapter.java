/*
 * Binds a list of MediaItem objects to a horizontal strip of thumbnail cells, one cell per item.
 * Each bind reuses or inflates the cell, then asks the base adapter's loadThumbnail to fill it by
 * the item's id. The thumbnail kind is chosen from the gallery type.
 */
package com.sysaro.android.media.databinders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysaro.android.R;
import com.sysaro.android.media.thumbnail.FragmentHelper;
import com.sysaro.android.widget.RecyclingImageView;

import java.util.ArrayList;

public final class HorizontalMediaAdapter extends MediaBaseAdapter
{
    /**
     * Held by reference, but the item count is fixed at construction, so adding to or removing
     * from this list afterwards leaves getCount stale.
     */
    private ArrayList<MediaItem> items;

    public HorizontalMediaAdapter(Context context, int layoutResourceId, String galleryType, String selectionMode, ArrayList<MediaItem> objects, FragmentHelper cache)
    {
        super(context, galleryType, selectionMode, cache);
        this.items = objects;
        super.setItemCount(this.items.size());

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View item = convertView;
        ViewHolder holder = null;

        // Only new cells are inflated; a recycled cell keeps its holder in the view tag.
        if (item == null)
        {

            LayoutInflater inflator = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflator.inflate(R.layout.horizontal_listview_item, parent,
                    false);

            holder = new ViewHolder();

            holder.thumbnail = (RecyclingImageView) item
                    .findViewById(R.id.iv_thumbnail);
            item.findViewById(R.id.baseItemLayout);
            item.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) item.getTag();
        }

        // Any gallery type other than exactly "images" is loaded as videos.
        if (getGalleryType().equals("images"))
        {
            loadThumbnail("images",this.items.get(position).getId(),holder.thumbnail); 
        }
        else
        {
            loadThumbnail("videos",this.items.get(position).getId(),holder.thumbnail);
        }

        return item;
    }
}
