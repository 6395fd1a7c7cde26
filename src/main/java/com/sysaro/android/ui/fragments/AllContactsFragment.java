/*
 * Shows a four-page pager of active chats, contacts, community groups and broadcasts. In mode 1 it
 * opens the tapped item. In mode 2 it picks the item as a target, then either returns its id to
 * the calling activity or forwards sendText to it. Roster notifications, Refreshable calls and the
 * refresh broadcast all lead to scheduleRefresh, which posts run() on the main handler. run()
 * marks a refresh as in progress and hands the loading to a ContactsRefresher thread. Context
 * menus depend on a selection that the long-click listener records first. Destructive actions go
 * through a confirm dialog whose request code onDialogConfirmed maps to a background task.
 */
package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.sysaro.android.Globals;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.Refreshable;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.GroupNames;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.BroadcastList;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.ContactProfileActivity;
import com.sysaro.android.ui.GroupRename;
import com.sysaro.android.ui.MUCProfile;
import com.sysaro.android.ui.adapters.BroadcastListAdapter;
import com.sysaro.android.ui.adapters.ChatListEntry;
import com.sysaro.android.ui.adapters.ContactAdapter;
import com.sysaro.android.ui.adapters.ContactListAdapter;
import com.sysaro.android.ui.adapters.ContactListAdapter2;
import com.sysaro.android.ui.adapters.TabPagerAdapter2;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;

import java.util.Collection;
import java.util.Date;

/**
 * The fragment is its own click, long-click, child-click, roster, refresh and dialog listener, and
 * also the Runnable that scheduleRefresh posts. One instance therefore ties all these callbacks to
 * the same selection and refresh state.
 */
