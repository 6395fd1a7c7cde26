/*
 * Receives the contact behind a row clicked in ContactSelectAdapter.
 */
package com.sysaro.android.ui.adapters;

import com.sysaro.android.roster.Contact;

public interface ContactPickListener {

    void onContactSelected(Contact contact);
}
