/*
 * Closes the community list screen when its back view is clicked, by finishing the activity this
 * listener was built with.
 */
package com.sysaro.android.ui;

import android.view.View;

final class CommunityBackListener implements View.OnClickListener {

    private CommunityListActivity communityActivity;

    CommunityBackListener(CommunityListActivity communityActivity) {
        this.communityActivity = communityActivity;
    }

    @Override
    public final void onClick(View view) {
        this.communityActivity.finish();
    }
}
