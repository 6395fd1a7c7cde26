package com.sysaro.retract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/**
 * A recall element is written to XML and read back through the app's own providers.
 */
@RunWith(RobolectricTestRunner.class)
public class RetractTest {

    private static XmlPullParser parserAt(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        return parser;
    }

    @Test
    public void retractAndRetractedRoundTripThroughTheirProviders() throws Exception {
        String xml = new Retract("msg-7", 30).toXML();
        assertTrue(xml, xml.contains("urn:xmpp:recall"));
        Retract retract = (Retract) new RetractProvider().a(parserAt(xml));
        assertEquals("msg-7", retract.getId());
        assertEquals(30, retract.getTimer());

        Retracted retracted = (Retracted) new RetractedProvider().a(parserAt(new Retracted("msg-7").toXML()));
        assertEquals("msg-7", retracted.getId());
    }

    @Test(expected = NumberFormatException.class)
    public void retractWithoutTimerIsRejected() throws Exception {
        new RetractProvider().a(parserAt("<retract xmlns='urn:xmpp:recall' id='x'/>"));
    }
}
