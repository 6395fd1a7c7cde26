package com.sysaro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaro.android.entity.UserFeed;
import com.sysaro.android.roster.PresenceManager;
import com.sysaro.android.ui.BroadcastList;
import com.sysaro.android.ui.CommunityListActivity;
import com.sysaro.android.ui.ContactAdd;
import com.sysaro.android.ui.MUCProfile;
import com.sysaro.android.ui.MyProfile;
import com.sysaro.android.ui.fragments.AllContactsFragment;
import com.sysaro.android.ui.fragments.AllRequestsFragment;
import com.sysaro.android.ui.fragments.AllRequestsFragment2;
import com.sysaro.android.ui.fragments.AppListFragment;
import com.sysaro.android.ui.fragments.SettingsFragment;
import com.sysaro.android.ui.fragments.UserFeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The main screen's drawer shows each item's page, with its header's shortcuts, its counts
 * and the action bar's "add new" lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDrawerTest {

    private static final String[] TAGS = { AllContactsFragment.TAG, UserFeedFragment.TAG, AllRequestsFragment.TAG,
            AllRequestsFragment2.TAG, AppListFragment.TAG, SettingsFragment.TAG };
    private static final String[] TITLES = { "Chats", "Feeds", "Requests", "Stickers", "Apps", "Settings" };

    private MainActivity screen;
    private ListView drawer;

    private String started() {
        AppTestSupport.waitUntil("the click handled", () -> true);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private void chooseInDrawer(int item) {
        if (!screen.navigationDrawer.isDrawerOpen()) {
            shadowOf(screen).clickMenuItem(android.R.id.home);
        }
        assertTrue(screen.navigationDrawer.isDrawerOpen());
        drawer.performItemClick(drawer.getChildAt(item), item, drawer.getAdapter().getItemId(item));
        AppTestSupport.waitUntil("the drawer closed", () -> !screen.navigationDrawer.isDrawerOpen());
    }

    private String feedCount() {
        TextView count = (TextView) drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.countTxt);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private String chosenFrom(int menuItem, int listItem) {
        shadowOf(screen).clickMenuItem(menuItem);
        AppTestSupport.waitUntil("the list", () -> ShadowAlertDialog.getLatestDialog() != null);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(listItem);
        ShadowAlertDialog.reset();
        return started();
    }

    @Test
    public void theDrawersItemsShowTheirPages() throws Exception {
        Globals app = Globals.getInstance();
        AppTestSupport.useTestServer();
        String id = "alice" + Long.toString(System.nanoTime(), 36);
        AppTestSupport.register(id, "secret").disconnect();
        app.setJid(id + "@messenger.example");
        app.setAccount(id);
        app.setPassword("secret");
        app.setSetupPhase(1);
        // The app runs since the device started; then the user opens it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.runAppService();
        screen = (MainActivity) AppTestSupport.launch(shadowOf(Robolectric.buildActivity(Main.class).setup().get()).getNextStartedActivity());
        drawer = (ListView) screen.findViewById(R.id.navigation_drawer);

        // On the first run the drawer opens by itself, and is learned.
        assertTrue(screen.navigationDrawer.isDrawerOpen());
        assertTrue(app.isNavigationDrawerLearned());
        assertTrue(AppTestSupport.visibleTexts(screen).contains(id));

        // A new feed entry counts on the feed's item until the feed is shown.
        PresenceManager.getInstance().addFeed(new UserFeed(0, "bob@messenger.example", "Bob", null, null, null,
                System.currentTimeMillis()));
        AppTestSupport.waitUntil("the feed counted", () -> feedCount().equals("1"));

        for (int item = 1; item <= 6; item++) {
            chooseInDrawer(item);
            assertEquals(TITLES[item - 1], screen.getTitle().toString());
            for (int i = 0; i < TAGS.length; i++) {
                Fragment page = screen.getFragmentManager().findFragmentByTag(TAGS[i]);
                assertEquals(TAGS[i], i == item - 1, page.isVisible());
            }
            if (item == 2) {
                AppTestSupport.waitUntil("the feed seen", () -> feedCount().isEmpty());
            }
        }
        // Share (7) asks how, on the page shown.
        chooseInDrawer(7);
        AppTestSupport.waitUntil("the share list", () -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals(3, ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().getCount());
        assertTrue(screen.getFragmentManager().findFragmentByTag(SettingsFragment.TAG).isVisible());
        ShadowAlertDialog.reset();

        // The header's shortcuts.
        chooseInDrawer(1);
        shadowOf(screen).clickMenuItem(android.R.id.home);
        screen.findViewById(R.id.profileCard).performClick();
        assertEquals(MyProfile.class.getName(), started());
        screen.findViewById(R.id.addContactTxt).performClick();
        assertEquals(ContactAdd.class.getName(), started());
        screen.findViewById(R.id.joinCommunityTxt).performClick();
        assertEquals(CommunityListActivity.class.getName(), started());
        screen.findViewById(R.id.createCommunityTxt).performClick();
        assertEquals(MUCProfile.class.getName(), started());

        // "Add new" (97) and "add community" (98).
        assertEquals(ContactAdd.class.getName(), chosenFrom(R.id.action_addnewcontact, 0));
        assertEquals(MUCProfile.class.getName(), chosenFrom(R.id.action_addnewcontact, 1));
        assertEquals(CommunityListActivity.class.getName(), chosenFrom(R.id.action_addnewcontact, 2));
        assertEquals(BroadcastList.class.getName(), chosenFrom(R.id.action_addnewcontact, 3));
        assertEquals(CommunityListActivity.class.getName(), chosenFrom(R.id.action_addnewcommunity, 0));
        assertEquals(MUCProfile.class.getName(), chosenFrom(R.id.action_addnewcommunity, 1));
    }
}
