/*
 * Wraps a JSON-over-HTTPS account, contact and group-room service. Each public method builds
 * name-value query pairs or a JSON body and sends it through sendGet, sendPut or sendHttp. It then
 * reads the reply with org.json or Gson into booleans, status codes or model objects. Most URLs
 * are baseUrl plus servicePath plus a resource path plus the account id, so every call depends on
 * the credentials captured at construction or by login. Exceptions are caught inside each method
 * and become false, null, -1 or an empty list, with error text kept in errorMessage and the search
 * outcome in searchFailed.
 */
package com.sysaro.android.emoji;

import android.support.v4.media.session.MediaSessionCompat;
import android.util.Base64;

import com.google.gson.Gson;
import com.sysaro.android.Globals;
import com.sysaro.android.entity.User;
import com.sysaro.android.core.model.AppInfo;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.muc.room.Community;
import com.sysaro.android.muc.room.PubsubItem;
import com.sysaro.android.muc.room.RoomApproval;
import com.sysaro.android.upload.ContentBody;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerApi {
    /**
     * Account id placed in most request paths. It is set from Globals by the no-argument
     * constructor or by login, and stays null after the boolean constructor until login runs.
     */
    private String accountId;
    private String password;
    /**
     * Base64 of accountId:password. When non-empty, sendHttp and putFile send it after authPrefix
     * in the Authorization header.
     */
    private String authCredentials;
    /**
     * Last error text, written by sendHttp, putFile, register, resetPassword and createAccount.
     * Nothing resets it, so after a new failure that sets no message it can still hold text from
     * an earlier call.
     */
    private String errorMessage = "";
    /**
     * Set true at the start of every searchUsers call and false only once a non-empty reply has
     * been parsed.
     */
    private boolean searchFailed;
    /**
     * Single Gson instance, used to write User bodies in login, register, resetPassword and
     * createAccount and to read User replies in searchUsers, login and getUser.
     */
    private Gson gson;
    private String userAgent;
    /**
     * The path fragments below are joined by plain string concatenation, so any separator must
     * already be inside a fragment or be added by the caller, as most methods do with "/".
     */
    private String baseUrl;
    /**
     * Accept header value used only by putFile; sendHttp always sends application/json instead.
     */
    private String acceptHeader;
    /**
     * Text placed in front of authCredentials in the Authorization header.
     */
    private String authPrefix;
    private String appListPath;
    private String userPath;
    private String statusPath;
    private String devicePath;
    private String userInfoPath;
    private String requestPath;
    private String mucPath;
    private String pubsubPath;
    private String servicePath;
    private String userSearchPath;
    
    /**
     * Captures stored credentials so later requests authenticate as the saved account, then fills
     * every endpoint field through Crypto.decrypt and creates the Gson instance.
     */
    public ServerApi() {
        if (Globals.getInstance().hasCredentials()) {
            this.accountId = Globals.getInstance().getAccount();
            this.password = Globals.getInstance().getPassword();
            // String.valueOf keeps a null account from throwing; for account a1 and password pw
            // the encoded input is "a1:pw".
            final String concat = String.valueOf(this.accountId) + ":" + this.password;
            // NO_WRAP keeps the Base64 output on one line, which an HTTP header value requires.
            this.authCredentials = Base64.encodeToString(concat.getBytes(), Base64.NO_WRAP);
        }
        else {
            // With no stored credentials, sendHttp falls back to its alternative Authorization
            // value. Any path that appends accountId then contains the text "null", because string
            // concatenation renders a null that way.
            this.accountId = null;
            this.password = null;
            this.authCredentials = null;
        }
        this.userAgent = Crypto.decrypt("");
        this.baseUrl = Crypto.decrypt("");
        this.appListPath = Crypto.decrypt("");
        this.userSearchPath = Crypto.decrypt("");
        this.servicePath = Crypto.decrypt("");
        this.userPath = Crypto.decrypt("");
        this.devicePath = Crypto.decrypt("");
        this.userInfoPath = Crypto.decrypt("");
        this.requestPath = Crypto.decrypt("");
        this.pubsubPath = Crypto.decrypt("");
        this.mucPath = Crypto.decrypt("");
        Crypto.decrypt("");
        this.acceptHeader = Crypto.decrypt("");
        this.authPrefix = Crypto.decrypt("");
        this.statusPath = Crypto.decrypt("");
        this.gson = new Gson();
    }
    
    /**
     * Builds an instance with no credentials whatever Globals holds. Requests use the fallback
     * Authorization value until login sets accountId and authCredentials.
     */
    public ServerApi(final boolean b) {
        Globals.getInstance().hasCredentials();
        this.accountId = null;
        this.password = null;
        this.authCredentials = null;
        this.userAgent = Crypto.decrypt("");
        this.baseUrl = Crypto.decrypt("");
        this.appListPath = Crypto.decrypt("");
        this.userSearchPath = Crypto.decrypt("");
        this.servicePath = Crypto.decrypt("");
        this.userPath = Crypto.decrypt("");
        this.devicePath = Crypto.decrypt("");
        this.userInfoPath = Crypto.decrypt("");
        this.requestPath = Crypto.decrypt("");
        this.pubsubPath = Crypto.decrypt("");
        this.mucPath = Crypto.decrypt("");
        Crypto.decrypt("");
        this.acceptHeader = Crypto.decrypt("");
        this.authPrefix = Crypto.decrypt("");
        this.statusPath = Crypto.decrypt("");
        this.gson = new Gson();
    }
    
    /**
     * Sends only the non-empty fields among password, name and email as query parameters. It
     * returns true only when the reply's result field is the string "1", and false on any failure.
     */
    public final boolean updateProfile(final String password, final String name, final String email) {
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            if (!StringUtils.isEmpty(password)) {
                list.add(new BasicNameValuePair("password", password));
            }
            if (!StringUtils.isEmpty(name)) {
                list.add(new BasicNameValuePair("name", name));
            }
            if (!StringUtils.isEmpty(email)) {
                list.add(new BasicNameValuePair("email", email));
            }
            // No "/" is inserted between userInfoPath and accountId here, unlike the other
            // userInfoPath calls, so the URL ends in userInfoPath + accountId + "/update".
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.userInfoPath + this.accountId + "/update", list);
            // sendHttp turns an empty 200 or 201 reply into {"result":"1"}, so an empty success
            // body also counts as true here.
            if (sendGet != null && new JSONObject(sendGet).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Sends a contact request. The value produced by org.jivesoftware.smack.f.q.b(jid) goes in the
     * "request" parameter, and the path ends with this instance's accountId.
     */
    public final boolean sendRequest(final String jid) {
        try {
            final String userName = org.jivesoftware.smack.f.q.b(jid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("request", userName));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.requestPath + "/" + this.accountId, list);
            if (sendGet != null && new JSONObject(sendGet).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Uses the same endpoint as sendRequest; the parameter name chooses the action ("reject" here)
     * and its value comes from requesterJid.
     */
    public final boolean rejectRequest(final String jid, final String requesterJid) {
        try {
            org.jivesoftware.smack.f.q.b(jid);
            final String userName = org.jivesoftware.smack.f.q.b(requesterJid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("reject", userName));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.requestPath + "/" + this.accountId, list);
            if (sendGet != null && new JSONObject(sendGet).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Same endpoint and result check as rejectRequest, with the parameter name "accept".
     */
    public final boolean acceptRequest(final String jid, final String requesterJid) {
        try {
            org.jivesoftware.smack.f.q.b(jid);
            final String userName = org.jivesoftware.smack.f.q.b(requesterJid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("accept", userName));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.requestPath + "/" + this.accountId, list);
            if (sendGet != null && new JSONObject(sendGet).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Same endpoint and result check as rejectRequest, with the parameter name "cancel".
     */
    public final boolean cancelRequest(final String jid, final String requesterJid) {
        try {
            org.jivesoftware.smack.f.q.b(jid);
            final String userName = org.jivesoftware.smack.f.q.b(requesterJid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("cancel", userName));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.requestPath + "/" + this.accountId, list);
            if (sendGet != null && new JSONObject(sendGet).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Looks up one user by username and builds a Contact from the reply's jid, fullname and
     * avatar. An empty reply, a reply without a jid key or any exception gives null.
     */
    public final Contact fetchUserInfo(final String userName) {
        Contact contact = null;
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("username", userName));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.userInfoPath + "/" + this.accountId, list);
            if (!StringUtils.isEmpty(sendGet)) {
                final JSONObject jsonObject = new JSONObject(sendGet);
                if (jsonObject.has("jid")) {
                    contact = new Contact(jsonObject.optString("jid"), jsonObject.optString("fullname"), jsonObject.optString("avatar"));
                }
            }
        }
        catch (Exception ex) {}
        return contact;
    }
    
    /**
     * Fetches the account's contact entries and turns each into a Contact. When an entry has no
     * avatar, a download URL on the upload service is filled in instead.
     */
    public final ArrayList<Contact> listContacts() {
        final ArrayList<Contact> list = new ArrayList<Contact>();
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            // requestPath is appended straight after accountId with no separator, while
            // userInfoPath and accountId are separated by "/".
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.userInfoPath + "/" + this.accountId + this.requestPath, list2);
            if (!StringUtils.isEmpty(sendGet)) {
                final JSONObject jsonObject = new JSONObject(sendGet);
                // The server sends an array for several entries and a single object for one.
                if (jsonObject.optJSONArray("userinfos") != null) {
                    final JSONArray optJSONArray = jsonObject.optJSONArray("userinfos");
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        String avatar = optJSONObject.optString("avatar");
                        final String jid = optJSONObject.optString("jid");
                        // An empty avatar is replaced by a download URL built from the value of
                        // org.jivesoftware.smack.f.q.b(jid) and the fixed file name avatar.jpg.
                        if (StringUtils.isEmpty(avatar)) {
                            avatar = "http://upload.nimbus.example/download?&userid=" + org.jivesoftware.smack.f.q.b(jid) + "&filename=avatar.jpg";
                        }
                        list.add(new Contact(jid, optJSONObject.optString("fullname"), avatar));
                    }
                    // Returning here keeps the single-object branch below from running once the
                    // array form was found.
                    return list;
                }
                if (jsonObject.optJSONObject("userinfos") != null) {
                    final JSONObject optJSONObject2 = jsonObject.optJSONObject("userinfos");
                    final String avatar2 = optJSONObject2.optString("avatar");
                    final String jid2 = optJSONObject2.optString("jid");
                    final String avatarUrl = StringUtils.isEmpty(avatar2)
                            ? "http://upload.nimbus.example/download?&userid=" + org.jivesoftware.smack.f.q.b(jid2) + "&filename=avatar.jpg"
                            : avatar2;
                    list.add(new Contact(jid2, optJSONObject2.optString("fullname"), avatarUrl));
                }
            }
        }
        catch (Exception ex) {}
        return list;
    }
    
    /**
     * Queries the room's affiliates filtered to owner and wraps each bareJid and affiliation pair
     * in an org.jivesoftware.smackx.muc.a_2 instance. The room is identified by roomname and
     * subdomain.
     */
    public final ArrayList<org.jivesoftware.smackx.muc.a_2> listOwners(final String roomName, final String subdomain) {
        final ArrayList<org.jivesoftware.smackx.muc.a_2> list = new ArrayList<org.jivesoftware.smackx.muc.a_2>();
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            list2.add(new BasicNameValuePair("affiliation", "owner"));
            list2.add(new BasicNameValuePair("subdomain", subdomain));
            list2.add(new BasicNameValuePair("roomname", roomName));
            // A null reply from sendGet or a body that is not a JSON object makes the JSONObject
            // constructor throw. The catch then returns the list as it stands, normally empty.
            final JSONObject jsonObject = new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/affiliates", list2));
            // The participant key holds an array for several affiliates and a single object for
            // one, so both shapes are read.
            if (jsonObject.optJSONArray("participant") != null) {
                final JSONArray optJSONArray = jsonObject.optJSONArray("participant");
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    list.add(new org.jivesoftware.smackx.muc.a_2(optJSONObject.optString("bareJid"), optJSONObject.optString("affiliation")));
                }
            }
            else if (jsonObject.optJSONObject("participant") != null) {
                final JSONObject optJSONObject2 = jsonObject.optJSONObject("participant");
                list.add(new org.jivesoftware.smackx.muc.a_2(optJSONObject2.optString("bareJid"), optJSONObject2.optString("affiliation")));
            }
        }
        catch (Exception ex) {}
        return list;
    }
    
    /**
     * Same request and parsing as listOwners but with affiliation "all", so affiliates of every
     * role come back.
     */
    public final ArrayList<org.jivesoftware.smackx.muc.a_2> listAffiliates(final String roomName, final String subdomain) {
        final ArrayList<org.jivesoftware.smackx.muc.a_2> list = new ArrayList<org.jivesoftware.smackx.muc.a_2>();
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            list2.add(new BasicNameValuePair("affiliation", "all"));
            list2.add(new BasicNameValuePair("subdomain", subdomain));
            list2.add(new BasicNameValuePair("roomname", roomName));
            final JSONObject jsonObject = new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/affiliates", list2));
            if (jsonObject.optJSONArray("participant") != null) {
                final JSONArray optJSONArray = jsonObject.optJSONArray("participant");
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    list.add(new org.jivesoftware.smackx.muc.a_2(optJSONObject.optString("bareJid"), optJSONObject.optString("affiliation")));
                }
            }
            else if (jsonObject.optJSONObject("participant") != null) {
                final JSONObject optJSONObject2 = jsonObject.optJSONObject("participant");
                list.add(new org.jivesoftware.smackx.muc.a_2(optJSONObject2.optString("bareJid"), optJSONObject2.optString("affiliation")));
            }
        }
        catch (Exception ex) {}
        return list;
    }
    
    /**
     * Reads the subject from the room info endpoint. optString gives "" when the reply has no
     * subject key, while a failed request or an unparsable reply gives null.
     */
    public final String getRoomSubject(final String roomName, final String subdomain) {
        String optString = null;
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            optString = new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/info", list)).optString("subject");
        }
        catch (Exception ex) {
            optString = null;
        }
        return optString;
    }
    
    /**
     * True only when the room check endpoint answers result "1". An empty 200 or 201 reply also
     * counts, through sendHttp's substitute body.
     */
    public final boolean checkRoomMembership(final String roomName, final String subdomain) {
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/check", list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Same pattern as checkRoomMembership, but against the pubsub check endpoint with the node id
     * as the only parameter.
     */
    public final boolean checkNodeAccess(final String nodeId) {
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("nodeid", nodeId));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.pubsubPath + "/" + this.accountId + "/check", list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Grant requests go to mucPath/accountId/affiliates/<user>, where <user> is the value of
     * org.jivesoftware.smack.f.q.b(jid); the grant parameter names the new role, here "admin".
     */
    private boolean grantAdmin(final String roomName, final String jid, final String subdomain) {
        try {
            final String userName = org.jivesoftware.smack.f.q.b(jid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("grant", "admin"));
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/affiliates/" + userName, list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Public counterpart of grantAdmin with grant "member"; changeAffiliation also falls back to
     * it.
     */
    public final boolean grantMember(final String roomName, final String jid, final String subdomain) {
        try {
            final String userName = org.jivesoftware.smack.f.q.b(jid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("grant", "member"));
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/affiliates/" + userName, list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Chooses by the affiliation text. "owner" and "admin" have their own grants, and any other
     * value, including null or a different spelling, is treated as member.
     */
    public final boolean changeAffiliation(final String roomName, final String jid, final String affiliation, final String subdomain) {
        return "owner".equals(affiliation) ? this.grantOwner(roomName, jid, subdomain) : ("admin".equals(affiliation) ? this.grantAdmin(roomName, jid, subdomain) : this.grantMember(roomName, jid, subdomain));
    }
    
    /**
     * Same request as grantAdmin with grant "owner", reachable only through changeAffiliation.
     */
    private boolean grantOwner(final String roomName, final String jid, final String subdomain) {
        try {
            final String userName = org.jivesoftware.smack.f.q.b(jid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("grant", "owner"));
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/affiliates/" + userName, list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Unlike the other grant calls, the path carries the user derived from ownerJid instead of
     * this instance's accountId. The request therefore names both the current and the new owner,
     * with grant "handover".
     */
    public final boolean handOverOwnership(final String roomName, final String ownerJid, final String newOwnerJid, final String subdomain) {
        try {
            final String ownerName = org.jivesoftware.smack.f.q.b(ownerJid);
            final String newOwnerName = org.jivesoftware.smack.f.q.b(newOwnerJid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("grant", "handover"));
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + ownerName + "/affiliates/" + newOwnerName, list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Same affiliates endpoint with grant "revoke", checked for result "1" like the other grants.
     */
    public final boolean revokeAffiliation(final String roomName, final String jid, final String subdomain) {
        try {
            final String userName = org.jivesoftware.smack.f.q.b(jid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("grant", "revoke"));
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/affiliates/" + userName, list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Same affiliates endpoint with grant "kick"; it returns false on a missing reply or any
     * exception.
     */
    public final boolean kickMember(final String roomName, final String jid, final String subdomain) {
        try {
            final String userName = org.jivesoftware.smack.f.q.b(jid);
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("grant", "kick"));
            list.add(new BasicNameValuePair("subdomain", subdomain));
            list.add(new BasicNameValuePair("roomname", roomName));
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/affiliates/" + userName, list)).optString("result").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Lists the rooms joined by the current jid from Globals as maps keyed GID and Subdomain, plus
     * Subject, Affiliation and Public when present. Unlike the other list methods, it returns null
     * rather than an empty list on any exception.
     */
    public final ArrayList<HashMap<String, String>> listJoinedRooms() {
        final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            list2.add(new BasicNameValuePair("jid", Globals.getInstance().getJid()));
            final JSONObject jsonObject = new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/joined", list2));
            if (jsonObject.optJSONArray("mucs") != null) {
                final JSONArray optJSONArray = jsonObject.optJSONArray("mucs");
                if (optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        final HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("GID", optJSONObject.optString("roomname"));
                        hashMap.put("Subdomain", optJSONObject.optString("subdomain"));
                        // Optional keys are copied only when the reply has them, so callers must
                        // expect maps without Subject, Affiliation or Public.
                        if (optJSONObject.has("subject")) {
                            hashMap.put("Subject", optJSONObject.optString("subject"));
                        }
                        if (optJSONObject.has("affiliation")) {
                            hashMap.put("Affiliation", optJSONObject.optString("affiliation"));
                        }
                        if (optJSONObject.has("isPublic")) {
                            hashMap.put("Public", optJSONObject.optString("isPublic"));
                        }
                        list.add(hashMap);
                    }
                }
            }
            else if (jsonObject.optJSONObject("mucs") != null) {
                final JSONObject optJSONObject2 = jsonObject.optJSONObject("mucs");
                final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                hashMap2.put("GID", optJSONObject2.optString("roomname"));
                hashMap2.put("Subdomain", optJSONObject2.optString("subdomain"));
                if (optJSONObject2.has("subject")) {
                    hashMap2.put("Subject", optJSONObject2.optString("subject"));
                }
                if (optJSONObject2.has("affiliation")) {
                    hashMap2.put("Affiliation", optJSONObject2.optString("affiliation"));
                }
                if (optJSONObject2.has("isPublic")) {
                    hashMap2.put("Public", optJSONObject2.optString("isPublic"));
                }
                list.add(hashMap2);
            }
        }
        catch (Exception ex) {
            return null;
        }
        return list;
    }
    
    /**
     * Calls baseUrl + statusPath without servicePath or accountId, passing the jid and a value
     * from Crypto.decrypt as the secret parameter.
     */
    public final boolean requestRecovery(final String jid) {
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("type", "request"));
            list.add(new BasicNameValuePair("secret", Crypto.decrypt("")));
            list.add(new BasicNameValuePair("jid", jid));
            // Success is read from status, not result, so sendHttp's {"result":"1"} substitute for
            // an empty reply does not count as success here.
            if (new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.statusPath, list)).optString("status").equals("1")) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    /**
     * Uses appListPath as the whole URL, without baseUrl. It expects a JSON array and passes each
     * element, read with getString, to AppInfo. A failure partway keeps the entries already added.
     */
    public final ArrayList<AppInfo> listApps() {
        final ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            list2.add(new BasicNameValuePair("type", "app"));
            list2.add(new BasicNameValuePair("action", "list"));
            list2.add(new BasicNameValuePair("platform", "android"));
            final JSONArray jsonArray = new JSONArray(this.sendGet(this.appListPath, list2));
            for (int i = 0; i < jsonArray.length(); ++i) {
                list.add(new AppInfo(jsonArray.getString(i)));
            }
        }
        catch (Exception ex) {}
        return list;
    }
    
    /**
     * Searches public rooms with optional search text and ordering. The page is clamped at zero
     * and the limit parameter is always the constant 15.
     */
    public final ArrayList<Community> searchCommunities(final String search, final String orderBy, final int page, final int pageSize) {
        final ArrayList<Community> list = new ArrayList<Community>();
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            if (!StringUtils.isEmpty(search)) {
                list2.add(new BasicNameValuePair("search", search));
            }
            if (!StringUtils.isEmpty(orderBy)) {
                list2.add(new BasicNameValuePair("orderby", orderBy));
            }
            final StringBuilder sb = new StringBuilder();
            int pageNumber;
            // Clamps negative pages: page -3 sends page=0 and page 2 sends page=2.
            if (page < 0) {
                pageNumber = 0;
            }
            else {
                pageNumber = page;
            }
            list2.add(new BasicNameValuePair("page", sb.append(pageNumber).toString()));
            list2.add(new BasicNameValuePair("limit", new StringBuilder().append(15).toString()));
            final JSONObject jsonObject = new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.mucPath + "/" + this.accountId + "/communities", list2));
            // The mucs key holds an object for a single result and an array otherwise. A reply
            // with neither key returns the empty list.
            if (jsonObject.optJSONArray("mucs") == null) {
                if (jsonObject.optJSONObject("mucs") != null) {
                    final JSONObject optJSONObject = jsonObject.optJSONObject("mucs");
                    // For the single-object form, a missing or non-numeric created value falls
                    // back to the current time; in the array form below it becomes -1 instead.
                    final long now = System.currentTimeMillis();
                    long created;
                    try {
                        created = Long.parseLong(optJSONObject.optString("created"));
                    }
                    catch (Exception ex3) {
                        created = now;
                    }
                    final Community community2 = new Community(optJSONObject.optString("roomname"), optJSONObject.optString("subdomain"), optJSONObject.optString("subject"), optJSONObject.optString("description"), created);
                    // optInt yields 0 when members is missing or not numeric.
                    community2.memberCount = optJSONObject.optInt("members");
                    list.add(community2);
                }
                return list;
            }
            final JSONArray optJSONArray = jsonObject.optJSONArray("mucs");
            // An empty array returns the empty list at once.
            if (optJSONArray.length() <= 0) {
                return list;
            }
            for (int i = 0; i < optJSONArray.length(); ++i) {
                final JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                long created2 = -1L;
                try {
                    created2 = Long.parseLong(optJSONObject2.optString("created"));
                }
                catch (Exception ex2) {}
                final Community community = new Community(optJSONObject2.optString("roomname"), optJSONObject2.optString("subdomain"), optJSONObject2.optString("subject"), optJSONObject2.optString("description"), created2);
                community.memberCount = optJSONObject2.optInt("members");
                list.add(community);
            }
        }
        catch (Exception ex) {}
        return list;
    }
    
    /**
     * With a room jid, it asks for that room's pending approvals, sending subdomain "community"
     * when the jid ends with the community host suffix and "profile" otherwise. With no room jid,
     * it asks by the value of org.jivesoftware.smack.f.q.b(userJid).
     */
    public final ArrayList<RoomApproval> listApprovals(final String roomJid, final String userJid) {
        final ArrayList<RoomApproval> list = new ArrayList<RoomApproval>();
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            if (!StringUtils.isEmpty(roomJid)) {
                list2.add(new BasicNameValuePair("roomname", org.jivesoftware.smack.f.q.b(roomJid)));
                list2.add(new BasicNameValuePair("subdomain", roomJid.endsWith("community.messenger.nimbus.example") ? "community" : "profile"));
            }
            else {
                list2.add(new BasicNameValuePair("username", org.jivesoftware.smack.f.q.b(userJid)));
            }
            // The path joins pubsubPath, "/", accountId and then mucPath with no separator before
            // "/approvals".
            final JSONObject jsonObject = new JSONObject(this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.pubsubPath + "/" + this.accountId + this.mucPath + "/approvals", list2));
            if (jsonObject.optJSONArray("pubsubs") != null) {
                final JSONArray optJSONArray = jsonObject.optJSONArray("pubsubs");
                for (int i = 0; i < optJSONArray.length(); ++i) {
                    final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    final PubsubItem pubsubItem = new PubsubItem(optJSONObject.optString("collectionId"), optJSONObject.optString("leafId"), optJSONObject.optString("payload"), optJSONObject.optString("publisher"), optJSONObject.optString("created"));
                    // Each item's payload goes into an org.jivesoftware.smackx.d.u, and its c()
                    // text is split on "::". For "x::y::z", x goes to the constructor, y becomes
                    // the message and z is the last constructor argument. Fewer than three parts
                    // throws, and the catch ends the loop with the approvals collected so far.
                    final org.jivesoftware.smackx.d.u joinRequest = new org.jivesoftware.smackx.d.u("joinrequest", "pubsub:room:joinrequest", pubsubItem.getPayload());
                    // The third argument is the result of StringUtils.isEmpty(userJid); setItemId
                    // then records the pubsub leaf id.
                    final RoomApproval roomApproval = new RoomApproval(pubsubItem.getCollectionId(), joinRequest.c().split("::")[0], StringUtils.isEmpty(userJid), joinRequest.c().split("::")[2]);
                    roomApproval.setMessage(joinRequest.c().split("::")[1]);
                    roomApproval.setItemId(pubsubItem.getLeafId());
                    list.add(roomApproval);
                }
            }
            else if (jsonObject.optJSONObject("pubsubs") != null) {
                final JSONObject optJSONObject2 = jsonObject.optJSONObject("pubsubs");
                final PubsubItem pubsubItem2 = new PubsubItem(optJSONObject2.optString("collectionId"), optJSONObject2.optString("leafId"), optJSONObject2.optString("payload"), optJSONObject2.optString("publisher"), optJSONObject2.optString("created"));
                final org.jivesoftware.smackx.d.u joinRequest2 = new org.jivesoftware.smackx.d.u("joinrequest", "pubsub:room:joinrequest", pubsubItem2.getPayload());
                final RoomApproval roomApproval2 = new RoomApproval(pubsubItem2.getCollectionId(), joinRequest2.c().split("::")[0], StringUtils.isEmpty(userJid), joinRequest2.c().split("::")[2]);
                roomApproval2.setMessage(joinRequest2.c().split("::")[1]);
                roomApproval2.setItemId(pubsubItem2.getLeafId());
                list.add(roomApproval2);
            }
        }
        catch (Exception ex) {}
        return list;
    }
    
    /**
     * Has three outcomes. A failed request or empty reply gives null. A reply with collectionId
     * gives an org.jivesoftware.smackx.d.e_2 holding the payload. Any other reply gives one with a
     * null payload.
     */
    public final org.jivesoftware.smackx.d.e_2 getRoomAvatar(final String roomJid) {
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("roomname", org.jivesoftware.smack.f.q.b(roomJid)));
            list.add(new BasicNameValuePair("subdomain", roomJid.endsWith("community.messenger.nimbus.example") ? "community" : "profile"));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.pubsubPath + "/" + this.accountId + this.mucPath + "/avatar", list);
            if (!StringUtils.isEmpty(sendGet)) {
                final JSONObject jsonObject = new JSONObject(sendGet);
                if (jsonObject.has("collectionId")) {
                    final PubsubItem pubsubItem = new PubsubItem(jsonObject.optString("collectionId"), jsonObject.optString("leafId"), jsonObject.optString("payload"), jsonObject.optString("publisher"), jsonObject.optString("created"));
                    return new org.jivesoftware.smackx.d.e_2("avatar", "pubsub:room:avatar", pubsubItem.getPayload());
                }
                return new org.jivesoftware.smackx.d.e_2("avatar", "pubsub:room:avatar", null);
            }
        }
        catch (Exception ex) {}
        return null;
    }
    
    /**
     * Joins the pairs as name=value with "&" between them, URL-encoding both parts as UTF-8;
     * [(a,"x y"),(b,"1")] yields a=x+y&b=1. A null value makes URLEncoder.encode throw.
     */
    private static String encodeParams(final List<NameValuePair> params) {
        try {
            final StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (final NameValuePair nameValuePair : params) {
                if (first) {
                    first = false;
                }
                else {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(nameValuePair.getName(), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(nameValuePair.getValue(), "UTF-8"));
            }
            return sb.toString();
        }
        catch (Throwable t) {
            // sneakyThrow rethrows the original throwable unchanged. Because sendHttp calls this
            // inside its try block, the failure ends as a null response there.
            throw sneakyThrow(t);
        }
    }
    
    /**
     * PUTs the file to the upload service, with the stored account, file name and size in the
     * query string. It returns the url field only when the reply's s field is 1, and null
     * otherwise or on any failure.
     */
    public final String uploadFile(final File file) {
        String optString = null;
        try {
            final String response = this.putFile("https://upload.nimbus.example/upload?&userid=" + Globals.getInstance().getAccount() + "&filename=" + file.getName() + "&filesize=" + file.length(), null, new ContentBody(file, MediaSessionCompat.d(file.getAbsolutePath()), null));
            // sendHttp-style substitution in putFile turns an empty success into {"result":"1"},
            // which has no s field, so an empty success body still yields null.
            final JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("s") == 1) {
                optString = jsonObject.optString("url");
            }
        }
        catch (Exception ex) {
            optString = null;
        }
        return optString;
    }
    
    /**
     * Searches for users matching the request text and maps the replies onto User with Gson.
     * searchFailed tells an empty result apart from a failed call.
     */
    public final ArrayList<User> searchUsers(final String request, final boolean check) {
        final ArrayList<User> list = new ArrayList<User>();
        // Setting the flag before the request means any exit without a parsed reply, including an
        // exception, leaves it true.
        this.searchFailed = true;
        try {
            final ArrayList<NameValuePair> list2 = new ArrayList<NameValuePair>();
            list2.add(new BasicNameValuePair("request", request));
            list2.add(new BasicNameValuePair("check", "1"));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.requestPath + "/" + this.accountId + this.userSearchPath, list2);
            if (!StringUtils.isEmpty(sendGet)) {
                final JSONObject jsonObject = new JSONObject(sendGet);
                if (jsonObject.optJSONArray("user") != null) {
                    final Type type = new UserListTypeToken(this).getType();
                    // An array is read through Gson with the generic list type from
                    // UserListTypeToken, and a single object becomes one User.
                    list.addAll((Collection) this.gson.fromJson(jsonObject.optString("user"), type));
                }
                else if (jsonObject.optJSONObject("user") != null) {
                    list.add(this.gson.fromJson(jsonObject.optString("user"), User.class));
                }
                // Reached once a non-empty reply was parsed, even when it had no user key and the
                // list stays empty.
                this.searchFailed = false;
            }
        }
        catch (Exception ex) {}
        return list;
    }

    /**
     * Whether the last searchUsers got no readable answer (its empty list then says nothing).
     */
    public final boolean hasSearchFailed() {
        return this.searchFailed;
    }
    
    /**
     * Fetches userPath/userId with no query and maps the body onto User with Gson. Any failure
     * returns null.
     */
    public final User getUser(final String userId) {
        User user = null;
        try {
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.userPath + "/" + userId, null);
            // Fails for responses that are not a JSON object.
            new JSONObject(sendGet);
            user = this.gson.fromJson(sendGet, User.class);
        }
        catch (Exception ex) {}
        return user;
    }
    
    /**
     * Returns 1 when the device endpoint reports result "1", 0 for any other parsed reply, and -1
     * when the request or parsing fails. An empty 200 or 201 reply counts as 1 through the
     * substitute body.
     */
    public final int checkAccount(final String userId) {
        int result = -1;
        try {
            // userPath and devicePath are joined without a separator before "/" + userId.
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.userPath + this.devicePath + "/" + userId, null);
            result = new JSONObject(sendGet).optString("result").equals("1") ? 1 : 0;
        }
        catch (Exception ex) {}
        return result;
    }
    
    /**
     * Same endpoint and three-way result as checkAccount, adding the deviceid query parameter.
     */
    public final int verifyDevice(final String userId, final String deviceId) {
        int result = -1;
        try {
            final ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("deviceid", deviceId));
            final String sendGet = this.sendGet(String.valueOf(this.baseUrl) + this.servicePath + this.userPath + this.devicePath + "/" + userId, list);
            result = new JSONObject(sendGet).optString("result").equals("1") ? 1 : 0;
        }
        catch (Exception ex) {}
        return result;
    }
    
    /**
     * Replaces this instance's credentials before sending. The login request itself, and every
     * later call on this instance, then authenticate with the new account even if login fails.
     */
    public final User login(final String accountId, final String password, final String deviceId, final String phone) {
        User user;
        try {
            this.accountId = accountId;
            this.password = password;
            final String concat = String.valueOf(this.accountId) + ":" + password;
            this.authCredentials = Base64.encodeToString(concat.getBytes(), Base64.NO_WRAP);
            // The second User constructor argument is null here, while register and createAccount
            // pass the password in that position.
            final User loginUser = new User(this.accountId, null);
            if (!StringUtils.isEmpty(phone)) {
                loginUser.setPhone(phone);
            }
            loginUser.setClient("");
            // The body also carries the device description, the device id and the phone when one
            // is given.
            loginUser.setDevice(DeviceInfo.getDescription());
            loginUser.setDeviceId(deviceId);
            final String json = this.gson.toJson(loginUser, User.class);
            final String sendPut = this.sendPut(String.valueOf(this.baseUrl) + this.servicePath + this.userPath + "/" + this.accountId + "/login", json);
            // Any exception, including a reply Gson cannot map, is caught below and leaves user
            // null.
            user = this.gson.fromJson(sendPut, User.class);
            // On success, Globals stores the username the server returned, not necessarily the id
            // sent, along with the password, the phone when non-empty, the name and the email.
            if (user != null) {
                Globals.getInstance().setAccount(user.username);
                Globals.getInstance().setPassword(password);
                final String userPhone = user.getPhone();
                if (!StringUtils.isEmpty(userPhone)) {
                    Globals.getInstance().setVerifiedPhone(userPhone);
                }
                Globals.getInstance().setDisplayName(user.name);
                Globals.getInstance().setEmail(user.email);
            }
        }
        catch (Exception ex) {
            user = null;
        }
        return user;
    }
    
    /**
     * Sends a User to userPath/currentId; a non-empty newId replaces currentId in the body while
     * the URL keeps currentId. It returns 1 on result "1", 0 on another result, and -1 when the
     * reply is missing, unparsable or lacks result.
     */
    public final int register(final String currentId, final String newId, final String password, final String name, final String email, final String phone, final String client) {
        final User user = new User(StringUtils.isEmpty(newId) ? currentId : newId, password);
        if (!StringUtils.isEmpty(name)) {
            user.name = name;
        }
        if (!StringUtils.isEmpty(email)) {
            user.email = email;
        }
        if (!StringUtils.isEmpty(phone)) {
            user.setPhone(phone);
        }
        if (!StringUtils.isEmpty(client)) {
            user.setClient(client);
        }
        final String json = this.gson.toJson(user, User.class);
        // sendPut catches its own exceptions and returns null, so this call outside the try block
        // does not throw; a null reply makes the JSONObject constructor below throw into the
        // catch.
        final String sendPut = this.sendPut(String.valueOf(this.baseUrl) + this.servicePath + this.userPath + "/" + currentId, json);
        int result = -1;
        try {
            final JSONObject jsonObject = new JSONObject(sendPut);
            if (jsonObject.getString("result").equals("1")) {
                if (!StringUtils.isEmpty(newId)) {
                    // Only supplied values are written to Globals, so omitted fields keep what is
                    // stored there.
                    Globals.getInstance().setAccount(newId);
                }
                if (!StringUtils.isEmpty(password)) {
                    Globals.getInstance().setPassword(password);
                }
                if (!StringUtils.isEmpty(email)) {
                    Globals.getInstance().setEmail(email);
                }
                if (!StringUtils.isEmpty(name)) {
                    Globals.getInstance().setDisplayName(name);
                }
                result = 1;
            }
            else if (jsonObject.getString("result").equals("0")) {
                // If the reply has result "0" but no message, getString throws before result is
                // set, so the method returns -1 instead of 0.
                this.errorMessage = jsonObject.getString("message");
                result = 0;
            }
            else {
                result = 0;
            }
        }
        catch (Exception ex) {}
        return result;
    }
    
    /**
     * Sends the new password for the current accountId. It returns 1 for result "1", 0 for any
     * other result, and -1 when parsing fails.
     */
    public final int resetPassword(final String password) {
        int result = 0;
        final String json = this.gson.toJson(new User(this.accountId, password), User.class);
        final String sendPut = this.sendPut(String.valueOf(this.baseUrl) + this.servicePath + this.userPath + "/" + this.accountId, json);
        try {
            final JSONObject jsonObject = new JSONObject(sendPut);
            if (jsonObject.getString("result").equals("1")) {
                result = 1;
            }
            else if (jsonObject.getString("result").equals("0")) {
                // A result of "0" without a message key throws here, so the catch turns it into
                // -1.
                this.errorMessage = jsonObject.getString("message");
            }
        }
        catch (Exception ex) {
            result = -1;
        }
        return result;
    }
    
    /**
     * Sends the new User with POST to userPath with no account suffix. It returns 1 on result "1",
     * 0 on another result, and -1 on a missing or unparsable reply.
     */
    public final int createAccount(final String accountId, final String password, final String name, final String email, final String phone, final String client) {
        int result = 0;
        final User user = new User(accountId, password);
        if (!StringUtils.isEmpty(name)) {
            user.name = name;
        }
        if (!StringUtils.isEmpty(email)) {
            user.email = email;
        }
        if (!StringUtils.isEmpty(phone)) {
            user.setPhone(phone);
        }
        if (!StringUtils.isEmpty(client)) {
            user.setClient(client);
        }
        final String json = this.gson.toJson(user, User.class);
        final String sendHttp = this.sendHttp("POST", String.valueOf(this.baseUrl) + this.servicePath + this.userPath, null, json);
        try {
            final JSONObject jsonObject = new JSONObject(sendHttp);
            if (jsonObject.getString("result").equals("1")) {
                final String registeredAccounts = Globals.getInstance().getRegisteredKlikId();
                // The stored value is a ";"-separated list with the newest id first: existing "b"
                // plus new "a" becomes "a;b".
                if (registeredAccounts.isEmpty()) {
                    Globals.getInstance().setRegisteredKlikId(accountId);
                }
                else {
                    Globals.getInstance().setRegisteredKlikId(String.valueOf(accountId) + ";" + registeredAccounts);
                }
                // Unlike register, email and name are stored even when they were empty.
                Globals.getInstance().setAccount(accountId);
                Globals.getInstance().setPassword(password);
                Globals.getInstance().setEmail(email);
                Globals.getInstance().setDisplayName(name);
                result = 1;
            }
            else if (jsonObject.getString("result").equals("0")) {
                this.errorMessage = jsonObject.getString("message");
            }
        }
        catch (Exception ex) {
            result = -1;
        }
        return result;
    }
    
    /**
     * Public GET entry point: params become the query string and no body is sent.
     */
    public final String sendGet(final String url, final List<NameValuePair> params) {
        return this.sendHttp("GET", url, params, null);
    }
    
    /**
     * PUT with a JSON body and no query parameters.
     */
    private String sendPut(final String url, final String body) {
        return this.sendHttp("PUT", url, null, body);
    }
    
    /**
     * Performs one HTTPS request and returns the response text, reading the error stream for codes
     * other than 200 so that error bodies are still returned. It returns null only when an
     * exception occurs.
     */
    private String sendHttp(final String method, final String url, final List<NameValuePair> params, final String body) {
        String source;
        try {
            String fullUrl;
            if (params != null && params.size() > 0) {
                // The query always begins with "?&", so url /x with [(a,1)] becomes /x?&a=1.
                fullUrl = String.valueOf(url) + "?&" + encodeParams(params);
            }
            else {
                fullUrl = url;
            }
            // The cast throws ClassCastException for a URL that does not open an HTTPS connection,
            // and the catch turns that into a null result.
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection)new URL(fullUrl).openConnection();
            httpsURLConnection.setHostnameVerifier(new ServerHostnameVerifier(this));
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setRequestMethod(method);
            // The header is always sent; without credentials it carries a value from
            // Crypto.decrypt instead of authPrefix plus authCredentials.
            if (!StringUtils.isEmpty(this.authCredentials)) {
                httpsURLConnection.setRequestProperty("Authorization", String.valueOf(this.authPrefix) + this.authCredentials);
            }
            else {
                httpsURLConnection.setRequestProperty("Authorization", Crypto.decrypt(""));
            }
            httpsURLConnection.setRequestProperty("Accept", "application/json");
            httpsURLConnection.setRequestProperty("Content-Type", "application/json; charset=utf8");
            httpsURLConnection.setRequestProperty("User-Agent", this.userAgent);
            // Redirects are not followed, so a 3xx reply is handled like any other code other than
            // 200, through the error stream.
            httpsURLConnection.setInstanceFollowRedirects(false);
            httpsURLConnection.setUseCaches(false);
            // Output is enabled only when there is a body, so GET requests never open an output
            // stream.
            if (!StringUtils.isEmpty(body)) {
                httpsURLConnection.setDoOutput(true);
                final OutputStream outputStream = httpsURLConnection.getOutputStream();
                final BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                bufferedWriter.write(body);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
            }
            final StringBuilder sb = new StringBuilder();
            // getResponseCode sends the request if it has not gone out yet and blocks until the
            // status line arrives.
            final int responseCode = httpsURLConnection.getResponseCode();
            InputStream stream;
            // Only 200 reads getInputStream. A 201 reads getErrorStream, which may give null, so
            // its body can stay empty and then be replaced by the success substitute below.
            if (responseCode == 200) {
                stream = httpsURLConnection.getInputStream();
            }
            else {
                stream = httpsURLConnection.getErrorStream();
            }
            if (stream != null) {
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // readLine strips line breaks, so a multi-line body is joined into one line
                    // before parsing.
                    sb.append(line);
                }
                bufferedReader.close();
                stream.close();
            }
            httpsURLConnection.disconnect();
            source = sb.toString();
            // An empty success response counts as a positive result.
            if (StringUtils.isEmpty(source)) {
                if (responseCode == 200 || responseCode == 201) {
                    source = "{\"result\":\"1\"}";
                }
                else if (responseCode == 401) {
                    this.errorMessage = "Invalid NimbusID or password";
                }
                else {
                    this.errorMessage = "Error " + responseCode;
                }
            }
            // Query strings and payloads may carry secrets, so only the base URL and the payload size are logged.
            DebugLog.log("=== " + method + " REQUEST: " + url);
            if (!StringUtils.isEmpty(body)) {
                DebugLog.log("=== " + method + " PAYLOAD: " + body.length() + " chars");
            }
            DebugLog.log("=== SERVER RESPONSE: " + source);
        }
        catch (Exception ex) {
            DebugLog.log("=== " + method + " FAILED: " + url);
            source = null;
        }
        return source;
    }
    
    /**
     * Streams a ContentBody in a PUT, unlike sendHttp which writes a string body. It sends
     * acceptHeader as Accept, handles response codes the same way and returns null on any
     * exception.
     */
    private String putFile(final String url, final List<NameValuePair> params, final ContentBody contentBody) {
        String source;
        try {
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection)new URL(url).openConnection();
            // Uses UploadHostnameVerifier rather than the ServerHostnameVerifier used by sendHttp.
            httpsURLConnection.setHostnameVerifier(new UploadHostnameVerifier(this));
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setRequestMethod("PUT");
            httpsURLConnection.setUseCaches(false);
            if (!StringUtils.isEmpty(this.authCredentials)) {
                httpsURLConnection.setRequestProperty("Authorization", String.valueOf(this.authPrefix) + this.authCredentials);
            }
            else {
                httpsURLConnection.setRequestProperty("Authorization", Crypto.decrypt(""));
            }
            httpsURLConnection.setRequestProperty("Accept", this.acceptHeader);
            httpsURLConnection.setRequestProperty("User-Agent", this.userAgent);
            // With no content body, the request goes out with an empty body when getResponseCode
            // is called.
            if (contentBody != null) {
                final OutputStream outputStream = httpsURLConnection.getOutputStream();
                contentBody.writeTo(outputStream);
                outputStream.close();
            }
            final StringBuilder sb = new StringBuilder();
            final int responseCode = httpsURLConnection.getResponseCode();
            InputStream stream;
            // As in sendHttp, only 200 reads the input stream and every other code reads the error
            // stream, which may be null.
            if (responseCode == 200) {
                stream = httpsURLConnection.getInputStream();
            }
            else {
                stream = httpsURLConnection.getErrorStream();
            }
            if (stream != null) {
                final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
                while (true) {
                    final String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                bufferedReader.close();
                stream.close();
            }
            httpsURLConnection.disconnect();
            source = sb.toString();
            // Same empty-body handling as sendHttp: 200 or 201 becomes {"result":"1"}, while 401
            // and other codes only set errorMessage.
            if (StringUtils.isEmpty(source)) {
                if (responseCode == 200 || responseCode == 201) {
                    source = "{\"result\":\"1\"}";
                }
                else if (responseCode == 401) {
                    this.errorMessage = "Invalid NimbusID or password";
                }
                else {
                    this.errorMessage = "Error " + responseCode;
                }
            }
            DebugLog.log("=== PUT REQUEST: " + url);
            DebugLog.log("=== SERVER RESPONSE: " + source);
        }
        catch (Exception ex) {
            source = null;
        }
        return source;
    }
    
    /**
     * Callers read this after a false, 0, -1 or null result to get text for the user.
     */
    public final String getErrorMessage() {
        return this.errorMessage;
    }
    
    /**
     * The unchecked cast to T lets any throwable, checked or not, leave a method that declares no
     * checked exceptions. The RuntimeException return type only lets callers write throw
     * sneakyThrow(t); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T)t;
    }
}
