package com.sysaro.android.core.extension.base;

import com.sysaro.archive.ChatProvider;
import com.sysaro.archive.ListProvider;
import com.sysaro.archive.ModifiedProvider;
import com.sysaro.attention.AttentionProvider;
import com.sysaro.receipts.ReceivedProvider;
import com.sysaro.receipts.RequestProvider;
import com.sysaro.retract.RetractProvider;
import com.sysaro.retract.RetractedProvider;
import com.sysaro.rsm.RsmSetProvider;
import com.sysaro.vcard.VCardUpdateProvider;
import com.sysaro.xml.negotiation.DataFormExtension;
import com.sysaro.xml.time.TimeQuery;

import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.d.ProviderManager;
import org.jivesoftware.smack.d.c_2;
import org.jivesoftware.smackx.b.d_2;
import org.xmlpull.v1.XmlPullParser;

/**
 * Preloaded by Globals: registers the app's parsers of stanza extensions and IQs.
 */
public final class ExtensionProvider {

    static {
        ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new ReceivedProvider());
        ProviderManager.addExtensionProvider("request", "urn:xmpp:receipts", new RequestProvider());
        ProviderManager.addExtensionProvider("retract", "urn:xmpp:recall", new RetractProvider());
        ProviderManager.addExtensionProvider("retracted", "urn:xmpp:recall", new RetractedProvider());
        ProviderManager.addExtensionProvider("set", "http://jabber.org/protocol/rsm", new RsmSetProvider());
        ProviderManager.addExtensionProvider("x", "vcard-temp:x:update", new VCardUpdateProvider());
        ProviderManager.addExtensionProvider("attention", "urn:xmpp:attention:0", new AttentionProvider());
        ProviderManager.addExtensionProvider("chat", "urn:xmpp:archive", ChatProvider.getInstance());
        ProviderManager.addExtensionProvider("x", "jabber:x:data", new c_2() {
            @Override
            public m a(XmlPullParser parser) {
                try {
                    return new DataFormExtension(d_2.parse(parser));
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        ProviderManager.addIQProvider("chat", "urn:xmpp:archive", ChatProvider.getInstance());
        ProviderManager.addIQProvider("list", "urn:xmpp:archive", new ListProvider());
        ProviderManager.addIQProvider("modified", "urn:xmpp:archive", new ModifiedProvider());
        ProviderManager.addIQProvider("time", "urn:xmpp:time", new TimeQuery.Provider());
    }

    private ExtensionProvider() {
    }
}
