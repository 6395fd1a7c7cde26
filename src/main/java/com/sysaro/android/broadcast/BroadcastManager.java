/*
 * Singleton that keeps the broadcast lists in memory, keyed by bid, and sends their messages.
 * onLoad fills the map from BroadcastContactTable. Most changes are handed to background tasks
 * through Globals, and list views reload on the main thread through reloadAll. sendMessage either
 * addresses one message to a multicast service found on the server, listing every recipient in an
 * extension, or sends a separate copy to each recipient when no such service is known.
 */
package com.sysaro.android.broadcast;

import com.sysaro.android.Globals;
import com.sysaro.android.core.OnLoadListener;
import com.sysaro.android.network.Channel;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.network.SessionManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.f.c_2;
import org.jivesoftware.smackx.b.F;
import org.jivesoftware.smackx.s;

public class BroadcastManager implements ConnectionListener, OnLoadListener {

	private static final BroadcastManager instance = new BroadcastManager();

	static {
		Globals.getInstance().register(instance);
	}

	public static BroadcastManager getInstance() {
		return instance;
	}

	private c_2 addressCache;
	/**
	 * Maps bid to broadcast list and is written by onLoad and AddBroadcastTask. Lookups below do
	 * nothing for a bid not in it, except setBroadcastActive.
	 */
	final HashMap<String, Broadcast> broadcasts;

	public BroadcastManager() {
		addressCache = new c_2<String, String>(100, 24 * 60 * 60 * 1000L);
		broadcasts = new HashMap<String, Broadcast>();
	}

	public final void sendMessage(org.jivesoftware.smack.c.l message, List recipients, List bccCompatibleRecipients, List replyTo) {
		// A non-null result means one message goes to that service jid. Null means no service was
		// found or the lookup failed.
		String addressJid = resolveAddressJid(SessionManager.getInstance().getConnection());
		if (addressJid != null) {
			org.jivesoftware.smack.d_2 conn = SessionManager.getInstance().getConnection();

			F addresses = new F();
			if (recipients != null) {
				for (String recp : (List<String>) recipients) {
					// Each recipient becomes a "to" entry in the F attached below, so one message
					// carries the whole recipient set.
					addresses.a("to", recp, null, null, false, null);
				}
			}
			if (null != null) {
				for (String recp : (List<String>) null) {
					addresses.a("cc", recp, null, null, false, null);
				}
			}
			if (null != null) {
				for (String recp : (List<String>) null) {
					addresses.a("bcc", recp, null, null, false, null);
				}
			}
			if (null != null && ((String) null).trim().length() > 0) {
				addresses.a("replyto", null, null, null, false, null);
			}
			if (null != null && ((String) null).trim().length() > 0) {
				addresses.a("replyroom", null, null, null, false, null);
			}

			message.setTo(addressJid);
			message.addExtension(addresses);

			conn.a(message);

		} else {
			// no multicast service: send one copy per recipient
			org.jivesoftware.smack.d_2 conn = SessionManager.getInstance().getConnection();
			if (recipients != null) {
				// The same message object is re-addressed for each recipient and its XML is taken
				// right away, so each copy carries its own recipient. Afterwards the message stays
				// addressed to the last one.
				for (String recp : (List<String>) recipients) {
					message.setTo(recp);
					conn.a(new RawXmlPacket(this, message.toXML()));
				}
			}
			if (null != null) {
				for (String recp : (List<String>) null) {
					message.setTo(recp);
					conn.a(new RawXmlPacket(this, message.toXML()));
				}
			}
			if (null != null) {
				for (String recp : (List<String>) null) {
					message.setTo(recp);
					conn.a(new RawXmlPacket(this, message.toXML()));
				}
			}
		}
		}

