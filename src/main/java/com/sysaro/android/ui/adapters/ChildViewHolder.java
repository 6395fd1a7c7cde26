/*
 * Holds the six child-row views of ContactListAdapter, looked up once when a row is inflated and
 * then reused through the view's tag, so binding a recycled row needs no findViewById calls.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class ChildViewHolder {
    final TextView unreadCountView;
    final ImageView avatarView;
    final TextView nameView;
    final TextView dateView;
    final EmojiconTextView messageView;
    final ImageView statusView;

    /**
     * Instantiates a new child view holder.
     *
     * @param view
     *         the view
     */
    public ChildViewHolder(View view) {
        unreadCountView = (TextView) view.findViewById(R.id.unreadCntTxt);
        avatarView = (ImageView) view.findViewById(R.id.avatarImg);
        nameView = (TextView) view.findViewById(R.id.nameTxt);
        dateView = (TextView) view.findViewById(R.id.dateTxt);
        // The view with id msgTxt must be an EmojiconTextView in the inflated layout, or this cast
        // throws ClassCastException.
        messageView = (EmojiconTextView) view.findViewById(R.id.msgTxt);
        statusView = (ImageView) view.findViewById(R.id.msgStatusImg);

    }
}
