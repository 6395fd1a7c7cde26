// Stands in for the obfuscated Smack 3 class MUCUser (the muc#user extension: invitation, decline,
// occupant item, status codes, room destruction).
package org.jivesoftware.smackx.b;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.f.n;
import org.jivesoftware.smack.f.q;
import org.xmlpull.v1.XmlPullParser;

public class y implements m {
    public static final String NAMESPACE = "http://jabber.org/protocol/muc#user";

    private Invite invite;
    private Decline decline;
    private C item;
    private final List<Status> statuses = new ArrayList<Status>();
    private Destroy destroy;

    public Invite c() {
        return invite;
    }

    public Decline d() {
        return decline;
    }

    public C e() {
        return item;
    }

    /** The status that says what happened (e.g. 307), rather than 110 ("this is you"); null if none. */
    public Status g() {
        for (Status status : statuses) {
            if (!"110".equals(status.a())) {
                return status;
            }
        }
        return null;
    }

    public Destroy h() {
        return destroy;
    }

    /** Makes this an invitation of to, for the message sent to the room. */
    public void setInvite(String to, String reason) {
        invite = new Invite(null, to, reason);
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    /** Only an invitation is ever sent. */
    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<x xmlns=\"" + NAMESPACE + "\">");
        if (invite != null) {
            buf.append("<invite to=\"").append(q.escape(invite.to)).append("\">");
            if (invite.reason != null) {
                buf.append("<reason>").append(q.escape(invite.reason)).append("</reason>");
            }
            buf.append("</invite>");
        }
        return buf.append("</x>").toString();
    }

    public static y parse(XmlPullParser parser) throws Exception {
        y user = new y();
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            String name = parser.getName();
            String from = parser.getAttributeValue(null, "from");
            String to = parser.getAttributeValue(null, "to");
            if ("item".equals(name)) {
                String affiliation = parser.getAttributeValue(null, "affiliation");
                String role = parser.getAttributeValue(null, "role");
                String jid = parser.getAttributeValue(null, "jid");
                String nick = parser.getAttributeValue(null, "nick");
                user.item = new C(affiliation, role, jid, nick, readReason(parser));
            } else if ("status".equals(name)) {
                user.statuses.add(new Status(parser.getAttributeValue(null, "code")));
                n.readXml(parser);
            } else if ("invite".equals(name)) {
                user.invite = new Invite(from, to, readReason(parser));
            } else if ("decline".equals(name)) {
                user.decline = new Decline(from, readReason(parser));
            } else if ("destroy".equals(name)) {
                user.destroy = new Destroy();
                n.readXml(parser);
            } else {
                n.readXml(parser);
            }
        }
        return user;
    }

    /** The text of a <reason/> child of the element at the parser's START_TAG, read to its END_TAG. */
    private static String readReason(XmlPullParser parser) throws Exception {
        String reason = null;
        int depth = parser.getDepth();
        while (n.next(parser, depth)) {
            if ("reason".equals(parser.getName())) {
                reason = n.readText(parser);
            } else {
                n.readXml(parser);
            }
        }
        return reason;
    }

    public static class Invite {
        private final String from;
        private final String to;
        private final String reason;

        Invite(String from, String to, String reason) {
            this.from = from;
            this.to = to;
            this.reason = reason;
        }

        public String getFrom() {
            return from;
        }

        public String getReason() {
            return reason;
        }
    }

    public static class Decline {
        private final String from;
        private final String reason;

        Decline(String from, String reason) {
            this.from = from;
            this.reason = reason;
        }

        public String a() {
            return from;
        }

        public String b() {
            return reason;
        }
    }

    public static class Status {
        private final String code;

        Status(String code) {
            this.code = code;
        }

        public String a() {
            return code;
        }
    }

    public static class Destroy {
    }
}
