package com.sysaro.android.core.extension.vcard;

import com.sysaro.android.core.AppLog;
import com.sysaro.common.profile.ProfileCard;
import com.sysaro.xml.items.ToItem;
import com.sysaro.xml.vcard.ToItemParser;

import java.io.StringReader;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.D;
import org.jivesoftware.smack.c.GenericIQ;
import org.jivesoftware.smack.c.d_2;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.f.n;
import org.xmlpull.v1.XmlPullParser;

/**
 * Loads and saves vCards (vcard-temp) over the connection.
 */
public final class VCardManager {

    private static final VCardManager instance = new VCardManager();

    public static VCardManager getInstance() {
        return instance;
    }

    private VCardManager() {
    }

    /**
     * The vCard of jid: an empty one when the server keeps none, null when it cannot be asked.
     *
     * @param account the account asking (the connection's)
     */
    public ProfileCard loadVCard(I connection, String account, String jid) {
        GenericIQ request = new GenericIQ("<vCard xmlns=\"vcard-temp\"/>");
        request.a(g.a);
        request.setTo(jid);
        try {
            d_2 reply = (d_2) connection.sendAndWait(request);
            String xml = reply.c();
            if (xml == null) {
                return null;
            }
            XmlPullParser parser = n.newParser();
            parser.setInput(new StringReader(xml));
            parser.nextTag();
            return (ProfileCard) new ToItemParser().parseElement(parser, new ProfileCard());
        } catch (K e) {
            if (e.a() != null && D.g.toString().equals(e.a().a())) {
                return new ProfileCard();
            }
            AppLog.log(this, e);
            return null;
        } catch (Exception e) {
            AppLog.log(this, e);
            return null;
        }
    }

    /**
     * Stores card as the user's vCard; whether the server took it.
     */
    public boolean saveVCard(I connection, String jid, ToItem card) {
        GenericIQ request = new GenericIQ(card.toXml());
        request.a(g.b);
        try {
            connection.sendAndWait(request);
            return true;
        } catch (K e) {
            AppLog.log(this, e);
            return false;
        }
    }
}
