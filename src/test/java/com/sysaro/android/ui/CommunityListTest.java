package com.sysaro.android.ui;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Toolbar;

import com.sysaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community list asks the app's server (hidden) for a page of communities, and for a
 * search; both end in the error path: the spinner goes, the list stays empty with no "more"
 * footer.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityListTest {

    @Test
    public void communitiesAndSearchEndInAnEmptyList() {
        CommunityListActivity activity = Robolectric.buildActivity(CommunityListActivity.class).setup().get();
        waitUntil("the first page", () -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(0, activity.adapter.getCount());
        assertEquals(0, activity.listView.getFooterViewsCount());

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.communityListActionBar);
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) toolbar.getMenu()
                .findItem(R.id.action_search).getActionView();
        search.setQuery("chess", true);
        assertEquals("chess", activity.searchQuery);
        waitUntil("the search", () -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(0, activity.adapter.getCount());
    }
}