	/**
	 * Finds the addressing service for the connection's jid and caches it in addressCache. It is
	 * the jid itself when that jid's lookup reports the extended addressing namespace, else the
	 * first listed item whose lookup does.
	 */
	private String resolveAddressJid(org.jivesoftware.smack.d_2 conn) {
		String jid = conn.b();
		String addrService = (String) addressCache.get(jid);
		// The cache is checked again inside the lock, so concurrent callers run discovery only
		// once per jid.
		if (addrService == null) {
			synchronized (addressCache) {
				addrService = (String) addressCache.get(jid);
				if (addrService == null) {
					try {
						if (s.a().e(jid).c("http://jabber.org/protocol/address")) {
							addrService = jid;
						} else {
							Iterator<org.jivesoftware.smackx.b.m> i = s.a().f(jid).a();
							while (i.hasNext()) {
								org.jivesoftware.smackx.b.m item = i.next();
								if (s.a().a(item.a(), item.b()).c("http://jabber.org/protocol/address")) {
									addrService = item.a();
									break;
								}
							}
						}
						// an empty entry marks a server without multicast support
						addressCache.put(jid, (addrService != null) ? addrService : "");
					} catch (K e) {
						// On failure nothing is cached, so this call returns null and falls back
						// to one copy per recipient, and the next call retries.
						e.printStackTrace();
					}
				}
			}
		}
		return ("".equals(addrService)) ? null : addrService;
	}

	public final void updateBroadcastProgress(String bid, String uuid, int progress) {
		// A null, empty or unknown bid is ignored. The uuid becomes the text of a new queued
		// message that is flushed at once, and passing it to flushPending keeps it from getting
		// the timestamp extension.
		if (bid != null && !bid.isEmpty()) {
			Broadcast broadcast = broadcasts.get(bid);
			if (broadcast != null) {
				BroadcastMessage message = broadcast.queueMessage(uuid, progress);
				broadcast.flushPending(message);
			}
		}
	}

	public final void addBroadcast(Broadcast broadcast) {
		Globals.getInstance().submitTask(new AddBroadcastTask(this, broadcast));		
	}

	public final void refreshBroadcast(String bid) {
		Globals.getInstance().submitTask(new BroadcastRemover(this, bid));
	}

	@Override
	public final void handlePacket(Channel channel, String from, org.jivesoftware.smack.c.l message) {
	}

	public final void updateMessageProgress(String bid, long messageId, int progress) {
		Broadcast broadcast = broadcasts.get(bid);
		if (broadcast != null) {
			broadcast.updateProgress(messageId, progress);
		}
	}

	public final void updateMessageText(String bid, long messageId, String newText){
		Broadcast broadcast = broadcasts.get(bid);
		if (broadcast != null) {
			broadcast.updateMessageText(messageId, newText);
		}
	}
	
	public final void reloadAll() {
		// The list refresh runs on the main thread, so background tasks call this after their
		// database work.
		Globals.getInstance().postOnMainThread(new BroadcastListRefresher(this));
	}

	public final void updateBroadcast(Broadcast broadcast) {
		Globals.getInstance().submitTask(new BroadcastAdder(this, broadcast));
	}

	public final void clearBroadcastPending(String bid) {
		Broadcast broadcast = getBroadcast(bid);
		if (broadcast != null) {
			broadcast.clearPending();
		}
	}

	/**
	 * Deletes the broadcast list's messages and refreshes the list.
	 */
	public final void clearHistory(final String bid) {
		Globals.getInstance().submitTask(new Runnable() {
			@Override
			public void run() {
				BroadcastMessageTable.getInstance().deleteByBroadcastId(bid);
				reloadAll();
			}
		});
	}

	/**
	 * The broadcast list got a new message: the lists showing it are refreshed.
	 */
	public final void setUpdated(String bid, boolean updated) {
		if (updated && broadcasts.containsKey(bid)) {
			reloadAll();
		}
	}

	public final Collection<Broadcast> getBroadcasts() {
		return broadcasts.values();
	}

	public final Broadcast getBroadcast(String bid) {
		return broadcasts.get(bid);
	}

	@Override
	public final void onLoad() {
		broadcasts.clear();
		// Replaces the whole map with what the table holds.
		for (Broadcast broadcast : BroadcastContactTable.getInstance().getAll()) {
			broadcasts.put(broadcast.getBid(), broadcast);
		}
	}

	public final void setBroadcastActive(String bid, boolean active) {
		// The bid must be in the map, or this throws before anything is persisted. Memory is
		// updated before the background write.
		broadcasts.get(bid).setActive(active);
		Globals.getInstance().submitTask(new BroadcastStateUpdater(this, bid, active));
	}

	public static void handleAlarm(BroadcastMessage message) {
		// Drops the message from its list's queue and deletes its row in the background.
		message.getBroadcast().removePending(message);
	}
	
}
