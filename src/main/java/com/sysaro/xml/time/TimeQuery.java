package com.sysaro.xml.time;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.xml.IqProvider;
import com.sysaro.xml.ParserUtils;
import com.sysaro.xml.XmlIq;

import java.io.IOException;
import java.util.Date;

import org.jivesoftware.smack.f.q;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Entity time (urn:xmpp:time): a request, or a reply with the UTC time and the zone offset.
 */
public final class TimeQuery extends XmlIq {

    private Date time;
    private Integer offset;
    private final Date localTime = new Date();

    @Override
    public String getElementName() {
        return "time";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:time";
    }

    @Override
    public boolean hasRequiredParts() {
        return time != null;
    }

    @Override
    public void serializeContent(XmlSerializer serializer) throws IOException {
        if (offset != null) {
            int minutes = Math.abs(offset);
            MediaSessionCompat.a(serializer, "tzo", String.format("%s%02d:%02d", offset < 0 ? "-" : "+",
                    minutes / 60, minutes % 60));
        }
        if (time != null) {
            MediaSessionCompat.a(serializer, "utc", q.formatDate(time));
        }
    }

    /**
     * The zone offset from UTC, in minutes.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Whether the reply carries a time.
     */
    public boolean isComplete() {
        return time != null;
    }

    /**
     * The time the other side sent, in UTC.
     */
    public Date getServerTime() {
        return time;
    }

    /**
     * When this query was made or received here.
     */
    public Date getLocalTime() {
        return localTime;
    }

    /**
     * Reads a time element into a TimeQuery.
     */
    public static final class Provider extends IqProvider<TimeQuery> {

        @Override
        protected TimeQuery createInstance(XmlPullParser parser) {
            return new TimeQuery();
        }

        @Override
        protected boolean onChildElement(XmlPullParser parser, TimeQuery query) {
            if ("utc".equals(parser.getName())) {
                query.setTime(ParserUtils.parseDate(parser));
                return true;
            }
            return false;
        }
    }
}
