package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

/**
 * Caches the child views of base_contact_item so rebinding skips findViewById. statusView must be
 * an EmojiconTextView in the layout, or the cast throws. unreadView also serves as the NEW badge.
 */
final class ContactViewHolder {
    final TextView nameView;
    final TextView dateView;
    final TextView timeView;
    final EmojiconTextView statusView;
    final ImageView avatarView;
    final ImageView iconView;
    final TextView unreadView;
    final EmojiconTextView msgView;

    public ContactViewHolder(View view) {
        timeView = (TextView) view.findViewById(R.id.timeView);
        avatarView = (ImageView) view.findViewById(R.id.avatarView);
        nameView = (TextView) view.findViewById(R.id.nameView);
        dateView = (TextView) view.findViewById(R.id.dateView);
        statusView = (EmojiconTextView) view.findViewById(R.id.statusView);
        iconView = (ImageView) view.findViewById(R.id.iconView);
        unreadView = (TextView) view.findViewById(R.id.unreadCntTxt);
        msgView = (EmojiconTextView) view.findViewById(R.id.msgTxt);
    }
}
