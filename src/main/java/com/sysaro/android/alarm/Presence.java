package com.sysaro.android.alarm;

import com.sysaro.android.R;

import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.c.o;
import org.jivesoftware.smack.c.p;

/**
 * A contact's presence, best first. The first five follow the order of the stanza's show values,
 * so {@code values()[mode.ordinal()]} maps a show value onto this enum.
 */
public enum Presence {
    chat(o.chat, R.string.presence_chat),
    available(o.available, R.string.presence_available),
    away(o.away, R.string.presence_away),
    xa(o.xa, R.string.presence_xa),
    dnd(o.dnd, R.string.presence_dnd),
    unavailable(null, R.string.presence_unavailable),
    unsubscribed(null, R.string.presence_unsubscribed);

    private final o value;
    private final int labelRes;

    Presence(o value, int labelRes) {
        this.value = value;
        this.labelRes = labelRes;
    }

    /**
     * The show value sent for this presence; null for unavailable and unsubscribed.
     */
    public o getValue() {
        return value;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public static Presence fromPacket(n presence) {
        if (presence.a() == p.unsubscribed) {
            return unsubscribed;
        }
        if (presence.a() != p.available) {
            return unavailable;
        }
        return presence.d() == null ? available : values()[presence.d().ordinal()];
    }
}
