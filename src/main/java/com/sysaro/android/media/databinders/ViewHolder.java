/*
 * Caches a cell's child views in the cell's tag so recycled cells skip repeated lookups; each
 * adapter fills only the fields its layout has.
 */
package com.sysaro.android.media.databinders;

import android.widget.TextView;

import com.sysaro.android.widget.GalleryFrameLayout;
import com.sysaro.android.widget.RecyclingImageView;

final class ViewHolder
{
    GalleryFrameLayout frameLayout = null;

    RecyclingImageView thumbnail = null;

    TextView folderName = null;
}
