/*
 * Uploads one queued file over HTTPS and, on success, rewrites the pending chat or broadcast
 * message to carry the returned URL. The request string both supplies the path, info and optional
 * caption and keys the QueueStorage entries that hold the message id and target. Success removes
 * the request from both stores. Failure resets its progress and status to "0" and reloads the
 * conversation or all broadcasts.
 */
package com.sysaro.android.upload;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.emoji.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.jivesoftware.smack.f.q;
import org.json.JSONObject;

final class UploadTask implements Runnable {
   private final String request;

   UploadTask(String request) {
      this.request = request;
   }

   @Override
   public final void run() {
      // Part 1 is the local path and part 3 the info; part 4 is the caption only when there are
      // exactly five parts. With fewer than four parts, parts[3] throws before the try, so the
      // failure handling below never runs.
      String[] parts = this.request.split("::");
      String caption;
      if(parts.length == 5) {
         caption = parts[4];
      } else {
         caption = null;
      }

      String fileInfo = parts[3];
      File file = new File(parts[1]);
      String fileName = file.getName();
      HttpsURLConnection connection = null;
      BufferedReader reader = null;

      try {
         // Spaces in the name are replaced and the name is then URL-encoded. The size is the byte
         // length at this moment, and 0 if the file does not exist.
         String uploadUrl = "https://upload.chat.example/upload?&userid=" + Globals.getInstance().getAccount() + "&filename=" + URLEncoder.encode(fileName.replace(" ", "_"), "UTF-8") + "&filesize=" + file.length();
         connection = (HttpsURLConnection)(new URL(uploadUrl)).openConnection();
         connection.setHostnameVerifier(new UploadHostnameVerifier(this));
         connection.setDoInput(true);
         connection.setDoOutput(true);
         connection.setRequestMethod("PUT");
         connection.setUseCaches(false);
         connection.setRequestProperty("User-Agent", "ChatClient/1.0");
         connection.setRequestProperty("Connection", "Keep-Alive");
         // Chunked streaming sends the body in 1024-byte chunks instead of buffering the whole
         // file to compute a length.
         connection.setChunkedStreamingMode(1024);
         connection.connect();
         UploadBody body = new FileUploadBody(this, file, MediaSessionCompat.d(file.getAbsolutePath()), null, this.request);
         OutputStream outputStream = connection.getOutputStream();
         try {
            body.writeTo(outputStream);
         } finally {
            outputStream.close();
         }
         InputStream inputStream = connection.getInputStream();
         reader = new BufferedReader(new InputStreamReader(inputStream));
         StringBuilder builder = new StringBuilder();

         // Lines are joined without separators and parsed as JSON once readLine returns null; a
         // body that is not JSON falls into the catch.
         while(true) {
            String line = reader.readLine();
            if(line == null) {
               JSONObject response = new JSONObject(builder.toString());
               // Only "s" equal to 1 counts as success. Any other or missing value leaves the
               // queue entry untouched and runs no failure handling.
               if(response.optInt("s", 0) == 1) {
                  String url = response.optString("url");
                  // &resize=true is appended only when f() holds and g() does not for the path.
                  String fileUrl = MediaSessionCompat.f(file.getAbsolutePath()) && !MediaSessionCompat.g(file.getAbsolutePath())
                        ? (new StringBuilder(String.valueOf(url))).append("&resize=true").toString() : url;

                  // Message format: ZOHIBFT::<local path>::<url>::<info>[::<caption>]
                  String message = "ZOHIBFT::" + file.getAbsolutePath() + "::" + fileUrl + "::" + fileInfo;
                  if(!StringUtils.isEmpty(caption)) {
                     message = (new StringBuilder(String.valueOf(message))).append("::").append(caption).toString();
                  }

                  // A missing entry or MsgId throws here, and the catch then resets nothing if the
                  // entry is gone.
                  long msgId = Long.parseLong(QueueStorage.uploads.get(this.request).get("MsgId"));
                  if(QueueStorage.uploads.get(this.request).containsKey("ToID")) {
                     String toId = QueueStorage.uploads.get(this.request).get("ToID");
                     ChatArchiveManager.getInstance().updateMessageText(toId, msgId, message);
                  } else {
                     String broadcastId = QueueStorage.uploads.get(this.request).get("ToBroadcastID");
                     BroadcastManager.getInstance().updateMessageText(broadcastId, msgId, message);
                  }

                  // Both removals take the same string-literal lock as the failure path's status
                  // writes.
                  synchronized("UploadLock") {
                     QueueStorage.uploads.remove(this.request);
                     QueueStorage.queue.remove(this.request);
                  }
               }
               break;
            }

            builder.append(line);
         }
      } catch (Exception e) {
         // The reset happens only while the entry exists. The reload below runs outside the lock.
         if(QueueStorage.uploads.get(this.request) != null) {
            synchronized("UploadLock") {
               QueueStorage.uploads.get(this.request).put("Progress", "0");
               QueueStorage.uploads.get(this.request).put("Status", "0");
            }

            if(QueueStorage.uploads.get(this.request).containsKey("ToID")) {
               ChatArchiveManager archive = ChatArchiveManager.getInstance();
               // The reload uses the value q.e returns for ToID; entries without ToID reload every
               // broadcast instead.
               String bareJid = q.e(QueueStorage.uploads.get(this.request).get("ToID"));
               Long.valueOf(Long.parseLong(QueueStorage.uploads.get(this.request).get("MsgId")));
               QueueStorage.uploads.get(this.request).get("UploadMsg");
               archive.reloadConversation(bareJid);
            } else {
               BroadcastManager.getInstance().reloadAll();
            }
         }
      } finally {
         if(reader != null) {
            try {
               reader.close();
            } catch (Exception ignored) {
            }
         }

         if(connection != null) {
            connection.disconnect();
         }
      }

   }
}
