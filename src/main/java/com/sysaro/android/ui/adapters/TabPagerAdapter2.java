/*
 * Pager adapter over views added with addPage. instantiateItem inserts a page's view into the
 * container at index 0 and returns the view itself as the page key, so isViewFromObject is a plain
 * identity check and destroyItem removes that view. pageCount is recomputed from the list on each
 * add.
 */
package com.sysaro.android.ui.adapters;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class TabPagerAdapter2 extends PagerAdapter {
  private final ArrayList<TabEntry> pages = new ArrayList<TabEntry>();
  private int pageCount = 0;

  public final Object instantiateItem(ViewGroup collection, int position) {
    collection.addView(pages.get(position).view, 0);
    return pages.get(position).view;
  }

  public final void destroyItem(ViewGroup collection, int position, Object view) {
    collection.removeView(pages.get(position).view);
  }

  public final void addPage(View view, String title, Bundle args) {
    TabEntry entry = new TabEntry(title, view, null);
    pages.add(entry);
    pageCount = pages.size();

    notifyDataSetChanged();
  }

  public final int getCount() {
    return pageCount;
  }

  public final CharSequence getPageTitle(int position) {
    return pages.get(position).title;
  }

  public final int getItemPosition(Object object) {
    // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so adding
    // a page rebuilds all of them.
    return POSITION_NONE;
  }

  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
