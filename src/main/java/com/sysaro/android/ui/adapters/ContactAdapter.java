/*
 * Builds one row per chat for a list view, showing avatar, name, a preview line, a timestamp and
 * either a delivery-status icon or an unread badge. setContacts copies the given chats into the
 * adapter's own list and hands a NotifyDataSetChangedTask for this adapter to the UI thread. For
 * each row, getView looks up the chat's JID in RosterManager, then asks the ChatArchiveManager,
 * TypingStatusManager and SubjectStore singletons what text and icons to show. Rows are recycled
 * through a ChatRowHolder kept in the view tag, so settings made for one chat carry over to the
 * next unless a branch resets them.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.Chat;
import com.sysaro.android.db.messages.ChatArchiveManager;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.core.chat.state.TypingStatusManager;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.SubjectStore;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.helper.DefaultHelper;
import com.sysaro.android.ui.helper.HelperBase;

import org.jivesoftware.smackx.ChatState;

import java.util.ArrayList;
import java.util.List;

public final class ContactAdapter extends BaseAdapter {
  private HelperBase helper;
  private final Activity activity;
  /**
   * The adapter owns this list; callers replace its contents through setContacts rather than
   * sharing their own list.
   */
  private List<Chat> contacts = new ArrayList<Chat>();
  private final LayoutInflater inflater;

  public ContactAdapter(Activity activity) {
    this.activity = activity;
    inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    helper = new DefaultHelper();
  }

  /**
   * Clears and refills the existing list instead of keeping the caller's list, so later changes to
   * the caller's list do not reach the adapter.
   */
  public final void setContacts(List<Chat> newContacts) {
    contacts.clear();
    contacts.addAll(newContacts);
    // runOnUiThread runs the task at once when already on the UI thread and posts it otherwise.
    activity.runOnUiThread(new NotifyDataSetChangedTask(this));
  }

  @Override
  public final int getCount() {
    return contacts.size();
  }

  @Override
  public final Object getItem(int position) {
    return contacts.get(position);
  }

  @Override
  public final long getItemId(int position) {
    // The id is just the position, so ids do not follow a chat after setContacts reorders the
    // list.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    ChatRowHolder holder;
    View row = convertView;
    // Inflates and builds a holder only when the list has no recycled view to reuse; otherwise the
    // holder comes back from the view's tag.
    if (convertView == null) {
      row = inflater.inflate(R.layout.base_contact_item, parent, false);
      holder = new ChatRowHolder(row);
      row.setTag(holder);
    }
    else {
      holder = (ChatRowHolder) row.getTag();
    }

    Chat chat = contacts.get(position);
    String address = chat.getJid();

    // The resulting contact drives every later branch, which treats RosterContact and
    // BroadcastEntry differently.
    Contact contact = RosterManager.getInstance().getEntryOrStub(address);

    holder.avatar.setVisibility(ImageView.VISIBLE);

    if (contact instanceof RosterContact) {
      if (!StringUtils.isEmpty(contact.getStatusName())) {
        // The status name is used as the image URL, with &thumb=true appended as an extra query
        // parameter; Glide shows the default avatar while loading and keeps the source data in its
        // disk cache.
        Glide.with(activity).load(contact.getStatusName() + "&thumb=true")
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(R.drawable.default_contact)
            .crossFade()
            .into(holder.avatar);
      }
      else {
        holder.avatar.setImageResource(R.drawable.default_contact);
      }
    }
    else if (contact instanceof BroadcastEntry) {
      BroadcastEntry broadcast = (BroadcastEntry) contact;

      if (broadcast.hasAvatar()) {
        holder.avatar.setImageDrawable(broadcast.getAvatarDrawable());
      }
      else {
        holder.avatar.setImageResource(R.drawable.cm_groupchat);
      }
    }


    if (contact instanceof RosterContact) {
      holder.name.setText(((RosterContact) contact).getDisplayName());
    }
    else {
      holder.name.setText(contact.getDisplayName());
    }


    // Direction of the last archived message; it chooses the "sent" or "received" wording for
    // stickers and contact cards below.
    boolean isIncoming = ChatArchiveManager.getInstance().isIncoming(contact.getJid());
    String lastMessage = "";


    // Broadcasts preview their last archived message, or the default_gstatus string when there is
    // none. Roster contacts preview their last message, or their presence status, or
    // default_status when the status is empty. Any other contact type keeps the empty string,
    // which collapses the row further down.
    if (contact instanceof BroadcastEntry) {
      lastMessage = ChatArchiveManager.getInstance().getLastMessage(contact.getJid());
      if(StringUtils.isEmpty(lastMessage))
        lastMessage = Globals.getInstance().getResources().getString(R.string.default_gstatus);
    }
    else if (contact instanceof RosterContact) {

      if (ChatArchiveManager.getInstance().hasMessage(contact.getJid())) {
        lastMessage = ChatArchiveManager.getInstance().getLastMessage(contact.getJid());
      }
      else {
        String status = contact.getStatus();
        status = StringUtils.isEmpty(status) ? Globals.getInstance().getResources().getString(R.string.default_status) : status;

        lastMessage = status;
      }
    }

    // Typing replaces the preview: a broadcast shows its room subject and a person shows the
    // composing string. Both branches set typeface and colour because the recycled view may still
    // have the other style.
    if (TypingStatusManager.getInstance().getState(contact.getJid()) == ChatState.composing) {
      if (contact instanceof BroadcastEntry) {
        lastMessage = SubjectStore.getInstance().getSubject(contact.getJid());
      }
      else {
        lastMessage = Globals.getInstance().getResources().getString(R.string.chat_state_composing);
      }

      holder.message.setTypeface(null, Typeface.BOLD);
      holder.message.setTextColor(Color.rgb(255, 99, 71));
    }
    else {
      holder.message.setTypeface(null, Typeface.NORMAL);
      holder.message.setTextColor(Color.rgb(102, 102, 102));
    }


    // A preview counts as a file transfer when it starts with ZOHIBFT:: and splits on :: into 4 or
    // 5 pieces. For example "ZOHIBFT::a::b::c" splits into 4 pieces, so the text becomes "File
    // Transfer: " followed by MediaSessionCompat.c applied to "a".
    if(lastMessage.startsWith("ZOHIBFT::") && (lastMessage.toString().split("::", 5).length == 4 ||
        lastMessage.toString().split("::", 5).length == 5)){
      lastMessage = "File Transfer: " + MediaSessionCompat.c(lastMessage.toString().split("::")[1]);
    }


    // Sticker payloads start with ZSTICKER and a tab; the whole preview is replaced with wording
    // that depends on direction.
    if(lastMessage.startsWith("ZSTICKER\t")){
      lastMessage = !isIncoming ? "Sticker sent" : "Sticker received";
    }

    // replace changes every LOC:: in the text, not just a leading one.
    if(lastMessage.contains("LOC::"))
      lastMessage = lastMessage.replace("LOC::", "Location: ");

    // Any preview containing a vCard header is replaced entirely, with wording that depends on
    // direction.
    if(lastMessage.contains("BEGIN:VCARD") && isIncoming)
      lastMessage = "Received contact";
    else if(lastMessage.contains("BEGIN:VCARD") && !isIncoming)
      lastMessage = "Contact sent";

    // The archived chat for this JID, not the list item; it supplies the outgoing flag and the
    // unread count below.
    Chat chat1 = ChatArchiveManager.getInstance().getChat(contact.getJid());

    // An empty preview gives a name-only row: the name takes the hide-status height, is centred
    // vertically, and the message, date and status icon are hidden.
    if("".equals(lastMessage)){
      holder.name.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_hide_status);
      holder.name.setGravity(Gravity.CENTER_VERTICAL);
      holder.message.setVisibility(View.GONE);
      holder.date.setVisibility(View.GONE);
      holder.statusImage.setVisibility(View.GONE);
    }
    else{
      // Restores the taller two-line layout, because a recycled row may have come from the
      // collapsed case.
      holder.name.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen.contact_name_height_show_status);
      holder.name.setGravity(Gravity.BOTTOM);

      CharSequence text = new SpannableString(lastMessage);
      holder.message.setText(text);
      holder.message.setVisibility(View.VISIBLE);

      // Any exception while finding the date hides it. For example, a broadcast with no archived
      // message time makes the getTime call throw, and the catch hides the date.
      try {
        // The default group status means the broadcast has no message yet, so there is no time to
        // show.
        if (lastMessage.equals(Globals.getInstance().getResources().getString(R.string.default_gstatus))) {
          holder.date.setVisibility(View.GONE);
        }
        else if (contact instanceof RosterContact) {

          if (contact.getJid() != null) {
            long time = ((RosterContact) contact).getLastSeen();

            // Prefers the time of the last archived message and falls back to last-seen only when
            // that is positive; otherwise the date is hidden.
            if (ChatArchiveManager.getInstance().getLastMessageTime(contact.getJid()) != null) {
              holder.date.setText(StringUtils.formatTimestamp(ChatArchiveManager.getInstance().getLastMessageTime(contact.getJid()).getTime(), 2));
              holder.date.setVisibility(View.VISIBLE);
            }
            else if (time > 0) {
              holder.date.setText(StringUtils.formatTimestamp(time, 2));

              holder.date.setVisibility(View.VISIBLE);
            }
            else {
              holder.date.setVisibility(View.GONE);
            }
          }
          else {
            holder.date.setVisibility(View.GONE);
          }

        }
        else if (contact instanceof BroadcastEntry) {
          holder.date.setText(StringUtils.formatTimestamp(ChatArchiveManager.getInstance().getLastMessageTime(contact.getJid()).getTime(), 2));
          holder.date.setVisibility(View.VISIBLE);
        }
      }
      catch (Exception ex) {
        holder.date.setVisibility(View.GONE);
      }


      // Resets the badge, date style and status icon before deciding, since the recycled row may
      // have shown them for another chat.
      holder.unreadCount.setVisibility(View.GONE);
      holder.date.setTypeface(null, Typeface.NORMAL);
      holder.statusImage.setVisibility(View.GONE);

      // A status icon appears only when the last message was not incoming and the archived chat is
      // marked outgoing.
      if (!ChatArchiveManager.getInstance().isIncoming(contact.getJid()) && chat1 != null && chat1.isOutgoing()) {
        holder.statusImage.setVisibility(View.VISIBLE);
        if (!(contact instanceof BroadcastEntry)) {
          // One-to-one chats pick the first state that matches: retracted, then read, then
          // deleted, then sent, else pending.
          if (ChatArchiveManager.getInstance().isRetracted(contact.getJid())){
            holder.statusImage.setImageResource(R.drawable.msg_retracted2);
          }
          else if (ChatArchiveManager.getInstance().isRead(contact.getJid())) {
            holder.statusImage.setImageResource(R.drawable.msg_read);
          }
          else if (ChatArchiveManager.getInstance().isDeleted(contact.getJid())) {
            holder.statusImage.setImageResource(R.drawable.msg_pdel);
          }
          else if (ChatArchiveManager.getInstance().isSent(contact.getJid())) {
            holder.statusImage.setImageResource(R.drawable.msg_sent);
          }
          else {
            holder.statusImage.setImageResource(R.drawable.msg_pending);
          }
        }
        else {
          // Broadcasts have only two icons: sent and deleted both show msg_gdel, and anything else
          // shows pending. The icon is hidden again when the preview is the default group status.
          if (ChatArchiveManager.getInstance().isSent(contact.getJid()) || ChatArchiveManager.getInstance().isDeleted(contact.getJid())) {
            holder.statusImage.setImageResource(R.drawable.msg_gdel);
          }
          else {
            holder.statusImage.setImageResource(R.drawable.msg_pending);
          }

          if (lastMessage.equals(Globals.getInstance().getResources().getString(R.string.default_gstatus))) {
            holder.statusImage.setVisibility(View.GONE);
          }
          return row;
        }
      }
      else if (ChatArchiveManager.getInstance().isIncoming(contact.getJid())) {
        int unread = chat1.getUnreadCount();
        if (unread > 0) {
          holder.unreadCount.setText(String.valueOf(unread));
          holder.unreadCount.setVisibility(View.VISIBLE);
          holder.date.setTypeface(null, Typeface.BOLD_ITALIC);
          holder.message.setTypeface(null, Typeface.BOLD);
        }
        else {
          holder.unreadCount.setVisibility(View.GONE);
        }
      }
    }

    return row;
  }
}
