/*
 * Shows a paged list of feed events read from FeedStore: name, status and avatar changes and added
 * contacts for users, and name, avatar and membership changes for rooms, optionally limited to one
 * address. The adapter is also the Runnable that reloads it. refreshPage records the page and
 * posts run on the handler no sooner than nextRefresh; a request that arrives during a load only
 * sets pending, so a single follow-up load runs refreshDelay after the current one ends. run reads
 * (pageIndex + 1) * pageSize rows, tells the listener whether the end was reached, swaps the list
 * and restores the scroll position. lock guards pending, loading and nextRefresh. The handler is
 * bound to the Looper of the thread that built the adapter, and run executes there.
 */
package com.sysaro.android.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sysaro.android.R;
import com.sysaro.android.core.model.ContactDetails;
import com.sysaro.android.core.roster.FeedStore;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.core.xmpp.contacts.ContactStore;
import com.sysaro.android.muc.room.BroadcastEntry;
import com.sysaro.android.muc.room.MucAffiliationDao;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.UserFeed;
import com.sysaro.android.ui.fragments.dialogs.BooleanResultListener;
import com.sysaro.android.ui.widget.MessageListView;

import org.jivesoftware.smackx.muc.a_2;

import java.util.ArrayList;
import java.util.Date;

public final class FeedAdapter extends BaseAdapter implements Runnable {
  /**
   * Rows per page; page n loads (n + 1) * 30 rows in total, so page 2 loads 90.
   */
  private static final int pageSize = 30;
  /**
   * Minimum gap in milliseconds between the end of one load and the start of the next.
   */
  private static long refreshDelay = 1000;

  /**
   * Zero-based page last requested; run reads it when it executes, so the latest request wins.
   */
  private int pageIndex = 0;
  /**
   * Set when a refresh is asked for while a load is running; run then schedules exactly one more
   * load when it finishes.
   */
  private boolean pending;
  private boolean loading;
  private final Context context;
  private final LayoutInflater inflater;
  private ArrayList<UserFeed> feeds;
  private final String filterAddress;
  private Handler handler;
  private Object lock;
  private MessageListView listView;
  /**
   * Earliest time the next load may start; it begins at construction time, so the first refresh
   * posts with no delay.
   */
  private Date nextRefresh;
  private BooleanResultListener listener;

  public FeedAdapter(Context context, String filterFeeds, MessageListView listView, BooleanResultListener listener) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.listView = listView;
    feeds = new ArrayList<UserFeed>();
    this.listener = listener;

