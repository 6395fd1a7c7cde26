/*
 * Caches the title and count views of a menu row so that MenuListAdapter can rebind recycled rows
 * without looking them up again.
 */
package com.sysaro.android.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.sysaro.android.R;

final class MenuViewHolder {
  final TextView titleView;
  final TextView countView;

  public MenuViewHolder(MenuListAdapter adapter, View view) {
    this.titleView = ((TextView) view.findViewById(R.id.titleTxt));
    this.countView = ((TextView) view.findViewById(R.id.countTxt));
  }
}
