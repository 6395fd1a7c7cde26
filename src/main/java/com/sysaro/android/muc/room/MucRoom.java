/*
 * Holds the state of one multi-user chat room and turns incoming packets into stored messages,
 * action entries, occupants and affiliations. enqueue accepts packets whose q.e(from) equals the
 * room jid, appends them to pendingMessages and starts a DrainQueueTask on a private single-thread
 * executor, which feeds them one at a time to processPacket. processPacket branches on packet
 * type: h packets update the subject or add a chat message, and n packets update the affiliation
 * and occupant maps and act on leave status codes. Database writes and broadcasts go to small
 * Runnable tasks through Globals.submitTask.
 */
package com.sysaro.android.muc.room;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.im.ChatMode;
import com.sysaro.android.im.NotifyMode;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.ChatMessage;
import com.sysaro.android.db.messages.MessageAction;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.core.model.QueuedPacket;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.community.CommunityEventListener;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.muc.Affiliation;
import com.sysaro.muc.Role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smackx.b.C;
import org.jivesoftware.smackx.b.y;
import org.jivesoftware.smackx.d.w;

public final class MucRoom extends BroadcastEntry {
	private boolean autoJoin = false;
	private boolean publicRoom;
	private boolean archived;
	private boolean hidden;
	private boolean isCommunity;
	private String profileId;
	/**
	 * "community" or "conference", fixed in the constructor; FetchSubjectTask sends it to the
	 * server.
	 */
	String roomType;
	/**
	 * A single thread, so queued packets are processed strictly one after another in the order
	 * enqueue added them.
	 */
	private ExecutorService executor = null;
	/**
	 * True while a DrainQueueTask is scheduled or running; enqueue checks it so only one drain is
	 * started, and the task resets it when the list is empty.
	 */
	boolean processing = false;
	/**
	 * Additions and removals lock this list, since enqueue and the executor thread both touch it.
	 */
	final ArrayList<QueuedPacket> pendingMessages =
			new ArrayList<QueuedPacket>();

	private String nickname;
	private String password;
	/**
	 * Set through setJoined and reset when our own available presence arrives.
	 */
	private boolean rejoinPending;
	private RoomStatus status;
	/**
	 * When true, the next non-null setMultiUserChat submits the registration form.
	 */
	private boolean configPending = false;

	private org.jivesoftware.smackx.muc.d_2 multiUserChat;
	/**
	 * Keyed by MediaSessionCompat.p of the occupant jid, the same key used when an occupant
	 * leaves.
	 */
	private final Map<String, Occupant> occupants;
	/**
	 * Keyed by affiliate.e(); filled from MucAffiliationDao at construction so known affiliates
	 * are not logged as new joins.
	 */
	private final Map<String, org.jivesoftware.smackx.muc.a_2> affiliations;
	/**
	 * Maps an invite packet id to the invited jid, so an error reply with that id can be logged as
	 * invite_error; emptied when the status stops being active.
	 */
	private final Map<String, String> pendingInvites;
	/**
	 * Package-private so FetchSubjectTask can write the fetched value.
	 */
	String subject;

	public MucRoom(String jid, String subject, String nickname,
			String password, String profileId, boolean autoJoin, boolean hidden, boolean publicRoom, boolean archived) {
		super(jid);
		this.nickname = nickname;
		this.password = password;
		rejoinPending = false;
		status = RoomStatus.unavailable;
		multiUserChat = null;
		occupants = new HashMap<String, Occupant>();
		affiliations = new HashMap<String, org.jivesoftware.smackx.muc.a_2>();
		pendingInvites = new HashMap<String, String>();
		this.subject = subject;
		this.profileId = profileId;
		this.autoJoin = autoJoin;
		this.hidden = hidden;
		
		// Example: a jid ending in community.messenger.example gives isCommunity true and roomType
		// "community"; any other jid gives "conference" and forces publicRoom and archived to
		// false whatever the arguments say.
		this.isCommunity = jid.endsWith("community.messenger.example");
		this.roomType = isCommunity ? "community" : "conference";
		
		if(!this.isCommunity){
			this.publicRoom = false;
			this.archived = false;
		} else {
			this.publicRoom = publicRoom;
			this.archived = archived;
		}

		// The executor must exist before any packet is enqueued, because enqueue hands the drain
		// task to it.
		executor = Executors.newSingleThreadExecutor();
		loadAffiliations();
	}