    filterAddress = filterFeeds;
    handler = new Handler();
    lock = new Object();
    pending = false;
    loading = false;
    nextRefresh = new Date();
  }

  /**
   * If no request is pending and no load is running, schedules run for the time left until
   * nextRefresh. For example, 400 ms after a load finished the delay is 1000 - 400 = 600 ms; past
   * that time it is clamped to 0. Repeated posts are collapsed because run removes its other
   * queued callbacks when it starts.
   */
  public final void refreshPage(int page) {
    pageIndex = page;

    synchronized (lock) {
      if (!pending) {
        if (loading) {
          pending = true;
        }
        else {
          long millis = nextRefresh.getTime() - new Date().getTime();
          if (millis <= 0) {
            millis = 0;
          }

          handler.postDelayed(this, millis);
        }
      }
    }
  }

  @Override
  public final Object getItem(int position) {
    return feeds.get(position);
  }

  @Override
  public final int getCount() {
    return feeds.size();
  }

  @Override
  public final long getItemId(int position) {
    return position;
  }

  /**
   * Room feeds (address known to MucManager) use types 4 to 8, and user feeds use types 0 to 3.
   * Each branch sets the visibility of every section it uses, because rows are recycled.
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    FeedViewHolder holder;

    if (convertView == null) {
      convertView = inflater.inflate(R.layout.base_feed_item, parent, false);
      holder = new FeedViewHolder(convertView);
      convertView.setTag(holder);
    }
    else {
      holder = (FeedViewHolder) convertView.getTag();
    }

    UserFeed feed = (UserFeed) getItem(position);

    if (MucManager.getInstance().isRoom(feed.userBareAddress)) {
      BroadcastEntry broadcast = MucManager.getInstance().getBroadcast(feed.userBareAddress);

      if (feed.feedType == 4) {
        // group name changed
        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.contactLayout.setVisibility(View.GONE);
        holder.mediaLayout.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.VISIBLE);

        holder.messageTxt.setText(R.string.feed_group_changed_name);
        // For a rename the label before the old value is shown, and the old name comes from
        // mediaBefore.
        holder.previousTxt.setVisibility(View.VISIBLE);
        holder.statusTxt.setText(feed.mediaBefore);
      }
      else if (feed.feedType == 5) {
        // group avatar changed
        holder.statusLayout.setVisibility(View.GONE);
        holder.contactLayout.setVisibility(View.GONE);
        holder.mediaLayout.setVisibility(View.VISIBLE);
        holder.dividerView.setVisibility(View.GONE);

        holder.messageTxt.setText(R.string.feed_group_changed_avatar);


        String avatarBefore = feed.mediaBefore;
        if (!StringUtils.isEmpty(avatarBefore)) {
          if(!StringUtils.isEmpty(avatarBefore))
            avatarBefore=avatarBefore.replace("http://", "https://");

          Glide.with(context)
              .load(avatarBefore + "&thumb=true")
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .placeholder(R.drawable.default_contact)
              .crossFade()
              .into(holder.beforeAvatar);
        }
        else {
          holder.beforeAvatar.setImageResource(R.drawable.default_contact);
        }


        String avatarAfter = feed.mediaAfter;
        if (!StringUtils.isEmpty(avatarAfter)) {
          if(!StringUtils.isEmpty(avatarAfter))
            avatarAfter=avatarAfter.replace("http://", "https://");
          Glide.with(context)
              .load(avatarAfter + "&thumb=true")
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .placeholder(R.drawable.default_contact)
              .crossFade()
              .into(holder.afterAvatar);
        }
        else {
          holder.afterAvatar.setImageResource(R.drawable.default_contact);
        }
      }
      else if (feed.feedType == 6 || feed.feedType == 7 || feed.feedType == 8) {
        // member joined, left or was kicked
        holder.statusLayout.setVisibility(View.GONE);
        holder.contactLayout.setVisibility(View.VISIBLE);
        holder.mediaLayout.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.VISIBLE);

        if(feed.feedType == 6)
          holder.messageTxt.setText(R.string.feed_group_member_joined);
        else if (feed.feedType == 7)
          holder.messageTxt.setText(R.string.feed_group_member_left);
        else if (feed.feedType == 8)
          holder.messageTxt.setText(R.string.feed_group_member_kicked);

        // For membership events mediaAfter is the key used with the room address to find the
        // affiliation. Without an affiliation the contact section is hidden.
        a_2 affiliate = MucAffiliationDao.getInstance().getAffiliation(feed.userBareAddress, feed.mediaAfter);

        if(affiliate != null){
          // Starts from the affiliation's own name and no avatar, then prefers a roster entry
          // found with affiliate.b(), else ContactStore details for the same key.
          String displayName = affiliate.e();
          String avatar = "";

          if(RosterManager.getInstance().findEntry(affiliate.b()) != null){
            RosterContact rcontact = RosterManager.getInstance().findEntry(affiliate.b());

            displayName = rcontact.getDisplayName();
            avatar = rcontact.getStatusName();
          }
          else if(ContactStore.getInstance().getContact(affiliate.b(), true) != null){
            ContactDetails contact = ContactStore.getInstance().getContact(affiliate.b(), true);

            displayName = contact.jidInfo.getNickname();
            avatar = contact.avatarUrl;
          }

          if (!StringUtils.isEmpty(avatar)) {
            if(!StringUtils.isEmpty(avatar))
              avatar=avatar.replace("http://", "https://");

            Glide.with(context)
                .load(avatar + "&thumb=true")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.default_contact)
                .crossFade()
                .into(holder.contactAvatarImg);
          }
          else {
            holder.contactAvatarImg.setImageResource(R.drawable.default_contact);
          }

          holder.contactNameTxt.setText(displayName);
        }
        else
          holder.contactLayout.setVisibility(View.GONE);

      }


      // Room rows always take the stored feed name and the broadcast's drawable, not a loaded URL.
      holder.nameTxt.setText(feed.displayName);
      holder.avatarImg.setImageDrawable(broadcast.getAvatarDrawable());
    }
    else {
      if (feed.feedType == 0 || feed.feedType == 2) {
        // user name or status changed
        holder.statusLayout.setVisibility(View.VISIBLE);
        holder.contactLayout.setVisibility(View.GONE);
        holder.mediaLayout.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.VISIBLE);

        if (feed.feedType == 0) {
          holder.messageTxt.setText(R.string.feed_user_changed_name);
          holder.previousTxt.setVisibility(View.VISIBLE);
          holder.statusTxt.setText(feed.mediaBefore);
        }
        else if (feed.feedType == 2) {
          holder.messageTxt.setText(R.string.feed_user_changed_status);
          // A status change shows the new status from mediaAfter without the previous label,
          // whereas a name change shows the old name.
          holder.previousTxt.setVisibility(View.GONE);
          holder.statusTxt.setText(feed.mediaAfter);
        }
      }
      else if (feed.feedType == 1) {
        // user avatar changed
        holder.statusLayout.setVisibility(View.GONE);
        holder.contactLayout.setVisibility(View.GONE);
        holder.mediaLayout.setVisibility(View.VISIBLE);
        holder.dividerView.setVisibility(View.VISIBLE);

        holder.messageTxt.setText(R.string.feed_user_changed_avatar);

        String avatarBefore = feed.mediaBefore;

        if (!StringUtils.isEmpty(avatarBefore)) {
          if(!StringUtils.isEmpty(avatarBefore))
            avatarBefore=avatarBefore.replace("http://", "https://");
          Glide.with(context)
              .load(avatarBefore + "&thumb=true")
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .placeholder(R.drawable.default_contact)
              .crossFade()
              .into(holder.beforeAvatar);
        }
        else {
          holder.beforeAvatar.setImageResource(R.drawable.default_contact);
        }


        String avatarAfter = feed.mediaAfter;
        if (!StringUtils.isEmpty(avatarAfter)) {
          if(!StringUtils.isEmpty(avatarAfter))
            avatarAfter=avatarAfter.replace("http://", "https://");
          Glide.with(context)
              .load(avatarAfter + "&thumb=true")
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .placeholder(R.drawable.default_contact)
              .crossFade()
              .into(holder.afterAvatar);
        }
        else {
          holder.afterAvatar.setImageResource(R.drawable.default_contact);
        }
      }
      else if (feed.feedType == 3) {
        // contact added
        holder.statusLayout.setVisibility(View.GONE);
        holder.contactLayout.setVisibility(View.GONE);
        holder.mediaLayout.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);

        holder.messageTxt.setText(R.string.feed_user_added_contact);
      }


      // A current roster display name overrides the name stored with the feed.
      RosterContact ce = RosterManager.getInstance().findEntry(feed.userBareAddress);
      if (ce != null) {
        holder.nameTxt.setText(ce.getDisplayName());
      }
      else {
        holder.nameTxt.setText(feed.displayName);
      }

      if (!StringUtils.isEmpty(feed.avatarUrl)) {
        String avatar = feed.avatarUrl;
        if(!StringUtils.isEmpty(avatar))
          avatar=avatar.replace("http://", "https://");
        Glide.with(context)
            .load(avatar + "&thumb=true")
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(R.drawable.default_contact)
            .crossFade()
            .into(holder.avatarImg);
      }
      else {
        holder.avatarImg.setImageResource(R.drawable.default_contact);
      }
    }


    holder.dateTxt.setText(StringUtils.formatTime(feed.time.getTime()));

    return convertView;
  }

  /**
   * Clears pending and marks loading under the lock, and removes other queued posts of this
   * runnable so duplicate requests collapse into this run.
   */
  public final void run() {
    synchronized (lock) {
      pending = false;
      loading = true;
      handler.removeCallbacks(this);
    }

    // Saves the first visible position and its top offset in pixels so the same row stays in view
    // after the list is replaced.
    int position = listView.getFirstVisiblePosition();
    View topView = listView.getChildAt(0);
    int offset = (topView == null ? 0 : topView.getTop());

    ArrayList<UserFeed> feedsNew = new ArrayList<UserFeed>();
    Cursor feedCursor;

    if (StringUtils.isEmpty(filterAddress)) {
      feedCursor = FeedStore.getInstance().getAllFeeds();
    }
    else {
      feedCursor = FeedStore.getInstance().getFeedsForUser(filterAddress);
    }

    try {
      // Reads rows 0 to limit - 1. At the last row it checks for one more and reports false (more
      // available); a missing row reports true and stops. For example, with 45 rows, page 0 reads
      // 30 and reports false, and page 1 stops at row 45 and reports true.
      int limitBottom = (pageIndex + 1) * pageSize;
      for (int i = 0; i < limitBottom; ++i) {
        if (feedCursor.moveToPosition(i)) {

          feedsNew.add(new UserFeed(FeedStore.readFeedType(feedCursor), FeedStore.readUserBareAddress(feedCursor), FeedStore.readDisplayName(feedCursor), FeedStore.readAvatarUrl(feedCursor),
              FeedStore.readMediaBefore(feedCursor), FeedStore.readMediaAfter(feedCursor), FeedStore.readTime(feedCursor)));

          if (i == limitBottom - 1) {
            if (feedCursor.moveToNext()) {
              listener.onResult(false);
            }
          }
        }
        else {
          listener.onResult(true);
          break;
        }
      }
    }
    catch (Exception ex) {
      // keep the feeds read so far
    }
    finally {
      // The cursor is closed whether reading ended normally, early or through an exception.
      if (feedCursor != null) {
        feedCursor.close();
      }
    }

    // The list is replaced in place and notifyDataSetChanged runs between the two
    // setBlockLayoutChildren calls; the saved position is restored afterwards.
    listView.setBlockLayoutChildren(true);
    feeds.clear();
    feeds.addAll(feedsNew);
    feedsNew.clear();
    notifyDataSetChanged();
    listView.setBlockLayoutChildren(false);
    listView.setSelectionFromTop(position, offset);

    synchronized (lock) {
      // Sets the next allowed start to now plus refreshDelay. A request that arrived during the
      // load is served by one post at that delay.
      nextRefresh = new Date(new Date().getTime() + refreshDelay);
      loading = false;
      handler.removeCallbacks(this);
      if (pending) {
        handler.postDelayed(this, refreshDelay);
      }
    }
  }
}
