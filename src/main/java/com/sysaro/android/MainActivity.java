/*
 * Hosts the main screen: a toolbar, a navigation drawer and six content fragments stacked in one
 * container, only one of which is shown at a time. currentDrawer, from 1 to 6, names the visible
 * fragment. setupFragments adds or re-finds all six by tag and hides the rest, and showFragment
 * swaps them and updates the drawer selection and the title. Drawer position 7 opens the share
 * dialog instead of a screen. Menu items and dialog replies are routed by the request codes 80,
 * 89, 96, 97 and 98 through showOptionDialog, onDialogButton, onDialogConfirmed and
 * onActivityResult.
 */
package com.sysaro.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.sysaro.android.core.AppEventHandler;
import com.sysaro.android.core.AppState;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.MenuContent;
import com.sysaro.android.service.ContactSyncTask;
import com.sysaro.android.ui.BroadcastList;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.CommunityListActivity;
import com.sysaro.android.ui.ContactAdd;
import com.sysaro.android.ui.ContactProfileActivity;
import com.sysaro.android.ui.MUCProfile;
import com.sysaro.android.ui.SetupActivity;
import com.sysaro.android.ui.fragments.AllContactsFragment;
import com.sysaro.android.ui.fragments.AllRequestsFragment;
import com.sysaro.android.ui.fragments.NavigationDrawerFragment;
import com.sysaro.android.ui.fragments.PageIndexListener;
import com.sysaro.android.ui.fragments.SettingsFragment;
import com.sysaro.android.ui.fragments.AllRequestsFragment2;
import com.sysaro.android.ui.fragments.UserFeedFragment;
import com.sysaro.android.ui.fragments.AppListFragment;
import com.sysaro.android.ui.fragments.dialogfragments.ListDialogFragment;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogs.DialogButtonListener;
import com.sysaro.android.ui.helper.ManagedActivity;

public class MainActivity extends ManagedActivity implements PageIndexListener, DialogActionListener, DialogButtonListener
{
    /**
     * Fragment shown for drawer 1; it is the one with pages and the search menu, and
     * setupFragments assigns it.
     */
    AllContactsFragment allContactsFragment;
    private ActionBar actionBar;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    NavigationDrawerFragment navigationDrawer;

    /**
     * Used to store the last screen title.
     */
    CharSequence title;

    /**
     * Fragments for drawers 2 to 6, in this order: this one, allRequestsFragment,
     * recentChatsFragment, broadcastFragment and communitiesFragment.
     */
    private UserFeedFragment groupsFragment;
    private AllRequestsFragment allRequestsFragment;
    private AllRequestsFragment2 recentChatsFragment;
    private AppListFragment broadcastFragment;
    private SettingsFragment communitiesFragment;
    private DrawerLayout drawerLayout;
    /**
     * Started at the end of onCreate; SyncThread shows its update dialog only while this field is
     * non-null.
     */
    Thread syncThread;

    /**
     * Set only when onPrepareOptionsMenu inflates drawer 1's menu, and null otherwise;
     * SearchQueryTask reads it.
     */
    SearchView searchView = null;
    /**
     * Last index reported through onIndexSelected; DrawerToggle opens this position when the
     * drawer closes.
     */
    int drawerPosition = 1;
    /**
     * Index of the visible fragment. It stays -1 until a Selected extra, saved state or
     * showFragment sets it, and values 1 to 6 map to the six fragments.
     */
    int currentDrawer = -1;