public class AllContactsFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ExpandableListView.OnChildClickListener, Refreshable, RosterListener, DialogActionListener,
        Runnable {
    public static String TAG = AllContactsFragment.class.getSimpleName();

    static long REFRESH_DELAY = 1000;

    PagerSlidingTabStrip tabStrip;
    ContactAdapter chatsAdapter;
    ContactListAdapter contactsAdapter;
    ContactListAdapter2 groupsAdapter;
    BroadcastListAdapter broadcastsAdapter;
    Activity activity;
    Handler handler;
    /**
     * Guards refreshPending and refreshing. Both scheduleRefresh and run() touch them, and
     * scheduleRefresh can be reached from the receiver, roster callbacks, Refreshable and the UI.
     */
    Object lock;
    /**
     * run() sets refreshing when a refresh starts. While refreshing holds, a new request only sets
     * refreshPending and does not post, and refreshPending stops further requests from doing
     * anything.
     */
    boolean refreshPending, refreshing;
    /**
     * scheduleRefresh treats this as the earliest time the next refresh may run. onCreate sets it
     * to the creation time, so the first request posts with no delay.
     */
    Date lastRefresh;
    /**
     * 1 means tapping an item opens it. 2 means the screen picks a target and finishes the
     * activity after the choice. With any other value, taps on groups, broadcasts and contacts do
     * nothing.
     */
    private int mode = 1;
    private Chat selectedChat = null;
    private ViewPager pager;
    private TabPagerAdapter2 pagerAdapter;
    private ListView chatsList;
    private ExpandableListView contactsList;
    private ListView groupsList;
    private ListView broadcastsList;
    private AllContactsFragment$AllContactsFragmentReceiver receiver;
    /**
     * onItemLongClick fills this on the contacts list before the context menu is built. A child
     * position of -1 marks a long press on a group header.
     */
    private LongPressPosition longPressPosition = new LongPressPosition(this);
    /**
     * The selected* fields carry the item behind the last long press or tap into the context menu,
     * its item handler and the confirm dialog. These run as separate callbacks, so the fields must
     * keep their values between them.
     */
    String selectedGroupName = null;
    Contact selectedContact = null;
    BroadcastEntry selectedMuc = null;
    private Broadcast selectedBroadcast = null;
    /**
     * setSearchQuery keeps this lower-case. Its initial value is an empty string.
     */
    public String searchQuery = "";
    /**
     * Text to forward in mode 2. When it is blank, a pick returns the target id instead of
     * forwarding.
     */
    private String sendText = "";

    /**
     * Builds a fragment in mode 1 with no text to forward.
     */
    public static AllContactsFragment newInstance() {
        return newInstanceWithText(1, null);
    }

    /**
     * onCreate reads these arguments back, so they survive when the framework recreates the
     * fragment.
     */
    public static AllContactsFragment newInstanceWithText(int mode, String text) {
        AllContactsFragment f = new AllContactsFragment();
        Bundle args = new Bundle(2);

        args.putInt("AllContactsMode", mode);
        args.putString("AllContactsSendText", text);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mode stays 1 and sendText stays an empty string.
        if (getArguments() != null) {
            mode = getArguments().getInt("AllContactsMode");
            sendText = getArguments().getString("AllContactsSendText");
        }

        handler = new Handler();
        lock = new Object();
        refreshPending = false;
        refreshing = false;
        // Starting at the current time makes the first computed delay zero or negative, and
        // scheduleRefresh clamps that to zero.
        lastRefresh = new Date();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(com.sysaro.android.R.layout.fragment_allcontacts, container, false);

        // Keeps this instance across configuration changes of the activity, together with its
        // handler, lock and selection fields.
        setRetainInstance(true);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        pager = (ViewPager) view.findViewById(com.sysaro.android.R.id.allContactsPager);

        /* chats page */
        chatsList = new ListView(activity);
        // The lists are built in code rather than inflated. Each list gets this fragment as its
        // listener and is registered for a context menu.
        chatsAdapter = new ContactAdapter(activity);
        chatsList.setAdapter(chatsAdapter);
        chatsList.setOnItemClickListener(this);
        registerForContextMenu(chatsList);

        /* contacts page */
        contactsList = new ExpandableListView(activity);
        contactsAdapter = new ContactListAdapter(activity, contactsList);
        contactsList.setAdapter(contactsAdapter);
        // Taps on contacts arrive through onChildClick. Long presses go to onItemLongClick, which
        // records the packed position for the context menu.
        contactsList.setOnChildClickListener(this);
        contactsList.setOnItemLongClickListener(this);
        contactsList.setGroupIndicator(null);
        contactsAdapter.enableExpansionSaving(true);
        registerForContextMenu(contactsList);

        /* groups page */
        groupsList = new ListView(activity);
        groupsAdapter = new ContactListAdapter2(activity);
        groupsList.setAdapter(groupsAdapter);
        groupsList.setOnItemClickListener(this);
        groupsList.setOnItemLongClickListener(this);
        registerForContextMenu(groupsList);

        broadcastsList = new ListView(activity);
        broadcastsAdapter = new BroadcastListAdapter(activity);
        broadcastsList.setAdapter(broadcastsAdapter);
        broadcastsList.setOnItemClickListener(this);
        broadcastsList.setOnItemLongClickListener(this);
        registerForContextMenu(broadcastsList);

        pagerAdapter = new TabPagerAdapter2();
        // The order of pages sets the indexes that setCurrentPage takes: 0 chats, 1 contacts, 2
        // community groups, 3 broadcasts.
        pagerAdapter.addPage(chatsList, "Active Chats", null);
        pagerAdapter.addPage(contactsList, "Contacts", null);
        pagerAdapter.addPage(groupsList, "Community Groups", null);
        pagerAdapter.addPage(broadcastsList, "Broadcasts", null);

        pager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(com.sysaro.android.R.id.allContactsTabs);
        tabStrip.setViewPager(pager);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * index must be one of the four pages added in onViewCreated. The view must already exist,
     * because pager is null before then.
     */
    public final void setCurrentPage(int index) {
        pager.setCurrentItem(index);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    public final void setSearchQuery(String query) {
        // query must not be null, because it is lower-cased before a refresh is scheduled.
        searchQuery = query.toLowerCase();

        scheduleRefresh();
    }

    @Override
    public void onPause() {
        // These registrations are removed while the fragment is paused, so no roster or refresh
        // notifications reach it. onResume adds them back.
        Globals.getInstance().removeInstance(RosterListener.class, this);
        Globals.getInstance().removeInstance(Refreshable.class, this);

        // receiver is null only if onResume has never run.
        if (receiver != null)
            receiver.unregister(activity);

        super.onPause();
    }

    @Override
    public void onResume() {
        Globals.getInstance().addInstance(RosterListener.class, this);
        Globals.getInstance().addInstance(Refreshable.class, this);

        // The same receiver is reused across every pause and resume cycle.
        if (receiver == null)
            receiver = new AllContactsFragment$AllContactsFragmentReceiver(this);
        receiver.register(activity);

        // A refresh is scheduled on every resume, because notifications were not delivered while
        // the fragment was paused.
        scheduleRefresh();
        registerCallback();

        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The tab counts are loaded again when the fragment is shown after being hidden.
        if (!hidden)
            registerCallback();

        super.onHiddenChanged(hidden);
    }

    private void registerCallback() {
        Globals.getInstance().submitTask(new ContactsTabCountLoader(this));
    }

    /**
     * Requests are merged. While a refresh runs, the first request sets refreshPending and later
     * ones do nothing. Otherwise the request posts run() after the delay computed from
     * lastRefresh.
     */
    public final void scheduleRefresh() {
        synchronized (lock) {
            if (!refreshPending) {
                if (refreshing) {
                    refreshPending = true;
                } else {
                    Date newNow = new Date();
                    // delay is how far lastRefresh lies ahead of now. If lastRefresh is 1500 ms
                    // ahead, the delay is 1500 ms. If lastRefresh is in the past, the result is
                    // negative and is clamped to 0, so the post runs at once.
                    long delay = (lastRefresh.getTime() - newNow.getTime());
                    if (delay <= 0) delay = 0;

                    // Posting does not set refreshPending, so several calls before run() can queue
                    // several posts. For example, three calls queue three posts, and the first run
                    // removes the other two.
                    handler.postDelayed(this, delay);
                }
            }
        }
    }

    /**
     * Room ids open the group chat screen. Any other id opens the one-to-one chat screen.
     */
    private void openChat(String jid) {
        if (MucManager.getInstance().isRoom(jid))
            startActivity(ChatActivity.createGroupIntent(activity, jid));
        else
            startActivity(ChatActivity.createContactIntent(activity, jid));
    }

    private void openGroupChat(String gid) {
        ChatArchiveManager.getInstance().ensureChat(gid);

        startActivity(ChatActivity.createGroupIntent(activity, gid));
    }

    private void openBroadcast(String bid) {
        startActivity(ChatActivity.createBroadcastIntent(activity, bid));
    }

    @Override
    public final void notifyRosterChanged(Collection<ChatListBase> items) {
        scheduleRefresh();
    }

    @Override
    public final void refresh() {
        scheduleRefresh();

        registerCallback();
    }

    @Override
    public void run() {
        synchronized (lock) {
            refreshPending = false;
            refreshing = true;
            // Drops any other posts of this runnable still queued by scheduleRefresh, so one run
            // serves every request made before it.
            handler.removeCallbacks(this);
        }

        // The lists load on their own thread. This class sets refreshing but never clears it, so
        // any requests in the meantime only set refreshPending.
        new Thread(new ContactsRefresher(this)).start();
    }

    // region menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // The chats list takes its position from menuInfo. The other lists rely on selections made
        // in onItemLongClick.
        if (v == chatsList) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            selectedChat = (Chat) chatsList.getItemAtPosition(info.position);
            Contact c = RosterManager.getInstance().getEntryOrStub(selectedChat.getJid());

            menu.setHeaderTitle(c.getDisplayName());
            // These item ids must match the cases in onContextItemSelected: 54 open, 55 or 56
            // profile, 21 archive, 20 delete.
            menu.add(0, 54, 0, getString(com.sysaro.android.R.string.chat_viewer));

            // Rooms get id 56, which opens the MUC profile. Other chats get 55, which opens the
            // contact profile.
            if (MucManager.getInstance().isRoom(c.getJid()))
                menu.add(0, 56, 0, getString(com.sysaro.android.R.string.label_view_profile));
            else
                menu.add(0, 55, 0, getString(com.sysaro.android.R.string.label_view_profile));

            menu.add(0, 21, 0, getString(com.sysaro.android.R.string.archive_chat));
            menu.add(0, 20, 0, getString(com.sysaro.android.R.string.delete_chat));
        } else if (v == contactsList) {
            // Both positions at zero or above means a contact row. A group header leaves
            // childPosition at -1 and falls to the next branch.
            if ((longPressPosition.groupPosition >= 0) && (longPressPosition.childPosition >= 0)) {
                selectedContact = (Contact) contactsAdapter.getChild(longPressPosition.groupPosition, longPressPosition.childPosition);
                menu.setHeaderTitle(selectedContact.getDisplayName());
                menu.add(0, 16, 0, getString(com.sysaro.android.R.string.chat_viewer));
                menu.add(0, 18, 0, getString(com.sysaro.android.R.string.label_view_profile));
                menu.add(0, 22, 0, getString(com.sysaro.android.R.string.contact_delete));
                menu.add(0, 60, 0, getString(com.sysaro.android.R.string.contact_blacklist));
            } else if (longPressPosition.groupPosition >= 0) {
                // The group's raw name is stored for the rename and remove actions. The header
                // shows the name mapped through GroupNames.
                ChatListEntry group = (ChatListEntry) contactsAdapter.getGroup(longPressPosition.groupPosition);

                selectedGroupName = group.getName();
                menu.setHeaderTitle(GroupNames.getName(selectedGroupName));
                menu.add(0, 27, 0, getText(com.sysaro.android.R.string.group_rename));

                if (selectedGroupName != "com.sysaro.android.data.NO_GROUP") {
                    menu.add(0, 39, 0, getText(com.sysaro.android.R.string.group_remove));
                }
            }
        } else if (v == groupsList) {
            // onItemLongClick set selectedMuc just before this menu was built. The long-click
            // listener runs first and returns false, which lets the menu show.
            menu.setHeaderTitle(selectedMuc.getName());
            menu.add(0, 40, 0, getString(com.sysaro.android.R.string.chat_viewer));
            menu.add(0, 19, 0, getString(com.sysaro.android.R.string.label_view_profile));
            menu.add(0, 23, 0, getString(com.sysaro.android.R.string.muc_leave));
        } else if (v == broadcastsList) {
            // selectedBroadcast comes from the long press on the broadcasts list, in the same way
            // as selectedMuc.
            menu.setHeaderTitle(selectedBroadcast.getLabel());
            menu.add(0, 24, 0, getString(com.sysaro.android.R.string.label_broadcast));
            menu.add(0, 25, 0, getString(com.sysaro.android.R.string.view_broadcast));
            menu.add(0, 26, 0, getString(com.sysaro.android.R.string.delete_broadcast));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Unknown ids reach the default case and return false, which leaves the item to other
        // handlers.
        boolean result = true;

        super.onContextItemSelected(item);

        switch (item.getItemId()) {
            // Destructive choices (39, 23, 22, 60, 26) only open a confirm dialog. The work itself
            // happens in onDialogConfirmed.
            case 39:
                showConfirmDialog(100);
                break;

            case 40:
                openGroupChat(selectedMuc.getJid());
                break;

            case 19:
                startActivity(MUCProfile.createChatIntent(activity, selectedMuc.getJid()).putExtra("MUCType", 1));
                break;

            case 23:
                showConfirmDialog(83);
                break;

            case 54:
                openChat(selectedChat.getJid());
                break;

            case 20:
                // The flag passed to removeChat is what separates delete (true) from archive
                // (false). Both also remove the chat's notification.
                ChatArchiveManager.getInstance().removeChat(selectedChat.getJid(), true);
                NotificationHelper.getInstance().removeConversation(selectedChat.getJid());
                break;

            case 21:
                ChatArchiveManager.getInstance().removeChat(selectedChat.getJid(), false);
                NotificationHelper.getInstance().removeConversation(selectedChat.getJid());
                break;

            case 55:
                startActivity(ContactProfileActivity.createIntent(activity, selectedChat.getJid()));
                break;

            case 56:
                startActivity(MUCProfile.createChatIntent(activity, selectedChat.getJid()).putExtra("MUCType", 1));
                break;

            case 16:
                openChat(selectedContact.getJid());
                break;

            case 18:
                startActivity(ContactProfileActivity.createIntent(activity, selectedContact.getJid()));
                break;

            case 22:
                showConfirmDialog(82);
                break;

            case 60:
                showConfirmDialog(116);
                break;

            case 24:
                openBroadcast(selectedBroadcast.getBid());
                break;

            case 26:
                showConfirmDialog(84);
                break;

            case 25:
                startActivity(BroadcastList.createIntent(activity).putExtra("BroadcastID", selectedBroadcast.getBid()));
                break;

            case 27:
                String groupName = selectedGroupName;
                // onActivityResult matches request code 97 to apply the rename.
                startActivityForResult(GroupRename.createIntent(activity, groupName), 97);
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returns) {
        // A rename is applied only when it succeeded and both names came back.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 97)
                && (returns.getStringExtra("GroupName") != null)
                && (returns.getStringExtra("PrevGroupName") != null)) {
            String groupName = returns.getStringExtra("GroupName");
            String prevName = returns.getStringExtra("PrevGroupName");

            try {
                if (!StringUtils.isBlank(groupName) && !StringUtils.isBlank(prevName)) {
                    // The no-group marker is turned into null before renameGroup. Blank names skip
                    // the call, and an AuthException is dropped without any other effect.
                    RosterManager.getInstance().renameGroup(prevName.equals("com.sysaro.android.data.NO_GROUP") ? null : prevName, groupName);
                }
            } catch (AuthException authException) {
            }
        }

        super.onActivityResult(requestCode, resultCode, returns);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        if (parent == contactsList) {
            ExpandableListView listView = (ExpandableListView) parent;
            // The flat position is turned into a packed group and child position. For a group
            // header, getPackedPositionChild gives -1, so a press on the header of group 2 stores
            // (2, -1).
            long packed = listView.getExpandableListPosition(position);
            int position_type = ExpandableListView.getPackedPositionType(packed);
            int parent_position = ExpandableListView.getPackedPositionGroup(packed);
            int child_position = ExpandableListView.getPackedPositionChild(packed);

            if (position_type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                longPressPosition.groupPosition = parent_position;
                longPressPosition.childPosition = child_position;
            } else if (position_type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                longPressPosition.groupPosition = parent_position;
                longPressPosition.childPosition = child_position;
            }

            // Returning false lets the context menu open after this listener has recorded the
            // selection.
            return false;
        } else if (parent == groupsList) {
            // Stored for the context menu, whose header and items need it.
            this.selectedMuc = (BroadcastEntry) this.groupsAdapter.getItem(
                    position);

            return false;
        } else if (parent == broadcastsList) {
            selectedBroadcast = (Broadcast) broadcastsAdapter.getItem(position);

            return false;
        } else if (parent == chatsList) {
            this.selectedChat = (Chat) this.chatsList.getItemAtPosition(
                    position);

            return false;
        }

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == groupsList) {
            this.selectedMuc = (BroadcastEntry) this.groupsAdapter.getItem(
                    position);
            // Mode 1 opens the group. Mode 2 picks it and finishes the activity.
            if (this.mode == 1) {
                openGroupChat(selectedMuc.getJid());
            } else if (this.mode == 2) {
                Intent intent;

                // With nothing to forward, the id goes back as the result under GID. Otherwise the
                // text is forwarded to the group and no result is set.
                if (StringUtils.isBlank(sendText)) {
                    intent = new Intent();
                    intent.putExtra("GID", selectedMuc.getJid());
                    this.activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    startActivity(ChatActivity.createGroupForwardIntent(activity, this.selectedMuc.getJid(), sendText));
                }

                // The activity finishes in both mode 2 cases.
                activity.finish();
            }
        } else if (parent == broadcastsList) {
            selectedBroadcast = (Broadcast) broadcastsAdapter.getItem(position);

            if (mode == 1) {
                openBroadcast(selectedBroadcast.getBid());
            } else if (mode == 2) {
                Intent intent;

                // Same choice as for groups, but the id is returned under BroadcastID.
                if (StringUtils.isBlank(sendText)) {
                    intent = new Intent();
                    intent.putExtra("BroadcastID", selectedBroadcast.getBid());

                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    startActivity(ChatActivity.createBroadcastForwardIntent(activity, selectedBroadcast.getBid(), sendText));
                }

                activity.finish();
            }
        } else if (parent == chatsList) {
            Chat c = (Chat) ((Adapter) parent.getAdapter()).getItem(position);

            // In mode 2, a room is picked as a group and a chat found in the roster is picked as a
            // contact. Any other chat, and every chat in mode 1, is opened.
            if ((mode == 2) && MucManager.getInstance().isRoom(c.getJid())) {
                Intent intent;

                if (StringUtils.isBlank(sendText)) {
                    intent = new Intent();
                    intent.putExtra("GID", c.getJid());
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    startActivity(ChatActivity.createGroupForwardIntent(activity, c.getJid(), sendText));
                }

                activity.finish();
            } else if ((mode == 2) && (RosterManager.getInstance().findEntry(c.getJid()) != null)) {
                Intent intent;

                if (StringUtils.isBlank(sendText)) {
                    intent = new Intent();
                    // The contact id is returned under ContactID, the same key that onChildClick
                    // uses.
                    intent.putExtra("ContactID", c.getJid());
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    startActivity(ChatActivity.createContactForwardIntent(activity, c.getJid(), sendText));
                }

                activity.finish();
            } else {
                openChat(c.getJid());
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view,
                                int groupPosition, int childPosition, long id) {
        if (parent == contactsList) {
            Contact c = (Contact) contactsAdapter.getChild(groupPosition, childPosition);

            // Mode 1 opens the contact's chat. Mode 2 returns or forwards to the contact and then
            // finishes the activity.
            if (this.mode == 1) {
                openChat(c.getJid());
            } else if (this.mode == 2) {
                Intent intent;

                if (StringUtils.isBlank(sendText)) {
                    intent = new Intent();
                    intent.putExtra("ContactID", c.getJid());
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    startActivity(ChatActivity.createContactForwardIntent(activity, c.getJid(), sendText));
                }

                activity.finish();
            }

            // Returning true marks the child click as handled. Clicks from any other list return
            // false.
            return true;
        }

        return false;
    }

    /**
     * type becomes the dialog request code, which onDialogConfirmed reads back. Each message uses
     * a selected* field, so that field must be set first.
     */
    private void showConfirmDialog(int type) {
        // Any type other than these five shows no dialog.
        if (type == 82) {
            (new MessageDialogFragment(this, 82, "Confirm",
                    getString(com.sysaro.android.R.string.contact_delete_confirm,
                            selectedContact.getDisplayName()))).show(getChildFragmentManager(), "Dialog");
        } else if (type == 116) {
            (new MessageDialogFragment(this,
                    116, "Confirm", getString(com.sysaro.android.R.string.contact_blacklist_confirm,
                    selectedContact.getDisplayName()))).show(getChildFragmentManager(), "Dialog");
        } else if (type == 100) {
            (new MessageDialogFragment(this, 100, "Confirm",
                    getString(com.sysaro.android.R.string.group_remove_confirm, selectedGroupName)))
                    .show(getChildFragmentManager(), "Dialog");
        } else if (type == 83) {
            (new MessageDialogFragment(this, 83,
                    "Confirm", getString(com.sysaro.android.R.string.muc_leave_confirm, selectedMuc.getName())))
                    .show(getChildFragmentManager(), "Dialog");
        } else if (type == 84) {
            (new MessageDialogFragment(this,
                    84, "Confirm", getString(com.sysaro.android.R.string.label_confirm)))
                    .show(getChildFragmentManager(), "Dialog");
        }
    }

    // endregion

    @Override
    public final void onDialogCancelled(DialogFragment dialog) {
    }

    @Override
    public final void onDialogConfirmed(DialogFragment dialog) {
        // Only confirmations from a MessageDialogFragment are acted on. Cancelling does nothing.
        if (dialog instanceof MessageDialogFragment) {
            MessageDialogFragment md = (MessageDialogFragment) dialog;

            if (md.getRequestCode() == 82) {
                // Removing a contact, blacklisting, removing a group and leaving a room each run
                // on a new thread. Each task is constructed with only this fragment.
                new Thread(new ContactRemover(this)).start();
            } else if (md.getRequestCode() == 116) {
                // For a blacklist, the chat is removed from the archive on this thread before the
                // blacklisting thread starts.
                ChatArchiveManager.getInstance().removeChat(selectedContact.getJid());
                new Thread(new ContactBlacklister(this)).start();
            } else if (md.getRequestCode() == 100) {
                new Thread(new RosterRemover(this)).start();
            } else if (md.getRequestCode() == 83) {
                new Thread(new GroupLeaveTask(this)).start();
            } else if (md.getRequestCode() == 84) {
                // Code 84 runs on this thread and calls refreshBroadcast with the selected
                // broadcast's id.
                BroadcastManager.getInstance().refreshBroadcast(selectedBroadcast.getBid());
            }
        }
    }
}
