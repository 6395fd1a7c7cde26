// Stands in for the obfuscated Smack 3 class MUCUser.Item (an occupant's affiliation, role, JID and nick).
package org.jivesoftware.smackx.b;

public class C {
    private final String affiliation;
    private final String role;
    private final String jid;
    private final String nick;
    private final String reason;

    public C(String affiliation, String role, String jid, String nick, String reason) {
        this.affiliation = affiliation;
        this.role = role;
        this.jid = jid;
        this.nick = nick;
        this.reason = reason;
    }

    /** The reason given for a kick, ban or destroy. */
    public String a() {
        return reason;
    }

    public String c() {
        return affiliation;
    }

    /** The occupant's real JID, when the room shows it. */
    public String d() {
        return jid;
    }

    /** The new nick of a nick change (status 303). */
    public String e() {
        return nick;
    }

    public String f() {
        return role;
    }
}
