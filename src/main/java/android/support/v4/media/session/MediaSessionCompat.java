package android.support.v4.media.session;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import com.sysaro.xml.XmlElement;
import com.sysaro.xml.XmlSerializable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.acra.ReportField;
import org.acra.b.b_2;
import org.acra.e.d_2;
import org.jivesoftware.smack.c.h;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;
import org.jivesoftware.smack.c.n;
import org.jivesoftware.smack.f.q;
import org.jivesoftware.smackx.b.y;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * The app's static helpers, kept under the name the obfuscator merged them into (this is not the
 * support library's media session).
 */
public class MediaSessionCompat {

    // ---------------------------------------------------------------------------------------------
    // XML writing

    /**
     * Writes a child element holding the text; nothing for null.
     */
    public static void a(XmlSerializer serializer, String name, String value) throws IOException {
        if (value != null) {
            serializer.startTag(null, name);
            serializer.text(value);
            serializer.endTag(null, name);
        }
    }

    /**
     * Writes a child element holding the number; nothing for null.
     */
    public static void a(XmlSerializer serializer, String name, Integer value) throws IOException {
        if (value != null) {
            a(serializer, name, value.toString());
        }
    }

    /**
     * Writes an attribute "true" or "false"; nothing for null.
     */
    public static void a(XmlSerializer serializer, String name, Boolean value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, value.toString());
        }
    }

    /**
     * Writes an attribute; nothing for null.
     */
    public static void b(XmlSerializer serializer, String name, String value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, value);
        }
    }

    public static void b(XmlSerializer serializer, String name, int value) throws IOException {
        serializer.attribute(null, name, Integer.toString(value));
    }

    /**
     * Writes an attribute; nothing for null.
     */
    public static void b(XmlSerializer serializer, String name, Integer value) throws IOException {
        if (value != null) {
            b(serializer, name, value.intValue());
        }
    }

    /**
     * Writes an XEP-0082 time attribute in UTC; nothing for null.
     */
    public static void b(XmlSerializer serializer, String name, Date value) throws IOException {
        if (value != null) {
            serializer.attribute(null, name, q.formatDate(value));
        }
    }

    /**
     * Writes the element with its namespace, then its content.
     */
    public static void a(XmlSerializer serializer, XmlElement element) throws IOException {
        String namespace = element.getNamespace();
        serializer.setPrefix("", namespace);
        serializer.startTag(namespace, element.getElementName());
        element.serializeContent(serializer);
        serializer.endTag(namespace, element.getElementName());
    }

    /**
     * The element as XML text, without an XML declaration.
     */
    public static String a(XmlSerializable element) {
        try {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            element.serialize(serializer);
            serializer.flush();
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Stanzas

    /**
     * When the message was first sent (its delay stamp), or null.
     */
    public static Date a(h message) {
        return delay(message);
    }

    /**
     * When the presence was first sent (its delay stamp), or null.
     */
    public static Date a(n presence) {
        return delay(presence);
    }

    /**
     * Whether the sender asked for a delivery receipt.
     */
    public static boolean b(l packet) {
        return packet.getExtension("request", "urn:xmpp:receipts") != null;
    }

    /**
     * The muc#user extension, or null.
     */
    public static y c(l packet) {
        m extension = packet.getExtension("x", y.NAMESPACE);
        return extension instanceof y ? (y) extension : null;
    }

    private static Date delay(l packet) {
        for (m extension : packet.getExtensions()) {
            if (extension instanceof org.jivesoftware.smackx.b.h) {
                return ((org.jivesoftware.smackx.b.h) extension).e();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------
    // JIDs

    /**
     * The resource of a JID; "" when it has none.
     */
    public static String l(String jid) {
        return jid == null ? "" : q.d(jid);
    }

    /**
     * The domain of a JID, e.g. the server of an account.
     */
    public static String m(String jid) {
        if (jid == null) {
            return null;
        }
        String bare = q.e(jid);
        return bare.substring(bare.indexOf('@') + 1);
    }

    /**
     * The bare JID in lower case, as entries are keyed; null for a null or blank one.
     */
    public static String o(String jid) {
        if (jid == null || jid.trim().isEmpty()) {
            return null;
        }
        return q.e(jid.trim()).toLowerCase(Locale.ROOT);
    }

    /**
     * The key of a room occupant: the nick, taken from a full JID when given one, in lower case.
     */
    public static String p(String nickOrJid) {
        if (nickOrJid == null) {
            return "";
        }
        int slash = nickOrJid.indexOf('/');
        return (slash < 0 ? nickOrJid : nickOrJid.substring(slash + 1)).toLowerCase(Locale.ROOT);
    }


    // ---- Files, media types, contacts, storage and screen ----

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "oga", "opus", "amr", "flac", "mid");
    private static final List<String> DOCUMENT_EXTENSIONS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "csv", "odt", "ods", "odp");

    private static final Random RANDOM = new Random();

    /**
     * The lower-case extension of the file name at the end of path, or "" if it has none.
     */
    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        String name = c(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * Whether path names an image.
     */
    public static boolean f(String path) {
        return IMAGE_EXTENSIONS.contains(extension(path));
    }

    /**
     * Whether path names a GIF image, which is sent as it is rather than resized.
     */
    public static boolean g(String path) {
        return "gif".equals(extension(path));
    }

    /**
     * Whether path names a video.
     */
    public static boolean h(String path) {
        return VIDEO_EXTENSIONS.contains(extension(path));
    }

    /**
     * Whether path names an audio file.
     */
    public static boolean i(String path) {
        return AUDIO_EXTENSIONS.contains(extension(path));
    }

    /**
     * Whether path names a document (PDF, office, text).
     */
    public static boolean j(String path) {
        return DOCUMENT_EXTENSIONS.contains(extension(path));
    }

    /**
     * The MIME type of the file at path by its extension; application/octet-stream if unknown.
     */
    public static String d(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * The file name that ends path (the part after the last '/'), shown for a file transfer.
     */
    public static String c(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Copies the file source to target, replacing target's content.
     *
     * @return whether the whole file was copied
     */
    public static boolean a(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies what is left of in to out; closes neither.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    /**
     * Pixels for dp density-independent pixels on context's screen.
     */
    public static float a(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Saves bitmap as a JPEG file named directory + fileName (fileName starts with a separator),
     * making the directory if needed. A failed write leaves no error.
     */
    public static void a(Bitmap bitmap, String fileName, String directory) {
        new File(directory).mkdirs();
        try (OutputStream out = new FileOutputStream(directory + fileName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
        }
    }

    /**
     * The avatar hash of data: its SHA-1 in lower-case hex.
     */
    public static String a(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The avatar hash ({@link #a(byte[])}) of the file at path, or null if it can't be read.
     */
    public static String k(String path) {
        try {
            return a(read(new FileInputStream(path)));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The resolver of the running application. The helpers take no context and must not wait for
     * the application class, which needs most of the app.
     */
    private static ContentResolver resolver() {
        return ActivityThread.currentApplication().getContentResolver();
    }

    /**
     * The vCard text of the contact that contactUri (a picked contact) names, or null if it can't
     * be read.
     */
    public static String a(Uri contactUri) {
        try {
            Cursor cursor = resolver().query(contactUri, new String[] {ContactsContract.Contacts.LOOKUP_KEY}, null, null, null);
            if (cursor == null) {
                return null;
            }
            String lookupKey;
            try {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                lookupKey = cursor.getString(0);
            } finally {
                cursor.close();
            }
            InputStream in = resolver().openInputStream(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey));
            return in == null ? null : new String(read(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes vCard text to a file named after the contact, for a viewer to open.
     *
     * @return the file
     */
    public static File a(String name, String vcard) {
        File directory = ActivityThread.currentApplication().getExternalCacheDir();
        if (directory == null) {
            directory = ActivityThread.currentApplication().getCacheDir();
        }
        File file = new File(directory, (name == null ? "contact" : name.replace('/', '_')) + ".vcf");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(vcard.getBytes("UTF-8"));
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * Whether phone is in the device's contacts, so that a request from its owner is accepted.
     */
    public static boolean a(String phone) {
        return !b(phone).isEmpty();
    }

    /**
     * The device contact with phone: "Name" its display name and "Phone" its number; empty if there
     * is none (or the contacts can't be read).
     */
    public static HashMap<String, String> b(String phone) {
        HashMap<String, String> contact = new HashMap<String, String>();
        if (phone == null || phone.length() == 0) {
            return contact;
        }
        try {
            Cursor cursor = resolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)),
                    new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        contact.put("Name", cursor.getString(0));
                        contact.put("Phone", cursor.getString(1));
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (RuntimeException e) {
        }
        return contact;
    }

    /**
     * A random opaque colour other than colour (a sender's name colour).
     */
    public static int a(int colour) {
        int random;
        do {
            random = Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
        } while (random == colour);
        return random;
    }

    /**
     * Shows the chosen entry of each list preference under screen as its summary.
     */
    public static void a(PreferenceScreen screen) {
        summarize(screen);
    }

    private static void summarize(PreferenceGroup group) {
        for (int index = 0; index < group.getPreferenceCount(); index++) {
            Preference preference = group.getPreference(index);
            if (preference instanceof PreferenceGroup) {
                summarize((PreferenceGroup) preference);
            } else if (preference instanceof ListPreference) {
                preference.setSummary(((ListPreference) preference).getEntry());
            }
        }
    }

    /**
     * Whether external storage is mounted for writing.
     */
    public static boolean d() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Whether external storage can at least be read.
     */
    public static boolean e() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * A crash report as JSON: each field under its name.
     */
    public static JSONObject a(b_2 report) throws d_2 {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<ReportField, String> field : report.entrySet()) {
                json.put(field.getKey().name(), field.getValue());
            }
        } catch (JSONException e) {
            throw new d_2("Could not turn the crash report into JSON", e);
        }
        return json;
    }
}
