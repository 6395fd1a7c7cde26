/*
 * Lists the sticker packages of one category and reloads them from the network no sooner than
 * refreshDelay milliseconds after the previous load ended. scheduleRefresh either posts run to the
 * handler, delayed until nextRefreshTime, or, while a load is in flight, sets pending so one more
 * load follows it. run marks the load in flight and submits a StickerLoader, which fetches the
 * packages and posts StickerRefreshTask; that task swaps in the result, sets the next allowed time
 * and starts the pending load. The loaded, pending and nextRefreshTime fields are shared across
 * these threads and read and written under lock.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.StickerPackageTable;
import com.sysaro.android.entity.StickerPackage;
import com.sysaro.android.emoji.Crypto;

import java.util.ArrayList;
import java.util.Date;

public final class StickerPackageAdapter extends BaseAdapter implements Runnable {
    final Activity activity;
    private final LayoutInflater inflater;
    ArrayList<StickerPackage> packages;
    String category;
    /**
     * Created in the constructor, so it posts to the looper of the constructing thread, which must
     * have one.
     */
    Handler handler;
    int requestCount = -1;
    /**
     * True from the moment run starts a load until StickerRefreshTask finishes it.
     */
    boolean loaded;
    /**
     * Set when a refresh is requested during a load; further requests while it is set are dropped,
     * so at most one is kept.
     */
    boolean pending;
    /**
     * Earliest time the next load may start; the constructor sets it to now, so the first request
     * loads without waiting.
     */
    Date nextRefreshTime;
    Object lock;
    static long refreshDelay = 1000;

    public StickerPackageAdapter(Activity activity, String category) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        packages = new ArrayList<StickerPackage>();
        this.category = category;
        this.handler = new Handler();
        this.lock = new Object();
        this.pending = false;
        this.loaded = false;
        this.nextRefreshTime = new Date();
    }

    public void scheduleRefresh() {
        this.requestCount++;
        synchronized (this.lock) {
            // While a load is running, remember one further request; otherwise load no earlier than nextRefreshTime
            if (!this.pending) {
                if (this.loaded) {
                    this.pending = true;
                } else {
                    // Example: a load finished at T sets nextRefreshTime to T+1000, so a request
                    // at T+300 waits 700 ms, while one at T+1500 gets a negative delay that
                    // becomes 0.
                    long delay = this.nextRefreshTime.getTime() - new Date().getTime();
                    if (delay <= 0) {
                        delay = 0;
                    }
                    this.handler.postDelayed(this, delay);
                }
            }
        }
    }

    public Object getItem(int position) {
        return packages.get(position);
    }

    public int getCount() {
        return packages.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder holder;
        View v = convertView;

        if (v == null) {
            v = inflater.inflate(R.layout.base_contact_item, parent, false);
            // The params exist because inflate was given the parent; a fresh row wraps its height
            // and fills the width.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(layoutParams);
            holder = new StickerViewHolder(v);
            v.setTag(holder);
            holder.author.setSingleLine(false);
        } else {
            holder = (StickerViewHolder) v.getTag();
        }

        StickerPackage stickerPackage = (StickerPackage) getItem(position);

        holder.title.setText(stickerPackage.title);
        holder.author.setText(stickerPackage.author);
        holder.statusBadge.setPadding(8, 2, 8, 2);

        // The package table is queried on every bind to choose the badge.
        if (StickerPackageTable.getInstance().getByPackageId(stickerPackage.packageId) != null) {
            holder.statusBadge.setBackgroundColor(this.activity.getResources().getColor(R.color.red_salmon));
            holder.statusBadge.setTextColor(this.activity.getResources().getColor(R.color.flat_white));
            holder.statusBadge.setText("DOWNLOADED");
        } else {
            holder.statusBadge.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
            holder.statusBadge.setTextColor(this.activity.getResources().getColor(R.color.gray_light));
            holder.statusBadge.setText("FREE");
        }

        // Any exception building the URL or starting the load is swallowed, leaving the icon as it
        // was.
        try {
            String url = Crypto.getStickerUrl("") + stickerPackage.packageId + "&stickerId=main";
            Glide.with(activity).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into
                    (holder.icon);
        } catch (Exception ignored) {
        }

        return v;
    }

    public void run() {
        synchronized (this.lock) {
            this.pending = false;
            this.loaded = true;
            // Drops further posts of this adapter queued by repeated scheduleRefresh calls, so
            // only this load starts.
            this.handler.removeCallbacks(this);
        }
        Globals.getInstance().submitTask(new StickerLoader(this));
    }
}
