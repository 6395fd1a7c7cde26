/*
 * Runs the search for ContactSelectAdapter: performFiltering, which Android's Filter runs off the
 * UI thread, picks matching roster contacts and broadcasts according to the adapter's filterMode
 * and selectionMode, and publishResults, run on the UI thread, swaps the adapter's item list and
 * refreshes the view.
 */
package com.sysaro.android.ui.adapters;

import android.widget.Filter;

import com.sysaro.android.Globals;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.roster.RosterContact;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Filters ContactSelectAdapter's sources by the lowercased search string; publishResults writes the
 * sorted result into adapter.items and notifies.
 */
final class ContactFilter extends Filter {
    private ContactSelectAdapter adapter;

    /**
     * Instantiates a new contact filter.
     *
     * @param adapter
     *         the adapter
     */
    public ContactFilter(ContactSelectAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.Filter#performFiltering(java.lang.CharSequence)
     */

    /**
     * Perform filtering.
     *
     * @param contraint
     *         the contraint
     * @return the filter results
     */
    @Override
    protected Filter.FilterResults performFiltering(CharSequence contraint) {
        // A null constraint yields null results, so publishResults leaves the items unchanged but
        // still notifies.
        if (contraint != null) {
            // Only the constraint and display names are lowercased; jid texts are compared as
            // stored. An empty constraint is contained in every string, so it matches every
            // eligible entry.
            contraint = contraint.toString().toLowerCase(this.adapter.locale);
            ArrayList filtered = new ArrayList();
            if (this.adapter.filterMode == 0 || this.adapter.filterMode == 1) {
                for (RosterContact contact : this.adapter.contacts) {
                    // Disabled contacts, those whose subscription is not
                    // org.jivesoftware.smack.c.y.both, and the signed-in account itself are never
                    // offered.
                    if (!contact.isEnabled() || contact.getSubscription() != org.jivesoftware.smack.c.y.both || contact.getJidText().equals(Globals.getInstance().getAccount()))
                        continue;
                    // Jids and names match the constraint in lowercase: "Ann" and "ann" find "Anna".
                    if (contact.getJidText().contains(contraint) || contact.getDisplayName().toLowerCase(this.adapter.locale).contains(contraint)) {
                        // In selectionMode 0 ids already in selectedIds are left out; in mode 1
                        // they stay, so their checkboxes can show as checked.
                        if (this.adapter.selectionMode == 0) {
                            if (!this.adapter.selectedIds.contains(contact.getId())) {
                                filtered.add(contact);
                            }
                        } else if (this.adapter.selectionMode == 1) {
                                filtered.add(contact);
                        }
                    }
                }
            }
            if (this.adapter.filterMode == 0 || this.adapter.filterMode == 2) {
                for (BroadcastEntry mb : this.adapter.groupMap.values()) {

                    // Broadcasts are filtered only on being active, with no subscription or
                    // account check.
                    if (!mb.isActive()) continue;
                    if (mb.getJidText().contains(contraint) || mb.getDisplayName().toLowerCase(this.adapter.locale).contains(contraint)) {
                        if (this.adapter.selectionMode == 0) {
                            if (!this.adapter.selectedIds.contains(mb.getId())) {
                                filtered.add(mb);
                            }
                        } else if (this.adapter.selectionMode == 1) {
                                filtered.add(mb);
                        }
                    }
                }
            }

            // Contacts and broadcasts are sorted together in one list by the adapter's comparator.
            Collections.sort(filtered, this.adapter.comparator);
            Filter.FilterResults results = new Filter.FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.Filter#publishResults(java.lang.CharSequence,
     * android.widget.Filter.FilterResults)
     */

    /**
     * Publish results.
     *
     * @param constraint
     *         the constraint
     * @param results
     *         the results
     */
    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // A result with no matches still clears items and sets hasResults to false.
        if (results != null && results.values != null) {
            this.adapter.items.clear();
            this.adapter.items.addAll((ArrayList) results.values);
            this.adapter.hasResults = (this.adapter.items.size() > 0);
        }
        // The view is notified in every case, even when the items were not replaced.
        adapter.notifyDataSetChanged();
    }
}