	private void loadAffiliations() {
		ArrayList<org.jivesoftware.smackx.muc.a_2> affiliateList = MucAffiliationDao.getInstance()
				.getAffiliations(jid);
		// Locks the map as updateAffiliation and removeAffiliation do.
		synchronized (affiliations) {
			for (org.jivesoftware.smackx.muc.a_2 affiliate : affiliateList) {
				affiliations.put(affiliate.e(), affiliate);
			}
		}
	}

	@Override
	public final String getJid() {
		return jid;
	}

	@Override
	public final k getType() {
		return k.groupchat;
	}
	
	/**
	 * Returns the cached value at once; when it is blank it also schedules FetchSubjectTask, so
	 * this call still returns the blank value and a later call sees what the fetch stored.
	 */
	public final String getSubject() {
		if (!StringUtils.isBlank(subject)) {
			return subject;
		} else {
			Globals.getInstance().submitTask(new FetchSubjectTask(this));

			return subject;
		}
	}
	
	public final String getNickname() {
		return nickname;
	}

	final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	final String getPassword() {
		return password;
	}

	final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Writes rejoinPending, which processPacket resets when our own presence arrives.
	 */
	final void setJoined(boolean joined) {
		rejoinPending = joined;
	}

	/**
	 * Checks the in-memory entry stored under our nickname; when there is none, asks the DAO
	 * whether the klik id owns the room.
	 */
	public final boolean isOwner() {
		if (affiliations.get(this.nickname) != null){
			return affiliations
					.get(this.nickname).c()
					.equals(Affiliation.owner.name());
		} else {
			return MucAffiliationDao.getInstance().isOwner(this.jid, Globals.getInstance().getKlikId());
		}
	}
	
	public final boolean isCommunity() {
		return isCommunity;
	}
	
	public final String getRoomType() {
		return roomType;
	}

	public final RoomStatus getRoomStatus() {
		return status;
	}

	final boolean isAutoJoin() {
		return autoJoin;
	}

	public final boolean isPublicRoom() {
		return publicRoom;
	}

	final boolean isArchived() {
		return archived;
	}

	/**
	 * Leaving an active status drops the chat handle and pending invites. Becoming available
	 * reloads the subject from org.jivesoftware.smackx.muc.d_2.a(jid).a(), persists it and
	 * refreshes the chat; a failure while reading the subject is ignored, and refreshChat still
	 * runs.
	 */
	final void setStatus(RoomStatus status) {
		this.status = status;

		if (!status.isActive()) {
			multiUserChat = null;
			pendingInvites.clear();
		}

		if (status == RoomStatus.available) {
			String s = null;
			try {
				s = org.jivesoftware.smackx.muc.d_2.a(jid).a();
				subject = s;
				persistSubject(s);
			} catch (Exception e) {}

			refreshChat();
		}
	}

	/**
	 * Does nothing unless the flag changes and a chat handle exists. The local flag and the
	 * SaveArchivedTask are only reached after the form is submitted without K being thrown, so a
	 * failed submit leaves the old value.
	 */
	public final void setPublicRoom(boolean publicRoom) {
		if (this.publicRoom != publicRoom) {
			try {
				if (multiUserChat != null) {
					org.jivesoftware.smackx.f submitForm = multiUserChat.a().c();
					submitForm.a("muc#roomconfig_publicroom", publicRoom);
					multiUserChat.a(submitForm);
					this.publicRoom = publicRoom;
					Globals.getInstance().submitTask(
							new SaveArchivedTask(this, jid, publicRoom));
				}
			} catch (K e) {
			}
		}
	}
	
