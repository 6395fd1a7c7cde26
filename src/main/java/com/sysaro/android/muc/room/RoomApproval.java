/*
 * Holds one room join request: room and user jids, a room name derived from the room jid, a
 * message, an item id, the direction and a creation time in milliseconds.
 */
package com.sysaro.android.muc.room;

public final class RoomApproval {
   
   String roomJid;
   String userJid;
   String roomName;
   String message;
   String itemId;
   boolean incoming;
   long created;

   public RoomApproval(String roomjid, String userjid, boolean incoming, String created) {
      this.roomJid = roomjid;
      this.roomName = org.jivesoftware.smack.f.q.b(this.roomJid);
      this.userJid = userjid;
      this.incoming = incoming;

      // A null or non-numeric time parses to -1, and that or any value of zero or less becomes the
      // current time, so "0" and null both give now.
      try {
         this.created = Long.parseLong(created);
      } catch (Exception e) {
         this.created = -1L;
      }

      if (this.created <= 0L) {
         this.created = System.currentTimeMillis();
      }
   }

   public final String getRoomName() {
      return this.roomName;
   }

   public final String getRoomJid() {
      return this.roomJid;
   }

   public final String getUserJid() {
      return this.userJid;
   }

   public final String getUserName() {
      return org.jivesoftware.smack.f.q.b(this.userJid);
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getItemId() {
      return this.itemId;
   }

   public final void setMessage(String msg) {
      this.message = msg;
   }

   public final void setItemId(String itemId) {
      this.itemId = itemId;
   }

   public final String toKey() {
      // A null message appears as the text null in the key.
      return this.userJid + "::" + this.message + "::" + this.created;
   }
}
