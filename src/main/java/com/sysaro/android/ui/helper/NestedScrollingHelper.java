package com.sysaro.android.ui.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sysaro.android.roster.Contact;

/**
 * Binds a contact to a row inside a scrolling form.
 */
public final class NestedScrollingHelper
{
    private NestedScrollingHelper()
    {
    }

    /**
     * Shows the contact's display name in row, a text view.
     */
    public static void bindContactRow(final View row, final Context context, final Contact contact)
    {
        ((TextView) row).setText(contact.getDisplayName());
    }
}
