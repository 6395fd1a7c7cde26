package com.sysaro.android.ui;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.community.PubSubManager;
import com.sysaro.android.core.AppLog;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.muc.room.MucRoom;
import com.sysaro.android.muc.room.RoomStatus;
import com.sysaro.android.network.SessionManager;

import org.jivesoftware.smack.K;
import org.jivesoftware.smackx.f;

import java.util.Locale;

/**
 * Creates the room of a new group (a community when a community ID is given), then, once it is
 * joined, its pubsub node "&lt;room&gt;-profile" or "&lt;room&gt;-community", which anyone may
 * publish to; the profile's subject and members are then saved as for a known room.
 */
final class MucCreateTask implements Runnable {

    private final MUCProfile profile;
    private final String subject;
    private final String cid;

    MucCreateTask(MUCProfile profile, String subject, String cid) {
        this.profile = profile;
        this.subject = subject;
        this.cid = cid;
    }

    @Override
    public final void run() {
        CommunityCreateHolder holder = new CommunityCreateHolder(profile);
        boolean community = !StringUtils.isEmpty(cid);
        String name = community ? cid.trim().toLowerCase(Locale.ROOT) : "g" + System.currentTimeMillis();
        String jid = name + (community ? "@community.messenger.example" : "@conference.messenger.example");
        String node = name + (community ? "-community" : "-profile");
        ChatSettings connection = SessionManager.getInstance().getConnection();
        MucRoom room = null;
        try {
            if (connection != null && connection.h()) {
                if (community && exists(connection, node)) {
                    profile.runOnUiThread(new CommunityExistsRunnable(holder));
                    return;
                }
                f config = new f("submit");
                config.a("FORM_TYPE", "http://jabber.org/protocol/pubsub#node_config");
                config.b("FORM_TYPE").setType("hidden");
                config.a("pubsub#publish_model", "open");
                MucManager.getInstance().joinRoom(jid, Globals.getInstance().getKlikId(), null, true,
                        profile.publicBox.isChecked(), false);
                // The node is made only for a room that was joined: a room the server refuses
                // leaves no node to refuse the next try.
                MucRoom joined = MucManager.getInstance().getRoom(jid);
                if (joined != null && joined.getMultiUserChat() != null) {
                    PubSubManager.getInstance().createNode(connection, node, config);
                    room = joined;
                }
            }
        } catch (K e) {
            AppLog.log(this, e);
        }
        if (room == null || room.getMultiUserChat() == null) {
            MucManager.getInstance().removeRoom(jid);
            profile.runOnUiThread(new CommunityCreateResultRunnable(holder, null));
            return;
        }
        // The room's own presence makes it available and reads its subject; the new subject goes
        // after that.
        for (int i = 0; i < 50 && room.getRoomStatus() != RoomStatus.available; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        profile.roomId = jid;
        new MucProfileSaveRunnable(profile, subject).run();
    }

    /**
     * Whether the node is there already.
     */
    private static boolean exists(ChatSettings connection, String node) {
        try {
            return PubSubManager.getInstance().getNode(connection, node) != null;
        } catch (K e) {
            return false;
        }
    }
}