    /**
     * True from onCreate or onResume until onPause; SyncThread requires it before checking for
     * updates.
     */
    boolean resumed = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Handle intents within the MainActivity
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) || Intent.ACTION_SEND.equals(getIntent().getAction())
                || Intent.ACTION_SENDTO.equals(getIntent().getAction())
                || Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction()))
        {
            AppEventHandler.getInstance().handleIntent(this);
        }

        if (isFinishing())
        {
            // Stop here as the activity is closing
            return;
        }

        // Marked open here and cleared again in onDestroy.
        AppState.getInstance().setMainOpen(true);

        // Load the main user interface for the main screen
        setContentView(R.layout.activity_main);

        title = getTitle();

        // Set up the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.mainActionBar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.c(true);
        actionBar.e(true);

        // Set up the drawer.
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // This activity is passed twice: once as MainActivity for the toggle's callbacks and once
        // as the Activity its superclass needs.
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Set up the drawer.
        navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout, drawerToggle);

        // A Selected extra wins over saved state. With neither, currentDrawer stays -1; for
        // example, a plain launch hides all six fragments until onResume shows drawer 1.
        if (getIntent().getExtras() != null && getIntent().hasExtra("Selected"))
        {
            currentDrawer = getIntent().getIntExtra("Selected", 1);
        }
        else if (savedInstanceState != null)
        {
            currentDrawer = savedInstanceState.getInt("CurrentDrawer", 1);
        }

        NotificationHelper.getInstance().cancelRequestNotification();

        supportInvalidateOptionsMenu();

        // Must run after currentDrawer is chosen, because it hides every fragment whose index
        // differs from it.
        setupFragments();

        // Set before SyncThread starts, so the thread's check sees the activity as active.
        resumed = true;

        // JID and Action come from Main: PROFILE opens the contact profile, CHAT opens a chat, and
        // any other action is ignored.
        if (getIntent().getExtras() != null && getIntent().hasExtra("Action") && getIntent().hasExtra("JID"))
        {
            String action = getIntent().getStringExtra("Action");
            String contactID = getIntent().getStringExtra("JID");

            if (action.equals("PROFILE"))
            {
                startActivity(ContactProfileActivity.createIntent(this, contactID));
            }
            else if (action.equals("CHAT"))
            {
                startActivity(ChatActivity.createContactIntent(this, contactID));
            }
        }

        syncThread = new SyncThread(this);
        syncThread.start();
    }

    @Override
    protected void onDestroy()
    {
        AppState.getInstance().setMainOpen(false);

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        // Saved so that a recreated activity restores the same fragment; onCreate reads it back
        // with a default of 1.
        outState.putInt("CurrentDrawer", currentDrawer);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        // This runs after onCreate, so it replaces any currentDrawer set there; if the key is
        // absent, getInt yields 0.
        currentDrawer = savedInstanceState.getInt("CurrentDrawer");

        super.onRestoreInstanceState(savedInstanceState);
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onPostCreate(Bundle)
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Builds one transaction that adds each of the six fragments missing from the manager, reuses
     * those already registered under their TAG and hides all but currentDrawer. It is called from
     * onCreate and again from onPostResume.
     */
    private void setupFragments()
    {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // The lookup by tag keeps a fragment from being added twice when the activity is recreated
        // with its fragments restored.
        if (fragmentManager.findFragmentByTag(AllContactsFragment.TAG) == null)
        {
            allContactsFragment = AllContactsFragment.newInstance();
            transaction.add(R.id.container, allContactsFragment, AllContactsFragment.TAG);
        }
        else
        {
            allContactsFragment = (AllContactsFragment) fragmentManager.findFragmentByTag(AllContactsFragment.TAG);
        }

        if (fragmentManager.findFragmentByTag(UserFeedFragment.TAG) == null)
        {
            groupsFragment = UserFeedFragment.newInstance((String) null);
            transaction.add(R.id.container, groupsFragment, UserFeedFragment.TAG);
        }
        else
        {
            groupsFragment = (UserFeedFragment) fragmentManager.findFragmentByTag(UserFeedFragment.TAG);
        }

        if (getSupportFragmentManager().findFragmentByTag(AllRequestsFragment.TAG) == null)
        {
            allRequestsFragment = AllRequestsFragment.newInstance();
            transaction.add(R.id.container, allRequestsFragment, AllRequestsFragment.TAG);
        }
        else
        {
            allRequestsFragment = (AllRequestsFragment) fragmentManager.findFragmentByTag(AllRequestsFragment.TAG);
        }

        if (fragmentManager.findFragmentByTag(AllRequestsFragment2.TAG) == null)
        {
            recentChatsFragment = AllRequestsFragment2.newInstance();
            transaction.add(R.id.container, recentChatsFragment, AllRequestsFragment2.TAG);
        }
        else
        {
            recentChatsFragment = (AllRequestsFragment2) fragmentManager.findFragmentByTag(AllRequestsFragment2.TAG);
        }

        if (getSupportFragmentManager().findFragmentByTag(AppListFragment.TAG) == null)
        {
            broadcastFragment = AppListFragment.newInstance();
            transaction.add(R.id.container, broadcastFragment, AppListFragment.TAG);
        }
        else
        {
            broadcastFragment = (AppListFragment) fragmentManager.findFragmentByTag(AppListFragment.TAG);
        }

        if (fragmentManager.findFragmentByTag(SettingsFragment.TAG) == null)
        {
            communitiesFragment = SettingsFragment.newInstance();
            transaction.add(R.id.container, communitiesFragment, SettingsFragment.TAG);
        }
        else
        {
            communitiesFragment = (SettingsFragment) fragmentManager.findFragmentByTag(SettingsFragment.TAG);
        }

        // Hides each fragment whose index differs from currentDrawer: with 3, only
        // allRequestsFragment stays visible, and with -1 all six are hidden.
        if (currentDrawer != 1)
        {
            transaction.hide(allContactsFragment);
        }

        if (currentDrawer != 2)
        {
            transaction.hide(groupsFragment);
        }

        if (currentDrawer != 3)
        {
            transaction.hide(allRequestsFragment);
        }

        if (currentDrawer != 4)
        {
            transaction.hide(recentChatsFragment);
        }

        if (currentDrawer != 5)
        {
            transaction.hide(broadcastFragment);
        }

        if (currentDrawer != 6)
        {
            transaction.hide(communitiesFragment);
        }

        // commit schedules the transaction on the main thread instead of applying it at once.
        transaction.commit();
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        resumed = true;

        // Show the current tab
        showFragment(currentDrawer > 1 ? currentDrawer : 1, -1);
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onPostResume()
     */
    @Override
    protected void onPostResume()
    {
        super.onPostResume();

        // Running setupFragments again reapplies the hide rules for currentDrawer after each
        // resume.
        setupFragments();

        /*
         * Load the setup screen if setup has not been done yet
         */
        if (Globals.getInstance().getSetupPhase() == 0)
        {
            final Intent intent = new Intent(this, SetupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onPause()
     */
    @Override
    protected void onPause()
    {
        resumed = false;

        super.onPause();
    }

    @Override
    public final void onIndexSelected(final int index)
    {
        // Only records the index; the switch happens when the drawer closes, through DrawerToggle
        // calling openDrawerItem.
        drawerPosition = index;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes an open drawer first, then returns to drawer 1 from any other screen, and
        // leaves the activity only when drawer 1 is already shown.
        if (navigationDrawer.isDrawerOpen())
        {
            navigationDrawer.toggleDrawer();
        }
        else if (currentDrawer != 1)
        {
            showFragment(1, -1);
        }
        else
        {
            super.onBackPressed();
        }
    }

    public final void openDrawerItem(final int pos)
    {
        showFragment(pos, -1);
    }

    /**
     * Switches the visible fragment to pos, or only turns its page. pos must lie between 1 and the
     * number of menu entries, and anything else is ignored. page counts only when it is 0 or more,
     * and only drawers 1 and 3 use it; -1 keeps the current page.
     */
    private void showFragment(final int pos, final int page)
    {
        if (pos > 0 && pos <= MenuContent.MENUS.size())
        {
            if (pos != currentDrawer)
            {
                // Position 7 is a share action, not a screen: the drawer selection goes back to
                // the current item and the share list dialog opens, leaving currentDrawer
                // unchanged.
                if (pos == 7)
                {
                    navigationDrawer.selectItem(currentDrawer);

                    // Show dialog for choice of share options
                    showOptionDialog(80);

                    return;
                }

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                // Hides the old fragment before currentDrawer changes; when it is -1, nothing is
                // hidden.
                if (currentDrawer == 1)
                {
                    transaction.hide(allContactsFragment);
                }
                else if (currentDrawer == 2)
                {
                    transaction.hide(groupsFragment);
                }
                else if (currentDrawer == 3)
                {
                    transaction.hide(allRequestsFragment);
                }
                else if (currentDrawer == 4)
                {
                    transaction.hide(recentChatsFragment);
                }
                else if (currentDrawer == 5)
                {
                    transaction.hide(broadcastFragment);
                }
                else if (currentDrawer == 6)
                {
                    transaction.hide(communitiesFragment);
                }

                // Updated before the menu is invalidated, so onPrepareOptionsMenu builds the menu
                // for the new screen.
                currentDrawer = pos;

                if (pos == 1)
                {
                    invalidateOptionsMenu();
                    transaction.show(allContactsFragment);

                    if (page >= 0)
                    {
                        allContactsFragment.setCurrentPage(page);
                    }
                }
                else if (pos == 2)
                {
                    invalidateOptionsMenu();
                    transaction.show(groupsFragment);
                }
                else if (pos == 3)
                {
                    invalidateOptionsMenu();
                    transaction.show(allRequestsFragment);

                    if (page >= 0)
                    {
                        allRequestsFragment.setCurrentPage(page);
                    }
                }
                else if (pos == 4)
                {
                    invalidateOptionsMenu();
                    transaction.show(recentChatsFragment);
                }
                else if (pos == 5)
                {
                    invalidateOptionsMenu();
                    transaction.show(broadcastFragment);
                }
                else if (pos == 6)
                {
                    invalidateOptionsMenu();
                    transaction.show(communitiesFragment);
                }

                transaction.commit();

                // Try to update the UI
                navigationDrawer.selectItem(pos);
            }
            else if (page >= 0)
            {
                if (pos == 1)
                {
                    allContactsFragment.setCurrentPage(page);
                }
                else if (pos == 3)
                {
                    allRequestsFragment.setCurrentPage(page);
                }
            }
            // Both branches reach this step, so showing the current drawer again still refreshes
            // the title from MENU_MAP; an empty entry leaves the title as it was.
            title = MenuContent.MENU_MAP.get(pos).toString();

            if (!StringUtils.isEmpty(title.toString()))
            {
                setTitle(title);
            }
        }
    }

    /**
     * Always opens drawer 1 and passes pos on as its page. SearchQueryTask fills in the term 500
     * ms later and does nothing if searchView is still null by then.
     */
    public final void showFragmentWithSearch(final int pos, final String searchTerm)
    {
        showFragment(1, pos);

        new Handler().postDelayed(new SearchQueryTask(this, searchTerm), 500);

    }

    private void openAddContact()
    {
        final Intent intent = ContactAdd.createIntent(this);
        startActivity(intent);
    }

    /**
     * Create a "search" icon that attaches an animated search field
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        // The menu is rebuilt from scratch on each invalidation: drawer 1 gets the search menu,
        // drawer 3 the requests menu with its sync item, and every other drawer an empty menu.
        menu.clear();

        if (currentDrawer == 1)
        {
            // Inflate the menu
            getMenuInflater().inflate(R.menu.allcontacts, menu);

            // Assign our inflated search field to instance variable
            searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        }
        else if (currentDrawer == 3)
        {
            getMenuInflater().inflate(R.menu.requests, menu);

            searchView = null;
            menu.findItem(R.id.action_sync_contact).setVisible(true);
            menu.findItem(R.id.action_sync_contact).setEnabled(true);
        }
        else
        {
            searchView = null;
        }

        // Listeners are attached only to drawer 1's search field, which is the only case where
        // searchView is set.
        if (searchView != null)
        {
            // Set the query/submit method behavior
            searchView.setOnQueryTextListener(new SearchTextListener(this));
            searchView.setOnCloseListener(new SearchCloseListener(this));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Handle your other action bar items...
        final int id = item.getItemId();

        // Home, archive, delete and add-community start their action and still reach the
        // superclass call at the end; the other handled items return true at once.
        if (id == android.R.id.home)
        {
            navigationDrawer.toggleDrawer();
        }
        else if (id == R.id.action_search)
        {
            return true;
        }
        else if (id == R.id.action_addnewcontact)
        {
            showOptionDialog(97);

            return true;
        }
        else if (id == R.id.action_addnewrequest)
        {
            openAddContact();

            return true;
        }
        else if (id == R.id.action_sync_contact)
        {
            long now = System.currentTimeMillis();

            // A new sync is refused only while one is flagged as running and the last sync is at
            // most 24 hours (86,400,000 ms) old; a sync still flagged after 25 hours is started
            // again.
            if (Globals.getInstance().isContactsSyncing() && now - Globals.getInstance().getLastSync() <= DateUtils.HOUR_IN_MILLIS * 24)
            {
                Toast.makeText(this, "Sync already started", Toast.LENGTH_SHORT).show();
            }
            else
            {
                new ContactSyncTask(Globals.getInstance()).execute(1);
                Toast.makeText(this, "Sync started", Toast.LENGTH_SHORT).show();
            }

            return true;
        }
        else if (id == R.id.action_invite_via)
        {
            showOptionDialog(80);

            return true;
        }
        else if (id == R.id.action_archive_chats)
        {
            showOptionDialog(89);
        }
        else if (id == R.id.action_delete_chats)
        {
            showOptionDialog(96);
        }
        else if (id == R.id.action_addnewcommunity)
        {
            showOptionDialog(98);
        }

        return super.onOptionsItemSelected(item);
    }

    public static Intent createIntent(Context ctx)
    {
        return new Intent(ctx, MainActivity.class);
    }

    public static Intent createLauncherIntent(Context ctx)
    {
        // Mimics a launcher start: MAIN action, LAUNCHER category, and NEW_TASK with
        // RESET_TASK_IF_NEEDED so that an existing task is brought forward.
        final Intent intent = new Intent(ctx, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    /**
     * Opens the dialog for a request code: 97 is the add-new list, 80 the share list, 98 the
     * community list, 89 the archive confirmation and 96 the delete confirmation. Any other code
     * shows nothing. The same code is handed to the dialog so the reply handlers can tell which
     * one answered.
     */
    private void showOptionDialog(int buttonId)
    {
        if (buttonId == 97)
        {
            DialogFragment isDialog = new ListDialogFragment(this, 97, getString(R.string.title_add_new_contact), R.array.add_new_contact_items);
            // Every dialog here uses the fragment tag "Dialog".
            isDialog.show(getSupportFragmentManager(), "Dialog");
        }
        else if (buttonId == 80)
        {
            DialogFragment isDialog = new ListDialogFragment(this, 80, getString(R.string.title_share_via), R.array.share_via_items);
            isDialog.show(getSupportFragmentManager(), "Dialog");
        }
        else if (buttonId == 98)
        {
            DialogFragment isDialog = new ListDialogFragment(this, 98, null, R.array.community_add_items);
            isDialog.show(getSupportFragmentManager(), "Dialog");
        }
        else if (buttonId == 89)
        {
            DialogFragment isDialog = new MessageDialogFragment(this, 89, "Confirm", getString(R.string.archive_allchats_confirm));
            isDialog.show(getSupportFragmentManager(), "Dialog");
        }
        else if (buttonId == 96)
        {
            DialogFragment isDialog = new MessageDialogFragment(this, 96, "Confirm", getString(R.string.delete_allchats_confirm));
            isDialog.show(getSupportFragmentManager(), "Dialog");
        }
    }

    // Handles the choice made in a list dialog
    @Override
    public final void onDialogButton(final DialogFragment dialog, final int which)
    {
        // Replies are matched by the dialog's request code and the index of the chosen row; rows
        // without a branch are ignored.
        if (dialog instanceof ListDialogFragment)
        {
            ListDialogFragment isDialog = (ListDialogFragment) dialog;

            if (isDialog.getRequestCode() == 80)
            {
                if (which == 0)
                { // Share via SMS
                    Uri smsUri = Uri.parse("sms:");
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);
                    // String.format places the invite id into the SMS text.
                    sendIntent.putExtra("sms_body", String.format(getString(R.string.share_invite_sms), Globals.getInstance().getInviteId()));
                    startActivity(sendIntent);
                }
                else if (which == 1)
                { // Share via EMAIL
                    // A mailto URI with an empty address narrows the chooser to mail apps and
                    // leaves the user to fill in the recipient.
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
                    // Set the extras that will appear in your generated message
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_invite_subject));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_invite_email), Globals.getInstance().getInviteId()));
                    startActivity(Intent.createChooser(sendIntent, "Send Email"));
                }
                else if (which == 2)
                {
                    // Row 2 offers the invite text to any app that accepts plain text.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_invite_email), Globals.getInstance().getInviteId()));
                    startActivity(Intent.createChooser(sendIntent, "Share Talkly App with?"));
                }
            }
            else if (isDialog.getRequestCode() == 97)
            {
                if (which == 0)
                { // Open Add Contact Task
                    openAddContact();
                }
                else if (which == 1)
                { // Open Add Group Task
                    final Intent intent = MUCProfile.createIntent(this).putExtra("MUCType", 0);
                    startActivity(intent);
                }
                else if (which == 2)
                { // Open Add Community Task
                    // Started for a result with code 98, so onActivityResult refreshes the
                    // communities when it returns OK.
                    startActivityForResult(new Intent(this, CommunityListActivity.class), 98);
                }
                else if (which == 3)
                { // Open Add Broadcast Task
                    final Intent intent = BroadcastList.createIntent(this).putExtra("BroadcastID", (String) null);
                    startActivity(intent);
                }
            }
            else if (isDialog.getRequestCode() == 98)
            {
                if (which == 0)
                { // Join a community, as the add-new list does
                    startActivityForResult(new Intent(this, CommunityListActivity.class), 98);
                }
                else if (which == 1)
                { // Create a community, as the drawer's header does
                    startActivity(MUCProfile.createIntent(this).putExtra("MUCType", 0));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only OK results act: code 96 opens a chat with the User extra, and code 98 posts a
        // CommunityRefreshTask after 700 ms. The superclass is called in every case.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 96)
            {
                final Intent intent = ChatActivity.createContactIntent(this, data.getStringExtra("User"));
                startActivity(intent);
            }
            else if (requestCode == 98)
            {
                new Handler().postDelayed(new CommunityRefreshTask(this), 700);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onDialogCancelled(final DialogFragment dialog)
    {

    }

    // Archives or deletes all chats from the confirmation dialogs
    @Override
    public final void onDialogConfirmed(final DialogFragment dialog)
    {
        // Code 89 calls clearChats(false) and code 96 calls clearChats(true); that flag is the
        // only difference between the two confirmations here.
        if (dialog instanceof MessageDialogFragment)
        {
            MessageDialogFragment isDialog = (MessageDialogFragment) dialog;

            if (isDialog.getRequestCode() == 89)
            {
                ChatArchiveManager.getInstance().clearChats(false);
            }
            else if (isDialog.getRequestCode() == 96)
            {
                ChatArchiveManager.getInstance().clearChats(true);
            }
        }

    }
}
