package com.sysaro.android.core.model;

import com.sysaro.android.roster.Contact;
import com.sysaro.xml.items.ToItem;

/**
 * What is known of a user who is not in the roster: the vCard and the contact made from it.
 */
public final class ContactDetails {

    public final ToItem vCard;
    public final Contact jidInfo;
    public final String avatarUrl;

    public ContactDetails(String jid, ToItem vCard) {
        this.vCard = vCard;
        this.avatarUrl = vCard.getAvatarUrl();
        this.jidInfo = new Contact(jid, vCard.getName(), avatarUrl);
    }
}
