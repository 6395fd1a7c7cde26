/*
 * Shows the user's active chats in four swipeable lists (all, contacts, community groups,
 * broadcasts) and opens a chat, profile or broadcast on a click or from a context menu. Refresh
 * requests come from roster, chat-list and Refreshable callbacks, from a broadcast intent, from
 * search changes and from onResume, and all of them go through scheduleRefresh. That method and
 * run() share refreshPending and refreshRunning under lock, so a burst of requests collapses into
 * one posted run, which starts an ActiveChatsRefresher thread. Listeners and the receiver are
 * registered in onResume and removed in onPause.
 */
package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.Refreshable;
import com.sysaro.android.data.entity.Entity;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.data.roster.ChatListListener;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.BroadcastList;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.ContactProfileActivity;
import com.sysaro.android.ui.MUCProfile;
import com.sysaro.android.ui.adapters.BroadcastListAdapter;
import com.sysaro.android.ui.adapters.ContactAdapter;
import com.sysaro.android.ui.adapters.TabPagerAdapter2;
import com.sysaro.android.ui.widget.fab.FloatingActionButton;

import java.util.Collection;
import java.util.Date;

public class ActiveChatsFragment extends Fragment implements android.view.View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, Refreshable, RosterListener, ChatListListener, Runnable
{
	
	/**
	 * Turns the contacts-list refresh broadcast into a scheduleRefresh call; intents with any
	 * other action are ignored.
	 */
	public class ActiveChatsFragmentReceiver extends BroadcastReceiver
	{
		
		/**
		 * The fragment to refresh; onResume passes the enclosing instance.
		 */
		private ActiveChatsFragment fragment;
		
		public ActiveChatsFragmentReceiver(final ActiveChatsFragment fragment)
		{
			super();
			this.fragment = fragment;
		}
		
		@Override
		public void onReceive(final Context context, final Intent intent)
		{
			if (intent.getAction().equals("com.sysaro.android.contacts.list.refresh"))
			{
				fragment.scheduleRefresh();
			}
		}
		
		public final void register(final Context context)
		{
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.sysaro.android.contacts.list.refresh");
			
			try
			{
				context.registerReceiver(this, filter);
			} catch (Exception e)
			{}
			return;
		}
		
		public final void unregister(final Context context)
		{
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. Swallowing it lets onPause finish even if register had failed.
			try
			{
				context.unregisterReceiver(this);
			} catch (Exception exception)
			{
			}
			return;
		}
	}
	
	/**
	 * Set in onAttach and used as the context for intents, views and the receiver.
	 */
	Activity activity;
	ContactAdapter allAdapter;
	private LinearLayout allFooter;
	private ListView allList;
	TextView allMoreText;
	/**
	 * Lower-cased search text that onItemClick hands to MainActivity; it is reset to an empty
	 * string after each footer click.
	 */
	String searchQuery;
	private FloatingActionButton addButton;
	/**
	 * The broadcast that the latest context menu or long press was opened on; items 17, 24 and 25
	 * act on it.
	 */
	private com.sysaro.android.broadcast.Broadcast selectedBroadcast;
	private ActiveChatsFragmentReceiver receiver;
	/**
	 * The chat that the latest context menu was opened on; items 16 and 18 to 21 act on it.
	 */
	private Chat selectedChat;
	private ListView contactsList;
	private ListView groupsList;
	private ListView broadcastsList;
	private LinearLayout contactsFooter;
	private LinearLayout groupsFooter;
	private LinearLayout broadcastsFooter;
	TextView contactsMoreText;
	TextView groupsMoreText;
	TextView broadcastsMoreText;
	ContactAdapter contactsAdapter;
	ContactAdapter groupsAdapter;
	BroadcastListAdapter broadcastsAdapter;
	PagerSlidingTabStrip tabStrip;
	private TabPagerAdapter2 pagerAdapter;
	private ViewPager pager;
	/**
	 * Created in onCreate on the main thread, so the posted runs of this fragment execute there.
	 */
	Handler handler;
	/**
	 * Guards refreshPending and refreshRunning across scheduleRefresh, run and any other thread
	 * that calls them.
	 */
	Object lock;
	/**
	 * Records a request made while refreshRunning was set, so repeated requests during a run add
	 * nothing more.
	 */
	boolean refreshPending;
	boolean refreshRunning;
	/**
	 * The earliest time a posted refresh should run; scheduleRefresh delays its post until then.
	 */
	Date lastRefresh;
	
	static
	{
		ActiveChatsFragment.class.getSimpleName();
	}
	
	/**
	 * handler, lock and lastRefresh stay null until onCreate, so scheduleRefresh must not be
	 * called before it.
	 */
	public ActiveChatsFragment()
	{
		super();
		receiver = null;
		selectedChat = null;
		selectedBroadcast = null;
	}
	
