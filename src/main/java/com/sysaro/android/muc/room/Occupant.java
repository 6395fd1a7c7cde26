/*
 * Holds one room occupant: a jid fixed at construction, plus a mutable nickname, role,
 * affiliation, presence and status. Instances sort by role and then by jid.
 */
package com.sysaro.android.muc.room;

import com.sysaro.android.alarm.Presence;
import com.sysaro.muc.Affiliation;
import com.sysaro.muc.Role;

public final class Occupant implements Comparable {
    
    private final String        jid;
    private String              nickname;
    private Role                role;
    private Affiliation         affiliation;
    private Presence            presence;
    private String              status;

    @Override
    public final int compareTo(Object user) {
        Occupant participant = (Occupant)user;
        // Subtracting this ordinal from the other's puts roles with a higher ordinal first: if
        // this role has ordinal 1 and the other's is 3, value is 2 and this occupant sorts after
        // it. Both roles must be set, and the argument must be an Occupant for the cast to
        // succeed.
        int value = participant.role.ordinal() - this.role.ordinal(); 
        return  value == 0? jid.compareTo(participant.jid): value;
    }
    
    public Occupant(String jid) {
        this.jid = jid;
    }

    public final String getJid() {
        return jid;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final Role getRole() {
        return role;
    }

    public final void setRole(Role role) {
        this.role = role;
    }

    public final Affiliation getAffiliation() {
        return affiliation;
    }

    public final void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    public final Presence getPresence() {
        return presence;
    }

    public final void setPresence(Presence presence) {
        this.presence = presence;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
