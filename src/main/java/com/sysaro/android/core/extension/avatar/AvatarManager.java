package com.sysaro.android.core.extension.avatar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The avatars of contacts and rooms: the image files in the avatars directory, named by their
 * hash, and each JID's hash and download address.
 */
public final class AvatarManager {

    private static final String PREFS = "com.sysaro.android.avatars";

    private static final AvatarManager instance = new AvatarManager();

    public static AvatarManager getInstance() {
        return instance;
    }

    private AvatarManager() {
    }

    /**
     * The avatar image of jid, or null when none is stored.
     */
    public Bitmap getAvatar(String jid) {
        String hash = getAvatarHash(jid);
        if (hash == null) {
            return null;
        }
        File file = new File(Globals.getInstance().getAvatarsDir(), hash);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    /**
     * The hash of jid's stored avatar, or null.
     */
    public String getAvatarHash(String jid) {
        return prefs().getString(jid + "/hash", null);
    }

    /**
     * The download address of jid's avatar, or null.
     */
    public String getAvatarUrl(String jid) {
        return prefs().getString(jid + "/url", null);
    }

    /**
     * Stores jid's avatar image under its hash, with its download address.
     */
    public void saveAvatar(String jid, String hash, byte[] data, String url) {
        if (hash != null && data != null) {
            try {
                FileOutputStream out = new FileOutputStream(new File(Globals.getInstance().getAvatarsDir(), hash));
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                AppLog.log(this, e);
                return;
            }
        }
        prefs().edit().putString(jid + "/hash", hash).putString(jid + "/url", url).commit();
    }

    private static SharedPreferences prefs() {
        return Globals.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
