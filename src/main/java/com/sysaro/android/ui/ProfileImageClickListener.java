/*
 * Opens ImageViewActivity for a roster contact's picture when the profile image is clicked. The
 * contact's name, account ID and image addresses are passed as extras.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.view.View;

import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.media.ImageViewActivity;

final class ProfileImageClickListener implements View.OnClickListener {
    private ContactProfileActivity activity;
    private final RosterContact contact;

    ProfileImageClickListener(ContactProfileActivity contactProfileActivity, RosterContact rosterContact) {
        this.activity = contactProfileActivity;
        this.contact = rosterContact;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, ImageViewActivity.class);
        intent.putExtra("Name", this.contact.getDisplayName());
        intent.putExtra("KlikID", this.contact.getKlikId());
        // The picture address comes from getStatusName. The thumbnail appends a thumb=true
        // parameter with &, so the address must already carry a query string, as in ?id=5 becoming
        // ?id=5&thumb=true.
        intent.putExtra("ImageUrl", this.contact.getStatusName());
        intent.putExtra("ImageThumbnail", this.contact.getStatusName() + "&thumb=true");
        this.activity.startActivity(intent);
    }
}
