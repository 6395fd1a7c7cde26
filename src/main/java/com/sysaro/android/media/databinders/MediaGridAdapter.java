/*
 * Binds MediaItem objects to checkable grid cells and keeps the multi-select state that its click
 * listeners change. Selected positions are held as decimal strings, and each bind sets the cell's
 * checked state from that list. Images are loaded by path through Glide at a reduced size, and
 * videos through the base loadThumbnail by id. The tap and long-press listeners are rebuilt on
 * each bind and read and write selectionMode, selectedPositions and listener directly.
 */
package com.sysaro.android.media.databinders;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.sysaro.android.R;
import com.sysaro.android.media.thumbnail.FragmentHelper;
import com.sysaro.android.widget.GalleryFrameLayout;
import com.sysaro.android.widget.RecyclingImageView;
import com.sysaro.android.widget.SelectionCallback;

import java.util.ArrayList;

public final class MediaGridAdapter extends MediaBaseAdapter
{
    private ArrayList<MediaItem> items;
    /**
     * Boolean flag that drives tap behaviour; it is separate from the selection-mode string held
     * by the base class.
     */
    boolean selectionMode = false;
    ArrayList<String> selectedPositions;

    /**
     * Notified by the listeners when selection starts or when a toggle changes the count.
     */
    SelectionCallback listener;

    public MediaGridAdapter(Context context, int layoutResourceId, String galleryType, String selectionMode, ArrayList<MediaItem> objects, FragmentHelper cache)
    {
        super(context, galleryType, selectionMode, cache);
        this.items = objects;
        // The context must implement SelectionCallback, or construction fails with
        // ClassCastException.
        listener = (SelectionCallback) context;
        this.selectedPositions = new ArrayList<String>();
        super.setItemCount(objects.size());

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View item = convertView;
        ViewHolder holder = null;

        if (item == null)
        {

            LayoutInflater inflator = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            item = inflator.inflate(R.layout.gridview_child_gallery_item,
                    parent, false);

            holder = new ViewHolder();
            holder.thumbnail = (RecyclingImageView) item
                    .findViewById(R.id.iv_thumbnail);
            holder.frameLayout = (GalleryFrameLayout) item
                    .findViewById(R.id.baseItemLayout);
            item.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) item.getTag();
        }

        // Runs on every bind, including recycled cells, so a reused frame never keeps the previous
        // position's check.
        if (selectedPositions.contains(String.valueOf(position)))
        {
            holder.frameLayout.setChecked(true);
        }
        else
        {
            holder.frameLayout.setChecked(false);
        }

        if (getGalleryType().equals("images"))
        {
            // thumbnail(0.2f) first shows a preview at a fifth of the requested size, then the
            // full load at the size given to override.
            Glide.with(getContext()).load(items.get(position).getPath())
                    .thumbnail(0.2f).override((int) MediaSessionCompat.a(176, getContext()), (int) MediaSessionCompat.a(176, getContext()))
                    .into(holder.thumbnail);
        }
        else
        {
            loadThumbnail("videos", items.get(position).getId(),
                    holder.thumbnail);
        }

        // New listeners on each bind tie the frame to its current position and holder.
        holder.frameLayout.setOnLongClickListener(new ItemLongClickListener(
                this, holder, position));
        holder.frameLayout.setOnClickListener(new ItemClickListener(this,
                holder, position));
        return item;
    }

    public final void setSelectionMode(boolean value)
    {
        this.selectionMode = value;
    }

    public final void clearSelection()
    {
        // Clears positions only. The selectionMode flag and already bound frames keep their state
        // until setSelectionMode or the next bind.
        selectedPositions.clear();
    }

    public final ArrayList<String> getSelectedPositions()
    {
        return selectedPositions;
    }

    /**
     * The caller's list is used directly, so later toggles change that list, and outside changes
     * to it show at the next bind.
     */
    public final void setSelectedPositions(ArrayList<String> arrayList)
    {
        selectedPositions = arrayList;
    }
}
