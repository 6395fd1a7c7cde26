/*
 * Shows the messages of one chat in a list, turning stored rows into chat bubbles, info lines,
 * stickers, contact cards, locations and media items. run() reads up to (pageLevel + 1) * 30 rows
 * from the MessageStore cursor, reverses them into items, swaps them in and restores the scroll
 * position. scheduleReload() throttles those reloads through a Handler and state shared under
 * lock, so at most one reload runs at a time and starts are spaced by refreshIntervalMs.
 * getItemViewType() sorts each message by its status and body prefix into eleven row types, and
 * getView() inflates or reuses the matching layout and holder. It then fills the row's text,
 * sender name, time and delivery icon, plus download or upload state read from QueueStorage.
 * trackTransfer() and the open* helpers serve the row listeners: the first records a progress bar
 * per transfer, the others launch viewers for a local file path.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.data.ChatSettingMode;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.db.messages.MessageAction;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.Crypto;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.imageslider.FullScreenViewActivity;
import com.sysaro.android.ui.fragments.dialogs.BooleanResultListener;
import com.sysaro.android.ui.widget.MessageListView;
import com.sysaro.android.upload.QueueStorage;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The adapter is itself the Runnable posted to handler, so handler.removeCallbacks(this) cancels
 * any reload that is queued but has not started yet.
 */
public final class ChatAdapter extends BaseAdapter implements Runnable {
	private final LayoutInflater inflater;
	/**
	 * Rows currently shown, in the reverse of the cursor's order; replaced wholesale by each
	 * run().
	 */
	private ArrayList<ChatMessage> items;
	private String chatId;
	private boolean isGroup;
	private BooleanResultListener callback;
	/**
	 * Used to inflate rows, read strings, load images with Glide and start activities;
	 * openFullScreen also casts it to Activity.
	 */
	final Context context;
	private MessageListView listView;
	/**
	 * Number of extra 30-row pages to load: level 0 reads 30 rows, level 2 reads 90.
	 */
	private int pageLevel = 0;
	boolean loading = false;
	/**
	 * In-flight transfers keyed by message body, each holding the progress bar to update;
	 * trackTransfer writes it while synchronized on the map itself.
	 */
	HashMap<String, ProgressEntry> transfers = new HashMap<String, ProgressEntry>();
	private Chat chatInfo;
	/**
	 * Per-sender fallback name colors for group messages whose stored color is 0, keyed by the
	 * sender resource; it lives as long as the adapter, so a sender keeps the same fallback color
	 * across reloads.
	 */
	private HashMap<String, Integer> progressByKey;

	/**
	 * Created in the constructor with the no-argument Handler constructor, so it posts to the
	 * constructing thread's Looper, and that thread must have one.
	 */
	private Handler handler;
	/**
	 * Guards rerunPending, refreshing, nextRefresh and the posting of this Runnable between
	 * scheduleReload() and run().
	 */
	private Object lock;
	/**
	 * True when a reload was asked for while one was running; run() then posts one more pass after
	 * the full interval.
	 */
	private boolean rerunPending;
	private boolean refreshing;
	/**
	 * Earliest time the next reload may start; run() sets it to the end time plus
	 * refreshIntervalMs.
	 */
	private Date nextRefresh;
	private static long refreshIntervalMs = 1000;

	/**
	 * Looks up the chat record and whether chatId is a room once, so isGroup and chatInfo stay
	 * fixed for the adapter's lifetime.
	 */
	public ChatAdapter(Context c, String chatId, MessageListView v,
			BooleanResultListener callback) {
		this.context = c;
		this.listView = v;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<ChatMessage>();
		this.callback = callback;
		this.chatId = chatId;
		// Every ChatMessage built in run() is handed this same Chat record.
		this.chatInfo = ChatArchiveManager.getInstance().getChat(this.chatId);
		this.isGroup = MucManager.getInstance().isRoom(chatId);
		this.progressByKey = new HashMap<String, Integer>();
		AppResources.load();
		ChatSettingMode mode = AppResources.getChatSettingMode();
		if (mode != ChatSettingMode.always
				&& (mode == ChatSettingMode.portial)) {
			context.getResources().getBoolean(R.bool.landscape);
		}

		handler = new Handler();
		lock = new Object();
		rerunPending = false;
		refreshing = false;
		// Starting at "now" makes the first scheduleReload() compute a zero delay and post
		// immediately.
		nextRefresh = new Date();
	}

