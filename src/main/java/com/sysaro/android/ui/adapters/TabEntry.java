/*
 * Pairs a pager page's view with its tab title; the bundle argument is not kept.
 */
package com.sysaro.android.ui.adapters;

import android.os.Bundle;
import android.view.View;

final class TabEntry {
  String title;
  View view;

  TabEntry(String title, View view, Bundle args) {
    this.title = title;
    this.view = view;
  }
}
