/*
 * Caches the subviews of one feed row, found by id once when the row is inflated, so FeedAdapter
 * can rebind recycled rows without looking them up again. The fields form four groups: the header
 * (avatar, name, date, message, divider), the status block with its previous label, the contact
 * block for a member's avatar and name, and the media block with before and after avatars.
 * FeedAdapter switches these blocks on and off for each feed type.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.R;

final class FeedViewHolder {
  final ImageView avatarImg;
  final TextView nameTxt;
  final TextView dateTxt;
  final EmojiconTextView messageTxt;
  final View dividerView;

  final LinearLayout statusLayout;
  final TextView previousTxt;
  final TextView statusTxt;

  final LinearLayout contactLayout;
  final ImageView contactAvatarImg;
  final TextView contactNameTxt;

  final LinearLayout mediaLayout;
  final ImageView beforeAvatar;
  final ImageView afterAvatar;

  public FeedViewHolder(View view) {
    avatarImg = (ImageView) view.findViewById(R.id.avatarImg);
    nameTxt = (TextView) view.findViewById(R.id.nameTxt);
    dateTxt = (TextView) view.findViewById(R.id.dateTxt);
    messageTxt = (EmojiconTextView) view.findViewById(R.id.msgTxt);
    dividerView = view.findViewById(R.id.dividerView);

    statusLayout = (LinearLayout) view.findViewById(R.id.statusLayout);
    previousTxt = (TextView) view.findViewById(R.id.previousTxt);
    statusTxt = (TextView) view.findViewById(R.id.statusTxt);

    contactLayout = (LinearLayout) view.findViewById(R.id.contactLayout);
    contactAvatarImg = (ImageView) view.findViewById(R.id.contactAvatarImg);
    contactNameTxt = (TextView) view.findViewById(R.id.contactNameTxt);

    mediaLayout = (LinearLayout) view.findViewById(R.id.mediaLayout);
    beforeAvatar = (ImageView) view.findViewById(R.id.beforeAvatar);
    afterAvatar = (ImageView) view.findViewById(R.id.afterAvatar);

    view.findViewById(R.id.arrowTxt);
  }

}