	// Reloads the current pages from the store and keeps the scroll position.
	@Override
	public void run() {
		// Clearing rerunPending here means requests arriving during this pass set it again, since
		// refreshing is now true; removing queued copies stops a duplicate post from rerunning the
		// same reload.
		synchronized (lock) {
			rerunPending = false;
			refreshing = true;
			handler.removeCallbacks(this);
		}

		// Capture the first visible row and its pixel offset before the data changes, so the view
		// can be put back after the swap; with no children the offset is 0.
		int index = listView.getFirstVisiblePosition();
		View v = listView.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();

		ArrayList<ChatMessage> freshPage = new ArrayList<ChatMessage>();

		Cursor cursor = null;
		// If the query throws or returns null, the catch below swallows the error and the swap
		// still runs with whatever rows were read, possibly none.
		cursor = MessageStore.getInstance().queryMessages(this.chatId, this.isGroup);
		try {
			// Row cap for this pass: pageLevel 0 gives 30, pageLevel 1 gives 60.
			int limit = (pageLevel + 1) * 30;

			for (int pos = 0; pos < limit; pos++) {

				// Running past the end tells the callback true, which marks that every row is
				// loaded. Example with 45 rows: at level 0 the 30th row sees a 31st, so the
				// callback gets false; at level 1 position 45 fails, so it gets true. With exactly
				// 30 rows at level 0 neither call is made.
				if (cursor.moveToPosition(pos)) {

					// The resource string serves as the sender key for fallback colors.
					String key = MessageStore.getResource(cursor);

					ChatMessage msg = new ChatMessage(this.chatInfo, MessageStore.getMsgId(cursor),
							key, MessageStore.getText(cursor),
							MessageStore.getAction(cursor), MessageStore.getTimestamp(cursor),
							MessageStore.getDelayTimestamp(cursor), MessageStore.getIncoming(cursor),
							MessageStore.getRead(cursor), MessageStore.getDelivered(cursor),
							MessageStore.getError(cursor), MessageStore.getSentTime(cursor),
							MessageStore.getRetracted(cursor), MessageStore.getFile(cursor),
							false, false);

					// The store id is kept on the message; the download start later passes it as a
					// string.
					msg.setRowId(Long.valueOf(MessageStore.getId(cursor)));

					msg.setNote(MessageStore.getTag(cursor));

					// Name colors matter only in groups, where each incoming row shows its
					// sender's name.
					if (this.isGroup) {
						int status = MessageStore.getAuraColor(cursor);

						// senders without a stored color get a random one for this session
						if ((status == 0) && !this.progressByKey.containsKey(key))
							this.progressByKey.put(key,
									Integer.valueOf(MediaSessionCompat.a(-1)));

						// A stored nonzero color wins; otherwise the session fallback for this
						// sender is used.
						status = status == 0 ? ((Integer) this.progressByKey
								.get(key)).intValue() : status;

						msg.setNameColor(status);
					}

					// Inserting at the front reverses the cursor: rows A, B, C come out as C, B,
					// A.
					freshPage.add(0, msg);

					if (pos == limit - 1) {

						if (cursor.moveToNext()) {

							this.callback.onResult(false);

						}
					}

				} else {

					this.callback.onResult(true);
					break;
				}
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The two sizes let the selection shift by the number of rows gained or lost.
		int sizeBefore = items.size();
		int sizeAfter = freshPage.size();
		// Clearing, refilling and notifyDataSetChanged all happen between these two
		// setBlockLayoutChildren calls.
		listView.setBlockLayoutChildren(true);
		items.clear();
		items.addAll(freshPage);
		freshPage.clear();
		notifyDataSetChanged();
		listView.setBlockLayoutChildren(false);
		// Moves the first visible index by the row-count change and keeps its offset. Example: 30
		// rows before, 60 after, row 5 at the top puts row 35 at the same offset, which keeps the
		// same message in place when the new rows all land before it.
		listView.setSelectionFromTop(sizeAfter - sizeBefore + index, top);

		// Marks the pass finished and pushes the next allowed start one interval ahead. A request
		// made during this pass is served by a single delayed post instead of running right away.
		synchronized (lock) {
			nextRefresh = new Date(new Date().getTime() + refreshIntervalMs);
			refreshing = false;
			handler.removeCallbacks(this);
			if (rerunPending) {
				handler.postDelayed(this, refreshIntervalMs);
			}
		}
	}

	/**
	 * pageLevel is written before any check, even on early return, and run() reads it when it
	 * executes, so a queued or pending reload always uses the newest level.
	 */
	public final void scheduleReload(int forpageLevel) {
		pageLevel = forpageLevel;
		synchronized (lock) {
			// A follow-up run is already promised, so one more request adds nothing.
			if (rerunPending) {
				return;
			}

			// Mid-reload: defer to the post that run() makes when it finishes.
			if (refreshing) {
				rerunPending = true;
				return;
			}

			// Remaining wait until the throttle window opens, e.g. 400 ms if the last run ended
			// 600 ms ago; a past time clamps to 0. Several posts made before run() starts
			// collapse, because run() removes the others on entry.
			long delay = nextRefresh.getTime() - new Date().getTime();

			if (delay <= 0) {
				delay = 0;
			}

			handler.postDelayed(this, delay);
		}

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they do not follow a message across reloads.
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		// Must be larger than the highest type getItemViewType returns, which is 10, because the
		// list expects types from 0 to count minus 1.
		return 11;
	}

	// Received/sent pairs: 0/1 text, 2/3 image, 4/5 file or location,
	// 6/7 sticker, 9/10 contact card; 8 is an info line.
	@Override
	public final int getItemViewType(int position) {
		ChatMessage item = items.get(position);
		// Any message with a status is an info line, whatever its body holds.
		if (item.getStatus() == null) {
			if (item.isIncoming()) {
				// Sticker is tested first, then location, then file, then contact card; any body
				// matching none of them is a plain text bubble.
				if (item.getBody().startsWith("ZSTICKER\t")) {
					return 6;
				}
				if (item.getBody().startsWith("LOC::")) {
					return 4;
				} else if ((item.getBody().startsWith("ZOHIBFT::"))
						&& (item.getBody().split("::").length >= 4)) {
					// Field 1 of a file body is passed through MediaSessionCompat.c and then f to
					// pick the image type over the file type. A body such as "ZOHIBFT::a::b::c"
					// has four fields and qualifies; one with three falls through to the
					// contact-card and text checks. The limit of 5 keeps any "::" in a caption
					// inside the last field.
					if (MediaSessionCompat.f(
							MediaSessionCompat.c(item.getBody().split("::", 5)[1])))
						return 2;
					else {
						return 4;
					}
				}
				return (item.getBody().startsWith("BEGIN:VCARD")) ? 9 : 0;
			}
			if (item.getBody().startsWith("ZSTICKER\t")) {
				return 7;
			}
			if (item.getBody().startsWith("LOC::")) {
				return 5;
			} else if ((item.getBody().startsWith("ZOHIBFT::"))
					&& (item.getBody().split("::").length >= 4)) {
				if (MediaSessionCompat.f(
						MediaSessionCompat.c(item.getBody().split("::", 5)[1])))
					return 3;
				else {
					return 5;
				}
			}
			return (item.getBody().startsWith("BEGIN:VCARD")) ? 10 : 1;
		}
		return 8;
	}

	@Override
	public final View getView(int position, View view, final ViewGroup parent) {

		// The type picks the layout and holder. Info rows (type 8) are inflated anew on every call
		// and never reuse the view passed in.
		final int type = getItemViewType(position);
		final ChatMessage item = (ChatMessage) getItem(position);

		String sendDate = "";

		// All prefix checks below run on this linkified text's string form, so the branch follows
		// the text, while the holder was chosen by type.
		final Spannable text = item.getLinkifiedText();
		final MessageAction action = item.getStatus();

		// Uses the edit time when present, otherwise the message time, passed to formatTime as a
		// decimal millisecond string.
		sendDate = StringUtils
				.formatTime(context,
						""
								+ ((item.getEditDate() != null) ? item.getEditDate().getTime()
										: item.getDate().getTime()));

		final SpannableStringBuilder styledText = new SpannableStringBuilder();

		// Name shown for the sender

		final String by = item.getAddress();
		// Groups name the sender of each row; one-to-one chats use the contact's display name for
		// incoming rows and the user's own name for outgoing ones.
		String name;

		final boolean isReceived = item.isIncoming();
		if (isGroup) {
			name = RosterManager.getInstance().getEntryName(by);
			} else if (isReceived) {
			name = RosterManager.getInstance().getDisplayName(this.chatId);
		} else {
			name = Globals.getInstance().getUserName();
		}

		if (type != 8) {
			TextMessageHolder textholder = null;
			ImageHolder iconholder = null;
			DocumentHolder fileholder = null;

			ConversationHolder contactholder = null;
			MediaMessageHolder holderm = null;
			// A new row stores its holder in the view tag; a reused row casts the tag back, which
			// holds because the list only hands back a view of the same type.
			if (view == null) {
				if (type == 0) {
					view = inflater.inflate(R.layout.item_chat_left, parent,
							false);
					textholder = new TextMessageHolder(this, view);
					view.setTag(textholder);
				} else if (type == 1) {
					view = inflater.inflate(R.layout.item_chat_right, parent,
							false);
					textholder = new TextMessageHolder(this, view);
					view.setTag(textholder);
				} else if (type == 2) {
					view = inflater.inflate(R.layout.item_media_left, parent,
							false);
					holderm = new MediaMessageHolder(this, view);
					view.setTag(holderm);
				} else if (type == 3) {
					view = inflater.inflate(R.layout.item_media_right, parent,
							false);
					holderm = new MediaMessageHolder(this, view);
					view.setTag(holderm);
				} else if (type == 4) {
					view = inflater
							.inflate(R.layout.item_file_left, parent, false);
					fileholder = new DocumentHolder(this, view);
					view.setTag(fileholder);
				} else if (type == 5) {
					view = inflater.inflate(R.layout.item_file_right, parent,
							false);
					fileholder = new DocumentHolder(this, view);
					view.setTag(fileholder);
				} else if (type == 6) {
					view = inflater.inflate(R.layout.item_sticker_left, parent,
							false);
					// Sticker rows have the background cleared on the image layout view and on the
					// holder's layout.
					view.findViewById(R.id.imgLayout).setBackground(null);
					iconholder = new ImageHolder(this, view);
					iconholder.layout.setBackground(null);
					view.setTag(iconholder);
				} else if (type == 7) {
					view = inflater.inflate(R.layout.item_sticker_right,
							parent, false);
					view.findViewById(R.id.imgLayout).setBackground(null);
					iconholder = new ImageHolder(this, view);
					iconholder.layout.setBackground(null);
					view.setTag(iconholder);
				} else if (type == 9) {
					view = inflater.inflate(R.layout.item_contact_left, parent,
							false);
					contactholder = new ConversationHolder(this, view);
					view.setTag(contactholder);
				} else if (type == 10) {
					view = inflater.inflate(R.layout.item_contact_right,
							parent, false);
					contactholder = new ConversationHolder(this, view);
					view.setTag(contactholder);
				}

			} else {
				if (type == 0 || type == 1) {
					textholder = (TextMessageHolder) view.getTag();
				} else if (type == 2 || type == 3) {
					holderm = (MediaMessageHolder) view.getTag();
				} else if (type == 4 || type == 5) {
					fileholder = (DocumentHolder) view.getTag();
				} else if (type == 6 || type == 7) {
					iconholder = (ImageHolder) view.getTag();
				} else if (type == 9 || type == 10) {
					contactholder = (ConversationHolder) view.getTag();
				}
			}
			// The contact-card branch runs for types 9 and 10, so contactholder is set here.
			if ((text.toString().startsWith("BEGIN:VCARD"))) {

				// Outgoing group rows show only sent or pending. One-to-one rows check error,
				// seen, read, delivered, then sent, else pending, so a read and delivered message
				// shows the read icon. The other row kinds below repeat this order.
				if (type == 10) {
					if (isGroup) {
						if (item.isSent()) {
							contactholder.statusView
									.setImageResource(R.drawable.msg_gdel);
						} else {
							contactholder.statusView
									.setImageResource(R.drawable.msg_pending);
						}

					} else {
						if (item.isError()) {
							contactholder.statusView
									.setImageResource(R.drawable.ic_message_has_error);
						} else if (item.isSeen()) {
							contactholder.statusView
									.setImageResource(R.drawable.msg_retracted);
						} else if (item.isRead()) {
							contactholder.statusView
									.setImageResource(R.drawable.msg_read);
						} else if (item.isDelivered()) {
							contactholder.statusView
									.setImageResource(R.drawable.msg_pdel);
						} else if (item.isSent()) {
							contactholder.statusView
									.setImageResource(R.drawable.msg_sent);
						} else {
							contactholder.statusView
									.setImageResource(R.drawable.msg_pending);
						}
					}
				} else if (type == 9) {
					// Incoming rows carry no delivery icon.
					contactholder.statusView.setVisibility(View.GONE);
				}

				// The sender name appears only on incoming group rows, in the sender's color from
				// run().
				if (type == 9 && isGroup) {
					contactholder.nameView.setVisibility(View.VISIBLE);
					contactholder.nameView.setText(name);
					contactholder.nameView.setTextColor(item.getNameColor());
				} else {
					contactholder.nameView.setVisibility(View.GONE);
				}
				// The time label is written only when the body is non-empty.
				if (item.getBody().length() > 0) {
					contactholder.dateView.setText(sendDate + " ");
				}
				// Takes the first card parsed from the body; first() yields null when nothing
				// parses.
				VCard vcard = Ezvcard.parse(item.getBody())
						.first();
				// A card that does not parse, or has no formatted name, shows no name.
				contactholder.msgView.setText(vcard != null && vcard.getFormattedName() != null ? vcard.getFormattedName().getValue() : "");
				// The card's first photo URL is loaded with full disk caching and a 20% thumbnail;
				// load errors are ignored. A card without photos gets the default contact image.
				if (vcard != null && vcard.getPhotos().size() > 0) {
					try {
						Glide.with(context)
								.load(vcard.getPhotos().get(0).getUrl())
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.placeholder(R.drawable.default_pic)
								.thumbnail(0.2f).into(contactholder.avatarView);
					} catch (Exception e) {
					}
				} else {
					contactholder.avatarView
					.setImageResource(R.drawable.default_contact);
				}
				
				contactholder.layout
						.setOnClickListener(new VCardClickListener(this, item));
			} else if ((text.toString().startsWith("ZSTICKER\t"))) {
				iconholder.iconView.setVisibility(View.VISIBLE);
				// The body is split on tabs with limit -1, so trailing empty fields stay: field 1
				// is the pack and field 2 the sticker id.
				String stickerPack = text.toString().split("\t", -1)[1];
				String stickerId = text.toString().split("\t", -1)[2];
				try {
					// The image URL joins Crypto.getStickerUrl("") with the pack and a stickerId
					// parameter. Both sides are fixed by MediaSessionCompat.a(176f, context).
					Glide.with(context)
							.load(Crypto.getStickerUrl("") + stickerPack + "&stickerId=" + stickerId)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_pic)
							.thumbnail(0.2f)
							.override((int) MediaSessionCompat.a(176f, context),
									(int) MediaSessionCompat.a(176f, context))
							.into(iconholder.iconView);
				} catch (Exception e) {
				}

				if (type == 7) {
					if (isGroup) {
						if (item.isSent()) {
							iconholder.statusView
									.setImageResource(R.drawable.msg_gdel);
						} else {
							iconholder.statusView
									.setImageResource(R.drawable.msg_pending);
						}

					} else {
						if (item.isError()) {
							iconholder.statusView
									.setImageResource(R.drawable.ic_message_has_error);
						} else if (item.isSeen()) {
							iconholder.statusView
									.setImageResource(R.drawable.msg_retracted);
						} else if (item.isRead()) {
							iconholder.statusView
									.setImageResource(R.drawable.msg_read);
						} else if (item.isDelivered()) {
							iconholder.statusView
									.setImageResource(R.drawable.msg_pdel);
						} else if (item.isSent()) {
							iconholder.statusView
									.setImageResource(R.drawable.msg_sent);
						} else {
							iconholder.statusView
									.setImageResource(R.drawable.msg_pending);
						}
					}
				} else if (type == 6) {
					iconholder.statusView.setVisibility(View.GONE);
				}

				if (type == 6 && isGroup) {
					iconholder.nameView.setVisibility(View.VISIBLE);
					iconholder.nameView.setText(name);
					iconholder.nameView.setTextColor(item.getNameColor());
				} else {
					iconholder.nameView.setVisibility(View.GONE);
				}

				if (item.getBody().length() > 0) {
					iconholder.dateView.setText(sendDate + " ");
				}

			} else if (type == 0 || type == 1) {

				if (type == 0 && isGroup) {
					textholder.nameView.setVisibility(View.VISIBLE);
					textholder.nameView.setText(name);
					textholder.nameView.setTextColor(item.getNameColor());
				} else {
					textholder.nameView.setVisibility(View.GONE);
				}

				// The header runs up to the first ':', so colons inside the forwarded name are
				// stored as "##". Example: "| Forwarded from a##b:hi" gives the header "|
				// Forwarded from a##b", the message "hi" and the label "| Forwarded from a:b". The
				// message is set as a plain String, so link spans are dropped.
				if (text.toString().startsWith("| Forwarded from ")) {
					String r = text.toString().substring(0,
							text.toString().indexOf(":"));
					String messageText = text.toString().replace(r + ":", "");
					String name1 = r.replace("##", ":");

					textholder.msgView.setText(messageText);

					textholder.forwardedView.setText(name1);
					textholder.forwardedView.setVisibility(View.VISIBLE);

				} else if (text.toString().startsWith("#DEVFTR\t")) {
					String messageType = text.toString().split("\t", -1)[1]
							.toLowerCase();
					textholder.msgView
							.setText("You've received a "
									+ messageType
									+ " from newer version of Sysaro, please update your Sysaro to view this message properly.");
					textholder.forwardedView.setVisibility(View.GONE);
					textholder.nameView.setVisibility(View.VISIBLE);
					textholder.nameView.setText("System");
				} else {
					// Plain bodies keep their link spans.
					textholder.msgView.setText(text);
					textholder.forwardedView.setVisibility(View.GONE);
				}

				if (item.getBody().length() > 0) {
					textholder.dateView.setText(sendDate + " ");
				}
				if (type == 1) {
					if (isGroup) {
						if (item.isSent()) {
							textholder.statusView
									.setImageResource(R.drawable.msg_gdel);
						} else {
							textholder.statusView
									.setImageResource(R.drawable.msg_pending);
						}

					} else {
						if (item.isError()) {
							textholder.statusView
									.setImageResource(R.drawable.ic_message_has_error);
						} else if (item.isSeen()) {
							textholder.statusView
									.setImageResource(R.drawable.msg_retracted);
						} else if (item.isRead()) {
							textholder.statusView
									.setImageResource(R.drawable.msg_read);
						} else if (item.isDelivered()) {
							textholder.statusView
									.setImageResource(R.drawable.msg_pdel);
						} else if (item.isSent()) {
							textholder.statusView
									.setImageResource(R.drawable.msg_sent);
						} else {
							textholder.statusView
									.setImageResource(R.drawable.msg_pending);
						}
					}
				} else if (type == 0) {
					textholder.statusView.setVisibility(View.GONE);
				}

			} else if (type == 2 || type == 3 || type == 4 || type == 5) {
				// Location bodies use "LOC::<coordinates>::<label>". The button starts disabled
				// and is enabled only when coordinates exist. "LOC::" alone splits to just "LOC",
				// because trailing empty fields are dropped, so the button stays disabled and the
				// label stays hidden.
				if (text.toString().startsWith("LOC::")) {
					fileholder.layout.setVisibility(View.VISIBLE);
					fileholder.iconView.setScaleType(ImageView.ScaleType.CENTER);
					fileholder.msgView.setVisibility(View.INVISIBLE);
					fileholder.progressBar.setVisibility(View.GONE);
					fileholder.button.setVisibility(View.VISIBLE);
					fileholder.button.setEnabled(false);
					String[] m = text.toString().split("::");
					if (m.length > 1) {
						fileholder.button.setText("View");

						// Static map URL with the coordinates in m[1] used as both center and
						// marker.
						String ml = "https://maps.googleapis.com/maps/api/staticmap?center="
								+ m[1]
								+ "&zoom=15&size=400x200&markers=color:red|label:Z|"
								+ m[1] + "";

						Glide.with(context)
								.load(ml)
								.placeholder(R.drawable.loading_spinner).crossFade()
								.into(fileholder.iconView);
						fileholder.button.setVisibility(View.VISIBLE);
						fileholder.msgView.setVisibility(View.VISIBLE);

						// A third field, when present, is shown as the place label.
						if (m.length > 2) {
							fileholder.msgView.setText(m[2]);
						}

						fileholder.button.setEnabled(true);
						fileholder.button.setOnClickListener(new MapClickListener(this, m, name));
					}
					if (type == 4 && isGroup) {
						fileholder.nameView.setVisibility(View.VISIBLE);
						fileholder.nameView.setText(name);
						fileholder.nameView.setTextColor(item.getNameColor());
					} else {
						fileholder.nameView.setVisibility(View.GONE);
					}
					if (item.getBody().length() > 0) {
						fileholder.dateView.setText(sendDate + " ");
					}
					if (type == 5) {
						if (isGroup) {
							if (item.isSent()) {
								fileholder.statusView
										.setImageResource(R.drawable.msg_gdel);
							} else {
								fileholder.statusView
										.setImageResource(R.drawable.msg_pending);
							}

						} else {
							if (item.isError()) {
								fileholder.statusView
										.setImageResource(R.drawable.ic_message_has_error);
							} else if (item.isSeen()) {
								fileholder.statusView
										.setImageResource(R.drawable.msg_retracted);
							} else if (item.isRead()) {
								fileholder.statusView
										.setImageResource(R.drawable.msg_read);
							} else if (item.isDelivered()) {
								fileholder.statusView
										.setImageResource(R.drawable.msg_pdel);
							} else if (item.isSent()) {
								fileholder.statusView
										.setImageResource(R.drawable.msg_sent);
							} else {
								fileholder.statusView
										.setImageResource(R.drawable.msg_pending);
							}
						}
					} else if (type == 4) {
						fileholder.statusView.setVisibility(View.GONE);
					}

				} else {

					// Field 1 passed through MediaSessionCompat.c is the title. A caption exists
					// only with exactly five fields: "ZOHIBFT::t::u::s::hello" gives "hello", four
					// fields give none.
					String mediaTitle = MediaSessionCompat.c(text
							.toString().split("::")[1]);
					String filePath = "";
					String capionMessage = "";

					if (text.toString().split("::", 5).length == 5) {
						capionMessage = text.toString().split("::", 5)[4];

					}

					// Incoming files live in a folder picked by the first of f, i or h that
					// accepts the title (images, audios, videos), else documents.
					if (type == 2 || type == 4) {

						final File folderFile;
						if (MediaSessionCompat.f(mediaTitle)) {
							folderFile = Globals.getInstance().getImagesDir();
						} else if (MediaSessionCompat
								.i(mediaTitle)) {
							folderFile = Globals.getInstance().getAudiosDir();
						} else if (MediaSessionCompat
								.h(mediaTitle)) {
							folderFile = Globals.getInstance().getVideosDir();
						} else {
							folderFile = Globals.getInstance().getDocumentsDir();
						}
						// pathInFolder returns "" when the title cannot be placed inside the
						// folder; the empty path names no existing file, so the row falls into the
						// download branch.
						filePath = pathInFolder(folderFile, mediaTitle);
					} else if (type == 3 || type == 5) {
						// OUTGOING
						filePath = text.toString().split("::")[1];
					}

					File src = new File(filePath);
					// f on mediaTitle is the same test getItemViewType used, so this branch runs
					// only for types 2 and 3, where holderm is set.
					if (MediaSessionCompat.f(mediaTitle)) {

						holderm.progressBar.setIndeterminate(true);

						// A forwarded caption with nothing after its header hides the caption text
						// and shows only the forwarded label.
						if (!(StringUtils.isEmpty(capionMessage)) == true) {
							if (capionMessage.toString().startsWith(
									"| Forwarded from ")) {
								String r = capionMessage.toString().substring(
										0, capionMessage.toString().indexOf(":"));
								String messageText = capionMessage.toString()
										.replace(r + ":", "");
								String name1 = r.replace("##", ":");

								if (!(messageText.equals(""))) {
									holderm.msgView.setText(messageText);
									holderm.msgView.setVisibility(View.VISIBLE);
								} else {
									holderm.msgView.setVisibility(View.GONE);
								}
								holderm.forwardedView.setText(name1);
								holderm.forwardedView
										.setVisibility(View.VISIBLE);

							} else {
								holderm.msgView.setText(capionMessage);
								holderm.msgView.setVisibility(View.VISIBLE);
								holderm.forwardedView.setVisibility(View.GONE);
							}
						} else {
							holderm.msgView.setVisibility(View.GONE);
							holderm.forwardedView.setVisibility(View.GONE);
						}

						if (type == 2 && isGroup) {
							holderm.nameView.setVisibility(View.VISIBLE);
							holderm.nameView.setText(name);
							holderm.nameView.setTextColor(item.getNameColor());
						} else {
							holderm.nameView.setVisibility(View.GONE);
						}
						if (type == 3) {
							if (isGroup) {
								if (item.isSent()) {
									holderm.statusView
											.setImageResource(R.drawable.msg_gdel);
								} else {
									holderm.statusView
											.setImageResource(R.drawable.msg_pending);
								}

							} else {
								if (item.isError()) {
									holderm.statusView
											.setImageResource(R.drawable.ic_message_has_error);
								} else if (item.isSeen()) {
									holderm.statusView
											.setImageResource(R.drawable.msg_retracted);
								} else if (item.isRead()) {
									holderm.statusView
											.setImageResource(R.drawable.msg_read);
								} else if (item.isDelivered()) {
									holderm.statusView
											.setImageResource(R.drawable.msg_pdel);
								} else if (item.isSent()) {
									holderm.statusView
											.setImageResource(R.drawable.msg_sent);
								} else {
									holderm.statusView
											.setImageResource(R.drawable.msg_pending);
								}
							}
						} else if (type == 2) {
							holderm.statusView.setVisibility(View.GONE);
						}

						if (item.getBody().length() > 0) {
							holderm.dateView.setText(sendDate + " ");
						}
					} else {

						// File rows show only the forwarded header from the caption; the caption
						// text itself is not shown, and the title goes in msgView.
						if (capionMessage.toString().startsWith("| Forwarded from ")) {
							String r = capionMessage.toString().substring(0,
									capionMessage.toString().indexOf(":"));
							String name1 = r.replace("##", ":");

							fileholder.forwardedView.setText(name1);
							fileholder.forwardedView.setVisibility(View.VISIBLE);

						} else {
							fileholder.forwardedView.setVisibility(View.GONE);
						}

						fileholder.msgView
								.setText(mediaTitle);

						fileholder.progressBar.setIndeterminate(true);
						fileholder.iconView.setScaleType(ImageView.ScaleType.CENTER);
						// The icon is chosen by testing the file path, not the title, with h for
						// video and i for audio.
						if (MediaSessionCompat.h(filePath)) {
							fileholder.iconView
									.setImageResource(R.drawable.icon_video);
						} else if (MediaSessionCompat
								.i(filePath)) {
							fileholder.iconView
									.setImageResource(R.drawable.icon_music);
						} else {
							fileholder.iconView
									.setImageResource(R.drawable.icon_document);
						}

						if (type == 4 && isGroup) {
							fileholder.nameView.setVisibility(View.VISIBLE);
							fileholder.nameView.setText(name);
							fileholder.nameView.setTextColor(item.getNameColor());
						} else {
							fileholder.nameView.setVisibility(View.GONE);
						}
						if (type == 5) {
							if (isGroup) {
								if (item.isSent()) {
									fileholder.statusView
											.setImageResource(R.drawable.msg_gdel);
								} else {
									fileholder.statusView
											.setImageResource(R.drawable.msg_pending);
								}

							} else {
								if (item.isError()) {
									fileholder.statusView
											.setImageResource(R.drawable.ic_message_has_error);
								} else if (item.isSeen()) {
									fileholder.statusView
											.setImageResource(R.drawable.msg_retracted);
								} else if (item.isRead()) {
									fileholder.statusView
											.setImageResource(R.drawable.msg_read);
								} else if (item.isDelivered()) {
									fileholder.statusView
											.setImageResource(R.drawable.msg_pdel);
								} else if (item.isSent()) {
									fileholder.statusView
											.setImageResource(R.drawable.msg_sent);
								} else {
									fileholder.statusView
											.setImageResource(R.drawable.msg_pending);
								}
							}
						} else if (type == 4) {
							fileholder.statusView.setVisibility(View.GONE);
						}

						if (item.getBody().length() > 0) {
							fileholder.dateView.setText(sendDate + " ");
						}

					}

					if (type == 2 || type == 4) {

						long fileSize = 0;
						// Field 2 is the file URL. The size is the text after "&filesize=" with
						// "&resize=true" removed, e.g. "...&filesize=2048&resize=true" gives 2048.
						// Without that parameter substring(-1) throws, the catch keeps fileSize 0,
						// and only an empty local file then counts as complete.
						String url = text.toString().split("::")[2];
						try {
							String sizeS = url.substring(url
									.indexOf("&filesize="));
							sizeS = sizeS.replace("&filesize=", "");
							sizeS = sizeS.replace("&resize=true", "");

							fileSize = Long.parseLong(sizeS);
						} catch (Exception e) {
						}

						// Until the local state is known, an image row shows the placeholder
						// background and hides its image.
						if (MediaSessionCompat.f(mediaTitle)) {
							holderm.layout
									.setBackgroundResource(R.drawable.default_pic);
							holderm.iconView.setVisibility(View.GONE);
						}

						// A local file counts as downloaded only if its length equals the
						// advertised size; a partial file goes to the download branch.
						if (src.exists() && (src.length() == fileSize)) {

							if (MediaSessionCompat.f(mediaTitle)) {

								holderm.iconView
										.setVisibility(View.VISIBLE);
								holderm.progressBar.setVisibility(View.GONE);
								holderm.button.setVisibility(View.GONE);

								if (!(StringUtils.isEmpty(capionMessage)) == true) {
									if (capionMessage.toString().startsWith(
											"| Forwarded from ")) {
										String r = capionMessage.toString().substring(
												0,
												capionMessage.toString().indexOf(":"));
										String messageText = capionMessage.toString()
												.replace(r + ":", "");
										String name1 = r.replace("##", ":");

										if (!(messageText.equals(""))) {
											holderm.msgView.setText(messageText);
											holderm.msgView.setVisibility(View.VISIBLE);
										} else {
											holderm.msgView.setVisibility(View.GONE);
										}
										holderm.forwardedView.setText(name1);
										holderm.forwardedView
												.setVisibility(View.VISIBLE);

									} else {
										holderm.msgView.setText(capionMessage);
										holderm.msgView.setVisibility(View.VISIBLE);
										holderm.forwardedView
												.setVisibility(View.GONE);
									}
								} else {
									holderm.msgView.setVisibility(View.GONE);
									holderm.forwardedView.setVisibility(View.GONE);
								}

								Glide.with(context)
										.load(filePath)
										.thumbnail(0.2f)
										.override((int) MediaSessionCompat
												.a(176f, context),
												(int) MediaSessionCompat
														.a(176f, context))
										.into(holderm.iconView);
								holderm.iconView
										.setOnClickListener(new FileOpenListener(this,
												src));

								/**
								 * ONLONG CLICK
								 **/
								holderm.iconView
										.setOnLongClickListener(new NoOpLongClickListener(
												this));
							} else {
								// Non-image files get an enabled button labelled from the path:
								// video, audio or Open.
								fileholder.progressBar
										.setVisibility(View.GONE);
								fileholder.button.setVisibility(View.VISIBLE);
								fileholder.button.setEnabled(true);
								String str = "Open";
								if (MediaSessionCompat.h(src
										.getAbsolutePath())) {
									str = "Play Video";
								} else if (MediaSessionCompat
										.i(src.getAbsolutePath())) {
									str = "Play Audio";
								}
								fileholder.button.setText(str);
								fileholder.button.setVisibility(View.VISIBLE);
								fileholder.button
										.setOnClickListener(new FileTypeClickListener(this,
												src));

							}

						} else {
							// Image rows use the media holder's bar and button, other files the
							// document holder's.
							final ProgressBar bar = (type == 2) ? holderm.progressBar
									: fileholder.progressBar;
							final Button button = (type == 2) ? holderm.button
									: fileholder.button;

							if (type == 2) {
								// The preview adds "&thumb=true", removes "&resize=true", and
								// loads at a 0.05 size multiplier into the fixed 176-unit box.
								String url2 = url + "&thumb=true";
								url2 = url2.replaceAll("&resize=true", "");
								holderm.iconView.setVisibility(View.VISIBLE);
								// A reused row may still open the file of the image it showed.
								holderm.iconView.setOnClickListener(null);
								Glide.with(context)
										.load(url2)
										.sizeMultiplier(0.05f)
										.override((int) MediaSessionCompat
												.a(176f, context),
												(int) MediaSessionCompat
														.a(176f, context))
										.into(holderm.iconView);
							}

							// Download progress is keyed by message body; -1 means not started.
							int progress = QueueStorage.getDownloadProgress(item.getBody());

							// An active download from 0 to 99 shows the bar and registers it.
							// Paths accepted by f get an indeterminate bar and no button, others a
							// determinate bar and a disabled downloading button.
							if (QueueStorage.isDownloading(item.getBody())
									&& ((progress >= 0) && (progress < 100))) {

								if (!MediaSessionCompat.f(filePath)) {
									bar.setIndeterminate(false);
									button
											.setText(context
													.getString(R.string.label_downloading));
									button.setVisibility(View.VISIBLE);
									button.setEnabled(false);
								} else {
									bar.setIndeterminate(true);
									button.setVisibility(View.GONE);
								}

								bar.setVisibility(View.VISIBLE);
								trackTransfer(item, bar);
							} else if (progress >= 100) {
								bar.setVisibility(View.GONE);
								button.setEnabled(true);
							} else if (!QueueStorage.isDownloading(item.getBody())) {
								// Not downloading: a URL not starting with "http" shows a disabled
								// error button. Progress -1 without a cancel starts the download
								// at once, keyed by chat id, row id and body, and shows the
								// in-progress state. Any other unfinished download gets a resume
								// button.
								if (!url.startsWith("http")) {
									bar.setVisibility(View.GONE);
									button.setVisibility(View.VISIBLE);
									button.setEnabled(false);
									button
											.setText(context
													.getString(R.string.label_file_transfer_error));
								} else if (progress == -1
										&& !QueueStorage.isDownloadCancelled(item.getBody())) {

									QueueStorage.startDownload(chatId,
											item.getRowId() + "", item.getBody());

									if (!(MediaSessionCompat
											.f(filePath))) {
										bar.setIndeterminate(false);
										button
										.setText(context
												.getString(R.string.label_downloading));
										button.setVisibility(View.VISIBLE);
										button.setEnabled(false);
									} else {
										bar.setIndeterminate(true);
										button.setVisibility(View.GONE);
									}

									bar.setVisibility(View.VISIBLE);
									trackTransfer(item, bar);
								} else if (!QueueStorage.isDownloading(item.getBody())
										&& (progress < 100)) {
									bar.setVisibility(View.GONE);
									button.setVisibility(View.VISIBLE);
									button.setEnabled(true);
									button
											.setText(context
													.getString(R.string.label_resume_download));
									button
											.setOnClickListener(new DownloadClickListener(this, item, src, bar, button));
								}
							}

						}
					} else if (type == 3 || type == 5) {

						// Outgoing rows read the sender's own file at the raw path from field 1.
						if (src.exists()) {

							if (MediaSessionCompat
									.f(mediaTitle)) {

								holderm.iconView
										.setVisibility(View.VISIBLE);
								holderm.progressBar.setVisibility(View.GONE);
								holderm.button.setVisibility(View.GONE);

								if (!(StringUtils.isEmpty(capionMessage)) == true) {
									if (capionMessage.toString().startsWith(
											"| Forwarded from ")) {
										String r = capionMessage.toString().substring(
												0,
												capionMessage.toString().indexOf(":"));
										String messageText = capionMessage.toString()
												.replace(r + ":", "");
										String name1 = r.replace("##", ":");

										if (!(messageText.equals(""))) {
											holderm.msgView.setVisibility(View.VISIBLE);
											holderm.msgView.setText(messageText);
										} else {
											holderm.msgView.setVisibility(View.GONE);
										}
										holderm.forwardedView.setText(name1);
										holderm.forwardedView
												.setVisibility(View.VISIBLE);

									} else {
										holderm.msgView.setText(capionMessage);
										holderm.msgView.setVisibility(View.VISIBLE);
										holderm.forwardedView
												.setVisibility(View.GONE);
									}
								} else {
									holderm.msgView.setVisibility(View.GONE);
									holderm.forwardedView.setVisibility(View.GONE);
								}

								Glide
										.with(context)
										.load(filePath)
										.thumbnail(0.2f)
										.override((int) MediaSessionCompat
												.a(176f, context),
												(int) MediaSessionCompat
														.a(176f, context))
										.into(holderm.iconView);

								holderm.iconView
										.setOnClickListener(new PathOpenListener(this,
												src));
								/**
								 * ONLONG CLICK
								 **/
								holderm.iconView
										.setOnLongClickListener(new IgnoringLongClickListener(
												this));

							} else {
								fileholder.progressBar
										.setVisibility(View.GONE);
								fileholder.button.setVisibility(View.VISIBLE);
								fileholder.button.setEnabled(true);
								String str = "Open";

								if (MediaSessionCompat
										.h(src.getAbsolutePath())) {

									str = "Play Video";
								} else if (MediaSessionCompat
										.i(src.getAbsolutePath())) {
									str = "Play Audio";
								}
								fileholder.button.setText(str);
								fileholder.button.setVisibility(View.VISIBLE);
								fileholder.button
										.setOnClickListener(new FileTypeOpenListener(this,
												src));

							}

							final ProgressBar bar = (type == 3) ? holderm.progressBar
									: fileholder.progressBar;
							final Button button = (type == 3) ? holderm.button
									: fileholder.button;

							// A queued upload either shows a tracked bar while running, a resume
							// button when stopped below 100, or hides the bar once done.
							int progress = QueueStorage.getUploadProgress(item.getBody());

							if (QueueStorage.hasUpload(item.getBody())) {
								if (QueueStorage.isUploading(item.getBody())) {
									if (MediaSessionCompat.f(mediaTitle)) {
										bar.setIndeterminate(true);
										button.setVisibility(View.GONE);
									} else {
										bar.setIndeterminate(false);
										button.setEnabled(false);
									}
									bar.setVisibility(View.VISIBLE);
									trackTransfer(item, bar);
								} else if (progress < 100
										&& !QueueStorage.isUploading(item.getBody())) {
									if (MediaSessionCompat.f(mediaTitle)) {
										button.setVisibility(View.VISIBLE);
									} else {
										button.setEnabled(true);
									}
									button
											.setOnClickListener(new TransferStartListener(this, item, mediaTitle, bar, button));
									button
											.setText(context
													.getString(R.string.label_resume_upload));
									bar.setVisibility(View.GONE);
								} else if (progress >= 100) {
									if (MediaSessionCompat.f(mediaTitle)) {
										bar.setVisibility(View.GONE);
									} else {
										bar.setVisibility(View.GONE);
									}
								}
							} else if (!item.isSent()) {
								bar.setVisibility(View.GONE);
								button.setVisibility(View.VISIBLE);
								button.setEnabled(true);
								button
										.setText(context
												.getString(R.string.label_resume_upload));
								button
										.setOnClickListener(new TransferRetryListener(this, item, mediaTitle, bar, button));
							}

						} else {

							// A missing source file shows a disabled not-found button; image rows
							// also hide the image.
							final ProgressBar bar = (type == 3) ? holderm.progressBar
									: fileholder.progressBar;
							final Button button = (type == 3) ? holderm.button
									: fileholder.button;

							if (MediaSessionCompat
									.f(mediaTitle)) {
								holderm.iconView.setVisibility(View.GONE);
							}

							bar.setVisibility(View.GONE);
							button.setVisibility(View.VISIBLE);
							button.setEnabled(false);
							button
							.setText(context
									.getString(R.string.label_file_not_found));

						}

					}

				}

			}
		} else {
			view = inflater.inflate(R.layout.item_chat_info, parent, false);
			Spannable m = new SpannableString("");
			// In groups, a subject change uses the community or group string with the subject
			// text, or "" when it is blank. Other actions go through describe() with the same
			// blank rule. One-to-one chats pass the raw text to describe().
			if (isGroup) {
				if (action.toString().equals(MessageAction.subject.toString())) {
					if (MucManager.getInstance().isCommunity(chatId)) {
						m = new SpannableString(
								context.getString(
										R.string.action_subject_community,
										name,
										!(StringUtils.isEmpty(text.toString().trim()))
												? text.toString() : ""));
					} else {
						m = new SpannableString(
								context.getString(
										R.string.action_subject_group,
										name,
										!(StringUtils.isEmpty(text.toString().trim()))
												? text.toString() : ""));
					}
				} else {
					m = new SpannableString(action.describe(
							context,
							name,
							!(StringUtils.isEmpty(text.toString().trim())) ? text
									.toString() : ""));
				}
			}
			if (!isGroup) {
				m = Spannable.Factory.getInstance().newSpannable(
						action.describe(context, name, text.toString()));
			}

			TextAppearanceSpan typeSpan = new TextAppearanceSpan(context,
					R.style.ChatHeader);

			// styledText is new and empty, so the ChatHeader span covers the whole message from 0.
			final int typeBegin = styledText.length();
			styledText.append(m);
			styledText.setSpan(typeSpan, typeBegin, typeBegin + m.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((EmojiconTextView) view.findViewById(R.id.infoTxt))
					.setText(styledText);
		}

		return view;
	}

	/**
	 * Registers the bar under the message body, replacing any earlier entry for that body, e.g.
	 * from a recycled row. Each call also starts a fresh thread running ViewCleanupRunnable.
	 */
	protected final void trackTransfer(final ChatMessage item,
			final ProgressBar bar) {
		// Other code touching transfers must lock this same map object.
		synchronized (transfers) {

			transfers.put(item.getBody(), new ProgressEntry(this, bar, item
					.isIncoming()));
		}

		Thread thread = new Thread(new ViewCleanupRunnable(this));
		thread.start();
	}

	public final String getChatId() {
		return chatId;
	}

	/**
	 * Resolves name inside folder and returns the joined absolute path only if its canonical form
	 * stays under the folder. The base gets a trailing separator so "/a/img" cannot match
	 * "/a/images". Example: "../x.jpg" escapes, so its last part "x.jpg" is tried and gives
	 * "<folder>/x.jpg". Failure or an IOException gives "".
	 */
	private static String pathInFolder(File folder, String name) {
		try {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			if (new File(folder, name).getCanonicalPath().startsWith(base)) {
				return folder.getAbsolutePath() + File.separator + name;
			}
			String shortName = new File(name).getName();
			if (new File(folder, shortName).getCanonicalPath().startsWith(base)) {
				return folder.getAbsolutePath() + File.separator + shortName;
			}
		} catch (IOException e) {
		}
		return "";
	}

	/**
	 * Starts the full-screen viewer with the path in the "fullpath" extra. The transition needs an
	 * Activity context; any error, including a failed cast after the start, is swallowed.
	 */
	public final void openFullScreen(String path) {
		try {

			Intent thisIntent = new Intent(context,
					FullScreenViewActivity.class);
			thisIntent.putExtra("fullpath", path);
			context.startActivity(thisIntent);
			((Activity) context).overridePendingTransition(R.anim.enter_zoom,
					R.anim.nothing);
		} catch (Exception e) {
		}
	}

	/**
	 * Always uses the video/mp4 type, whatever the file extension; failures to start a viewer are
	 * ignored.
	 */
	public final void openVideo(String path) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Always uses the audio/mp3 type; failures to start a viewer are ignored.
	 */
	public final void openAudio(String path) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "audio/mp3");
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a view intent wrapped in a chooser, so the user picks the app each time. Any other
	 * exception is ignored.
	 */
	public final void openFile(String path) {
		try {

			Intent thisIntent = new Intent(Intent.ACTION_VIEW);
			String extension = MimeTypeMap
					.getFileExtensionFromUrl(path);

			// Paths ending in ".pdf" in any case, e.g. "DOC.PDF", get application/pdf; all others
			// take the type from MediaSessionCompat.d(path).
			if (extension == "pdf" || extension == "PDF"
					|| path.toLowerCase().endsWith(".pdf")) {

				extension = "application/pdf";
			} else {

				extension = MediaSessionCompat.d(path);
			}
			thisIntent.setDataAndType(Uri.fromFile(new File(path)), extension);

			Intent chooser = Intent.createChooser(thisIntent, "Open File");
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			// no viewer for the type: open the containing folder instead
			try {
				Uri path2 = Uri.parse(new File(path).getParent());
				Intent intent = new Intent();
				intent.setDataAndType(path2, "*/*");
				intent.setAction(Intent.ACTION_VIEW);
				context.startActivity(intent);
			} catch (Exception e2) {
			}
		} catch (Exception e) {
		}

	}

}
