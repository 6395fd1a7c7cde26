/*
 * Shows files as square icon cells. Each bind looks up which installed activities can view the
 * file and keeps the last one's icon, loads files for which MediaSessionCompat.f holds as images
 * through Glide, and otherwise falls back through built-in drawables chosen by
 * MediaSessionCompat.i, h and j.
 */
package com.sysaro.android.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sysaro.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FileAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<File> files;
    /**
     * Side length in pixels for new cells, the result of MediaSessionCompat.a for 56 and this
     * context.
     */
    private int iconSize = 0;

    public FileAdapter(Context context) {
        this.context = context;
        files = new ArrayList<File>();
        iconSize = (int) MediaSessionCompat.a(56.0F, context);
    }

    /**
     * Copies the given entries into the adapter's own list but does not notify, so the caller must
     * call notifyDataSetChanged afterwards for the view to update.
     */
    public final void setFiles(final ArrayList<File> filesList) {
        files.clear();
        files.addAll(filesList);
    }

    @Override
    public final int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public final Object getItem(final int position) {
        return files == null ? null : files.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // The view intent's type comes from MediaSessionCompat.d on the path; the intent is
        // rebuilt and queried on every getView call.
        Uri fileUri = Uri.fromFile(files.get(position));
        String ext = MediaSessionCompat.d(files.get(position).getAbsolutePath());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(fileUri, ext);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(i, 0);
        Drawable iconDrawable = null;
        // With several matching activities the last one's icon wins; with none, iconDrawable stays
        // null and the built-in drawables below are used.
        for (ResolveInfo resolveInfo : resInfo) {
            iconDrawable = resolveInfo.loadIcon(context.getPackageManager());
        }
        // Only fresh cells are configured here; recycled ones keep the size and scale type set
        // when they were created.
        if (convertView == null) {
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            convertView = imageView;
        }
        if (MediaSessionCompat.f(files.get(position).getAbsolutePath())) {
            Glide.with(context)
                    .load("file://" + files.get(position).getAbsolutePath())
                    .centerCrop()
                    .placeholder(R.drawable.loading_spinner)
                    .crossFade()
                    .into((ImageView) convertView);
        } else {
            // Cancels any Glide load still pending on a recycled cell so an earlier image cannot
            // replace the icon set here.
            Glide.clear(convertView);
            // Each branch prefers the resolved app icon; for example a file where i is false, h is
            // true and no activity matches gets icon_video.
            if (MediaSessionCompat.i(files.get(position).getAbsolutePath())) {
                if (iconDrawable != null) {
                    ((ImageView) convertView).setImageDrawable(iconDrawable);
                } else {
                    ((ImageView) convertView).setImageResource(R.drawable.icon_audio);
                }
            } else {
                if (MediaSessionCompat.h(files.get(position).getAbsolutePath())) {
                    if (iconDrawable != null) {
                        ((ImageView) convertView).setImageDrawable(iconDrawable);
                    } else {
                        ((ImageView) convertView).setImageResource(R.drawable.icon_video);
                    }
                } else {
                    if (MediaSessionCompat.j(files.get(position).getAbsolutePath())) {
                        if (iconDrawable != null) {
                            ((ImageView) convertView).setImageDrawable(iconDrawable);
                        } else {
                            ((ImageView) convertView).setImageResource(R.drawable.ic_document);
                        }
                    } else {
                        // Files matching none of the checks fall back to icon_browser_image when
                        // no app icon was found.
                        if (iconDrawable != null) {
                            ((ImageView) convertView).setImageDrawable(iconDrawable);
                        } else {
                            ((ImageView) convertView).setImageResource(R.drawable.icon_browser_image);
                        }
                    }
                }
            }
        }
        return convertView;
    }
}
