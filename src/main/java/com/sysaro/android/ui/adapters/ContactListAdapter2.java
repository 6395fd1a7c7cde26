/*
 * Shows broadcast entries as contact rows, each with an avatar, a name, and a status line and date
 * taken from ChatArchiveManager. updateContacts passes the new list to a ContactListUpdater
 * running on a new thread. The updater refills contacts and names, then posts ListRefreshRunnable
 * to the UI thread, which calls notifyDataSetChanged. getView recycles rows through a
 * ContactViewHolder stored in the view's tag, and rewrites the raw archived status into a readable
 * summary before showing it.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.ui.helper.DefaultHelper;
import com.sysaro.android.ui.helper.HelperBase;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class ContactListAdapter2 extends BaseAdapter {
    /**
     * JIDs of the entries in contacts, kept in the same order; ContactListUpdater rebuilds both
     * lists together.
     */
    final List<String> names = new ArrayList<String>();
    /**
     * Backing data for getCount, getItem and getView; it is package-visible so ContactListUpdater
     * can replace its contents.
     */
    final ArrayList<BroadcastEntry> contacts = new ArrayList<BroadcastEntry>();
    private final LayoutInflater inflater;
    final Activity activity;
    private HelperBase imageLoader;

    public ContactListAdapter2(Activity activityList) {
        this.activity = activityList;
        this.inflater = ((LayoutInflater) this.activity.getSystemService("layout_inflater"));
        this.imageLoader = new DefaultHelper();
    }

    public final void updateContacts(ArrayList<BroadcastEntry> newContacts) {
        // Returns at once; the data and the display change only after the updater thread has run.
        new Thread(new ContactListUpdater(this, newContacts)).start();
    }

    @Override
    public final int getCount() {
        return this.contacts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an entry's id changes whenever the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder h;

        // A new row is inflated and its holder stored in the tag only when there is no view to
        // recycle; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            final View view = this.inflater.inflate(R.layout.base_contact_item, parent, false);

            h = new ContactViewHolder(view);

            view.setTag(h);
            convertView = view;
        }
        else {
            h = (ContactViewHolder) convertView.getTag();
        }

        BroadcastEntry contact = this.contacts.get(position);

        // Every field is set again on each bind, because a recycled row still shows the previous
        // entry's avatar, texts and visibility.
        h.avatarView.setVisibility(View.VISIBLE);

        if (contact.hasAvatar()) {
            h.avatarView.setImageDrawable(contact.getAvatar());
        }
        else {
            h.avatarView.setImageResource(R.drawable.cm_groupchat);
        }

        h.nameView.setText(contact.getName());
        h.statusView.setTypeface(null, Typeface.NORMAL);
        h.statusView.setTextColor(Color.rgb(102, 102, 102));

        String status = ChatArchiveManager.getInstance().getStatus(contact.getJid());
        boolean isReceived = ChatArchiveManager.getInstance().isIncoming(contact.getJid());

        // An empty status falls back to default_gstatus, and a status equal to that string later
        // hides the date.
        if (StringUtils.isEmpty(status)) {
            status = Globals.getInstance().getResources().getString(R.string.default_gstatus);
        }

        // A status starting with ZOHIBFT:: that splits on :: into four or five parts is shown as a
        // file transfer named by its second part; ZOHIBFT::a.jpg::x::y gives four parts and uses
        // a.jpg, passed through MediaSessionCompat.c.
        if (status.startsWith("ZOHIBFT::") && (status.toString().split("::", 5).length == 4 || status.toString().split("::", 5).length == 5)) {
            String fileName = status.toString().split("::")[1];
            status = "File Transfer: " + MediaSessionCompat.c(fileName);
        }

        // A sticker status is replaced by a label whose wording depends on isIncoming for this
        // JID.
        if (status.startsWith("ZSTICKER\t")) {
            status = "Sticker " + (isReceived ? "received" : "sent");
        }

        // Every LOC:: occurrence is replaced, not only a leading one.
        if (status.contains("LOC::")) {
            status = status.replace("LOC::", "Location: ");
        }

        // Checked again after the rewrites, falling back this time to default_status.
        if (StringUtils.isEmpty(status)) {
            status = Globals.getInstance().getResources().getString(R.string.default_status);
        }

        // An empty status collapses the row to the name alone: a shorter name height, centred
        // vertically, with the status, date and icon removed.
        if ("".equals(status)) {
            h.nameView.getLayoutParams().height = this.activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_hide_status);
            h.nameView.setGravity(Gravity.CENTER_VERTICAL);
            h.statusView.setVisibility(View.GONE);
            h.dateView.setVisibility(View.GONE);
            h.iconView.setVisibility(View.GONE);
        }
        else {
            h.nameView.getLayoutParams().height = this.activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_show_status);
            h.nameView.setGravity(Gravity.BOTTOM);

            SpannableString span = new SpannableString(status);

            h.statusView.setText(span);
            h.statusView.setVisibility(View.VISIBLE);

            try {
                // Only the default group status hides the date; any other status shows the last
                // activity time formatted through StringUtils.formatDate.
                if (status.equals(Globals.getInstance().getResources().getString(R.string.default_gstatus))) {
                    h.dateView.setVisibility(View.GONE);
                } else {
                    h.dateView.setText(StringUtils.formatDate(ChatArchiveManager.getInstance().getLastActivity(contact.getJid())
                                    .getTime(),
                            4));
                    h.dateView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                h.dateView.setVisibility(View.GONE);
            }

            // In the status layout the time and icon views are always hidden.
            h.timeView.setVisibility(View.GONE);
            h.iconView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
