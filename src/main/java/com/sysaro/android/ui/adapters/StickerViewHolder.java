/*
 * Maps the shared contact row layout onto a sticker package row: the avatar view shows the icon,
 * the name view the title, the date view the status badge and the message view the author.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class StickerViewHolder {
    final ImageView icon;
    final TextView title;
    final TextView statusBadge;
    final EmojiconTextView author;

    public StickerViewHolder(View v) {
        v.findViewById(R.id.unreadCntTxt);

        icon = (ImageView) v.findViewById(R.id.avatarImg);
        title = (TextView) v.findViewById(R.id.nameTxt);
        statusBadge = (TextView) v.findViewById(R.id.dateTxt);
        author = (EmojiconTextView) v.findViewById(R.id.msgTxt);
    }
}
