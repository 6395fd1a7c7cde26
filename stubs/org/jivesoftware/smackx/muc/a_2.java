// Stands in for the library's room affiliate bean (not in Smack proper): one member of a room with
// its JID, nick, affiliation, role, last-seen time, aura colour and a saved flag.
package org.jivesoftware.smackx.muc;

import java.util.Date;

import org.jivesoftware.smack.f.q;

public class a_2 {
    private String jid;
    private String nickname;
    private String affiliation;
    private String role;
    private Date lastSeen;
    private int color;
    private boolean saved;

    public a_2() {
    }

    public a_2(String jid, String affiliation) {
        this.jid = jid;
        this.affiliation = affiliation;
    }

    public void a(String jid) {
        this.jid = jid;
    }

    public void a(boolean saved) {
        this.saved = saved;
    }

    public void a(int color) {
        this.color = color;
    }

    public void a(Date lastSeen) {
        this.lastSeen = lastSeen;
    }

    public void b(String affiliation) {
        this.affiliation = affiliation;
    }

    public void c(String role) {
        this.role = role;
    }

    public void d(String nickname) {
        this.nickname = nickname;
    }

    public String a() {
        return jid;
    }

    /** The JID without a resource. */
    public String b() {
        return q.e(jid);
    }

    public String c() {
        return affiliation;
    }

    public String d() {
        return role;
    }

    public String e() {
        return nickname;
    }

    public boolean f() {
        return saved;
    }

    public Date g() {
        return lastSeen;
    }

    public long h() {
        return color;
    }
}
