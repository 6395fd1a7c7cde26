// Stands in for the obfuscated Smack 3 class Message.
package org.jivesoftware.smack.c;

import org.jivesoftware.smack.f.q;
import org.jivesoftware.smack.packet.Packet;

public class h extends Packet {
    private k type = k.normal;
    private String subject;
    private String body;
    private String thread;

    public h() {
    }

    public h(String to) {
        setTo(to);
    }

    public h(String to, k type) {
        setTo(to);
        this.type = type;
    }

    public k a() {
        return type;
    }

    public void a(k type) {
        this.type = type == null ? k.normal : type;
    }

    public String b() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String c() {
        return body;
    }

    public String d() {
        return thread;
    }

    public void d(String body) {
        this.body = body;
    }

    public void e(String thread) {
        this.thread = thread;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<message");
        appendAddresses(buf);
        if (type != k.normal) {
            buf.append(" type=\"").append(type).append('"');
        }
        buf.append('>');
        if (subject != null) {
            buf.append("<subject>").append(q.escape(subject)).append("</subject>");
        }
        if (body != null) {
            buf.append("<body>").append(q.escape(body)).append("</body>");
        }
        if (thread != null) {
            buf.append("<thread>").append(q.escape(thread)).append("</thread>");
        }
        appendExtensionsAndError(buf);
        return buf.append("</message>").toString();
    }
}
