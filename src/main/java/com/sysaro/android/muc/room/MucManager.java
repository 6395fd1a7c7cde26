package com.sysaro.android.muc.room;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.OnLoadListener;
import com.sysaro.android.core.model.QueuedPacket;
import com.sysaro.android.core.muc.event.MucEventListener;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.network.Channel;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.muc.Affiliation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smackx.f;
import org.jivesoftware.smackx.b.y;

/**
 * The group chats and communities: the rooms by JID, joining and leaving them, their members and
 * affiliations. Room stanzas are queued here and handed to their room by PendingQueueWorker.
 */
public final class MucManager implements OnLoadListener, ConnectionListener, MucEventListener {

    private static final MucManager instance;

    static {
        instance = new MucManager();
        Globals.getInstance().register(instance);
    }

    public static MucManager getInstance() {
        return instance;
    }

    /**
     * The group chats (on the conference service), by JID.
     */
    final Map<String, MucRoom> chatSessions = new HashMap<String, MucRoom>();
    /**
     * The communities (on the community service), by JID.
     */
    final Map<String, MucRoom> roomSessions = new HashMap<String, MucRoom>();
    /**
     * Room stanzas waiting for PendingQueueWorker.
     */
    final ArrayList<QueuedPacket> pendingPackets = new ArrayList<QueuedPacket>();
    /**
     * Whether a PendingQueueWorker is draining pendingPackets.
     */
    volatile boolean running;
    /**
     * Whether a RoomListSyncTask is running.
     */
    volatile boolean syncing;

    private MucManager() {
    }

    private Map<String, MucRoom> sessionsFor(String jid) {
        return isCommunity(jid) ? roomSessions : chatSessions;
    }

    /**
     * The room with this JID, or null.
     */
    public MucRoom getRoom(String jid) {
        if (jid == null) {
            return null;
        }
        synchronized (this) {
            return sessionsFor(jid).get(jid);
        }
    }

    public BroadcastEntry getEntry(String jid) {
        return getRoom(jid);
    }

    public BroadcastEntry getBroadcast(String jid) {
        return getRoom(jid);
    }

    /**
     * Every room, group chats first.
     */
    public synchronized List<BroadcastEntry> getBroadcasts() {
        List<BroadcastEntry> rooms = new ArrayList<BroadcastEntry>(chatSessions.values());
        rooms.addAll(roomSessions.values());
        return rooms;
    }

