/*
 * Caches the unread counter, avatar, name, date, message and status views of one row;
 * RosterContactAdapter keeps one holder per row view in its tag.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class ContactRowHolder {
    final TextView unreadCount;
    final ImageView avatar;
    final TextView name;
    final TextView date;
    final EmojiconTextView message;
    final ImageView statusImage;

    /**
     * Lookups happen only here, when the row is first inflated.
     */
    public ContactRowHolder(View v) {
        this.unreadCount = (TextView) v.findViewById(R.id.unreadCntTxt);
        this.avatar = (ImageView) v.findViewById(R.id.avatarImg);
        this.name = (TextView) v.findViewById(R.id.nameTxt);
        this.date = (TextView) v.findViewById(R.id.dateTxt);
        this.message = (EmojiconTextView) v.findViewById(R.id.msgTxt);
        this.statusImage = (ImageView) v.findViewById(R.id.msgStatusImg);
    }
}