	/**
	 * Sets the flag at once and leaves persistence to NextItem on the shared task pool.
	 */
	public final void setArchived(boolean archived) {
		this.archived = archived;
		Globals.getInstance().submitTask(
				new NextItem(this, jid, archived));
	}

	/**
	 * The map is updated at once under its lock so the next presence compares against the new
	 * value; the database write runs later in AffiliationAddedTask.
	 */
	private void updateAffiliation(org.jivesoftware.smackx.muc.a_2 affiliate) {
		synchronized (affiliations) {
			affiliations.put(affiliate.e(), affiliate);
		}

		Globals.getInstance().submitTask(
				new AffiliationAddedTask(this, jid, affiliate));
	}

	private void removeAffiliation(org.jivesoftware.smackx.muc.a_2 affiliate) {
		synchronized (affiliations) {
			affiliations.remove(affiliate.e());
		}

		Globals.getInstance().submitTask(
				new AffiliationRemovedTask(this, jid, affiliate));
	}

	/**
	 * A read-only view backed by the live map, so it reflects later additions and removals.
	 */
	final Collection<Occupant> getOccupants() {
		return Collections.unmodifiableCollection(occupants.values());
	}

	final String getRawSubject() {
		return subject;
	}

	/**
	 * Takes effect only with a chat handle; the local and stored subject change only after
	 * c(subject) returns without K.
	 */
	public final void setSubject(String subject) {
		try {
			if (multiUserChat != null) {
				multiUserChat.c(subject);
				this.subject = subject;
				persistSubject(subject);
			}
		} catch (K e) {
		}
	}

	public final org.jivesoftware.smackx.muc.d_2 getMultiUserChat() {
		return multiUserChat;
	}

	/**
	 * Stores the handle first; the registration block below runs only while configPending is set.
	 */
	final void setMultiUserChat(org.jivesoftware.smackx.muc.d_2 multiUserChat) {
		this.multiUserChat = multiUserChat;
		if (configPending) {
			if (this.multiUserChat != null) {
				try {
					org.jivesoftware.smackx.f submitForm = this.multiUserChat.b().c();
					// Copies each field's e() value into the form, skipping fields whose b() is
					// "hidden" or whose e() is null, before the three register fields are filled
					// with the klik id.
					Iterator<org.jivesoftware.smackx.g> fields = submitForm.a();
					while (fields.hasNext()) {
						org.jivesoftware.smackx.g field = fields.next();
						if ("hidden".equals(field.b()))
							continue;

						if (field.e() == null)
							continue;

						submitForm.a(field.e());
					}

					submitForm.a("muc#register_first", Globals.getInstance().getKlikId());
					submitForm.a("muc#register_last", Globals.getInstance().getKlikId());
					submitForm.a("muc#register_roomnick", Globals.getInstance().getKlikId());

					this.multiUserChat.b(submitForm);

					// Reset only after a successful submit; on an exception configPending stays
					// set.
					configPending = false;
				} catch (Exception exception) {

				}
			} else {
				// With no handle yet, the form is kept pending for a later call.
				configPending = true;
			}
		}
	}

	final void putPendingInvite(String packetId, String jid) {
		pendingInvites.put(packetId, jid);
	}

	/**
	 * Outgoing messages get id "0" and the room's own nickname as sender.
	 */
	@Override
	protected final ChatMessage createMessage(String body, int transferState) {
		return addMessage("0", this.nickname, body, null,
				null, false, false, false, false, true, transferState);
	}
	
	@Override
	protected final boolean isReady() {
		// Sending also needs the room itself to be available, not just the base class checks.
		return super.isReady() && (status == RoomStatus.available);
	}
	
	@Override
	protected final boolean isChatAllowed() {
		return AppResources.getChatMode() == ChatMode.chatAndMuc;
	}
	