    /**
     * The rooms the user is a member of: every room but the public communities shown only.
     */
    public synchronized List<BroadcastEntry> getJoinedRooms() {
        List<BroadcastEntry> rooms = new ArrayList<BroadcastEntry>();
        for (BroadcastEntry room : getBroadcasts()) {
            if (!((MucRoom) room).isPublicRoom()) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    /**
     * The public communities.
     */
    public synchronized List<BroadcastEntry> getPublicRooms() {
        List<BroadcastEntry> rooms = new ArrayList<BroadcastEntry>();
        for (MucRoom room : roomSessions.values()) {
            if (room.isPublicRoom()) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    public boolean hasRoom(String jid) {
        return getRoom(jid) != null;
    }

    /**
     * Whether jid is a room: a known one, or one on a group chat or community service.
     */
    public boolean isRoom(String jid) {
        return hasRoom(jid) || isMuc(jid);
    }

    /**
     * Whether jid is on a group chat or community service.
     */
    public boolean isMuc(String jid) {
        return jid != null && (jid.contains("@conference.") || jid.contains("@community."));
    }

    public boolean isCommunity(String jid) {
        return jid != null && jid.contains("@community.");
    }

    /**
     * Whether the user is in the room now.
     */
    public boolean isJoined(String jid) {
        MucRoom room = getRoom(jid);
        return room != null && room.getRoomStatus() == RoomStatus.available;
    }

    /**
     * Whether the room's ID may be shared: it is a community the user owns or may invite to.
     */
    public boolean canShareId(String jid) {
        MucRoom room = getRoom(jid);
        return room != null && room.isCommunity();
    }

    /**
     * The room's name: its subject, or its local part.
     */
    public String getRoomName(String jid) {
        MucRoom room = getRoom(jid);
        String subject = room == null ? SubjectStore.getInstance().getSubject(jid) : room.getRawSubject();
        return subject == null || subject.length() == 0 ? q.b(jid) : subject;
    }

    /**
     * The nickname of the room's owner, or null when not known.
     */
    public String getRoomOwner(String jid) {
        for (org.jivesoftware.smackx.muc.a_2 affiliate : MucAffiliationDao.getInstance().getAffiliations(jid)) {
            if (Affiliation.owner.name().equals(affiliate.c())) {
                return affiliate.e();
            }
        }
        return null;
    }

    public Collection<Occupant> getOccupants(String jid) {
        MucRoom room = getRoom(jid);
        return room == null ? Collections.<Occupant>emptyList() : room.getOccupants();
    }

    /**
     * Adds the room if it is new and joins it with the given nickname.
     *
     * @param autoJoin whether the room is joined again after each login
     * @param publicRoom whether the community is public
     * @param hidden whether the room stays out of the lists
     */
    public void joinRoom(String jid, String nickname, String password, boolean autoJoin, boolean publicRoom,
            boolean hidden) {
        MucRoom room;
        synchronized (this) {
            room = getRoom(jid);
            if (room == null) {
                room = new MucRoom(jid, SubjectStore.getInstance().getSubject(jid), nickname, password,
                        SubjectStore.getInstance().getProfileId(jid), autoJoin, hidden, publicRoom, false);
                sessionsFor(jid).put(jid, room);
                RosterManager.getInstance().notifyEntryChanged(jid);
            }
        }
        ChatSettings connection = SessionManager.getInstance().getConnection();
        if (connection == null || !connection.h()) {
            // Joined by rejoinIfWaiting once the session is ready.
            room.setStatus(RoomStatus.waiting);
            return;
        }
        org.jivesoftware.smackx.muc.d_2 chat = new org.jivesoftware.smackx.muc.d_2(connection, jid);
        room.setStatus(RoomStatus.joining);
        // Handed over before joining: the room's own presence, handled on the room's thread, reads it.
        room.setMultiUserChat(chat);
        try {
            y user = MediaSessionCompat.c(chat.join(nickname, StringUtils.isEmpty(password) ? null : password));
            if (user != null && user.g() != null && "201".equals(user.g().a())) {
                configure(chat, publicRoom);
            }
        } catch (K e) {
            AppLog.log(this, e);
            room.setStatus(RoomStatus.unavailable);
        }
    }

    /**
     * Configures a room just created: kept when empty, for its members only, with their JIDs shown
     * to all (the member lists are keyed by them).
     */
    private static void configure(org.jivesoftware.smackx.muc.d_2 chat, boolean publicRoom) throws K {
        f form = chat.a().c();
        form.a("muc#roomconfig_persistentroom", true);
        form.a("muc#roomconfig_membersonly", true);
        form.a("muc#roomconfig_whois", "anyone");
        form.a("muc#roomconfig_publicroom", publicRoom);
        chat.a(form);
    }

    /**
     * The room's chat: the joined one, else one on the current connection; null when offline.
     */
    private static org.jivesoftware.smackx.muc.d_2 getChat(String jid, MucRoom room) {
        if (room != null && room.getMultiUserChat() != null) {
            return room.getMultiUserChat();
        }
        ChatSettings connection = SessionManager.getInstance().getConnection();
        return connection == null || !connection.h() ? null : new org.jivesoftware.smackx.muc.d_2(connection, jid);
    }

    /**
     * Joins a known room again.
     */
    public void joinRoom(String jid, boolean requestHistory, boolean autoJoin) {
        MucRoom room = getRoom(jid);
        if (room != null) {
            joinRoom(jid, room.getNickname(), room.getPassword(), autoJoin, room.isPublicRoom(), false);
        }
    }

    /**
     * Joins a room with its subject, nickname and password.
     */
    public void joinRoom(String jid, String subject, String nickname, String password) {
        joinRoom(jid, nickname, password, false, false, false);
    }

    /**
     * Leaves the room; pending true leaves it at the next sync instead (offline).
     */
    public void leaveRoom(String jid, boolean pending) {
        PreviousProvider.getInstance().add(jid, pending);
        MucRoom room = getRoom(jid);
        if (!pending && room != null) {
            org.jivesoftware.smackx.muc.d_2 chat = getChat(jid, room);
            boolean owner = room.isOwner();
            if (!owner) {
                n presence = new n(p.unavailable);
                presence.setTo(jid + "/" + room.getNickname());
                SessionManager.getInstance().sendPacket(presence);
            }
            // The owner's room is destroyed with its node; a member's affiliation is revoked.
            new RoomSyncThread(this, q.b(jid), owner, chat, room, jid).start();
        }
        removeRoom(jid);
    }

    /**
     * Forgets the room and its members.
     */
    public void removeRoom(String jid) {
        synchronized (this) {
            sessionsFor(jid).remove(jid);
        }
        MucAffiliationDao.getInstance().deleteRoom(jid);
        SubjectStore.getInstance().delete(jid);
        RosterManager.getInstance().notifyEntryChanged(jid);
    }

    /**
     * Leaves the room when archived is true: the user left the group.
     */
    public void setArchived(String jid, boolean archived) {
        if (archived) {
            leaveRoom(jid, false);
        }
    }

    /**
     * A member of the room is present with jid.
     */
    public void addRoomOccupant(String room, String jid) {
        MucAffiliationDao dao = MucAffiliationDao.getInstance();
        if (!StringUtils.isEmpty(q.b(jid)) && dao.getAffiliation(room, q.b(jid)) == null) {
            org.jivesoftware.smackx.muc.a_2 member = new org.jivesoftware.smackx.muc.a_2(jid, Affiliation.member.name());
            member.d(q.b(jid));
            dao.saveAffiliation(room, member);
        }
    }

    /**
     * A presence came from address; its room updates the member's last-seen time.
     */
    public void onOccupantPresence(String address) {
        MucRoom room = getRoom(q.e(address));
        if (room != null) {
            MucAffiliationDao.getInstance().updateLastSeen(room.getJid(), q.d(address), new java.util.Date());
        }
    }

    /**
     * Gives jid the affiliation in the room (member, admin, owner, none).
     */
    public void setAffiliation(String room, String jid, String affiliation) throws AuthException {
        org.jivesoftware.smackx.muc.d_2 chat = getChat(room, getRoom(room));
        if (chat == null) {
            throw new AuthException(R.string.NOT_CONNECTED);
        }
        try {
            chat.changeAffiliation(q.e(jid), affiliation);
        } catch (K e) {
            AppLog.log(this, e);
            throw new AuthException(R.string.toast_error_unknown);
        }
        MucAffiliationDao dao = MucAffiliationDao.getInstance();
        if (dao.getAffiliation(room, q.b(jid)) == null) {
            org.jivesoftware.smackx.muc.a_2 member = new org.jivesoftware.smackx.muc.a_2(q.e(jid), affiliation);
            member.d(q.b(jid));
            dao.saveAffiliation(room, member);
        } else {
            dao.updateAffiliation(room, q.b(jid), affiliation);
        }
    }

    /**
     * Gives jid the role in the room after a join request was accepted.
     */
    public void updateMemberRole(String room, String jid, String role) {
        try {
            setAffiliation(room, jid, role);
        } catch (AuthException e) {
            e.execute();
        }
    }

    /**
     * Removes jid from the room on the server; whether it worked.
     */
    public boolean removeMember(String room, String jid) throws AuthException {
        setAffiliation(room, jid, Affiliation.none.name());
        removeLocalMember(room, jid);
        return true;
    }

    /**
     * Forgets jid as a member of the room, here only.
     */
    public void removeLocalMember(String room, String jid) {
        MucAffiliationDao.getInstance().deleteAffiliation(room, q.b(jid));
    }

    /**
     * Hands a room stanza to its room.
     */
    void handlePacket(String account, l packet) {
        MucRoom room = getRoom(q.e(packet.getFrom()));
        if (room != null) {
            room.enqueue(account, packet);
        }
    }

    @Override
    public void handlePacket(Channel channel, String address, l packet) {
        if (address == null || !hasRoom(address)) {
            return;
        }
        synchronized (pendingPackets) {
            pendingPackets.add(new QueuedPacket(address, packet));
        }
        if (!running) {
            running = true;
            Globals.getInstance().submitTask(new PendingQueueWorker(this));
        }
    }

    /**
     * The session is ready: the room list is synchronized with the server.
     */
    @Override
    public void onStateChanged(Channel channel) {
        if (!syncing) {
            syncing = true;
            Globals.getInstance().submitTask(new RoomListSyncTask(this, channel));
        }
    }

    /**
     * Loads the rooms kept from the last run.
     */
    @Override
    public void onLoad() {
        SubjectStore store = SubjectStore.getInstance();
        List<String> left = PreviousProvider.getInstance().getRoomJids();
        synchronized (this) {
            for (String jid : store.getJids()) {
                if (!left.contains(jid) && getRoom(jid) == null) {
                    // The store keeps the public flag as "archived" (SaveArchivedTask) and the
                    // room's archived flag as auto-accept (NextItem).
                    MucRoom room = new MucRoom(jid, store.getSubject(jid), Globals.getInstance().getKlikId(), null,
                            store.getProfileId(jid), true, false, store.isArchived(jid), store.isAutoAccept(jid));
                    // Joined again by rejoinIfWaiting once the session is ready.
                    room.setStatus(RoomStatus.waiting);
                    sessionsFor(jid).put(jid, room);
                }
            }
        }
    }
}
