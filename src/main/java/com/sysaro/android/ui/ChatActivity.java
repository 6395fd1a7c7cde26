package com.sysaro.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.Globals;
import com.sysaro.android.MainActivity;
import com.sysaro.android.R;
import com.sysaro.android.core.AppState;
import com.sysaro.android.core.HideKeyboardMode;
import com.sysaro.android.core.Preferences;
import com.sysaro.android.broadcast.Broadcast;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.broadcast.BroadcastMessage;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.db.messages.ChatSession;
import com.sysaro.android.db.messages.RecallManager;
import com.sysaro.android.db.messages.Refreshable;
import com.sysaro.android.network.ConnectionManager;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.collection.NotificationHelper;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.core.roster.ContactUpdateListener;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.core.xmpp.chatstate.ChatStateHandler;
import com.sysaro.android.core.session.crypto.EncryptionManager;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucAffiliationDao;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.SubjectStore;
import com.sysaro.android.core.xmpp.contacts.ContactStore;
import com.sysaro.android.filebrowser.FileExplorerActivity;
import com.sysaro.android.maps.LocatorActivity;
import com.sysaro.android.media.Gallery;
import com.sysaro.android.ui.adapters.ChatAdapter;
import com.sysaro.android.ui.adapters.MessageAdapter;
import com.sysaro.android.ui.fragments.dialogfragments.ExportChatDialogFragment;
import com.sysaro.android.ui.fragments.dialogfragments.ListDialogFragment;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogs.DialogButtonListener;
import com.sysaro.android.ui.helper.ManagedActivity;
import com.sysaro.android.ui.widget.MessageListView;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.widget.AttachmentMenu;
import com.sysaro.android.widget.AttachmentMenuItem;

import crypto.otr.engine.session.EncryptionStatus;
import id.ligadigital.LigaConnector;
import org.jivesoftware.smackx.ChatState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Chat screen for a single contact, a group chat or a broadcast list.
 */
