package com.sysaro.android.muc.room;

import android.graphics.drawable.Drawable;

import com.sysaro.android.core.muc.avatar.AvatarCache;
import com.sysaro.android.db.messages.Chat;

/**
 * A group chat or community as a conversation and as an entry of the lists. {@link MucRoom} is
 * the one kind; MucManager hands rooms out under this type.
 */
public abstract class BroadcastEntry extends Chat implements NextProvider {

    /**
     * The room's JID.
     */
    protected final String jid;

    protected BroadcastEntry(String jid) {
        super(jid);
        this.jid = jid;
    }

    public abstract String getSubject();

    public abstract boolean isOwner();

    public abstract boolean isCommunity();

    abstract boolean isAutoJoin();

    /**
     * Joins the room again if it waits for the connection.
     */
    public abstract void rejoinIfWaiting();

    @Override
    public final void refresh() {
        rejoinIfWaiting();
    }

    /**
     * Whether join requests to this community are accepted without asking the owner.
     */
    abstract boolean isArchived();

    public final boolean isAutoAccept() {
        return isArchived();
    }

    /**
     * The room's name.
     */
    @Override
    public String getName() {
        String name = MucManager.getInstance().getRoomName(jid);
        return name == null ? getJidText() : name;
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    /**
     * The text a room is found by besides its name: its subject.
     */
    public final String getDescription() {
        String subject = getSubject();
        return subject == null ? "" : subject;
    }

    public final Drawable getAvatarDrawable() {
        return AvatarCache.getInstance().getAvatar(jid);
    }

    public final boolean hasAvatar() {
        return getAvatarDrawable() != null;
    }
}
