package com.sysaro.android.form;

import static com.sysaro.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.sysaro.android.AppTestSupport;
import com.sysaro.xml.archive.SecurityPolicy;
import com.sysaro.xml.negotiation.DataFormExtension;
import com.sysaro.xml.negotiation.Disclosure;
import com.sysaro.xml.negotiation.Encryption;
import com.sysaro.xml.negotiation.Restriction;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.I;
import org.jivesoftware.smack.c.m;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A proposed policy reaches the other side as a negotiation request that offers each storage
 * rule of the policy and every disclosure and security value.
 */
@RunWith(RobolectricTestRunner.class)
public class DataFormNegotiatorTest {

    @Test
    public void aProposalOffersThePolicysChoices() throws Exception {
        AppTestSupport.useTestServer();
        AppTestSupport.logIn("ann" + Long.toString(System.nanoTime(), 36));
        String bobId = "bob" + Long.toString(System.nanoTime(), 36);
        I bob = AppTestSupport.party(bobId);
        List<DataFormExtension> requests = new CopyOnWriteArrayList<DataFormExtension>();
        bob.addPacketListener(packet -> {
            for (m extension : packet.getExtensions()) {
                if (extension instanceof DataFormExtension && ((DataFormExtension) extension).isPresent()) {
                    requests.add((DataFormExtension) extension);
                }
            }
        }, null);

        DataFormNegotiator.getInstance().proposePolicy(bobId + "@messenger.example", "thread1",
                new SecurityPolicy(new Restriction[] { Restriction.mustnot, Restriction.may }, Disclosure.never,
                        Encryption.none));
        waitUntil("the request received", () -> !requests.isEmpty());
        DataFormExtension request = requests.get(0);
        assertEquals(Arrays.asList(Restriction.mustnot, Restriction.may), request.getRestrictions());
        assertEquals(Disclosure.values().length, request.getDisclosures().size());
        assertEquals(Encryption.values().length, request.getEncryptions().size());
        assertEquals(Boolean.TRUE, request.getAccepted());
    }
}