	public final void processPacket(l packet, String account) {
		final String packetFrom = packet.getFrom();
		// fromJid is q.d of the sender and is used for isSelf checks, action entries and message
		// senders.
		final String fromJid = q.d(packetFrom);
		if (packet instanceof h) {
			final h message = (h) packet;
			if (message.a() == k.error) {
				// Removing the entry means each invite id reports an error only once.
				final String jid = pendingInvites.remove(message.getPacketID());
				if (jid != null) {
					storeAction(packet.getPacketID(), nickname,
							jid, MessageAction.invite_error);
				}
			} else {				
				// When the extension's d() is set, only its a() and b() are called and the body
				// and subject are ignored.
				final y packetExtension = MediaSessionCompat.c(packet);
				if (packetExtension != null && packetExtension.d() != null) {					
					packetExtension.d().a();
					packetExtension.d().b();
				} else {
					final String body = message.c();
					String subject = message.b();
					// A subject wins over a body: a packet carrying both only updates the subject.
					if (body != null || subject != null) {						
						if (subject != null) {
							// Persisting and roster notification happen only when the subject
							// actually changes.
							if (!subject.equals(this.subject)) {
								this.subject = subject;
								persistSubject(subject);
								RosterManager.getInstance().notifyEntryChanged(account);
								Globals.getInstance().setLastMsgReceived(System.currentTimeMillis());
							}
						} else {
							final String id = message.getPacketID();
							final Date date = MediaSessionCompat.a(message);

							// Duplicate check: first by packet id, then, when the packet has a
							// date, by sender, body and the date's millis as a string; a match
							// only bumps the last-received time.
							ChatMessage chatMessage = MessageStore.getInstance().findByMsgId(account, id);
							if (chatMessage == null && date != null) {
								chatMessage = MessageStore.getInstance().findByDelay(account, fromJid, body, date.getTime() + "");
							}

							if (chatMessage == null) {
								this.updateThread(message.d());
								boolean inbound = !this.isSelf(fromJid);
								if (inbound) {
									// The last argument is the transfer state: 0 when the body
									// starts with "ZOHIBFT::", otherwise -1; outgoing copies use
									// the shorter addMessage overload.
									chatMessage = addMessage(id, fromJid, body, null, date, true, true, false,
											false, true, (body.startsWith("ZOHIBFT::") ? 0 : -1));
								} else {
									chatMessage = addMessage(id, fromJid, body, date, false, false, true,
											(body.startsWith("ZOHIBFT::") ? 0 : -1));
								}

								chatMessage.setNote(id);
								Globals.getInstance().setLastMsgReceived(System.currentTimeMillis());

								notifyChatUpdated();
								// Adds the room to the archive list the first time it receives a
								// new message.
								if (!ChatArchiveManager.getInstance().contains(this.jid)){
									ChatArchiveManager.getInstance().add(this);
								}
							} else {
								Globals.getInstance().setLastMsgReceived(System.currentTimeMillis());
							}
						}
					}
				}
			}
		} else if(packet instanceof n) {
			// Every n packet first updates the affiliation map, then the occupant map depending on
			// its presence type.
			final String occupantKey = MediaSessionCompat.p(fromJid);
			final n presence = (n) packet;
			
			//Deal with affiliation changes/additions appropriately
			final org.jivesoftware.smackx.muc.a_2 affiliation = createAffiliation(fromJid, presence);
			
			final String id = packet.getPacketID();
			// An affiliation of none removes the stored entry; any other value is stored after
			// logging a join or change.
			if(affiliation.c().equals(Affiliation.none.toString())) {
				removeAffiliation(affiliation);						
			} else {
				//No stored affiliation yet: treat as a join
				if(affiliations.get(affiliation.e()) == null) {
					storeAction(id, fromJid, null, MessageAction.join);
				} else if(!affiliations.get(affiliation.e()).c().equals(affiliation.c().toString())) {
					// Only owner, admin and member changes produce an action entry; other changed
					// values are stored silently.
					if(affiliation.c().equals(Affiliation.owner.toString())) {
						storeAction(id, fromJid, null, MessageAction.affiliation_owner);
					} else if(affiliation.c().equals(Affiliation.admin.toString())) {
						storeAction(id, fromJid, null, MessageAction.affiliation_admin);
					} else if(affiliation.c().equals(Affiliation.member.toString())) {
						storeAction(id, fromJid, null, MessageAction.affiliation_member);
					}
				}
						
				updateAffiliation(affiliation);	

			}

			Globals.getInstance().setLastMsgReceived(System.currentTimeMillis());			
			
			// Available presence: the occupant is rebuilt and replaces the previous entry under
			// the same key.
			if (presence.a() == p.available) {	
				final Occupant previous = occupants.get(occupantKey);
				final Occupant occupant = createOccupant(fromJid, presence);				
				notifyOccupant(q.e(packetFrom), occupant);				
				occupants.put(occupantKey, occupant);

				try {
					// Failures while recording the occupant with MucManager are ignored so the
					// rest of the update still runs.
					MucManager.getInstance().addRoomOccupant(jid, occupant.getJid());
				} catch (Exception e) {}
			
				if (previous != null && status == RoomStatus.available) {
				

					if (previous.getAffiliation() != occupant.getAffiliation())
						occupant.getAffiliation();

					if (previous.getRole() != occupant.getRole())
						occupant.getRole();

					if ((previous.getPresence() != occupant
							.getPresence())
							|| (!previous.getStatus()
									.equals(occupant.getStatus()))) {
						occupant.getPresence();
						occupant.getStatus();
					}
				} else {
					// A first sighting, or any presence before the room is available; when it is
					// our own presence, the room becomes available here.
					occupant.getNickname();
					if (isSelf(fromJid)) {
						setStatus(RoomStatus.available);
						if (rejoinPending)
							rejoinPending = false;

						try {
							// Example: with q.b(jid) equal to "team", the node is "team-community"
							// for a community and "team-profile" otherwise.
							String node = this.isCommunity ? q.b(jid) + "-community" : q.b(jid) + "-profile";
							w _node=  PubSubManager.getInstance().getNode(multiUserChat.d(), node);

							// The profile id comes from the field, else from SubjectStore, else
							// from the node's c(), which is then saved to SubjectStore.
							if(StringUtils.isBlank(profileId)) {
								profileId = SubjectStore.getInstance().getProfileId(jid);
							}

							if(StringUtils.isBlank(profileId)) {
								org.jivesoftware.smackx.d.K info = _node.b(multiUserChat.d(), Globals.getInstance().getJid());
								if(!StringUtils.isBlank(info.c())) {
									profileId = info.c();
									SubjectStore.getInstance().saveProfileId(jid, profileId);
								}
							}

							// The same listener is registered through both listener types; any
							// failure in this block is ignored.
							CommunityEventListener listener = new CommunityEventListener(profileId);
							_node.a(multiUserChat.d(), (org.jivesoftware.smackx.d.a.b_2)listener);
							_node.a(multiUserChat.d(), (org.jivesoftware.smackx.d.a.a_2)listener);
						} catch (Exception e) {
						}
					}
				}
			} else {
				// Leave handling only runs while the room is available; earlier unavailable
				// presences change nothing here.
				if (presence.a() == p.unavailable && status == RoomStatus.available ) {
					//The occupant left the room					
					String occupantJid = MediaSessionCompat.p(fromJid);
					occupants.remove(occupantJid);
					
					final y multiUserChat = MediaSessionCompat
							.c(presence);

					// Status codes: 307 logs a kick, 301 a ban, 303 a nickname change and 321 goes
					// through kickUser; for 307 and 301 our own jid also broadcasts an intent and
					// removes the room.
					if (multiUserChat != null
							&& multiUserChat.g() != null) {
						final String code = multiUserChat.g().a();
						if ("307".equals(code)) {
							final String packetId = packet.getPacketID();
							final String reason = multiUserChat.e().a();

							if (isNotifyEnabled()) {
								storeAction(packetId, fromJid, reason, MessageAction.kick);								
							}

							if (isSelf(fromJid)) {
								try {
									String groupName = MucManager.getInstance().getRoomName(jid);
									Intent intent = new Intent("com.sysaro.android.muc.kicked");
									intent.putExtra("GID", jid);
									intent.putExtra("GroupName", groupName);
									Globals.getInstance().sendBroadcast(intent);
									MucManager.getInstance().removeRoom(jid);
								} catch(Exception e) {}
							}
						} else if ("301".equals(code)) {
							final String packetId = packet.getPacketID();
							final String reason = multiUserChat.e().a();

							if (isNotifyEnabled()) {
								storeAction(packetId, fromJid, reason, MessageAction.ban);
							}

							if (isSelf(fromJid)) {
								
								try {
									String groupName = MucManager.getInstance().getRoomName(jid);
									Intent intent = new Intent("com.sysaro.android.muc.banned");
									intent.putExtra("GID", jid);
									intent.putExtra("GroupName", groupName);
									Globals.getInstance().sendBroadcast(intent);
									MucManager.getInstance().removeRoom(jid);
								} catch(Exception e) {}
							}
						} else if ("303".equals(code)) {
							// For 303 the occupant is re-added under the new nickname's key, since
							// the old key was removed above.
							final String newNickname = multiUserChat.e().e();
							if (newNickname != null) {
								final String packetId = packet.getPacketID();
								if (isNotifyEnabled()) {
									storeAction(packetId, fromJid, newNickname,
											MessageAction.nickname);
								}

								final Occupant occupant = createOccupant(
										newNickname, presence);
								occupants.put(MediaSessionCompat.p(newNickname), occupant);
								notifyOccupant(q.e(packetFrom), occupant);
							}
						} else if ("321".equals(code)) {
							final String packetId = packet.getPacketID();
							final String reason = multiUserChat.e().a();
							kickUser(packetId, fromJid, reason);
						}
					} else {
						// With h() set, the leave is logged as unavailable and, when it is ours,
						// the destroyed intent is sent and the room removed.
						if (multiUserChat != null && multiUserChat.h() != null) {
							final String packetId = packet.getPacketID();
							final String reason = multiUserChat.e().a();
							if (isNotifyEnabled()) {
								storeAction(packetId, fromJid, reason, MessageAction.unavailable);
							}

							if (isSelf(fromJid)) {
								String groupName = MucManager.getInstance()
										.getRoomName(jid);
								Intent intent = new Intent(
										"com.sysaro.android.muc.destroyed");
								intent.putExtra("GID", jid);
								intent.putExtra("GroupName", groupName);

								Globals.getInstance().sendBroadcast(intent);
								MucManager.getInstance().removeRoom(jid);
							}
						} else if (affiliation.c().equals(Affiliation.none.toString())) {
							final String packetId = packet.getPacketID();
							final String reason = multiUserChat != null ? multiUserChat.e().a() : null;

							kickUser(packetId, fromJid, reason);
						}
					}	
				}
			}
		}
	}
	
