package com.sysaro.android.ui;

import android.view.View;

import com.sysaro.android.R;
import com.sysaro.android.muc.room.Community;

import java.util.ArrayList;

/**
 * Posted to the UI thread after a page load. It shows the list and sets the load-more footer.
 */
final class GroupListUiUpdater implements Runnable {

	private final ArrayList groups;
	private CommunityPageLoader outer;

	GroupListUiUpdater(final CommunityPageLoader outer, final ArrayList<Community> groups) {
		this.outer = outer;
		this.groups = groups;
	}

	@Override
	public final void run() {

		outer.activity.progressBar.setVisibility(View.GONE);
		outer.activity.listView.setVisibility(View.VISIBLE);
		outer.activity.adapter.notifyDataSetChanged();
		// Fewer than 15 results, the page size, means the last page, so the footer goes away. A
		// full page keeps exactly one footer, added only if absent, showing "more" without the
		// spinner.
		if (groups.size() < 15) outer.activity.listView.removeFooterView(outer.activity.footerView);
		else {
			if (outer.activity.listView.getFooterViewsCount() == 0) outer.activity.listView.addFooterView(outer.activity.footerView);
			outer.activity.footerView.setVisibility(View.VISIBLE);
			outer.activity.footerView.findViewById(R.id.moreTxt).setVisibility(View.VISIBLE);
			outer.activity.footerView.findViewById(R.id.progressBar).setVisibility(View.GONE);
		}
	}
	
}
