/*
 * Opens VCardContactActivity for a tapped contact-card message, passing the message body under the
 * "VCard" extra and starting the activity from the owning ChatAdapter's context.
 */
package com.sysaro.android.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.ui.VCardContactActivity;

final class VCardClickListener implements View.OnClickListener {
    private ChatAdapter owner;
    private final ChatMessage vcard;

    VCardClickListener(ChatAdapter chatAdapter, ChatMessage message) {
        this.owner = chatAdapter;
        this.vcard = message;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(this.owner.context, VCardContactActivity.class);

        i.putExtra("VCard", this.vcard.getBody());

        this.owner.context.startActivity(i);
    }
}