	/**
	 * Hands an UnreadCountRunnable for this fragment to Globals.submitTask. This path is separate
	 * from scheduleRefresh and is not guarded by lock.
	 */
	private void refreshLists()
	{
		Globals.getInstance().submitTask(new UnreadCountRunnable(this));
	}
	
	/**
	 * Stores the query lower-cased and schedules a refresh; a null argument throws
	 * NullPointerException.
	 */
	private void setSearchQuery(final String s)
	{
		searchQuery = s.toLowerCase();
		scheduleRefresh();
	}
	
	// Posts a refresh, or marks one as pending while a refresh is running
	public final void scheduleRefresh()
	{
		synchronized (lock)
		{
			// A pending flag means a follow-up refresh is already recorded, so this call adds
			// nothing.
			if (!refreshPending)
			{
				// While a refresher is running, only note that another refresh is wanted instead
				// of posting one.
				if (refreshRunning)
				{
					refreshPending = true;
				} else
				{
					// The delay until lastRefresh. For example, a lastRefresh 300 ms in the future
					// gives a 300 ms delay, while a past lastRefresh gives a negative value that
					// is clamped to 0, so the run is posted at once.
					long l = lastRefresh.getTime() - (new Date()).getTime();
					if (l <= 0L)
					{
						l = 0L;
					}
					// Posting more than once is harmless: run() removes any other queued copies,
					// so several calls before the first run give a single refresh.
					handler.postDelayed(this, l);
				}
			}
		}
		return;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		// The floating add button opens drawer item 1; this cast requires the fragment to be
		// hosted by MainActivity.
		if (view.getId() == R.id.addNewBtn)
		{
			((MainActivity) activity).openDrawerItem(1);
		}
	}
	
	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		handler = new Handler();
		lock = new Object();
		refreshPending = false;
		refreshRunning = false;
		// lastRefresh starts at the current time, so it is already in the past when the first
		// scheduleRefresh runs, and that refresh is posted with no delay.
		lastRefresh = new Date();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu aContextMenu, View v, ContextMenu.ContextMenuInfo menuInfo2)
	{
		super.onCreateContextMenu(aContextMenu, v, menuInfo2);
		AdapterView.AdapterContextMenuInfo adapterView = (AdapterView.AdapterContextMenuInfo) menuInfo2;
		// Broadcasts get ids 24, 25 and 17; chats get 16, 18 or 19, 21 and 20.
		// onContextItemSelected matches on these numbers, so the two must stay in step.
		if (v == broadcastsList)
		{
			selectedBroadcast = (com.sysaro.android.broadcast.Broadcast) broadcastsAdapter.getItem(adapterView.position);
			aContextMenu.setHeaderTitle(selectedBroadcast.getLabel());
			aContextMenu.add(0, 24, 0, getString(R.string.label_broadcast));
			aContextMenu.add(0, 25, 0, getString(R.string.view_broadcast));
			aContextMenu.add(0, 17, 0, getString(R.string.archive_broadcast));
		} else
		{
			if (v == allList)
			{
				selectedChat = (Chat) allList.getItemAtPosition(adapterView.position);
			} else if (v == contactsList)
			{
				selectedChat = (Chat) contactsList.getItemAtPosition(adapterView.position);
			} else if (v == groupsList)
			{
				selectedChat = (Chat) groupsList.getItemAtPosition(adapterView.position);
			}
			// Footers are added without data, so long-pressing one yields a null item and no menu
			// entries are added.
			if (selectedChat != null)
			{
				Contact contact1 = RosterManager.getInstance().getEntryOrStub(selectedChat.getJid());
				aContextMenu.setHeaderTitle(contact1.getDisplayName());
				aContextMenu.add(0, 16, 0, getString(R.string.chat_viewer));
				// Groups get id 19, which opens MUCProfile; other chats get 18, which opens
				// ContactProfileActivity.
				if (MucManager.getInstance().isMuc(contact1.getJid()))
				{
					aContextMenu.add(0, 19, 0, getString(R.string.label_view_profile));
				} else
				{
					aContextMenu.add(0, 18, 0, getString(R.string.label_view_profile));
				}
				aContextMenu.add(0, 21, 0, getString(R.string.archive_chat));
				aContextMenu.add(0, 20, 0, getString(R.string.delete_chat));
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = layoutinflater.inflate(R.layout.fragment_activechats, viewgroup, false);
		setRetainInstance(true);
		return view;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem menuItem)
	{
		// Returns true for the ids this fragment added so the event stops here, and false
		// otherwise so other handlers may take it.
		super.onContextItemSelected(menuItem);
		boolean flag = true;
		switch (menuItem.getItemId())
		{
			default:
				flag = false;
				break;
			case 16:
				openChat(selectedChat.getJid());
				break;
			// Marks the broadcast inactive through BroadcastManager, then schedules a refresh of
			// the lists.
			case 17:
				BroadcastManager.getInstance().setBroadcastActive(selectedBroadcast.getBid(), false);
				scheduleRefresh();
				break;
			case 18:
				startActivity(ContactProfileActivity.createIntent(activity, selectedChat.getJid()));
				break;
			case 19:
				startActivity(MUCProfile.createChatIntent(activity, selectedChat.getJid()).putExtra("MUCType", 1));
				break;
			// Ids 20 and 21 follow the same path: they archive the chat in ChatArchiveManager and
			// remove its conversation notification. No refresh is scheduled here.
			case 20:
				ChatArchiveManager.getInstance().setArchived(selectedChat.getJid(), true);
				NotificationHelper.getInstance().removeConversation(selectedChat.getJid());
				break;
			case 21:
				ChatArchiveManager.getInstance().setArchived(selectedChat.getJid(), true);
				NotificationHelper.getInstance().removeConversation(selectedChat.getJid());
				break;
			// Id 24 opens ChatActivity for the broadcast; id 25 opens BroadcastList with the
			// broadcast id in the "BroadcastID" extra.
			case 24:
				startActivity(ChatActivity.createBroadcastIntent(activity, selectedBroadcast.getBid()));
				break;
			case 25:
				startActivity(BroadcastList.createIntent(activity).putExtra("BroadcastID", selectedBroadcast.getBid()));
				break;
		}
		return flag;
	}
	
	@Override
	public final void refresh()
	{
		scheduleRefresh();
	}
	
	@Override
	public final void notifyRosterChanged(Collection<com.sysaro.android.core.chat.ChatListBase> changed)
	{
		scheduleRefresh();
		refreshLists();
	}
	
	@Override
	public final void onChatsLoaded(Collection<Entity> collection)
	{
		scheduleRefresh();
	}
	
	@Override
	public void onHiddenChanged(boolean flag)
	{
		// When the fragment becomes visible again (flag false), unread counts are recomputed, but
		// no list refresh is scheduled.
		if (!flag)
		{
			refreshLists();
		}
		super.onHiddenChanged(flag);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
	{
		if (adapterView == broadcastsList)
		{
			selectedBroadcast = (com.sysaro.android.broadcast.Broadcast) broadcastsAdapter.getItem(i);
		} else
		{
			selectedChat = (Chat) allList.getItemAtPosition(i);
		}
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
	{
		// Footer clicks pass the current query to showFragmentWithSearch with index 0 for the all
		// and contacts tabs, 1 for groups and 2 for broadcasts, then clear the query. Footers are
		// checked first because they have no item of their own in the adapter.
		if (view == allFooter || view == contactsFooter)
		{
			((MainActivity) activity).showFragmentWithSearch(0, searchQuery);
			setSearchQuery("");
		} else if (view == groupsFooter)
		{
			((MainActivity) activity).showFragmentWithSearch(1, searchQuery);
			setSearchQuery("");
		} else if (view == broadcastsFooter)
		{
			((MainActivity) activity).showFragmentWithSearch(2, searchQuery);
			setSearchQuery("");
		} else if (adapterView == broadcastsList)
		{
			com.sysaro.android.broadcast.Broadcast broadcast = (com.sysaro.android.broadcast.Broadcast) broadcastsAdapter.getItem(i);
			startActivity(ChatActivity.createBroadcastIntent(activity, broadcast.getBid()));
		} else
		{
			// getAdapter returns the ListView's wrapping adapter, which uses the same positions as
			// i.
			Chat chat1 = (Chat) ((Adapter) adapterView.getAdapter()).getItem(i);
			openChat(chat1.getJid());
			return;
		}
	}
	
	private void openChat(String s)
	{
		// Marks the chat as opened in ChatArchiveManager, then starts ChatActivity with the group
		// or contact intent, depending on whether MucManager reports the JID as a MUC.
		ChatArchiveManager.getInstance().markOpened(s);
		if (MucManager.getInstance().isMuc(s))
		{
			startActivity(ChatActivity.createGroupIntent(activity, s));
		} else
		{
			startActivity(ChatActivity.createContactIntent(activity, s));
		}
	}
	
	@Override
	public void onPause()
	{
		// Undoes onResume by removing the three Globals registrations and unregistering the
		// receiver, so these sources stop scheduling refreshes while the fragment is paused.
		Globals.getInstance().removeInstance(RosterListener.class, this);
		Globals.getInstance().removeInstance(Refreshable.class, this);
		Globals.getInstance().removeInstance(ChatListListener.class, this);
		if (receiver != null)
		{
			receiver.unregister(activity);
		}
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		// Registration comes first, and one refresh then catches up on changes that arrived while
		// paused. The receiver is created once and reused across resumes.
		Globals.getInstance().addInstance(RosterListener.class, this);
		Globals.getInstance().addInstance(Refreshable.class, this);
		Globals.getInstance().addInstance(ChatListListener.class, this);
		scheduleRefresh();
		if (receiver == null)
		{
			receiver = new ActiveChatsFragmentReceiver(this);
		}
		receiver.register(activity);
		refreshLists();
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle bundle)
	{
		pager = (ViewPager) view.findViewById(R.id.activeChatsPager);
		
		addButton = (FloatingActionButton) view.findViewById(R.id.addNewBtn);
		addButton.setOnClickListener(this);
		
		LayoutInflater layoutinflater = LayoutInflater.from(activity);
		
		// Each list needs its own footer instance because a view can have only one parent. Their
		// texts are set but start hidden (GONE).
		allFooter = (LinearLayout) layoutinflater.inflate(R.layout.item_more, null);
		contactsFooter = (LinearLayout) layoutinflater.inflate(R.layout.item_more, null);
		groupsFooter = (LinearLayout) layoutinflater.inflate(R.layout.item_more, null);
		broadcastsFooter = (LinearLayout) layoutinflater.inflate(R.layout.item_more, null);
		
		allMoreText = (TextView) allFooter.findViewById(R.id.moreTxt);
		allMoreText.setText(getString(R.string.label_search_connection));
		contactsMoreText = (TextView) contactsFooter.findViewById(R.id.moreTxt);
		contactsMoreText.setText(getString(R.string.label_search_connection));
		groupsMoreText = (TextView) groupsFooter.findViewById(R.id.moreTxt);
		groupsMoreText.setText(getString(R.string.label_search_connection));
		broadcastsMoreText = (TextView) broadcastsFooter.findViewById(R.id.moreTxt);
		broadcastsMoreText.setText(getString(R.string.label_search_connection));
		
		allMoreText.setVisibility(View.GONE);
		contactsMoreText.setVisibility(View.GONE);
		groupsMoreText.setVisibility(View.GONE);
		broadcastsMoreText.setVisibility(View.GONE);
		
		// The all, contacts and groups lists get no long-click listener; their context menus come
		// from registerForContextMenu alone.
		allList = new ListView(activity);
		allAdapter = new ContactAdapter(activity);
		allList.setAdapter(allAdapter);
		allList.setOnItemClickListener(this);
		allList.addFooterView(allFooter);
		registerForContextMenu(allList);
		
		contactsList = new ListView(activity);
		contactsAdapter = new ContactAdapter(activity);
		contactsList.setAdapter(contactsAdapter);
		contactsList.setOnItemClickListener(this);
		contactsList.addFooterView(contactsFooter);
		registerForContextMenu(contactsList);
		
		groupsList = new ListView(activity);
		groupsAdapter = new ContactAdapter(activity);
		groupsList.setAdapter(groupsAdapter);
		groupsList.setOnItemClickListener(this);
		groupsList.addFooterView(groupsFooter);
		registerForContextMenu(groupsList);
		
		broadcastsList = new ListView(activity);
		broadcastsAdapter = new BroadcastListAdapter(activity);
		broadcastsList.setAdapter(broadcastsAdapter);
		broadcastsList.setOnItemClickListener(this);
		broadcastsList.setOnItemLongClickListener(this);
		broadcastsList.addFooterView(broadcastsFooter);
		registerForContextMenu(broadcastsList);
		
		// The order of addPage calls fixes the tab order: 0 all, 1 contacts, 2 community groups, 3
		// broadcasts.
		pagerAdapter = new TabPagerAdapter2();
		pagerAdapter.addPage(allList, "All", null);
		pagerAdapter.addPage(contactsList, "Contacts", null);
		pagerAdapter.addPage(groupsList, "Community Groups", null);
		pagerAdapter.addPage(broadcastsList, "Broadcasts", null);
		
		pager.setAdapter(pagerAdapter);
		// The tab strip is bound only after pager.setAdapter, because PagerSlidingTabStrip
		// requires the pager to already have an adapter.
		tabStrip = (com.astuetz.PagerSlidingTabStrip) view.findViewById(R.id.activeChatsTabs);
		tabStrip.setViewPager(pager);
		super.onViewCreated(view, bundle);
	}
	
	@Override
	public void run()
	{
		// Under lock, clears pending, marks running and drops other queued posts of this Runnable.
		// This class never clears refreshRunning, so later scheduleRefresh calls only set
		// refreshPending.
		synchronized (lock)
		{
			refreshPending = false;
			refreshRunning = true;
			handler.removeCallbacks(this);
		}
		(new Thread(new ActiveChatsRefresher(this))).start();
	}
}