	/**
	 * Accepts a packet only if the base class does and q.e of its sender equals this room's jid;
	 * otherwise returns false so another entry can take it.
	 */
	@Override
	protected final boolean enqueue(String account, l packet) {
		if (!super.enqueue(account, packet)) {
			return false;
		}
		final String fromJid = q.e(packet.getFrom());
		if (jid.equals(fromJid)) {
			synchronized (pendingMessages) {
				QueuedPacket queuedPacket = new QueuedPacket(account, packet);
				pendingMessages.add(queuedPacket);
			}					
			// Starts a drain only when none is running; otherwise the running task picks up the
			// new packet.
			if(!processing) {
				processing = true;
				executor.execute(new DrainQueueTask(this));
			}
			return true;
		}
		return false;
	}
		
	private static boolean isNotifyEnabled() {
		return (AppResources.getNotifyMode() != NotifyMode.never);
	}

	/**
	 * Compares p() of our nickname with p() of the sender, so both are reduced the same way before
	 * matching.
	 */
	private boolean isSelf(String fromJid) {
		return MediaSessionCompat.p(nickname).equals(MediaSessionCompat.p(fromJid));
	}

	/**
	 * Persisting runs on the shared pool, so the occupant table may lag the in-memory map.
	 */
	private void notifyOccupant(String roomJid, Occupant occupant) {
		Globals.getInstance().submitTask(new OccupantUpdateTask(this, roomJid, occupant));
	}
	
