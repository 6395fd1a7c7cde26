/*
 * Keeps the chats that have unread messages and turns them into one summary notification. It also
 * shows one notification per registered provider and one-off contact request notifications.
 * addMessage reorders the in-memory list, saves a summary row through a submitted task and
 * rebuilds the summary. The rebuilt notification is parked in a one-element list, and AvatarLoader
 * publishes it after a debounce. onLoad reads saved rows back and merges them into the list on the
 * main thread, and refresh callbacks are collapsed through the handler.
 */
package com.sysaro.android.collection;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import com.sysaro.android.Globals;
import com.sysaro.android.Main;
import com.sysaro.android.R;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.core.OnInitializedListener;
import com.sysaro.android.core.OnLoadListener;
import com.sysaro.android.core.OnCloseListener;
import com.sysaro.android.data.alarm.ArchiveModeListener;
import com.sysaro.android.alarm.ArchiveSource;
import com.sysaro.android.alarm.RefreshListener;
import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.phrase.PhraseStore;
import com.sysaro.android.core.sound.chat.ChatSettingsStore;
import com.sysaro.android.core.extension.avatar.AvatarManager;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.EmojiUtils;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.ClearNotifications;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Creates and displays new notification messages
 */
public class NotificationHelper implements android.support.v4.content.h, ArchiveModeListener, RefreshListener,
		OnInitializedListener, OnLoadListener, OnCloseListener, Runnable {
	final Globals context;
	final Handler handler;

	/**
	 * Debounce window, in milliseconds, that AvatarLoader sleeps between checks of soundPending.
	 */
	int delay = 500;
	/**
	 * Set on every rebuild and cleared by AvatarLoader. If it is true again after a sleep, another
	 * update came in.
	 */
	boolean soundPending = false;
	/**
	 * True while an AvatarLoader is queued or running; rebuilds during that time only replace the
	 * parked notification.
	 */
	boolean loading = false;
	/**
	 * Holds the latest built chat notification. updateNotification clears it before adding, so it
	 * has at most one entry. Its own monitor guards it across threads.
	 */
	ArrayList<Notification> notifications = new ArrayList<>();

	private static final NotificationHelper instance = new NotificationHelper();

	private final PendingIntent deleteIntent;
	private final NotificationManager notificationManager;
	private final Notification notification = new Notification();
	/**
	 * Single thread, so avatar loaders run one after another.
	 */
	private Executor executor = Executors.newSingleThreadExecutor();
	/**
	 * A provider's position in this list fixes its notification id.
	 */
	private final List<NotificationProvider<? extends ListItem>> providers = new ArrayList<>();

	/**
	 * Ordered from oldest to newest. addMessage moves an updated chat to the end, and the summary
	 * shows the last entry.
	 */
	final List<Record> conversations = new ArrayList<>();

	final Runnable stopVibrationTask;
	final Runnable vibrationTask;

	private NotificationHelper() {
		context = Globals.getInstance();
		notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		handler = new Handler();

		System.currentTimeMillis();
		// Fired when the user dismisses a notification; it opens the intent built by
		// ClearNotifications.createIntent.
		deleteIntent = PendingIntent.getActivity(context, 0, ClearNotifications.createIntent(context), 0);

		// Both vibration runnables reach back into handler and context, so they are built after
		// those fields are set.
		stopVibrationTask = new VibrationStopper(this);
		vibrationTask = new VibrationStarter(this);
	}

	public static NotificationHelper getInstance() {
		return instance;
	}

	public final Notification getNotification() {
		return notification;
	}

	/**
	 * Registers for refresh callbacks and draws the summary from any conversations already
	 * restored. If there are none, it cancels id 23232323.
	 */
	@Override
	public final void onInitialized() {
		context.addInstance(RefreshListener.class, this);
		updateNotification(null);
	}

	/**
	 * Reads saved rows on the calling thread, but hands the records to the main thread, where
	 * ConversationLoader appends them.
	 */
	@Override
	public final void onLoad() {
		final Collection<Record> conversations = new ArrayList<>();

		Cursor cursor = NotificationDatabase.getInstance().list();

		try {
			if (cursor.moveToFirst()) do {
				final Record conversation =
						new Record(
								NotificationDatabase.getUser(cursor),
								NotificationDatabase.getMsgId(cursor),
								NotificationDatabase.getText(cursor),
								NotificationDatabase.getTimestamp(cursor),
								NotificationDatabase.getCount(cursor));

				conversations.add(conversation);
			} while (cursor.moveToNext());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		Globals.getInstance().postOnMainThread(new ConversationLoader(this, conversations));
	}

	public final void addProvider(NotificationProvider<? extends ListItem> provider) {
		providers.add(provider);
	}

	public final <T extends ListItem> void updateProviderNotification
			(NotificationProvider<T> provider, T item) {

		// The provider must have been added through addProvider; an unknown provider has index -1
		// and is rejected.
		final int idx = providers.indexOf(provider);

		if (idx == -1) {
			throw new IllegalStateException
					("registerNotificationProvider() must be called from onLoaded() method.");
		}

		// Ids start at 16, so the provider at index 2 posts under id 18, one slot per provider.
		final int notificationId = 16 + idx;
		final Collection<T> items = provider.getNotifications();
		final Iterator<T> iterator = items.iterator();

		if (iterator.hasNext()) {
			String ticker = null;
			// A null item means a quiet redraw that shows the first pending item without ticker or
			// sound. A given item counts as new: it gets a ticker and, further down, sound and
			// vibration.
			if (item == null) {
				item = iterator.next();
			} else {
				ticker = Globals.getInstance().getString(R.string.subscription_notification) +
						": " + StringUtils.formatName(item.getTitle());
			}

			Intent intent = item.getIntent();
			Notification notification = new Notification(R.drawable.ic_launcher,
					ticker, System.currentTimeMillis());

			// Providers whose items cannot be cleared get a notification the user cannot swipe
			// away.
			if (!provider.canClearNotifications()) {
				notification.flags |= Notification.FLAG_NO_CLEAR;
			}

			notification.setLatestEventInfo(this.context,
					Globals.getInstance().getString(R.string.subscription_notification) + ": " +
							StringUtils.formatName(item.getTitle()), item.getSubtitle(),
					PendingIntent.getActivity(this.context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));

			if (ticker != null) {
				configureNotification(notification, AppResources.isVibrationEnabled(),
						provider.getSound(), provider.getStreamType());
			}

			notification.deleteIntent = deleteIntent;
			notify(notificationId, notification);
		} else {
			// With no pending items, the provider's notification is removed.
			notificationManager.cancel(notificationId);
		}
	}

	/**
	 * Type 2 reports an added contact. Type 3 with a non-empty action reports a request to join
	 * the place named by action. Any other case shows a generic incoming request. The result is
	 * posted under id 23232323, the same id as the chat summary, so each replaces the other.
	 */
	public final void showRequestNotification(String text, String action, int type) {
		final Intent intent = new Intent(this.context.getApplicationContext(), Main.class);
		intent.putExtra("Selected", type);
		final PendingIntent contentIntent = PendingIntent.getActivity(this.context.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context.getApplicationContext());
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		final RemoteViews words = new RemoteViews(this.context.getPackageName(), R.layout.request_notification);
		mBuilder.setContent(words);
		if (type == 2) {
			mBuilder.setTicker(text + " is now your contact");
			words.setTextViewText(R.id.title, "New contact added");
			words.setTextViewText(R.id.msg, text);
		} else if (type == 3 && !StringUtils.isEmpty(action)) {
			mBuilder.setTicker(text + " wants to join " + action);
			words.setTextViewText(R.id.title, action);
			words.setTextViewText(R.id.msg, text + " wants to join");
		} else {
			mBuilder.setTicker("Incoming request from " + text);
			words.setTextViewText(R.id.title, "Incoming Request");
			words.setTextViewText(R.id.msg, text);
		}
		words.setTextViewText(R.id.time, StringUtils.formatDate(new Date()));
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setAutoCancel(true);
		// Red light, on for 300 ms and off for 1000 ms.
		mBuilder.setLights(Color.RED, 300, 1000);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		notify(23232323, mBuilder.build());
	}

	/**
	 * Uses the same layout and id as request notifications, with the caller's title and a fixed
	 * auto-accept message.
	 */
	public final void showAutoAcceptedNotification(String text, String title) {
		final Intent intent = new Intent(this.context.getApplicationContext(), Main.class);
		final PendingIntent contentIntent = PendingIntent.getActivity(this.context.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context.getApplicationContext());
		final RemoteViews words = new RemoteViews(this.context.getPackageName(), R.layout.request_notification);
		mBuilder.setContent(words);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);
		mBuilder.setTicker("Incoming request from " + text + " accepted automatically");
		words.setTextViewText(R.id.title, title);
		words.setTextViewText(R.id.msg, "Incoming request from " + text + " accepted automatically");
		words.setTextViewText(R.id.time, StringUtils.formatDate(new Date()));
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setAutoCancel(true);
		mBuilder.setLights(Color.RED, 300, 1000);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		notify(23232323, mBuilder.build());
	}

	/**
	 * Removes whatever is posted under id 23232323, which may be the chat summary rather than a
	 * request.
	 */
	public final void cancelRequestNotification() {
		notificationManager.cancel(23232323);
	}

	/**
	 * Resets defaults to 0 so that only the flags chosen here apply. With custom vibration
	 * enabled, vibrationTask on the handler replaces the system vibration. Lights use the system
	 * default with the show-lights flag.
	 */
	private void configureNotification
			(Notification notification, boolean vibrate, Uri tone, int streamType) {
		// setup sound params
		notification.audioStreamType = streamType;
		// default settings
		notification.defaults = 0;
		// sound
		notification.sound = tone;

		if (vibrate) {
			if (AppResources.isCustomVibration()) {
				handler.post(vibrationTask);
			} else {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
		}

		if (AppResources.isLightEnabled()) {
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
	}

	private void updateNotification(ChatMessage message) {
		if (!conversations.isEmpty()) {
			// The unread total is the sum of each record's revision, the same value saved as
			// count.
			int total = 0;

			for (final Record conversation : conversations) {
				total += conversation.getRevision();
			}

			// The newest chat decides the title, icon, preview text and where a tap leads.
			final Record conversation = conversations.get(conversations.size() - 1);
			final Intent intent = ChatActivity.createChatIntent
					(this.context, conversation.getUser());

			// initialize notification data
			final Notification notification = new Notification();
			notification.contentView = new RemoteViews
					(context.getPackageName(), R.layout.chat_notification);

			// Group chats get the room's avatar and name here. Other chats get the roster entry
			// name, and AvatarLoader fills in their icon later.
			if (MucManager.getInstance().hasRoom(conversation.getUser())) {
				notification.contentView.setImageViewBitmap(R.id.icon,
						AvatarManager.getInstance().getAvatar(conversation.getUser()));
				notification.contentView.setTextViewText(R.id.title,
						MucManager.getInstance().getRoomName(conversation.getUser()));
			} else {
				notification.contentView.setTextViewText(R.id.title,
						RosterManager.getInstance().getEntryName(
								org.jivesoftware.smack.f.q.b(conversation.getUser())));
			}

			// Per-chat setting; when it is off, the preview line is blanked.
			boolean showMessage = ChatSettingsStore.getInstance().isShowText(conversation.getUser());

			if (showMessage) {
				notification.contentView.setTextViewText(R.id.text2,
						EmojiUtils.replaceEmojiCodes(conversation.getDescription()));
			} else {
				notification.contentView.setTextViewText
						(R.id.text2, EmojiUtils.replaceEmojiCodes(""));
			}

			notification.contentView.setTextViewText(R.id.time,
					StringUtils.formatDate(conversation.getModified()));

			String msg = StringUtils.getQuantityString(this.context.getResources(),
					R.array.chat_message_quantity, total);

			String contact = StringUtils.getQuantityString(this.context.getResources(),
					R.array.chat_contact_quantity, conversations.size());

			// With 5 messages across 2 chats, the status is formatted from 5, the message plural
			// form, 2 and the contact plural form. The same total becomes the app badge.
			final String status = context.getString(R.string.chat_status,
					total, msg, conversations.size(), contact);

			notification.contentView.setTextViewText(R.id.text, status);
			context.setBadgeCount(total);

			// Silent mode on API 14 and later configures no sound, vibration, lights or ticker,
			// and sets when to Long.MIN_VALUE.
			if (Globals.sdkVersion >= 14 && AppResources.isSilentNotification()) {
				notification.icon = R.drawable.ic_stat_message;
				notification.when = Long.MIN_VALUE;
			} else {
				if (message != null) {
					// Sound plays for a thread's first message, or for every message when the
					// first-message-only setting is off.
					final boolean needSound = message.getThread().isFirstMessage()
							|| !AppResources.isSoundOnlyForFirstMessage();

					if (needSound) {
						final ChatSettingsStore store = ChatSettingsStore.getInstance();

						configureNotification(notification,
								store.isVibro(message.getThread().getUser()),
								PhraseStore.getInstance().resolveSound
										(message.getThread().getUser(), message.getBody()),
								AudioManager.STREAM_NOTIFICATION);
					}

					if (ChatSettingsStore.getInstance().isShowText(message.getThread().getUser())) {
						String chatMsg = message.getBody();
						// Special bodies get readable tickers. A file transfer uses its second
						// field split on "::", stickers and contact cards get fixed text, and the
						// location prefix is relabeled.
						if (chatMsg.contains("ZOHIBFT::")) {
							final String[] spl = chatMsg.split("::", -1);
							chatMsg = "File Transfer: " + MediaSessionCompat.c(spl[1]);
						} else if (chatMsg.contains("ZSTICKER\t")) {
							chatMsg = "Sticker received";
						} else if (chatMsg.contains("BEGIN:VCARD")) {
							chatMsg = "Contact received";
						} else if (chatMsg.contains("LOC::")) {
							chatMsg = chatMsg.replace("LOC::", "Location: ");
						}

						chatMsg = EmojiUtils.replaceEmojiCodes(chatMsg);
						// Caps the ticker at 80 characters: a 100-character text keeps its first
						// 77 and gets "..." appended.
						if (chatMsg.length() > 80)
							chatMsg = chatMsg.substring(0, 77) + "...";
						notification.tickerText = chatMsg;
					}
				}

				notification.icon = R.drawable.ic_stat_message;
				notification.when = System.currentTimeMillis();
			}

			notification.contentIntent = PendingIntent.getActivity(this.context,
					0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.deleteIntent = deleteIntent;

			// Nothing is posted here. The notification replaces the parked entry, which
			// AvatarLoader publishes after the debounce.
			synchronized (notifications) {
				notifications.clear();
				notifications.add(notification);
			}

			soundPending = true;

			// A loader that is already waiting reads this newer entry, so no second loader is
			// started.
			if (!loading) {
				loading = true;
				executor.execute(new AvatarLoader(this, conversation));
			}
		} else {
			// With no conversations left, the summary is removed.
			notificationManager.cancel(23232323);
		}
	}

	/**
	 * Logs the sound, vibration and light settings, then posts. A SecurityException drops the
	 * notification instead of reaching the caller.
	 */
	public final void notify(final int id, Notification notification) {
		AppLog.debug(this, "Notification: " + id +
				", ticker: " + notification.tickerText +
				", sound: " + notification.sound +
				", vibro: " + (notification.defaults & Notification.DEFAULT_VIBRATE) +
				", light: " + (notification.defaults & Notification.DEFAULT_LIGHTS));
		try {
			notificationManager.notify(id, notification);
		} catch (SecurityException e) {
			// the notification is dropped
		}
	}

	/**
	 * Linear scan that returns the first record matching the jid, or null.
	 */
	private Record findConversation(String jid) {
		for (final Record conversation : conversations) {
			if (conversation.isUser(jid))
				return conversation;
		}

		return null;
	}

	/**
	 * With update false, nothing is stored. Only the summary is rebuilt for this message, with its
	 * ticker and sound.
	 */
	public final void addMessage(ChatMessage message, boolean update) {
		// update stored conversation data
		if (update) {
			Record conversation = findConversation
					(message.getThread().getUser());

			// A new record takes the message note as its name, which is later saved and compared
			// as the message id. It starts with no text, no time and a revision of 0.
			if (conversation == null) {
				conversation = new Record(
						message.getThread().getUser(), message.getNote(),
						null, null, 0);
			} else {
				// Removing and then re-adding moves the chat to the end of the list, making it the
				// newest.
				conversations.remove(conversation);
			}

			String msg = message.getBody();

			if (msg.contains("ZOHIBFT::")) {
				final String[] spl = msg.split("::", -1);
				msg = "File Transfer: " + MediaSessionCompat.c(spl[1]);
			} else if (msg.contains("ZSTICKER\t")) {
				msg = "Sticker received";
			} else if (msg.contains("BEGIN:VCARD")) {
				msg = "Contact received";
			}

			// The location relabel applies to every body, including bodies already mapped above.
			conversation.setDescription(msg.replace("LOC::", "Location: "));
			conversations.add(conversation);

			// save to database
			final String user = conversation.getUser();
			final String msgId = conversation.getName();
			final String text = conversation.getDescription();
			final Date timestamp = conversation.getModified();
			final int count = conversation.getRevision();

			final ArchiveSource source = SessionManager.getInstance().getArchiveMode();

			// In dontStore archive mode nothing is written, so the conversation lives only in
			// memory.
			if (source != ArchiveSource.dontStore) {
				Globals.getInstance().submitTask(new SaveConversationTask(this, user, msgId, text,
						timestamp, count));
			}
		}

		// update UI
		updateNotification(message);
	}

	/**
	 * Rebuilds without a message, so there is no sound or ticker.
	 */
	public final void refresh() {
		updateNotification(null);
	}

	/**
	 * Removes the chat only when its name equals msgId; otherwise the chat stays and false is
	 * returned.
	 */
	public final boolean removeConversationIfMatch(String user, String msgId) {
		Record conversation = findConversation(user);
		boolean result = false;

		if (conversation != null &&
				conversation.getName().equals(msgId)) {
			removeConversation(user);
			result = true;
		}

		return result;
	}

	/**
	 * Unknown users are ignored. Otherwise the row deletion is submitted as a task, and the
	 * summary is redrawn or cancelled.
	 */
	public final void removeConversation(String user) {
		Record conversation = findConversation(user);

		if (conversation != null) {
			conversations.remove(conversation);
			Globals.getInstance().submitTask(new RemoveConversationTask
					(this, user));
			updateNotification(null);
		}
	}

	/**
	 * Providers that refuse clearing keep their items. The emptied list makes the redraw cancel
	 * the summary.
	 */
	public final void clearConversations() {
		for (final NotificationProvider<? extends ListItem> provider : providers) {
			if (provider.canClearNotifications()) {
				provider.clearNotifications();
			}
		}

		conversations.clear();
		Globals.getInstance().submitTask(new ClearAllTask(this));
		updateNotification(null);
	}

	/**
	 * Switching to dontStore wipes rows already saved; other modes leave them.
	 */
	@Override
	public final void onArchiveModeChanged() {
		final ArchiveSource source = SessionManager.getInstance().getArchiveMode();

		if (source == ArchiveSource.dontStore) {
			Globals.getInstance().submitTask(new ClearStoredTask(this));
		}
	}

	/**
	 * Posts itself to the handler, so the redraw runs on the handler's thread.
	 */
	@Override
	public final void onRefresh() {
		handler.post(this);
	}

	@Override
	public void run() {
		// Drops further queued copies of itself, so a burst of refresh callbacks leads to one
		// redraw.
		handler.removeCallbacks(this);
		updateNotification(null);
	}

	/**
	 * Cancels every notification this app posted, provider ones included.
	 */
	@Override
	public final void onClose() {
		notificationManager.cancelAll();
	}

	static {
		// Runs after the instance field is set, because static initializers run in source order.
		Globals.getInstance().register(instance);
	}
}
