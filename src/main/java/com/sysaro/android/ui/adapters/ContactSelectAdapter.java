/*
 * Backs a searchable list of roster contacts and broadcasts for picking or multi-selecting. Both
 * sources are captured when the adapter is built, but the visible items list stays empty until its
 * ContactFilter runs and publishes sorted matches. The four-argument constructor reports a tapped
 * row to a ContactPickListener; the three-argument one shows checkboxes that edit the caller's id
 * list through CheckToggleListener. getItem turns a row into text rather than returning the
 * object.
 */
package com.sysaro.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.R;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.core.muc.avatar.AvatarCache;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Locale;
import java.util.TreeMap;

public class ContactSelectAdapter extends BaseAdapter implements Filterable {

    static {
        ContactSelectAdapter.class.getSimpleName();
    }

    /**
     * Roster entries as returned by RosterManager at construction; the filter reads from this
     * collection each time it runs.
     */
    final Collection<RosterContact> contacts;
    /**
     * Broadcasts from MucManager keyed by id, filled once in the constructor.
     */
    final TreeMap<String, BroadcastEntry> groupMap;
    /**
     * Rows currently shown; written only by ContactFilter.publishResults, so getCount is 0 until a
     * filter pass completes.
     */
    final ArrayList<ChatListBase> items;
    final Comparator<Contact> comparator = AppResources.getContactComparator();
    final Locale locale;
    private final Filter filter = new ContactFilter(this);
    private final Context context;
    boolean hasResults;
    // 0: contacts and broadcasts, 1: contacts only, 2: broadcasts only
    int filterMode = 1;
    /**
     * 0 hides ids already in selectedIds; 1 shows every match with a checkbox. Only the
     * three-argument constructor sets 1.
     */
    int selectionMode = 0;
    /**
     * Null unless the four-argument constructor supplied one; when set, every row tap goes to it.
     */
    ContactPickListener listener = null;
    /**
     * Held by reference, so CheckToggleListener's additions and removals change the caller's own
     * list.
     */
    ArrayList<String> selectedIds;
    private LayoutInflater inflater;
    private Contact selectedContact = null;

    /**
     * Instantiates a new contact select adapter.
     *
     * @param context
     *         the context
     * @param mode
     *         the mode
     */
    private ContactSelectAdapter(final Context context, int mode) {
        // Broadcasts are read once here, so ones MucManager gains later are absent from groupMap.
        contacts = RosterManager.getInstance().getEntries();
        groupMap = new TreeMap<String, BroadcastEntry>();
        this.context = context;
        filterMode = mode;
        inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.items = new ArrayList<ChatListBase>();
        this.locale = Locale.getDefault();
        for (BroadcastEntry group : MucManager.getInstance().getBroadcasts())
            groupMap.put(group.getId(), group);
    }

    /**
     * Pick mode: selectionMode stays 0, so ids already in the given list are hidden from results.
     */
    public ContactSelectAdapter(final Context context, int mode, ArrayList<String> ids, ContactPickListener mlistener) {
        this(context, mode);
        listener = mlistener;
        selectedIds = ids;
    }

    /**
     * Multi-select mode with no listener: rows show checkboxes and taps toggle ids in the given
     * list.
     */
    public ContactSelectAdapter(final Context context, int mode, ArrayList<String> ids) {
        this(context, mode);
        selectionMode = 1;
        selectedIds = ids;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */

    /**
     * Gets the count.
     *
     * @return the count
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Get the selected JID
     *
     * @return Either the JID text or the quoted broadcast name.
     */
    @Override
    public Object getItem(int position) {
        // Every item is cast to Contact. A broadcast named Team comes back as the string "Team"
        // with the quotes included, a contact as its jid text.
        selectedContact = (Contact) items.get(position);
        if (selectedContact instanceof BroadcastEntry)
            return "\"" + selectedContact.getDisplayName() + "\"";
        return selectedContact.getJidText();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */

    /**
     * Gets the item id.
     *
     * @param position
     *         the position
     * @return the item id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */

    /**
     * Gets the view.
     *
     * @param position
     *         the position
     * @param convertView
     *         the convert view
     * @param parent
     *         the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // New rows are inflated without a parent; recycled rows keep whatever text and
            // listeners their previous binding set.
            convertView = this.inflater.inflate(R.layout.base_contact_select, null);
        }
        ChatListBase chatitem = (ChatListBase) items.get(position);
        if (chatitem == null) {
            // NOP
        } else if (chatitem instanceof BroadcastEntry) {
            BroadcastEntry chatGroupItem = (BroadcastEntry) chatitem;
            final TextView subject = (TextView) convertView
                    .findViewById(R.id.nameTxt);
            subject.setText(chatGroupItem.getDisplayName());

            final TextView rosterStatus = (TextView) convertView.findViewById(R.id.msgTxt);
            // Broadcast rows get a fixed label and their avatar from AvatarCache by broadcast id,
            // not through Glide.
            rosterStatus.setText("Group Chat");
            final ImageView avatar = (ImageView) convertView.findViewById(R.id.avatarImg);
            avatar.setImageDrawable(AvatarCache.getInstance().getAvatar(chatGroupItem.getId()));
        } else {
            Contact contact = (Contact) chatitem;

            final TextView subject = (TextView) convertView
                    .findViewById(R.id.nameTxt);
            subject.setText(contact.getDisplayName());

            final TextView rosterStatus = (TextView) convertView
                    .findViewById(R.id.msgTxt);
            rosterStatus.setText(contact.getJidText());
            // A non-empty status name is the base of the image address handed to Glide, with
            // thumbnail parameters appended; otherwise the default contact image is shown.
            if (!StringUtils.isEmpty(contact.getStatusName()))
                Glide.with(context)
                        .load(contact.getStatusName() + "&thumb=true&274")
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable
                                .default_contact)
                        .into((ImageView)
                                convertView
                                        .findViewById(R.id.avatarImg));
            else {
                ((ImageView) convertView.findViewById(R.id.avatarImg)).setImageResource(R.drawable.default_contact);
            }
            // The checkbox is set from selectedIds on every bind so a recycled row does not keep a
            // previous contact's state.
            if (this.selectionMode == 1) {
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                if (selectedIds.contains(contact.getId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                checkBox.setVisibility(View.VISIBLE);
                convertView.setOnClickListener(new CheckToggleListener(this, checkBox, contact));
            }
        }
        // This replaces any CheckToggleListener set above; the constructor that sets listener
        // leaves selectionMode at 0, so with either public constructor alone only one of the two
        // is installed.
        if (this.listener != null)
            convertView.setOnClickListener(new ItemClickListener(this, position));
        return convertView;
    }

    /**
     * Gets the filter.
     *
     * @return the filter
     */
    @Override
    public Filter getFilter() {
        return this.filter;
    }

}
