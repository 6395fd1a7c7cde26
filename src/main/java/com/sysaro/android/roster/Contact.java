package com.sysaro.android.roster;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sysaro.android.Globals;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.core.extension.avatar.AvatarManager;
import com.sysaro.android.emoji.StringUtils;

import java.util.Collection;
import java.util.Collections;

/**
 * A person or conversation shown in the lists, keyed by its bare JID. {@code bareJid} is the JID
 * and {@code user} its local part, the user's ID on the server.
 */
public class Contact extends ChatListBase {

    protected final String bareJid;
    protected final String user;
    private String displayName;
    private String avatarUrl;

    public Contact(String jid) {
        this(jid, null, null);
    }

    /**
     * A contact as the server describes it: JID, full name and avatar address.
     */
    public Contact(String jid, String displayName, String avatarUrl) {
        super(jid);
        this.bareJid = jid;
        this.user = jid == null ? null : org.jivesoftware.smack.f.q.b(jid);
        this.displayName = displayName;
        this.avatarUrl = avatarUrl;
    }

    public String getJid() {
        return bareJid;
    }

    public String getAddress() {
        return bareJid;
    }

    public String getId() {
        return bareJid;
    }

    /**
     * The user ID as shown in lists.
     */
    public String getJidText() {
        return user;
    }

    public String getKlikId() {
        return user;
    }

    public String getUserId() {
        return user;
    }

    public String getScreenName() {
        return user;
    }

    /**
     * The full name when one is known, otherwise the JID.
     */
    public String getDisplayName() {
        return StringUtils.isEmpty(displayName) ? bareJid : displayName;
    }

    /**
     * The title of the entry's chat: its label (a broadcast list's own name), by default the
     * display name.
     */
    @Override
    public String getName() {
        return getLabel();
    }

    public CharSequence getFallbackName() {
        return user;
    }

    public String getLabel() {
        return getDisplayName();
    }

    /**
     * The names of the people behind this entry, joined for display.
     */
    public String getDisplayNames() {
        return getDisplayName();
    }

    public String getNickname() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * The avatar address, as stored with the roster entry.
     */
    public String getStatusName() {
        return avatarUrl;
    }

    public Drawable getAvatar() {
        Bitmap bitmap = AvatarManager.getInstance().getAvatar(bareJid);
        return bitmap == null ? null : new BitmapDrawable(Globals.getInstance().getResources(), bitmap);
    }

    public Drawable getIcon() {
        return getAvatar();
    }

    public String getPhone() {
        return PhoneSyncCache.getInstance().getPhoneContact(user);
    }

    public Presence getPresence() {
        return PresenceManager.getInstance().getPresenceType(bareJid);
    }

    /**
     * The status text of the contact's best resource; "" when none is known.
     */
    public String getStatus() {
        return PresenceManager.getInstance().getStatus(bareJid);
    }

    public String getStatusText() {
        return getStatus();
    }

    public Collection<GroupMembership> getGroups() {
        return Collections.emptyList();
    }

    public boolean isPending() {
        return false;
    }

    /**
     * Whether the contact can be written to now.
     */
    protected boolean isReady() {
        return false;
    }
}