public class ChatActivity extends ManagedActivity 
	implements View.OnKeyListener,
	Refreshable,
	RosterListener,
	ContactUpdateListener,
	DialogActionListener, DialogButtonListener
{
	private final String	TAG			= getClass().getSimpleName();

	private ActionBar		actionBar;
	private LinearLayout	headerLayout, titleLayout, loadMoreLayout;
	private ImageView		backButton, logoImage, sendButton;
	TextView 				titleText;
	EmojiconTextView 		subtitleText;
	TextView 				loadEarlierText;
	ImageView 				 smileyButton;
	EmojiconEditText 		inputText;

	/**
	 * Holds a cached instance of the current message
	 * displayed in the context menu
	 * 
	 */
	private ChatMessage contextMessage = null;

	/**
	 * Holds a cached instance of the current broadcast
	 * message displayed in the context menu
	 * 
	 */
	private BroadcastMessage contextBroadcastMessage = null;

	/**
	 * ID of the contact, group or broadcast list
	 */
	String 				userId				= null;

	/**
	 * 1 = contact, 2 = group chat, 3 = broadcast list
	 */
	private int				userType			= 1;

	/**
	 * Whether the activity closes after a message is sent
	 */
	private boolean		exitOnSend;

	/**
	 * Our MessageListView
	 */
	MessageListView messageList;

	/**
	 * Our Chat Adapter
	 */
	ChatAdapter chatAdapter = null;

	/**
	 * Our Broadcast Adapter
	 */
	MessageAdapter broadcastAdapter = null;

	private ChatActivity$ChatActivityListener receiver = null;

	int unreadCount = 0;
	
	/**
	 * Our Attachment Menu
	 */
	AttachmentMenu	attachMenu;
	
	/**
	 * Analytics holder
	 */
	private LigaConnector analytics = null;
	
	/**
	 * Runs when an encryption request gets no answer in time
	 */
	Runnable encryptionTimeoutTask = new ChatTimeoutRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stops early when the activity is already finishing, so no layout or analytics are set
		// up.
		if(this.isFinishing()) {
			return;
		}
		int uT = 0;
		String uD = null;
		// The first extra found decides the chat type: ContactID (1), then GID (2), then
		// BroadcastID (3).
		if(getIntent().hasExtra("ContactID")) {
			uD = getIntent().getStringExtra("ContactID");
			uT = 1;
		} else if(getIntent().hasExtra("GID")) {
			uD = getIntent().getStringExtra("GID");
			uT = 2;
		} else if(getIntent().hasExtra("BroadcastID")) {
			uD = getIntent().getStringExtra("BroadcastID");
			uT = 3;
		}
		/**
		 * Sets the user interface layout for this Activity
		 */
		setContentView(R.layout.activity_chat);
		
		/**
		 * Initialize service
		 */
		this.analytics = new LigaConnector(this.getApplicationContext(), "9");
		// Finishes when the intent names no chat, even if saved state holds one.
		if(uD == null) {
			/**
			 * No chat to open
			 */
			Globals.reset();
			finish();
			return;
		}
		// Restored state overrides the intent, so the chat shown before recreation is reopened.
		if(savedInstanceState != null) {
			userId = savedInstanceState.getString("com.sysaro.android.ui.ChatActivity.SAVED_USER");
			userType = savedInstanceState.getInt("com.sysaro.android.ui.ChatActivity.SAVED_USER_TYPE");
			exitOnSend = savedInstanceState.getBoolean("com.sysaro.android.ui.ChatActivity.EXIT_ON_SEND");
		}
		/**
		 * Fall back to the intent when no state was restored
		 */
		if(userId == null) {
			userId = uD;
			userType = uT;
		}
		// load layout
		initActionBarViews();
		initMessageList();
	}

	public final void refreshAdapter() {
		if(chatAdapter != null) {
			chatAdapter.scheduleReload(unreadCount);
		} else if(broadcastAdapter != null) {
			broadcastAdapter.loadPage(unreadCount);
		}
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		// setIntent stores the new intent, so onResume and finishAndGoBack read the latest one.
		super.onNewIntent(intent);
		setIntent(intent);
		// A new intent without any of the three extras keeps the current userId and type, and the
		// same chat is reloaded.
		if(intent.hasExtra("ContactID")) {
			userId = intent.getStringExtra("ContactID");
			userType = 1;
		} else if(intent.hasExtra("GID")) {
			userId = intent.getStringExtra("GID");
			userType = 2;
		} else if(intent.hasExtra("BroadcastID")) {
			userId = intent.getStringExtra("BroadcastID");
			userType = 3;
		}
		/**
		 * Check if valid unique ID of a contact was found before proceeding
		 */
		if(StringUtils.isEmpty(userId)) {
			Globals.reset();
			finish();
			return;
		}
		// load layout
		initActionBarViews();
		initMessageList();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		/**
		 * Persist the valid unique ID of a contact
		 */
		outState.putString("com.sysaro.android.ui.ChatActivity.SAVED_USER", userId);
		/**
		 * Set the type of the contact
		 */
		outState.putInt("com.sysaro.android.ui.ChatActivity.SAVED_USER_TYPE", userType);
		/**
		 * Save exitOnSend
		 */
		outState.putBoolean("com.sysaro.android.ui.ChatActivity.EXIT_ON_SEND", exitOnSend);
	}
	@Override
	protected void onResume()
	{
		/**
		 * Initialize receiver
		 */
		if(this.receiver == null) {
			this.receiver = new ChatActivity$ChatActivityListener(this);
		}
		this.receiver.register();
		this.analytics.resume();
		Globals.getInstance().onActivityResumed();
		Globals.getInstance().addInstance(Refreshable.class, this);
		Globals.getInstance().addInstance(RosterListener.class, this);
		Globals.getInstance().addInstance(ContactUpdateListener.class, this);
		refreshHeader();
		refreshAdapter();
		Intent intent = getIntent();
		String action = intent.getAction();
		if (Intent.ACTION_SEND.equals(action))
		{
			String text = intent.getStringExtra(Intent.EXTRA_TEXT);
			if (text != null)
			{
				// The extra is removed, so a later onResume with the same intent does not insert
				// or send it again.
				intent.removeExtra(Intent.EXTRA_TEXT);
				// Text shared in from elsewhere closes the screen once it is sent.
				exitOnSend = true;
				// Shared text that carries a file transfer marker is sent as a file, but only when
				// the file lies outside the app's data directory. Any other shared text goes into
				// the input field instead of being sent.
				if (text.contains("ZOHIBFT::"))
				{
					if (isOutsideDataDir(text))
					{
						ChatArchiveManager.getInstance().sendFile(userId, text);
					}
				} else
				{
					insertText(text);
				}
			}
		} 
		else if (intent.hasExtra("ForwardTxt"))
		{
			String message = intent.getStringExtra("ForwardTxt");
			// Removed for the same reason as EXTRA_TEXT. A forward is sent only once even though
			// getIntent() keeps returning this intent.
			intent.removeExtra("ForwardTxt");
			// Check if it is a file transfer message
			if (message.startsWith("ZOHIBFT::"))
			{
				if (isOutsideDataDir(message))
				{
					ChatArchiveManager.getInstance().sendFile(userId, message);
				}
			} else
			{
				sendMessage(message);
			}
			// A forward is sent immediately, so the screen stays open afterwards.
			exitOnSend = false;
		}
		// Broadcast lists have no archive chat to open.
		if(userType != 3) {
			ChatArchiveManager.getInstance().openChat(userId);
		}
		NotificationHelper.getInstance().removeConversation(userId);
		/**
		 * Check if the user ID is valid before proceeding
		 */
		if(!StringUtils.isEmpty(userId)) {
			Thread thread = new Thread(new LoadStatusTask(this,userId));
			thread.start();
		}
		final Configuration config = this.getResources().getConfiguration();
		final int repHeight = this.getResources().getDisplayMetrics().heightPixels;
		// PopUp height is 40% of the screen height
		final int kbHeight = (repHeight * 40) / 100;
		final com.rockerhieu.emojicon.l emojiPopup =
			new com.rockerhieu.emojicon.l(this.findViewById(R.id.rootLayout), this, true);
		emojiPopup.a(new EmojiconClickListener(this));
		emojiPopup.a(new ChatActivityStub(this));
		emojiPopup.setOnDismissListener(new ChatEmojiDismissListener(this));
		emojiPopup.a(new ChatEmojiDismissCallback(this,emojiPopup));
		emojiPopup.a(new ChatStickerListener(this));
		smileyButton.setOnClickListener(new ChatEmojiButtonListener(this,emojiPopup,kbHeight));
		// Android requires the super call. It is made after all listeners and popups are set up.
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		if(this.receiver != null) {
			this.receiver.unregister();
		}
		this.analytics.pause();
		// Errors in this block are swallowed, so the draft handling below and super.onPause()
		// always run. Android throws if super.onPause() is skipped.
		try {
			ChatStateHandler.getInstance().resetChatState(userId);
			// Removes the three listeners added in onResume. The add and remove calls must stay
			// paired.
			Globals.getInstance().removeInstance(Refreshable.class, this);
			Globals.getInstance().removeInstance(RosterListener.class, this);
			Globals.getInstance().removeInstance(ContactUpdateListener.class, this);
			ChatArchiveManager.getInstance().flush();
			/**
			 * Null safety: a chat archived or deleted from the menu is not created again
			 */
			if(ChatArchiveManager.getInstance().findChat(userId) != null) {
				ChatArchiveManager.getInstance().findChat(userId).deactivate();
			}
		} catch (Exception e) {/* Ignore any exceptions if it occurred */}
		try {
			if(!StringUtils.isEmpty(userId)) {
				/**
				 * Grab the text from the input field
				 */
				final String text_ = inputText.getText().toString();
				if(!StringUtils.isEmpty(text_)) {
					// A non-empty input is handed to SendMessageTask on a background thread. Only
					// an empty input marks the chat read here.
					new Thread(new SendMessageTask(this,userId,text_)).start();
				}
				else {
					markAsRead(userId);
				}
			}
		} catch (Exception e) {/* Ignore any exceptions if it occurred */}
		super.onPause();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch on every prepare. The encryption receiver calls
		// invalidateOptionsMenu to refresh the lock state.
		menu.clear();
		if(userType == 1 || userType == 2) {
			if(userType == 2) {
				getMenuInflater().inflate(R.menu.group_chat, menu);
				if(MucManager.getInstance().canShareId(userId)) {
					menu.findItem(R.id.action_share_cid).setVisible(true);
				}

			} else {
				getMenuInflater().inflate(R.menu.private_chat, menu);
				// The lock icon is shown only when a session exists and its status is ENCRYPTED;
				// every other state shows as plain.
				if(EncryptionManager.getInstance().getSession(userId) != null
						&& EncryptionManager.getInstance().getSession(userId).getStatus() == EncryptionStatus.ENCRYPTED) {
					menu.findItem(R.id.action_encrypt).setIcon(R.drawable.action_lock);
					menu.findItem(R.id.action_encrypt).setTitle(R.string.action_lock);
				} else {
					menu.findItem(R.id.action_encrypt).setIcon(R.drawable.action_unlock);
					menu.findItem(R.id.action_encrypt).setTitle(R.string.action_plain);
				}
				
			}
		} else if(userType == 3) {
			getMenuInflater().inflate(R.menu.broadcast, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.action_encrypt) {
			if(EncryptionManager.getInstance().getSession(userId) != null &&
					EncryptionManager.getInstance().getSession(userId).getStatus() == 
					EncryptionStatus.ENCRYPTED) {
				try {
					EncryptionManager.getInstance().stopEncryption(userId);
				} catch (Exception e) {
					/* Ignored */
				}
			} else {
				/**
				 * Make sure the connection is good enough to make a request
				 */
				if(ConnectionManager.getInstance().getConnection() != null
						&& ConnectionManager.getInstance().getConnection().isConnected()) {
					try {
						Globals.getInstance().updateWidget(this, true);
						// The 7 second timeout is posted before the request starts, so an
						// immediate start or stop broadcast can still cancel it. The receiver also
						// hides the progress shown above.
						this.titleText.postDelayed(encryptionTimeoutTask, 7000);
						EncryptionManager.getInstance().startEncryption(userId);
					} catch (Exception e) {
						/* Ignored */
					}
				} else {
					Toast.makeText(this, "Connection unstable to request encryption", Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
		if(id == R.id.action_sendfile) {
			this.attachMenu.show(findViewById(id));
			return super.onOptionsItemSelected(item);
		}
		if(id == R.id.action_export) {
			/**
			 * Fetch the contact and pass its screen name to the dialog
			 */
			Contact contact_ = RosterManager.getInstance().getEntryOrStub(userId);
			/**
			 * Fetch the DialogFragment instance
			 */
			DialogFragment chatExporter = 
				new ExportChatDialogFragment(this,contact_.getScreenName());
			/**
			 * Show the dialog box
			 */
			chatExporter.show(getSupportFragmentManager(), "Dialog");
			return true;
		}
		if(id == R.id.action_clear_msg) {
			this.inputText.setText("");
			return true;
		}
		if(id == R.id.action_clear_history) {
			if(userType == 1 || userType == 2) {
				ChatArchiveManager.getInstance().clearHistory(userId);
			} else if(userType == 3) {
				BroadcastManager.getInstance().clearHistory(userId);
				refreshAdapter();
			}
			return true;
		}
		if(id == R.id.action_settings) {
			startActivity(ChatEditor.createIntent(this,userId));
			return true;
		}
		if(id == R.id.action_archive) {
			/**
			 * Archive Chats
			 */
			ChatArchiveManager.getInstance().removeChat(userId, false);
			/**
			 * Cancel all latest notifications
			 */
			NotificationHelper.getInstance().removeConversation(userId);
			finishAndGoBack();
			return true;
		}
		if(id == R.id.action_delete) {
			if(userType == 1 || userType == 2) {
				/**
				 * Delete Chats
				 */
				ChatArchiveManager.getInstance().removeChat(userId, true);
				/**
				 * Cancel all latest notifications
				 */
				NotificationHelper.getInstance().removeConversation(userId);
			} else if(userType == 3) {
				/**
				 * Delete Chats
				 */
				BroadcastManager.getInstance().refreshBroadcast(userId);
			}
			finishAndGoBack();
			return true;
		}
		if(id == R.id.action_share_cid) {
			/**
			 * Fetch the DialogFragment instance
			 */
			DialogFragment listDialog = 
				new ListDialogFragment(this,105,this.getString(R.string.title_share_via),R.array.share_via_items);
			/**
			 * Show the dialog box
			 */
			listDialog.show(getSupportFragmentManager(), "Dialog");
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Initializes layout elements
	 */
	private void initActionBarViews()
	{
		this.setSupportActionBar((Toolbar)this.findViewById(R.id.chatActionBar));
		this.actionBar = this.getSupportActionBar();
		this.actionBar.b(false);
		this.actionBar.d(false);
		this.actionBar.a(false);
		headerLayout = (LinearLayout) this.findViewById(R.id.headerLayout);
		titleLayout = (LinearLayout) this.findViewById(R.id.titleLayout);
		titleLayout.setOnClickListener(new SendClickListener(this));
		logoImage = (ImageView) headerLayout.findViewById(R.id.logoImg);
		backButton = (ImageView) headerLayout.findViewById(R.id.backBtn);
		backButton.setOnClickListener(new ChatBackClickListener(this));
		titleText = (TextView) headerLayout.findViewById(R.id.titleTxt);
		subtitleText = (EmojiconTextView) titleLayout.findViewById(R.id.subtitleTxt);
		subtitleText.setSelected(true);
	}

	/**
	 * Initializes the message list view with the latest conversation
	 */
	private void initMessageList()
	{
		if(!StringUtils.isEmpty(subtitleText.getText().toString())) {
			setSubtitleVisible(true);
		}
		LinearLayout previousHeader = loadMoreLayout;
		loadMoreLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_more, null);
		loadMoreLayout.setBackgroundResource(R.drawable.btn_black_transparent);
		loadEarlierText = (TextView) loadMoreLayout.findViewById(R.id.moreTxt);
		loadEarlierText.setText(this.getString(R.string.label_load_earlier_msgs));
		loadEarlierText.setTextColor(Color.WHITE);
		loadMoreLayout.setOnClickListener(new ChatCounterListener(this));
		messageList = (MessageListView) findViewById(R.id.messageList);
		// Removing the previous header before adding keeps a single header when onNewIntent runs
		// this method again on the same list.
		if(previousHeader != null) {
			messageList.removeHeaderView(previousHeader);
		}
		messageList.addHeaderView(loadMoreLayout);
		smileyButton = (ImageView) this.findViewById(R.id.smileyBtn);
		sendButton = (ImageView) this.findViewById(R.id.chat_send);
		sendButton.setOnClickListener(new ChatClickListener(this));
		inputText = (EmojiconEditText) this.findViewById(R.id.chatInputEdTxt);
		inputText.setOnKeyListener(this);
		/**
		 * Text Change Listener
		 */
		inputText.addTextChangedListener(new ChatTextWatcher(this));
		ChatLoadingListener listener = new ChatLoadingListener(this);
		// Only one adapter is created, chosen by userType. refreshAdapter relies on the other one
		// staying null.
		if(this.userType == 1 || this.userType == 2) {
			this.broadcastAdapter = null;
			this.chatAdapter = new ChatAdapter(this,userId,this.messageList,listener);
			this.messageList.setAdapter(this.chatAdapter);
		} else if(this.userType == 3) {
			this.chatAdapter = null;
			this.broadcastAdapter = new MessageAdapter(this,this.messageList,userId,listener);
			this.messageList.setAdapter(this.broadcastAdapter);
		}
		registerForContextMenu(this.messageList);
		/**
		 * The attachment menu.
		 */
		this.attachMenu = new AttachmentMenu(this,1);
		this.attachMenu.addItem(new AttachmentMenuItem(1,getString(R.string.send_doc),getResources().getDrawable(R.drawable.menu_file)));
		this.attachMenu.addItem(new AttachmentMenuItem(2,getString(R.string.send_pic),getResources().getDrawable(R.drawable.menu_gallery)));
		this.attachMenu.addItem(new AttachmentMenuItem(3,getString(R.string.send_pho),getResources().getDrawable(R.drawable.menu_photos)));
		this.attachMenu.addItem(new AttachmentMenuItem(4,getString(R.string.send_vid),getResources().getDrawable(R.drawable.menu_video)));
		this.attachMenu.addItem(new AttachmentMenuItem(6,getString(R.string.send_contact),getResources().getDrawable(R.drawable.menu_profile)));
		this.attachMenu.addItem(new AttachmentMenuItem(5,getString(R.string.send_loc),getResources().getDrawable(R.drawable.menu_location)));
		this.attachMenu.setListener(new ChatOptionListener(this));
		/**
		 * Refresh the adapter
		 */
		refreshAdapter();
	}

	/**
	 * Refresh header title and status
	 */
	private void refreshHeader()
	{
		/**
		 * Initialize the Contact object
		 */
		Contact contact_ = null;
		/**
		 * Auto switch between groups and contacts
		 */
		if(userType == 1 || userType == 2) {
			contact_ = RosterManager.getInstance().getEntryOrStub(userId);
		} else if(userType == 3) {
			contact_ = BroadcastManager.getInstance().getBroadcast(userId);
		}
		/**
		 * Set contact name as title
		 */
		titleText.setText(contact_.getName());
		/**
		 * Grab the current chat state
		 */
		ChatState chatState_ = ChatStateHandler.getInstance().getChatState(contact_.getJid());
		// Room entries show their subject while the chat state is composing. Otherwise, or when
		// there is no subject, the presence is loaded in the background.
		if(contact_ instanceof BroadcastEntry) {
			if(contact_.getAvatar() != null) {
				logoImage.setImageDrawable(contact_.getAvatar());
			}
			if(chatState_ == ChatState.composing) {
				String subject_ = SubjectStore.getInstance().getSubject(contact_.getJid());
				if(!StringUtils.isEmpty(subject_)) {
					subtitleText.setText(subject_);
				} else {
					fetchPresence(contact_.getJid());
				}
			} else {
				fetchPresence(contact_.getJid());
			}
		} else if(contact_ instanceof RosterContact) {
			if(!StringUtils.isEmpty(contact_.getAvatarUrl())) {
				 Glide.with(this)
				.load(contact_.getAvatarUrl() + "&thumb=true")
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.default_contact)
				.crossFade()
				.into(logoImage);
			} else {
				logoImage.setImageResource(R.drawable.default_contact);
			}
			/**
			 * 0 = offline, 1 = online, otherwise the last seen time
			 */
			long onlineAt = ((RosterContact)contact_).getLastSeen();
			CharSequence statusText;
			/**
			 * Get the status String before setting it
			 */
			if(chatState_ == ChatState.composing) {
				statusText = this.getString(R.string.chat_state_composing);
			} else if(chatState_ == ChatState.paused) {
				statusText = this.getString(R.string.chat_state_paused);
			} else if(onlineAt == 0) {
				statusText = contact_.getStatus();
			} else {
				if(onlineAt == 1) {
					statusText = new SpannableString("Online");
				} else {
					statusText = StringUtils.formatLastSeen(onlineAt, 1);
				}
			}
			subtitleText.setText(statusText);
			setSubtitleVisible(true);
		} else if(contact_ instanceof Broadcast) {
			logoImage.setImageResource(R.drawable.default_broadcast);
			String bID = contact_.getJid();
			// Broadcast lists have no presence. A background task scrolls the list instead.
			Thread thread = new Thread(new ScrollToBottomTask(this));
			thread.start();
		}
	}
	/**
	 * Loads the presence of the given JID in the background
	 * 
	 * @param jid
	 */
	private void fetchPresence(String jid) {
		Thread thread = new Thread(new MemberListLoader(this,jid));
		thread.start();
	}

	/**
	 * Turns on/off subtitle visibility
	 * 
	 * @param visible
	 */
	public final void setSubtitleVisible(boolean visible)
	{
		// Acts only when moving between VISIBLE and GONE. An INVISIBLE subtitle is never changed.
		// The change is applied 2 seconds later.
		if (visible != (subtitleText.getVisibility() == View.VISIBLE)
				&& !visible != (subtitleText.getVisibility() == View.GONE))
		{
			titleLayout.postDelayed(new ChatSendButtonVisibility(this,visible), 2000);
		}
	}
	/**
	 * Sends the message when enter is pressed and the
	 * preference for it is on.
	 * 
	 * @param v
	 *            The view the key has been dispatched to.
	 * @param keyCode
	 *            The code for the physical key that was pressed
	 * @param event
	 *            The KeyEvent object containing full information about the
	 *            event.
	 * @return True if the listener has consumed the event, false otherwise.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// Only the key-down event sends, so one press of Enter sends once.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_ENTER && Preferences.isEnterToSend())
		{
			sendTextMessage();
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back always leaves through finishAndGoBack, and the default back handling is
				// skipped.
				finishAndGoBack();
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Send message button listener.
	 * <p> </p>
	 * Strips leading and trailing spaces and line breaks from the input and
	 * sends it if anything is left. The input field is cleared afterwards.
	 */
	final void sendTextMessage()
	{
		String messageTxt = inputText.getText().toString();
		/**
		 * trim() doesn't work correctly on Android with "\n"
		 */
		int len = messageTxt.length();
		int st = 0;
		while ((st < len)
				&& (messageTxt.charAt(st) == ' ' || messageTxt.charAt(st) == '\n'))
		{
			st++;
		}
		// The st < len guard stops the second loop from going past the first non-blank character.
		while ((st < len)
				&& (messageTxt.charAt(len - 1) == ' ' || messageTxt.charAt(len - 1) == '\n'))
		{
			len--;
		}
		messageTxt = messageTxt.substring(st, len);
		if (!messageTxt.equals(""))
		{
			/**
			 * Reset the message input field
			 */
			inputText.setText("");
			/**
			 * Send text message
			 */
			sendMessage(messageTxt);
			// The input is cleared before a possible exit, so no draft is left for onPause to pick
			// up.
			if (this.exitOnSend)
				finishAndGoBack();
			/**
			 * Auto hide keyboard
			 */
			if (Preferences.getHideKeyboardMode() == HideKeyboardMode.always
					|| (getResources().getBoolean(R.bool.landscape) && Preferences.getHideKeyboardMode() == HideKeyboardMode.landscape))
			{
				/**
				 * Auto close soft input
				 */
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Sends a text message to the current contact, group or broadcast list
	 * and refreshes the message list.
	 * 
	 * @param text
	 *            The message text that should be sent
	 */
	final void sendMessage(String text)
	{
		if(userType == 1 || userType == 2) {
			ChatArchiveManager.getInstance().sendText(userId, text);
			ChatArchiveManager.getInstance().updateChat(userId);
			refreshAdapter();
			// The scroll is posted 200 ms after refreshAdapter, so it runs on the refreshed list.
			messageList.postDelayed(new ChatScrollToEndRunnable(this),200);
		} else if(userType == 3) {
			// Text goes to broadcast lists with -1; sendFile passes 0.
			BroadcastManager.getInstance().updateBroadcastProgress(userId, text, -1);
			refreshAdapter();
			BroadcastManager.getInstance().setUpdated(userId, true);
			messageList.postDelayed(new ScrollToBottomTask(this), 200);
		}
		markAsRead(userId);
	}

	/**
	 * Files are sent as messages of the format
	 * ZOHIBFT::path::fileSize::timestamp[::caption]
	 * and displayed in a custom manner in the chat window.
	 * 
	 */
	void sendFile(File f, String text)
	{
		/**
		 * Basic syntax of the file message
		 */
		String p = "ZOHIBFT::" + f.getAbsolutePath() + "::" + f.length() + "::"
				+ System.currentTimeMillis();
		/**
		 * If the message is associated with any text (caption)
		 */
		if (!StringUtils.isEmpty(text))
			p += "::" + text;
		if(userType == 1 || userType == 2) {
			ChatArchiveManager.getInstance().sendFile(userId, p);
			ChatArchiveManager.getInstance().updateChat(userId);
			refreshAdapter();
		} else if(userType == 3) {
			BroadcastManager.getInstance().updateBroadcastProgress(userId, p, 0);
			BroadcastManager.getInstance().setUpdated(userId, true);
			refreshAdapter();
		}
		markAsRead(userId);
	}

	/**
	 * Checks that the file named in a file transfer message lies outside
	 * the application's private data directory.
	 */
	private boolean isOutsideDataDir(String message)
	{
		// Takes the text from the first "ZOHIBFT::" onward, so parts[1] is the path. With shared
		// text "see ZOHIBFT::/sdcard/a.jpg::10::5", the path is /sdcard/a.jpg.
		String[] parts = message.substring(message.indexOf("ZOHIBFT::")).split("::");
		if (parts.length < 2)
			return false;
		try
		{
			// Canonical paths resolve ".." and symlinks, so a path that only looks external cannot
			// point back into the data directory.
			String path = new File(parts[1]).getCanonicalPath();
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			// The separator is appended so that a sibling directory whose name merely starts with
			// the data dir name is not counted as inside it.
			return !(path.equals(dataDir) || path.startsWith(dataDir + File.separator));
		} catch (IOException e)
		{
			// A path that cannot be resolved is treated as inside, and the file is not sent.
			return false;
		}
	}

	/**
	 * Inserts text at the cursor position of the input field, on a new line
	 * if the text before the cursor does not end with one.
	 * 
	 * @param insertText
	 *            text to be inserted
	 */
	private void insertText(String insertText)
	{
		String text = inputText.getText().toString();
		// Start position of text should be inserted in
		int start = inputText.getSelectionEnd();
		/*
		 * If message does not have start point mark it place at the end of
		 * existing message
		 */
		if (start == -1)
			start = text.length();
		// If start is more then text's length, set start to text.length()
		else if (start > text.length())
			start = text.length();
		// Dividing text for left and right parts
		String leftText = text.substring(0, start);
		String rightText = text.substring(start);
		// If text with should be inserted not start from new string and not
		// first one text starts from new line
		if (leftText.length() > 0 && !leftText.endsWith("\n"))
		{
			insertText = "\n" + insertText;
		}
		text = leftText + insertText + rightText;
		inputText.setText(text);
		inputText.setSelection(start + insertText.length());
	}

	/**
	 * Runs the ClearChatTask for the given user in the background.
	 * 
	 * @param userId
	 *            The user ID to be cleared
	 */
	private void markAsRead(String userId)
	{
		if(!StringUtils.isEmpty(userId)) {
			Thread thread = new Thread(new ClearChatTask(this,userId));
			thread.start();
		}
	}

	/**
	 * Opens the gallery to pick images and videos.
	 */
	public final void openGallery() {

		Intent i = new Intent(ChatActivity.this, Gallery.class);
		i.putExtra("gallery_type", "both");
		i.putExtra("selection_mode", 
				"multiple_selection");
		startActivityForResult(i, 4);
	}

	/**
	 * Capture Photo
	 */
	protected final void capturePhoto() {
		Intent camera_intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// Without external storage there is no file for the camera to write.
		File tempFile = getTempFile();
		if (tempFile == null) {
			Toast.makeText(this, R.string.toast_error_readstorage, Toast.LENGTH_SHORT).show();
			return;
		}
		camera_intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(tempFile));
		startActivityForResult(camera_intent, 1);
	}

	/**
	 * Capture Video
	 */
	protected final void captureVideo() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		File tempFile = getTempFile();
		if (tempFile == null) {
			Toast.makeText(this, R.string.toast_error_readstorage, Toast.LENGTH_SHORT).show();
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, 
				Uri.fromFile(tempFile));
		intent.putExtra("android.intent.extra.videoQuality", "0");
		startActivityForResult(intent, 2);
	}

	/**
	 * Opens the location picker
	 */
	protected final void openLocator() {
		startActivityForResult(new Intent(this,LocatorActivity.class), 3);
	}

	/**
	 * Opens the file browser to pick a file to send
	 */
	final void openFileExplorer() {
		startActivityForResult(new Intent(this,FileExplorerActivity.class), 0);
	}

	/**
	 * get temp file 
	 * 
	 * @return temp file, or null without external storage.
	 */
	private static File getTempFile() {
		// Photo and video captures both use this one "temp" file, so only one pending capture is
		// kept.
		File tmpFile = null;
		// Returns null when external storage is not mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			tmpFile = new File(Globals.getInstance().getInternalCacheDir(), "temp");
		}
		return tmpFile;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		/**
		 * Skip the "load earlier" header
		 */
		int pos_ = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
		if(pos_ == 0){
			return;
		}
		pos_ = pos_ - 1;
		/**
		 * Individual Chat Context Menu
		 */
		if(userType == 1 || userType == 2) {
			this.contextMessage = (ChatMessage)this.chatAdapter.getItem(pos_);
			/**
			 * Filter out encryption messages
			 */
			if (contextMessage != null && contextMessage.getEncryptionEvent() != null)
			{
				contextMessage = null;
			}
			/**
			 * Do we have something to work with?
			 */
			if(contextMessage != null) {
				// The menu ids 29, 61, 28, 30, 31 and 32 must match the cases in
				// onContextItemSelected.
				if (contextMessage.canRepeat())
				{
					// repeat
					menu.add(0, 29, 0, getResources().getText(R.string.message_repeat));
				}
				if (!(contextMessage.isLocation() || contextMessage.isContact() 
						|| contextMessage.isSticker() || contextMessage.isStatus()))
				{
					// forward
					menu.add(0, 61, 0, getResources().getText(R.string.message_forward));
				}
				if (!(contextMessage.isFileMessage() || contextMessage.isLocation() 
						|| 
				contextMessage.isSticker() || contextMessage.isStatus()))
				{
					// quote
					menu.add(0,
							28,
							0,
							getResources().getText(
									R.string.message_quote));
					// copy
					menu.add(0,
							30,
							0,
							getResources().getText(
									R.string.message_copy));
				}
				// Retract is offered only for sent outgoing messages that are not yet retracted,
				// and only in a ChatSession.
				if (!(contextMessage.isIncoming() || contextMessage.isSeen()) && contextMessage.isSent())
				{
					Chat chat_ = ChatArchiveManager.getInstance().getChat(userId);
					if(chat_ != null && chat_ instanceof ChatSession) {
						// retract
						menu.add(0,
								31,
								0,
								getResources().getText(
										R.string.message_retract));
					}
				}
				/**
				 * Add a message removal option
				 */
				menu.add(0,
						32,
						0,
						getResources().getText(
								R.string.message_remove));
			}
		} else if(userType == 3) {
			contextBroadcastMessage = (BroadcastMessage)this.broadcastAdapter.getItem(pos_);
			/**
			 * Do we have something to work with?
			 */
			if(contextBroadcastMessage != null) {
				/**
				 * Add a message removal option
				 */
				menu.add(0,
						32,
						0,
						getResources().getText(
								R.string.message_remove));
			}
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		/**
		 * Make sure we bail out if the message has not been set
		 */
		if(this.contextMessage == null && this.contextBroadcastMessage == null) {
			return false;
		}
		/**
		 * Alright, handle normal context menu processing
		 */
		super.onContextItemSelected(item);
		switch (item.getItemId())
		{
			case 61 :
			{
				/**
				 * Forward message
				 */
				String MessageSENT;
				// The server time is preferred, with the local message date as the fallback. Its ':'
				// goes as "##": the chat cuts the header at the first ':' and restores them.
				String theTime = 
						StringUtils.formatDate(this.contextMessage.getEditDate() != null ? this.contextMessage.getEditDate().getTime() 
								: this.contextMessage.getDate().getTime()).replace(":", "##");
				if(userType == 2) {
					// In rooms, the sender is found by nick. The roster name wins over the vCard
					// name, and either is shown only when it differs from the nick.
					org.jivesoftware.smackx.muc.a_2 affiliate_ =
						MucAffiliationDao.getInstance().getAffiliation(this.userId, this.contextMessage.getAddress());
					/**
					 * Setup variable
					 */
					String fromDisplay = "";
					if(affiliate_ != null) {
						/**
						 * Query roster manager for this JID
						 */
						if(RosterManager.getInstance().findEntry(affiliate_.b()) != null) {
							fromDisplay = RosterManager.getInstance().findEntry(affiliate_.b()).getName();
						} else if(ContactStore.getInstance().getContact(affiliate_.b(), true) != null) {
							fromDisplay = ContactStore.getInstance().getContact(affiliate_.b(), true).vCard.getName();
						}
						// Empty or same-as-nick names show the nick only: "| Forwarded from nick
						// time". Otherwise the result is "| Forwarded from name (nick) time".
						if(fromDisplay.equals(this.contextMessage.getAddress()) || fromDisplay.equals("")) {
							MessageSENT = "| Forwarded from " + this.contextMessage.getAddress() 
									+ " " + theTime;
						} else {
							MessageSENT = "| Forwarded from " + fromDisplay + " (" 
									+ this.contextMessage.getAddress() + ") "
									+ theTime;
						}
					} else {
						MessageSENT = "| Forwarded from " + this.contextMessage.getAddress() 
								+ " " + theTime;
					}
				} else {
					/*
					 * We refetch the contact for display name. The one retrieved
					 * from the chat instance may be stale
					 */
					if(RosterManager.getInstance().findEntry(this.contextMessage.getThread().getJid()) != null) {
						RosterContact contact = RosterManager.getInstance().findEntry(this.contextMessage.getThread().getJid());
						if(contact.getName().equals(this.contextMessage.getThread().getScreenName()) || contact.getName().equals("")) {
							MessageSENT = "| Forwarded from " + 
								contextMessage.getThread().getScreenName() + " " + theTime;
						} else {
							MessageSENT = "| Forwarded from " + contact.getName() + " (" 
									+ contextMessage.getThread().getScreenName() + ") " 
									+ theTime;
						}
							
					} else {
						MessageSENT = "| Forwarded from " + 
							contextMessage.getThread().getScreenName() + " " + theTime;
					}
				}
				String messageToForward = "";
				/**
				 * Check for a file transfer message
				 */
				if (contextMessage.getBody().startsWith("ZOHIBFT::")
					&& contextMessage.getBody().split("::").length >= 4)
				{
					String fileTransferMessage[] = contextMessage.getBody().split(
							"::");
					File file = new File(fileTransferMessage[1]);
					// A file that is missing at its stored path is looked for under the same name
					// in the image, video, audio or file directory, chosen by its type.
					if (file.exists())
					{
						fileTransferMessage[1] = file.getAbsolutePath();
					} else
					{
						if (MediaSessionCompat.f(file.getAbsolutePath()))
						{
							fileTransferMessage[1] = new File(
									Globals.getInstance().getImagesDir(), 
									file.getName()).getAbsolutePath();
						} else if (MediaSessionCompat.h(file.getAbsolutePath()))
						{
							fileTransferMessage[1] = new File(
									Globals.getInstance().getVideosDir(), 
									file.getName()).getAbsolutePath();
						} else if (MediaSessionCompat.i(file.getAbsolutePath()))
						{
							fileTransferMessage[1] = new File(
									Globals.getInstance().getAudiosDir(),
									file.getName()).getAbsolutePath();
						} else
						{
							fileTransferMessage[1] = new File(
									Globals.getInstance().getDocumentsDir(), 
									file.getName()).getAbsolutePath();
						}
					}
					// Without a caption, the forward line becomes the caption and ends with ":".
					if (fileTransferMessage.length == 4)
					{
						messageToForward = fileTransferMessage[0] + "::"
								+ fileTransferMessage[1] + "::"
								+ fileTransferMessage[2] + "::"
								+ fileTransferMessage[3] + "::" + MessageSENT
								+ ":";
					}
					else if (fileTransferMessage.length == 5)
					{
						/**
						 * Has caption
						 */
						if (fileTransferMessage[4]
								.startsWith("| Forwarded from "))
						{
							/*
							 * Has prev forwarding. Hence there is a '\n' before
							 * the caption
							 */
							messageToForward = fileTransferMessage[0] + "::"
									+ fileTransferMessage[1] + "::"
									+ fileTransferMessage[2] + "::"
									+ fileTransferMessage[3] + "::"
									+ MessageSENT + "\n"
									+ fileTransferMessage[4];
						} else
						{
							/*
							 * Does not have a prior forwarding. Hence just
							 * append ':' after the new '| Forwarded from'
							 * message
							 */
							messageToForward = fileTransferMessage[0] + "::"
									+ fileTransferMessage[1] + "::"
									+ fileTransferMessage[2] + "::"
									+ fileTransferMessage[3] + "::"
									+ MessageSENT + ":"
									+ fileTransferMessage[4];
						}
					} else
					{
						/**
						 * Unexpected format, show a message instead
						 */
						Toast.makeText(this,
								"Error occured, cannot forward this message",
								Toast.LENGTH_SHORT).show();
						return true;
					}
				} else
				{
					/*
					 * Plain text, check if prev forwarding
					 */
					if (contextMessage.getBody().startsWith("| Forwarded from "))
					{
						/*
						 * Has prev forwarding. Hence there is a '\n' before the
						 * text
						 */
						messageToForward = MessageSENT + "\n"
								+ contextMessage.getBody();
					} else
					{
						/*
						 * Does not have a prior forwarding. Hence just append
						 * ':' after the new '| Forwarded from' message
						 */
						messageToForward = MessageSENT + ":"
								+ contextMessage.getBody();
					}
				}
				// The text is forwarded through the contact picker as an ACTION_SEND intent.
				Intent intent = new Intent(this, ContactSelectActivity.class);
				intent.putExtra(Intent.EXTRA_TEXT, messageToForward);
				intent.setAction(Intent.ACTION_SEND);
				startActivity(intent);
				return true;
			}
			case 28 :
			{
				/**
				 * Quote message
				 */
				insertText("> " + contextMessage.getBody() + "\n");
				return true;
			}
			case 29 :
			{
				/**
				 * Repeat message
				 */
				sendMessage(contextMessage.getBody());
				return true;
			}
			case 31 :
			{
				/**
				 * Retract message
				 */
				if (!contextMessage.isDelivered())
				{
					/**
					 * The message is undelivered, don't waste time in sending a
					 * retract request. Fallback to only showing a toast message
					 */
					Toast.makeText(
							this,
							getString(R.string.toast_retract_msg_undelivered),
							Toast.LENGTH_SHORT).show();
				}
				else {
					// Retraction needs both delivery and server support for this user. Otherwise a
					// toast explains why nothing happened.
					if (RecallManager.isSupportedVersion(userId)
						&& contextMessage.isDelivered())
					{
						/**
						 * Feature supported
						 */
						RecallManager.getInstance().sendRecall(userId,
								null, 
								contextMessage.getPacketId());
					} else
					{
						/**
						 * Feature unsupported
						 */
						Toast.makeText(this,
								getString(R.string.toast_feature_unsupported),
								Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
			case 30 :
			{
				/**
				 * Copy message
				 */
				ClipboardManager clip = 
						(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(contextMessage.getBody());
				return true;
			}
			case 32 :
			{
				/**
				 * Remove message
				 */
				if(this.userType == 1 || this.userType == 2) {
					/**
					 * Delete Chat message on hand
					 */
					ChatArchiveManager.getInstance().deleteMessage(this.contextMessage);
					// Only chat messages refresh the list here.
					refreshAdapter(); // To instantly update the View
				}
				/**
				 * Otherwise delete a broadcast message
				 */
				else if(this.userType == 3) {
					BroadcastManager.handleAlarm(this.contextBroadcastMessage);
				}
				return true;
			}
		}
		return false;
	}

	@Override
	public final void notifyRosterChanged(Collection<ChatListBase> conversationUIs)
	{
	}

	@Override
	public final void refresh()
	{
		refreshAdapter();
	}

	/**
	 * Decodes twice. The first pass reads only the size, and the second decodes with a sample size
	 * chosen against a 1024 pixel bound. The reqWidth and reqHeight arguments are not used.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight)
	{
		/**
		 * First decode with inJustDecodeBounds=true to check dimensions
		 */
		BitmapFactory.Options options_ = new BitmapFactory.Options();
		options_.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,options_);
		/**
		 * Calculate inSampleSize against a 1024 pixel bound
		 */
		final int hScale = options_.outHeight, wScale = options_.outWidth;
		int inSampleSize = 1;
		// Images with both sides at or below 1024 are decoded at full size (sample size 1).
		if (hScale > 1024 || wScale > 1024)
		{
			// The smaller of the two rounded ratios is kept, so the longer side may stay above
			// 1024. For 4000x3000: round(4000/1024)=4 and round(3000/1024)=3, so 3 is used.
			// BitmapFactory rounds the sample size down to a power of two, which gives 2.
			inSampleSize = Math.round((float)hScale / 1024);
			final int widthRatio = Math.round((float)wScale / 1024);
			inSampleSize = inSampleSize < widthRatio ? inSampleSize : widthRatio;
		}
		options_.inSampleSize = inSampleSize;
		/**
		 * Decode bitmap with inSampleSize set
		 */
		options_.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options_);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the launchers in this class: 0 file browser, 1 photo, 2 video, 3
		// location, 4 gallery, and 99 vCard preview, which is started from the 96 result. Results
		// other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == 96) {
				/**
				 * Grab the file path for the Uri
				 */
				final String filePath = 
					MediaSessionCompat.a(data.getData());
				if(!StringUtils.isEmpty(filePath)) {
					/**
					 * Launch VCard preview
					 */
					Intent intt = new Intent(this,VCardContactActivity.class);
					intt.putExtra("VCard", filePath);
					intt.putExtra("Mode", 1);
					this.startActivityForResult(intt,99);
				} 
				else {
					Toast toast = Toast.makeText(this.getApplicationContext(), 
							"Failed to share contact details", Toast.LENGTH_LONG);
					toast.show();
				}
				
			}
			else if(requestCode == 99) {
				// The preview returns the vCard text, which is sent as a normal text message.
				this.sendMessage(data.getStringExtra("VCard"));
			}
			else if (requestCode == 1)
			{
				try
				{
					/**
					 * Store captured image with time stamp as name
					 * and send it. Prepare filepath
					 */
					final File cameraFile = getTempFile();
					/**
					 * Set the image name
					 */
					final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd-HHmmss-S");
					// Milliseconds ("S") are part of the name, so two photos taken in the same
					// second get different files.
					final String imageName = dateFormat.format(new Date());
					/**
					 * De-sample the bitmap image
					 */
					final Bitmap photo = decodeSampledBitmap(cameraFile.getAbsolutePath(), 1024, 1024);
					/**
					 * Now store the finalized image in the file system
					 */
					File img = new File(Globals.getInstance().getSentDir().getAbsolutePath(),
							"VARLOIMG-PHOTO-" + imageName + ".jpg");
					OutputStream imageStream_ = new FileOutputStream(img);
					boolean written_ = false;
					try
					{
						// Estimates the decoded size in KB from rowBytes times height. For 1024x768 at
						// 4 bytes per pixel, 4096*768/1024 = 3072 KB, which is over 256, so quality 80
						// is used. Small images keep quality 100.
						if ((photo.getRowBytes() * photo.getHeight()) / 1024 > 256)
						{
							photo.compress(Bitmap.CompressFormat.JPEG, 80, imageStream_);
						}
						else
						{
							photo.compress(Bitmap.CompressFormat.JPEG, 100, imageStream_);
						}
						written_ = true;
					} finally
					{
						imageStream_.close();
						if (!written_)
						{
							img.delete();
						}
					}
					System.gc();
					sendFile(img, null);
				} catch (Exception e)
				{
					Toast.makeText(this, "Failed to send photo", Toast.LENGTH_SHORT).show();
				}
			}
			else if (requestCode == 2)
			{
				try
				{
					/**
					 * Save the video file with date stamp
					 */
					final File cameraFile = getTempFile();
					/**
					 * Set the video name
					 */
					final SimpleDateFormat dateFormat = 
						new SimpleDateFormat("yyyyMMdd-HHmmss");
					final String videoName = dateFormat.format(new Date());
					/**
					 * Now store and prepare the file
					 */
					final File vid = new File(Globals.getInstance().getVideosDir(),
							"VARLO-VID-" + videoName + ".mp4");
					// The capture was written to the shared temp file. It is sent only if it can
					// be moved into the video directory under a dated name.
					if(cameraFile.exists() && cameraFile.renameTo(vid)) {
						if(vid.exists()) {
							sendFile(vid, null);
						}
					}
				} catch (Exception e)
				{
					/* Ignored */
				}
			}
			else if (requestCode == 0)
			{
				try
				{
					/**
					 * get the reference file
					 */
					final String FileName_ = data.getStringExtra("GetFileName");
					final String filePath_ = data.getStringExtra("GetPath");
					/**
					 * Finally, prepare the file
					 */
					final File file_ = new File(filePath_, FileName_);
					// The picked file is copied into the app's file directory first. The message
					// then points at that copy, not at the original location; a file picked from
					// there is sent as it is.
					final File toBeSent = new File(Globals.getInstance().getDocumentsDir(), FileName_);
					/**
					 * Copy to external storage
					 */
					boolean isSuccess = file_.equals(toBeSent) || MediaSessionCompat.a(file_, toBeSent);
					if(isSuccess) {
						sendFile(toBeSent, null);
					} else {
						Toast toast = Toast.makeText(this.getApplicationContext(), 
								"Failed to copy file for upload!", Toast.LENGTH_LONG);
						toast.show();
					}
				} catch (Exception e)
				{
					/* Ignored */
				}
			}
			else if (requestCode == 3)
			{
				try
				{
					/**
					 * Grab the location coordinates
					 */
					final String locTion_ = data.getStringExtra("Location");
					final String address_ = data.getStringExtra("Address");
					// The location extra must look like "lat,lng". The message format is
					// LOC::lat,lng::address.
					if(!locTion_.contains(",")) {
						Toast.makeText(this,"Location not available!",Toast.LENGTH_SHORT).show();
					} else {
						/**
						 * Change message to include the longitude and latitude
						 */
						String locString = "LOC::" + locTion_ + "::" + address_;
						/**
						 * Send location
						 */
						this.sendMessage(locString);
					}
				} catch (Exception e)
				{
					/* Ignored */
				}
			}
			else if (requestCode == 4)
			{
				if (data != null)
				{
					/*
					 * Get image and video path
					 */
					ArrayList<Parcelable> resultArray = data
							.getParcelableArrayListExtra("result");
					String type_ = data.getStringExtra(
							"gallery_type");
					// Saving the picked media runs off the main thread. MediaSaver gets the
					// gallery type that the picker returns.
					new Thread(
							new MediaSaver(
									this,
									type_,
									resultArray
							)).start();
				}
			}
		}
	}
	/**
	 * Prepares and returns the intent for conversation with a contact
	 * 
	 * @param context
	 * @param userId
	 * 
	 * @return The chat session intent
	 */
	public static Intent createContactIntent(Context context, String userId) {
		FinalSegmentIntentBuilder builder_ =
	        new FinalSegmentIntentBuilder(context, ChatActivity.class);
	    Intent i = builder_.build();
		i.putExtra("ContactID", userId);
		return i;
	}
	/**
	 * Prepares and returns the intent for conversation with a group
	 * 
	 * @param context
	 * @param id
	 * 
	 * @return The chat session intent
	 */
	public static Intent createGroupIntent(Context context, String id) {
		FinalSegmentIntentBuilder builder_ =
	        new FinalSegmentIntentBuilder(context, ChatActivity.class);
	    Intent i = builder_.build();
		i.putExtra("GID", id);
		return i;
	}
	/**
	 * Prepares and returns the intent for a broadcast list
	 * 
	 * @param context
	 * @param id
	 * 
	 * @return The chat session intent
	 */
	public static Intent createBroadcastIntent(Context context, String id) {
		FinalSegmentIntentBuilder builder_ =
	        new FinalSegmentIntentBuilder(context, ChatActivity.class);
	    Intent i = builder_.build();
		i.putExtra("BroadcastID", id);
		return i;
	}
	/**
	 * Prepares and returns the intent for starting a forwarding of the messages
	 * 
	 * @param context
	 * @param userID
	 *            A valid ID of the user/group to be opened
	 * @param toFwd
	 *            The actual message to be forwarded
	 * @return The chat session intent
	 */
	public static Intent createContactForwardIntent(Context context, String userID,
			String toFwd)
	{
		Intent intent_ = createForwardBaseIntent(context, userID);
		intent_.putExtra("ContactID", userID);
		intent_.putExtra("ForwardTxt", toFwd);
		return intent_;
	}
	/**
	 * Prepares and returns the intent for starting a forwarding of the messages
	 * 
	 * @param context
	 * @param userID
	 *            A valid ID of the user/group to be opened
	 * @param toFwd
	 *            The actual message to be forwarded
	 * @return The chat session intent
	 */
	public static Intent createGroupForwardIntent(Context context, String userID,
			String toFwd)
	{
		Intent intent_ = createForwardBaseIntent(context, userID);
		intent_.putExtra("GID", userID);
		intent_.putExtra("ForwardTxt", toFwd);
		return intent_;
	}
	/**
	 * Prepares and returns the intent for starting a forwarding of the messages
	 * 
	 * @param context
	 * @param userID
	 *            A valid ID of the user/group to be opened
	 * @param toFwd
	 *            The actual message to be forwarded
	 * @return The chat session intent
	 */
	public static Intent createBroadcastForwardIntent(Context context, String userID,
			String toFwd)
	{
		Intent intent_ = createForwardBaseIntent(context, userID);
		intent_.putExtra("BroadcastID", userID);
		intent_.putExtra("ForwardTxt", toFwd);
		return intent_;
	}
	/*
	 * Common base of the forwarding intents
	 */
	private static Intent createForwardBaseIntent(Context context, String userID)
	{
		FinalSegmentIntentBuilder builder_ =
	        new FinalSegmentIntentBuilder(context, ChatActivity.class);
	    // Forward intents differ from plain chat intents only through the segment set to userID.
	    // ForwardTxt is consumed once in onResume.
	    Intent i = builder_.setSegment(userID).build();
		return i;
	}
	/**
	 * Process the attention intent
	 * 
	 * @param context
	 * @param FROMjid
	 * @return Intent
	 */
	public static Intent createAttentionIntent(Context context, String FROMjid)
	{
		Intent intent_ = createChatIntent(context, FROMjid);
		// The custom action keeps this intent out of the ACTION_SEND branch in onResume.
		intent_.setAction("com.sysaro.android.data.ATTENTION");
		return intent_;
	}
	/**
	 * Prepares and returns the intent for starting a chat with the given userId
	 * 
	 * @param context
	 * @param userID
	 *            A valid ID of the user/group to be opened
	 * @return The chat session intent
	 */
	public static Intent createChatIntent(Context context, String userID)
	{
		Intent intent_;
		/*
		 * Rooms open as group chats
		 */
		if (MucManager.getInstance().isRoom(userID))
		{
			intent_ = createGroupIntent(context, userID);
		} else
		{
			intent_ = createContactIntent(context, userID);
		}
		// CLEAR_TOP clears activities above an existing ChatActivity in the task.
		intent_.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent_;
	}
	
	final void finishAndGoBack() {
		finish();
		/*
		 * Return to the main screen unless opened from a share intent
		 */
		if (!Intent.ACTION_SEND.equals(getIntent().getAction())) {
			AppState.getInstance().setChatOpen(false);
			if (!AppState.getInstance().isMainOpen()) {
				startActivity(MainActivity.createIntent(this));
			}
		}
	}

	@Override
	public final void onContactUpdated() {
		refreshHeader();
	}

	/** Dialog action */
	@Override
	public final void onDialogConfirmed(DialogFragment fragment) {
		// The export starts from the confirm callback, using the dialog's display name and checkbox
		// state. onDialogCancelled does nothing.
		if(fragment instanceof ExportChatDialogFragment) {
			ExportChatDialogFragment sourceFragment = 
				(ExportChatDialogFragment)fragment;
			String displayName = sourceFragment.getFileName();
			boolean cry = sourceFragment.isSendChecked();
			ExportChatTask emailTask =
				new ExportChatTask(this,displayName,cry);
			emailTask.execute();
		}
	}

	@Override
	public final void onDialogCancelled(DialogFragment fragment) {}
	
	/**
	 * Opens the profile of the current contact, group or broadcast list
	 */
	public final void openProfile() {
		if(this.userType == 1 ||
				this.userType == 2)
		{
			if(!StringUtils.isEmpty(this.userId)) {
				Intent intt;
				/**
				 * Launch MUCProfile if dealing with a room
				 */
				if(MucManager.getInstance().isRoom(userId)) {
					intt = MUCProfile.createChatIntent(this,userId);
					intt.putExtra("MUCType", 1);
				} else {
					/**
					 * Launch Profile otherwise
					 */
					intt = ContactProfileActivity.createIntent(this, userId);
				}
				/**
				 * Start Activity
				 */
				this.startActivity(intt);
			}
		} else if(this.userType == 3) {
			Intent intt = BroadcastList.createIntent(this);
			intt.putExtra("BroadcastID", userId);
			this.startActivity(intt);
		}
	}

	@Override
	public final void onDialogButton(DialogFragment dialogFragment, int which) {
		/**
		 * Sanity check
		 */
		if(dialogFragment instanceof ListDialogFragment) {
			// 105 matches the code passed to ListDialogFragment for action_share_cid. Items 0, 1
			// and 2 share the room by SMS, email or any app.
			if(((ListDialogFragment)dialogFragment).getRequestCode() == 105) {
				/**
				 * Switchboard
				 */
				if(which == 0) {
					/**
					 * Fetch the group
					 */
					BroadcastEntry entry = 
						MucManager.getInstance().getRoom(userId);
					if(entry != null) {
						// Each option does nothing when userId is not a known room.
						Uri uri = Uri.parse("sms:");
						Intent sms = new Intent(Intent.ACTION_VIEW,uri);
						sms.putExtra("sms_body", String.format(getString(R.string.share_community_sms),
								entry.getName(),"CID@" + entry.getScreenName(),Globals.getInstance().getUserName(),"Varlo-ID@" + Globals.getInstance().getAccount()));
						startActivity(sms);
					}
				} else if(which == 1) {
					/**
					 * Fetch the group
					 */
					BroadcastEntry entry = 
						MucManager.getInstance().getRoom(userId);
					if(entry != null) {
						Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
				                "mailto","", null));
						email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_community_subject));
						email.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_community_email),
								entry.getName(),"CID@" + entry.getScreenName(),Globals.getInstance().getUserName(),"Varlo-ID@" + Globals.getInstance().getAccount()));
						startActivity(Intent.createChooser(email, "Send Email"));
					}
				} else if(which == 2) {
					/**
					 * Fetch the group
					 */
					BroadcastEntry entry = 
						MucManager.getInstance().getRoom(userId);
					if(entry != null) {
						Intent shareDetails = new Intent(Intent.ACTION_SEND);
						shareDetails.setType("text/plain");
						shareDetails.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_community_email),
								entry.getName(),"CID@" + entry.getScreenName(),Globals.getInstance().getUserName(),"Varlo-ID@" + Globals.getInstance().getAccount()));
						startActivity(Intent.createChooser(shareDetails, "Share Community-ID with?"));
					}
				}
			}
		}
	}
}
