package com.sysaro.android.upload;

import com.sysaro.android.Globals;
import com.sysaro.android.broadcast.BroadcastMessage;
import com.sysaro.android.db.messages.ChatMessage;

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
     * Drops the upload of a broadcast message that was removed.
     */
    public static void removeFile(String broadcastId, BroadcastMessage message) {
        synchronized ("UploadLock") {
            uploads.remove(message.getText());
            queue.remove(message.getText());
        }
    }

    public static boolean hasUpload(String request) {
        synchronized ("UploadLock") {
            return uploads.containsKey(request);
        }
    }

    public static boolean isUploading(String request) {
        synchronized ("UploadLock") {
            Map<String, String> entry = uploads.get(request);
            return entry != null && "1".equals(entry.get("Status"));
        }
    }

    public static int getUploadProgress(String request) {
        synchronized ("UploadLock") {
            return progress(uploads.get(request));
        }
    }

    /**
     * Downloads the file of a received message into the media directories.
     */
    public static void startDownload(String chatId, String rowId, String body) {
        Map<String, String> entry = new HashMap<String, String>();
        entry.put("MsgId", rowId);
        entry.put("ToID", chatId);
        entry.put("Progress", "0");
        entry.put("Status", "1");
        synchronized ("UploadLock") {
            downloads.put(body, entry);
        }
        // TODO(fill): fetch the URL of body (ZOHIBFT::path::url::info) into the media directory of its
        // kind, keeping Progress, then set Status "0" and reload the conversation; on failure "Cancelled".
    }

    public static boolean hasDownload(String body) {
        synchronized ("UploadLock") {
            return downloads.containsKey(body);
        }
    }

    public static boolean isDownloading(String body) {
        synchronized ("UploadLock") {
            Map<String, String> entry = downloads.get(body);
            return entry != null && "1".equals(entry.get("Status"));
        }
    }

    /**
     * Whether the download of body failed or was stopped.
     */
    public static boolean isDownloadCancelled(String body) {
        synchronized ("UploadLock") {
            Map<String, String> entry = downloads.get(body);
            return entry != null && "Cancelled".equals(entry.get("Status"));
        }
    }

    public static int getDownloadProgress(String body) {
        synchronized ("UploadLock") {
            return progress(downloads.get(body));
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