	private void persistSubject(String subject) {
		Globals.getInstance().submitTask(new SaveSubjectTask(this, subject));
	}
	
	//Create an occupant from a packet
		private static Occupant createOccupant(String fromJid,
				n presence) {
			final Occupant occupant = new Occupant(fromJid);

			Affiliation affiliation = Affiliation.none;
			Role role = Role.none;
			Presence occupantPresence = Presence.unavailable;
			String nickname = null;
			String status = null;

			final y multiUserChat = MediaSessionCompat
					.c(presence);

			if (multiUserChat != null) {
				final C info = multiUserChat.e();
				if (info != null) {
					nickname = info.d();

					try {
						affiliation = Affiliation.fromString(info.c());
					} catch (NoSuchElementException ex) {
					}

					try {
						role = Role.fromString(info.f());
					} catch (NoSuchElementException ex) {
					}

					occupantPresence = Presence.fromPacket(presence);
					status = presence.b();
				}
			}

			// Status is never null afterwards, so processPacket can call equals on it.
			if (status == null) {
				status = "";
			}

			occupant.setNickname(nickname);
			occupant.setAffiliation(affiliation);
			occupant.setRole(role);
			occupant.setPresence(occupantPresence);
			occupant.setStatus(status);

			return occupant;
		}
		
