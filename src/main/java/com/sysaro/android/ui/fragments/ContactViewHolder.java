package com.sysaro.android.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class ContactViewHolder {

    final ImageView avatar;
    final TextView name;
    final EmojiconTextView description;
    final TextView installed;

    public ContactViewHolder(final AppListFragment fragment, final View view) {
        avatar = (ImageView) view.findViewById(R.id.avatarImg);
        name = (TextView) view.findViewById(R.id.nameTxt);
        installed = (TextView) view.findViewById(R.id.dateTxt);
        description = (EmojiconTextView) view.findViewById(R.id.msgTxt);
    }
}
