package com.sysaro.android.upload;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.broadcast.BroadcastMessage;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.db.messages.ChatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The file transfers: uploads of the files the user sends and downloads of received ones, each
 * keyed by its message body ("ZOHIBFT::..."). An entry holds MsgId, ToID or ToBroadcastID,
 * Progress (percent) and Status ("1" while running, "0" when stopped). Guarded by "UploadLock".
 */
public final class QueueStorage {

    /**
     * The uploads by request (message body).
     */
    static final Map<String, Map<String, String>> uploads = new HashMap<String, Map<String, String>>();
    /**
     * The requests in the order they were queued.
     */
    static final List<String> queue = new ArrayList<String>();

    private static final Map<String, Map<String, String>> downloads = new HashMap<String, Map<String, String>>();

    private QueueStorage() {
    }

    /**
     * Uploads the file of a one-to-one chat message.
     */
    public static void enqueue(String chatId, ChatMessage message) {
        Map<String, String> entry = new HashMap<String, String>();
        entry.put("MsgId", String.valueOf(message.getRowId()));
        entry.put("ToID", chatId);
        entry.put("UploadMsg", message.getBody());
        start(message.getBody(), entry);
    }

    /**
     * Uploads the file of a broadcast message.
     */
    public static void enqueue(String broadcastId, BroadcastMessage message) {
        Map<String, String> entry = new HashMap<String, String>();
        entry.put("MsgId", String.valueOf(message.getRowId()));
        entry.put("ToBroadcastID", broadcastId);
        entry.put("UploadMsg", message.getText());
        start(message.getText(), entry);
    }

    private static void start(String request, Map<String, String> entry) {
        entry.put("Progress", "0");
        entry.put("Status", "1");
        synchronized ("UploadLock") {
            uploads.put(request, entry);
            if (!queue.contains(request)) {
                queue.add(request);
            }
        }
        Globals.getInstance().submitTask(new UploadTask(request));
    }

    /**
     * Hands the file of a pending broadcast message to the upload queue, unless it is queued
     * already (Broadcast.flushPending passes every pending file message whose file exists).
     */
    public static void removeFile(String broadcastId, BroadcastMessage message) {
        if (!hasUpload(message.getText())) {
            enqueue(broadcastId, message);
        }
    }

    public static boolean hasUpload(String request) {
        synchronized ("UploadLock") {
            return uploads.containsKey(request);
        }
    }

    public static boolean isUploading(String request) {
        return "1".equals(status(uploads, request));
    }

    public static int getUploadProgress(String request) {
        synchronized ("UploadLock") {
            return progress(uploads.get(request));
        }
    }

    /**
     * Downloads the file of a received message into the media directories.
     */
    public static void startDownload(final String chatId, String rowId, final String body) {
        final Map<String, String> entry = new HashMap<String, String>();
        entry.put("MsgId", rowId);
        entry.put("ToID", chatId);
        entry.put("Progress", "0");
        entry.put("Status", "1");
        synchronized ("UploadLock") {
            downloads.put(body, entry);
        }
        Globals.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                download(chatId, body, entry);
            }
        });
    }

    /**
     * Fetches the URL of body (ZOHIBFT::path::url::info) into the media directory of its kind,
     * under the name the chat screen looks for, and reloads the conversation.
     */
    private static void download(String chatId, String body, Map<String, String> entry) {
        File file = downloadedFile(body);
        String status = "0";
        try {
            URLConnection connection = new URL(body.split("::")[2]).openConnection();
            long size = connection.getContentLength();
            InputStream in = connection.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (size > 0) {
                            synchronized ("UploadLock") {
                                entry.put("Progress", String.valueOf(Math.min(99, done * 100 / size)));
                            }
                        }
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A part of the file is no file: it is dropped, and the download can be resumed.
            file.delete();
            status = "Cancelled";
        }
        synchronized ("UploadLock") {
            entry.put("Progress", "0".equals(status) ? "100" : "0");
            entry.put("Status", status);
        }
        ChatArchiveManager.getInstance().reloadConversation(chatId);
    }

    /**
     * Where the file of a received message (ZOHIBFT::path::url::info) is saved: the media
     * directory of its kind, under the file's name.
     */
    public static File downloadedFile(String body) {
        String name = MediaSessionCompat.c(body.split("::")[1]);
        File folder;
        if (MediaSessionCompat.f(name)) {
            folder = Globals.getInstance().getImagesDir();
        } else if (MediaSessionCompat.i(name)) {
            folder = Globals.getInstance().getAudiosDir();
        } else if (MediaSessionCompat.h(name)) {
            folder = Globals.getInstance().getVideosDir();
        } else {
            folder = Globals.getInstance().getDocumentsDir();
        }
        return new File(folder, new File(name).getName());
    }

    public static boolean hasDownload(String body) {
        synchronized ("UploadLock") {
            return downloads.containsKey(body);
        }
    }

    public static boolean isDownloading(String body) {
        return "1".equals(status(downloads, body));
    }

    /**
     * Whether the download of body failed or was stopped.
     */
    public static boolean isDownloadCancelled(String body) {
        return "Cancelled".equals(status(downloads, body));
    }

    /**
     * The percent of body's file fetched; -1 before its download was started.
     */
    public static int getDownloadProgress(String body) {
        synchronized ("UploadLock") {
            return downloads.containsKey(body) ? progress(downloads.get(body)) : -1;
        }
    }

    /**
     * The Status of the transfer of key among transfers; null when there is none.
     */
    private static String status(Map<String, Map<String, String>> transfers, String key) {
        synchronized ("UploadLock") {
            Map<String, String> entry = transfers.get(key);
            return entry == null ? null : entry.get("Status");
        }
    }

    private static int progress(Map<String, String> entry) {
        try {
            return entry == null ? 0 : Integer.parseInt(entry.get("Progress"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
