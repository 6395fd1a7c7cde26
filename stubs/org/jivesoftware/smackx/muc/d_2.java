// Stands in for the obfuscated Smack 3 class MultiUserChat (one room: join, leave, configuration and
// registration forms, subject, invitations, affiliations, destroy).
package org.jivesoftware.smackx.muc;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.c.GenericIQ;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.p;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.b.y;
import org.jivesoftware.smackx.f;
import org.jivesoftware.smackx.s;

public class d_2 {
    private static final String OWNER_NS = "http://jabber.org/protocol/muc#owner";

    private final org.jivesoftware.smack.d_2 connection;
    private final String room;
    private String nickname;

    public d_2(org.jivesoftware.smack.d_2 connection, String room) {
        this.connection = connection;
        this.room = room;
    }

    /** The room's disco#info, through the current connection. */
    public static RoomInfo a(String room) throws K {
        f form = f.getFormFrom(s.a().e(room));
        org.jivesoftware.smackx.g subject = form == null ? null : form.b("muc#roominfo_subject");
        return new RoomInfo(subject != null && subject.c().hasNext() ? subject.c().next() : null);
    }

    /**
     * Enters the room under a nickname (password may be null) and returns the room's presence for
     * us; its muc#user statuses tell e.g. 201 for a room just created. K on an error or no answer.
     */
    public n join(String nickname, String password) throws K {
        final String occupant = room + "/" + nickname;
        n presence = new n(p.available);
        presence.setTo(occupant);
        presence.addExtension(new org.jivesoftware.smack.c.GenericExtension("x", "http://jabber.org/protocol/muc",
                "<x xmlns=\"http://jabber.org/protocol/muc\">"
                        + (password == null ? "" : "<password>" + q.escape(password) + "</password>") + "</x>"));
        Packet reply = send(presence, packet -> packet instanceof n && occupant.equalsIgnoreCase(packet.getFrom()));
        this.nickname = nickname;
        return (n) reply;
    }

    public void leave() {
        if (nickname != null) {
            n presence = new n(p.unavailable);
            presence.setTo(room + "/" + nickname);
            connection.a(presence);
            nickname = null;
        }
    }

    public f a() throws K {
        return form(OWNER_NS);
    }

    public void a(f form) throws K {
        send(OWNER_NS, form.getDataFormToSend().toXML());
    }

    public f b() throws K {
        return form("jabber:iq:register");
    }

    public void b(f form) throws K {
        send("jabber:iq:register", form.getDataFormToSend().toXML());
    }

    /** Sets the subject and waits for the room to echo it. */
    public void c(final String subject) throws K {
        h message = new h(room, k.groupchat);
        message.setSubject(subject);
        final String id = message.getPacketID();
        send(message, packet -> packet instanceof h
                && (id.equals(packet.getPacketID()) || subject.equals(((h) packet).b()))
                && room.equalsIgnoreCase(q.e(packet.getFrom())));
    }

    /** Destroys the room, telling the occupants the reason and an alternative room (either may be null). */
    public void a(String reason, String alternateJid) throws K {
        send(OWNER_NS, "<destroy" + (alternateJid == null ? "" : " jid=\"" + q.escape(alternateJid) + "\"") + ">"
                + (reason == null ? "" : "<reason>" + q.escape(reason) + "</reason>") + "</destroy>");
    }

    public org.jivesoftware.smack.d_2 d() {
        return connection;
    }

    /** Invites user through the room; message may carry a body, and its id ties an error reply to it. */
    public void invite(h message, String user, String reason) {
        message.setTo(room);
        y invite = new y();
        invite.setInvite(user, reason);
        message.addExtension(invite);
        connection.a(message);
    }

    /** Sets a user's affiliation: "owner", "admin", "member", "outcast" or "none". */
    public void changeAffiliation(String jid, String affiliation) throws K {
        send("http://jabber.org/protocol/muc#admin",
                "<item affiliation=\"" + q.escape(affiliation) + "\" jid=\"" + q.escape(jid) + "\"/>");
    }

    private f form(String namespace) throws K {
        GenericIQ request = new GenericIQ("<query xmlns=\"" + namespace + "\"/>");
        request.setTo(room);
        f form = f.getFormFrom(connection.sendAndWait(request));
        if (form == null) {
            throw new K("The room sent no form.");
        }
        return form;
    }

    /** Sends the stanza and returns the room's reply that answer accepts; K on an error or no answer. */
    private Packet send(l stanza, PacketFilter answer) throws K {
        PacketCollector collector = connection.createPacketCollector(answer);
        Packet reply;
        try {
            connection.a(stanza);
            reply = collector.nextResult(10000);
        } finally {
            collector.cancel();
        }
        if (reply == null) {
            throw new K("No response from the room.");
        }
        if (reply.getError() != null) {
            throw new K(reply.getError());
        }
        return reply;
    }

    private l send(String namespace, String content) throws K {
        GenericIQ request = new GenericIQ("<query xmlns=\"" + namespace + "\">" + content + "</query>");
        request.a(g.b);
        request.setTo(room);
        return connection.sendAndWait(request);
    }
}