		//Create Affiliation object from packet
		private static org.jivesoftware.smackx.muc.a_2 createAffiliation(String fromJid,
				n presence) {
			final org.jivesoftware.smackx.muc.a_2 affiliate = new org.jivesoftware.smackx.muc.a_2();

			String nickname = null;
			Affiliation affiliation = Affiliation.none;
			Role role = Role.none;

			final y multiUserChat = MediaSessionCompat
					.c(presence);
			
			if (multiUserChat != null) {
				final C info = multiUserChat.e();
				if (info != null) {
					nickname = info.d();

					try {
						affiliation = Affiliation.fromString(info.c());
					} catch (NoSuchElementException ex) {
					}
					try {
						role = Role.fromString(info.f());
					} catch (NoSuchElementException ex) {
					}

				}
			}

			affiliate.d(fromJid);
			affiliate.a(nickname);
			affiliate.b(affiliation.toString());
			affiliate.c(role.toString());
			affiliate.a(MediaSessionCompat.a(presence));
			
			return affiliate;
		}
		
		/**
		 * Logs a kick when notifications are not set to never, and removes the room only when the
		 * user is ourselves.
		 */
		private void kickUser(String packetId, String fromJid, String reason) {
			if (isNotifyEnabled()) {
				storeAction(packetId, fromJid, reason, MessageAction.kick);
			}		

			if (isSelf(fromJid)) {
				MucManager.getInstance().removeRoom(jid);
			}
		}
		
		@Override
		protected final void onActivate() {
			super.onActivate();
		}

		/**
		 * Any status other than unavailable becomes waiting, so rejoinIfWaiting can join again
		 * after reactivation.
		 */
		@Override
		protected final void onDeactivate() {
			super.onDeactivate();

			if (status != RoomStatus.unavailable)
				setStatus(RoomStatus.waiting);
		}

		/**
		 * Hidden rooms are never rejoined; auto-join rooms rejoin through joinRoom(jid, false,
		 * autoJoin), others by subject with the klik id and an empty string.
		 */
		public final void rejoinIfWaiting() {
			if (status == RoomStatus.waiting && autoJoin && !hidden) {
				MucManager.getInstance().joinRoom(jid, false, autoJoin);
			} else if (status == RoomStatus.waiting && !autoJoin && !hidden){
				MucManager.getInstance().joinRoom(jid, subject, Globals.getInstance()
						.getKlikId(), "");
			}
		}

}
