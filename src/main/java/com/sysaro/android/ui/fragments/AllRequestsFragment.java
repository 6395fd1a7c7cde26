/*
 * Shows pending subscription and room requests on three swiped pages (incoming, outgoing and
 * blacklist) and runs the action the user picks for each one. A click or long press stores the
 * chosen Contact or RoomApproval and its group in selection.position. onCreateContextMenu builds
 * the menu items from those values. onContextItemSelected then starts a worker-thread task, or
 * first shows a confirm dialog whose request code onDialogConfirmed routes. Every list refresh
 * goes through scheduleRefresh, which posts this Runnable; run starts LoadRequestsTask, and
 * RescheduleRefreshTask ends the cycle under lock. Listener and receiver registration follows
 * onResume and onPause.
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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.Refreshable;
import com.sysaro.android.muc.room.RoomApproval;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.ContactProfileActivity;
import com.sysaro.android.ui.adapters.ContactListAdapter3;
import com.sysaro.android.ui.adapters.ContactListAdapter4;
import com.sysaro.android.ui.adapters.TabPagerAdapter2;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;

import org.jivesoftware.smack.c.y;

import java.util.Collection;
import java.util.Date;

public class AllRequestsFragment extends Fragment
    implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
    ExpandableListView.OnChildClickListener, Refreshable,
    RosterListener, DialogActionListener, Runnable {
  public static String TAG = AllRequestsFragment.class.getSimpleName();

  /**
   * Set in onAttach. Background tasks post their results through it with runOnUiThread, and most
   * of them skip posting when it is null.
   */
  Activity activity;
  Handler handler;
  /**
   * Guards refreshQueued, refreshing and nextRefreshTime, which scheduleRefresh, run and
   * RescheduleRefreshTask all read and write.
   */
  Object lock;
  /**
   * True when a refresh was asked for while one was loading. RescheduleRefreshTask then posts one
   * more run 1000 ms after the load ends, so many requests during a load collapse into one.
   */
  boolean refreshQueued;
  /**
   * True from run until RescheduleRefreshTask, that is, while LoadRequestsTask is filling the
   * adapters.
   */
  boolean refreshing;
  /**
   * Earliest time the next posted run should fire. It is set to one second after each load ends.
   */
  Date nextRefreshTime;

  private AllRequestsFragmentReceiver receiver;
  private ExpandableListView incomingList;
  private ExpandableListView outgoingList;
  private ListView blacklistList;
  ContactListAdapter3 incomingAdapter;
  ContactListAdapter3 outgoingAdapter;
  ContactListAdapter4 blacklistAdapter;

  /**
   * Holds the group index of the last chosen expandable-list child (0 for contacts, 1 for room
   * approvals), or the row index on the blacklist page.
   */
  RequestCounter selection = new RequestCounter(this);
  /**
   * Set by click handlers and read later by the confirm dialog and by the background tasks when
   * they run.
   */
  Contact selectedContact = null;
  RoomApproval selectedRequest = null;

  private ViewPager pager;
  PagerSlidingTabStrip tabStrip;
  private TabPagerAdapter2 pagerAdapter;

  public static AllRequestsFragment newInstance() {
    AllRequestsFragment fragment = new AllRequestsFragment();
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);

    // The Handler binds to the thread running onCreate, so posted refreshes run on the UI thread.
    handler = new Handler();
    lock = new Object();
    refreshQueued = false;
    refreshing = false;
    // Starting at the current time makes the first scheduleRefresh post with zero delay.
    nextRefreshTime = new Date();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_allrequests, container, false);
    // A retained instance keeps its fields, handler and refresh state across activity re-creation.
    setRetainInstance(true);
    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public void onViewCreated(View view, Bundle savedState) {
    pager = (ViewPager)view.findViewById(R.id.allRequestsPager);

    // Pages are built in code and added in order, so pager indices are 0 incoming, 1 outgoing and
    // 2 blacklist, which setCurrentPage relies on.
    incomingList = new ExpandableListView(activity);
    incomingAdapter = new ContactListAdapter3(activity);
    incomingList.setAdapter(incomingAdapter);
    incomingList.setOnChildClickListener(this);
    incomingList.setOnItemLongClickListener(this);
    // Removes the default expand arrow from the group headers.
    incomingList.setGroupIndicator(null);
    // Needed so that both the long press and showContextMenu reach onCreateContextMenu with this
    // list as the view.
    registerForContextMenu(incomingList);

    outgoingList = new ExpandableListView(activity);
    outgoingAdapter = new ContactListAdapter3(activity);
    outgoingList.setAdapter(outgoingAdapter);
    outgoingList.setOnChildClickListener(this);
    outgoingList.setOnItemLongClickListener(this);
    outgoingList.setGroupIndicator(null);
    registerForContextMenu(outgoingList);

    blacklistList = new ListView(activity);
    blacklistAdapter = new ContactListAdapter4(activity);
    blacklistList.setAdapter(blacklistAdapter);
    // The blacklist opens its context menu on a plain click instead of a long press.
    blacklistList.setOnItemClickListener(this);
    registerForContextMenu(blacklistList);

    pagerAdapter = new TabPagerAdapter2();
    pagerAdapter.addPage(incomingList, "Incoming", null);
    pagerAdapter.addPage(outgoingList, "Outgoing", null);
    pagerAdapter.addPage(blacklistList, "Blacklist", null);
    pager.setAdapter(pagerAdapter);

    tabStrip = (PagerSlidingTabStrip)view.findViewById(R.id.allRequestsTabs);
    tabStrip.setViewPager(pager);

    super.onViewCreated(view, savedState);
  }

  /**
   * The index follows the addPage order above. It only works after onViewCreated has set pager.
   */
  public final void setCurrentPage(int index) {
    pager.setCurrentItem(index);
  }

  @Override
  public void onSaveInstanceState(Bundle savedState) {
    super.onSaveInstanceState(savedState);
  }

  @Override
  public void onPause() {
    // Removing both registrations stops roster changes and refresh calls from reaching a paused
    // fragment; onResume adds them back.
    Globals.getInstance().removeInstance(RosterListener.class, this);
    Globals.getInstance().removeInstance(Refreshable.class, this);
    if (receiver != null) {
      receiver.unregister(activity);
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    Globals.getInstance().addInstance(RosterListener.class, this);
    Globals.getInstance().addInstance(Refreshable.class, this);

    // Created once and reused, so each resume registers the same receiver object.
    if (receiver == null) {
      receiver = new AllRequestsFragmentReceiver(this);
    }
    receiver.register(activity);

    Intent intent = new Intent("com.sysaro.android.contacts.list.refresh");
    if (activity != null) {
      activity.sendBroadcast(intent);
    }

    // The adapters exist only after onViewCreated, and LoadRequestsTask writes into them, so no
    // refresh is scheduled before the views are built.
    if ((incomingAdapter != null) || (outgoingAdapter != null)) {
      scheduleRefresh();
    }
    
    super.onResume();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    if (!hidden) {
      requestRefresh();
    }
    super.onHiddenChanged(hidden);
  }

  /**
   * Submits a PendingCountUpdater to the Globals task runner. This path is separate from the list
   * refresh done by scheduleRefresh.
   */
  public final void requestRefresh() {
    Globals.getInstance().submitTask(new PendingCountUpdater(this));
  }

  /**
   * Merges refresh requests. A call made during a load only sets refreshQueued, and a call made
   * while a run is already queued does nothing. Otherwise the call posts run after the time left
   * until nextRefreshTime: for example, 400 ms left gives a 400 ms delay, and a time already
   * passed gives 0.
   */
  public final void scheduleRefresh() {
    synchronized (lock) {
      // If a refresh is already queued, do nothing.
      if (refreshQueued) {
        return;
      }

      // We must be processing a refresh. Queue another after it completes.
      if (refreshing) {
        refreshQueued = true;
        return;
      }

      Date now = new Date();
      long delay = nextRefreshTime.getTime() - now.getTime();
      // A nextRefreshTime in the past gives a negative difference; it is clamped so the post runs
      // at once.
      if (delay <= 0) {
        delay = 0;
      }

      handler.postDelayed(this, delay);
    }
  }

  /**
   * action doubles as the dialog request code read back in onDialogConfirmed: 81 rejects a
   * contact, 116 blacklists one, 101 declines a room request and 102 cancels one. Any other code
   * shows nothing.
   */
  private void showConfirmDialog(int action) {
    if (action == 81) {
      new MessageDialogFragment(
          this,
          action,
          "Confirm",
          getString(R.string.contact_reject_confirm, selectedContact.getDisplayName()))
          .show(getChildFragmentManager(), "Dialog");
    } else if (action == 116) {
      new MessageDialogFragment(
          this,
          action,
          "Confirm",
          getString(R.string.contact_blacklist_confirm, selectedContact.getDisplayName()))
          .show(getChildFragmentManager(), "Dialog");
    } else if (action == 101) {
      // Find the contact.
      RosterContact contact =
          RosterManager.getInstance().findEntryByName(selectedRequest.getUserName());

      // Uses the roster display name when the requester is a contact, and falls back to the raw
      // user name when not.
      new MessageDialogFragment(
          this,
          action,
          "Confirm",
          getString(R.string.contact_reject_confirm,
              (contact != null) ? contact.getDisplayName() : selectedRequest.getUserName()))
          .show(getChildFragmentManager(), "Dialog");
    } else if (action == 102) {
      new MessageDialogFragment(
          this,
          action,
          "Confirm",
          getString(R.string.dialog_cancel_request))
          .show(getChildFragmentManager(), "Dialog");
    }
  }

  /**
   * Cancelling leaves selectedContact and selectedRequest unchanged and starts no task.
   */
  @Override
  public final void onDialogCancelled(DialogFragment dialog) {
  }

  @Override
  public final void onDialogConfirmed(DialogFragment dialog) {
    // Verify that this was a destructive operation dialog.
    if (dialog instanceof MessageDialogFragment) {
      // The request code set in showConfirmDialog selects the task: 81 rejects, 116 blacklists,
      // and 101 or 102 declines or cancels a room request.
      MessageDialogFragment messageDialog = (MessageDialogFragment)dialog;

      if (messageDialog.getRequestCode() == 81) {
        // The chat archive is deleted on the UI thread before the server call starts, whatever
        // that call later returns.
        ChatArchiveManager.getInstance().deleteArchive(selectedContact.getJid());
        (new Thread(new RejectContactTask(this))).start();
      } else if (messageDialog.getRequestCode() == 116) {
        ChatArchiveManager.getInstance().deleteArchive(selectedContact.getJid());
        (new Thread(new BlacklistContactTask(this))).start();
      } else if (
          (messageDialog.getRequestCode() == 101)
          || (messageDialog.getRequestCode() == 102)) {
        (new Thread(new DeclineRequestTask(this, messageDialog))).start();
      }
    }
  }

  @Override
  public void onItemClick(
      AdapterView<?> adapterView, View view, int position, long itemId) {
    // The row index is stored so onCreateContextMenu can fetch the blacklisted contact for this
    // row.
    if (adapterView == blacklistList) {
      selection.position = position;

      // Launch the context menu.
      blacklistList.showContextMenu();
    }
  }

  @Override
  public boolean onItemLongClick(
      AdapterView<?> adapterView, View view, int position, long itemId) {
    if ((adapterView == incomingList) || (adapterView == outgoingList)) {
      // Converts the flat row into group and child indices. Group 0 holds contacts and group 1
      // holds room approvals, which decides the cast below.
      long packed = ((ExpandableListView)adapterView).getExpandableListPosition(position);
      int type = ExpandableListView.getPackedPositionType(packed);
      int groupPosition = ExpandableListView.getPackedPositionGroup(packed);
      int childPosition = ExpandableListView.getPackedPositionChild(packed);
      if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
        if ((groupPosition == 0) && (adapterView == incomingList)) {
          selectedContact =
              (Contact) incomingAdapter.getChild(groupPosition, childPosition);
        } else if ((groupPosition == 0) && (adapterView == outgoingList)) {
          selectedContact =
              (Contact) outgoingAdapter.getChild(groupPosition, childPosition);
        } else if ((groupPosition == 1) && (adapterView == incomingList)) {
          selectedRequest =
              (RoomApproval) incomingAdapter.getChild(groupPosition, childPosition);
        } else if ((groupPosition == 1) && (adapterView == outgoingList)) {
          selectedRequest =
              (RoomApproval) outgoingAdapter.getChild(groupPosition, childPosition);
        }
        // Returning false for a child lets the long press go on to the registered context menu.
        selection.position = groupPosition;
      } else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
        // Consuming a group header's long press keeps the context menu from opening for headers.
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v,
      int groupPosition, int childPosition, long id) {
    if ((parent == incomingList) || (parent == outgoingList)) {
      // Records the selection the same way as onItemLongClick, then opens the menu directly, since
      // a child click would not open it by itself.
      selection.position = groupPosition;
      if ((groupPosition == 0) && (parent == incomingList)) {
        selectedContact =
            (Contact) incomingAdapter.getChild(groupPosition, childPosition);
      } else if ((groupPosition == 0) && (parent == outgoingList)) {
        selectedContact =
            (Contact) outgoingAdapter.getChild(groupPosition, childPosition);
      } else if ((groupPosition == 1) && (parent == incomingList)) {
        selectedRequest =
            (RoomApproval) incomingAdapter.getChild(groupPosition, childPosition);
      } else if ((groupPosition == 1) && (parent == outgoingList)) {
        selectedRequest =
            (RoomApproval) outgoingAdapter.getChild(groupPosition, childPosition);
      }

      if (parent == incomingList) {
        incomingList.showContextMenu();
      } else if (parent == outgoingList) {
        outgoingList.showContextMenu();
      }
    }

    return false;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view,
      ContextMenu.ContextMenuInfo menuInfo) {
    // The item IDs chosen here are the ones dispatched in onContextItemSelected. The kind of menu
    // depends on both the list and the stored group index.
    if ((selection.position == 0) && (view == incomingList)) {
      menu.add(0, 50,
          0, getString(R.string.accept_subscription));
      menu.add(0, 53,
          0, getString(R.string.discard_subscription));
      menu.add(0, 59,
          0, getString(R.string.blacklist_subscription));
    } else if ((selection.position == 0) && (view == outgoingList)) {
      menu.add(0, 51,
          0, getString(R.string.resend_request));
      menu.add(0, 52,
          0, getString(R.string.cancel_request));
    } else if ((selection.position == 1) && (view == incomingList)) {
      // See if we're already in the roster.
      RosterContact rosterContact =
          RosterManager.getInstance().findEntryByName(selectedRequest.getUserName());

      menu.add(0, 33,
          0, getString(R.string.menu_request_accept));
      menu.add(0, 34,
          0, getString(R.string.menu_request_decline));

      // If the user is already a contact then display "view contact" menu item.
      if (rosterContact == null) {
        menu.add(0, 38,
            0, getString(R.string.action_addcontact));
      } else {
        menu.add(0, 37,
            0, getString(R.string.view_contact));
      }
    } else if ((selection.position == 1) && (view == outgoingList)) {
      menu.add(0, 35,
          0, getString(R.string.menu_request_resend));
      menu.add(0, 36,
          0, getString(R.string.menu_request_cancel));
    } else if (view == blacklistList) {
      // Retrieve the contact for this blacklist entry.
      RosterContact contact =
          (RosterContact) blacklistAdapter.getItem(selection.position);

      // If this is a "none" blacklisted contact then display re-submit and remove menu items.
      if ((contact != null) && (contact.getSubscription() == y.none)) {
        menu.add(0, 57,
            0, getText(R.string.resend_request));
        menu.add(0, 58,
            0, getResources().getText(R.string.remove_blacklist));
      }
    }

    super.onCreateContextMenu(menu, view, menuInfo);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Non-destructive actions start a worker thread straight away. Reject, blacklist, decline and
    // cancel first pass through showConfirmDialog.
    switch (item.getItemId()) {
      // Accept the subscription request.
      case 50:
        (new Thread(new AcceptSubscriptionTask(this))).start();
        // The task calls the server off the UI thread and reports back through runOnUiThread.
        return true;

      // Reject the subscription request.
      case 53:
        // 81 is the request code that onDialogConfirmed maps to RejectContactTask.
        showConfirmDialog(81);
        return true;

      // Blacklist the subscription request.
      case 59:
        // 116 routes to BlacklistContactTask after confirmation.
        showConfirmDialog(116);
        return true;

      // Remove from the blacklist.
      case 58:
        (new Thread(new BlacklistRemoveTask(this))).start();

        // Both blacklist tasks read the row chosen in onItemClick.
        return true;

      // Resend from the blacklist, then fall through to the default handling.
      case 57:
        (new Thread(new BlacklistResendTask(this))).start();
        return super.onContextItemSelected(item);

      // Accept the room request.
      case 33:
        (new Thread(new AcceptRequestTask(this))).start();
        return true;

      // Decline the room request.
      case 34:
        // 101 makes the decline result show the declined message, not the cancelled one.
        showConfirmDialog(101);
        return true;

      // Adds the room requester as a contact. The progress widget is turned on here and turned off
      // by AddContactResultRunnable.
      case 38:
        // Add the contact.
        final String jid = selectedRequest.getUserJid();

        // Notify the user of our in-progress results.
        Globals.getInstance().updateWidget(activity, true);

        (new Thread(new AddContactTask(this, jid))).start();
        return true;

      // Resend the room request.
      case 35:
        (new Thread(new ResendRequestTask(this))).start();
        return true;

      // Cancel the room request.
      case 36:
        // 102 shares DeclineRequestTask with 101; only the toast text differs.
        showConfirmDialog(102);
        return true;

      // View the contact's profile.
      case 37:
        // Opens the profile of a requester who is already in the roster; this item only appears in
        // that case.
        startActivity(
            ContactProfileActivity.createIntent(activity, selectedRequest.getUserJid()));

        return true;

      // Resend the subscription request.
      case 51:
        (new Thread(new AddRequestTask(this))).start();
        return true;

      // Cancel the subscription request.
      case 52:
        (new Thread(new CancelRequestRunnable(this))).start();
        return true;
    }

    // Item IDs not handled above go to the default handling.
    return super.onContextItemSelected(item);
  }

  @Override
  public final void notifyRosterChanged(Collection<ChatListBase> contacts) {
    // Roster changes and refresh calls are both merged through scheduleRefresh.
    scheduleRefresh();
  }

  @Override
  public final void refresh() {
    scheduleRefresh();
  }

  @Override
  public void run() {
    // Mark this refresh.
    synchronized (lock) {
      // Multiple scheduleRefresh calls made before this runs can each post a copy. Clearing the
      // pending callbacks drops them, and setting refreshing makes later calls queue instead of
      // posting.
      refreshQueued = false;
      refreshing = true;

      // Clear any remaining callbacks.
      handler.removeCallbacks(this);
    }

    // Process the refresh on a worker thread.
    new Thread(new LoadRequestsTask(this)).start();
  }
}
