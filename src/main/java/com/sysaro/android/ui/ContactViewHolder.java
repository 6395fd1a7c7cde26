/*
 * Finds a contact row's avatar, separator and checkbox once, makes the avatar stretch with equal
 * padding on all four sides, and stores itself as the view's tag so that ContactSelectAdapter can
 * reuse it for recycled rows.
 */
package com.sysaro.android.ui;

import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.sysaro.android.R;

final class ContactViewHolder {
  ImageView avatarView;
  View separatorView;
  CheckBox checkBox;

  public ContactViewHolder(ContactSelectAdapter adapter, View view) {
    this.avatarView = (ImageView)view.findViewById(R.id.avatarImg);
    this.avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
    // The padding is the int part of MediaSessionCompat.a(12.0F, context) and is applied to all
    // four sides.
    int padding = (int)MediaSessionCompat.a(12.0F, view.getContext());
    this.avatarView.setPadding(padding, padding, padding, padding);
    this.separatorView = view.findViewById(R.id.separatorView);
    this.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
    this.checkBox.setClickable(true);
    view.findViewById(R.id.nameTxt);
    view.findViewById(R.id.msgTxt);
    view.setTag(this);
  }
}
