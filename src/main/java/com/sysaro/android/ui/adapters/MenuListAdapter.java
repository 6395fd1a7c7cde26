/*
 * Backs a menu list with the static MenuContent.MENUS list. Each call reads that list afresh, so
 * changes to it appear on the next redraw. Rows are recycled through a MenuViewHolder kept in the
 * view's tag.
 */
package com.sysaro.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sysaro.android.R;
import com.sysaro.android.entity.MenuContent;

public final class MenuListAdapter extends BaseAdapter {
  private LayoutInflater inflater;

  public MenuListAdapter(Context context) {
    this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
  }

  @Override
  public final int getCount() {
    return MenuContent.MENUS.size();
  }

  @Override
  public final Object getItem(int position) {
    return MenuContent.MENUS.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // Uses each menu item's own id rather than its position.
    return MenuContent.MENUS.get(position).id;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    MenuViewHolder h;

    // A row is inflated only when there is no view to recycle.
    if (convertView == null) {
      final View view = this.inflater.inflate(R.layout.menu_list_item, parent, false);

      h = new MenuViewHolder(this, view);

      view.setTag(h);
      convertView = view;
    }
    else {
      h = (MenuViewHolder)convertView.getTag();
    }

    h.titleView.setText(MenuContent.MENUS.get(position).title);

    // The badge is shown only for a positive unread count, so 3 displays "3". Zero or less hides
    // it, which also clears a badge left on a recycled row.
    if (MenuContent.MENUS.get(position).unreadNotifs > 0) {
      h.countView.setText(MenuContent.MENUS.get(position).unreadNotifs + "");
      h.countView.setVisibility(View.VISIBLE);
    } else {
      h.countView.setVisibility(View.GONE);
    }
    return convertView;
  }
}
