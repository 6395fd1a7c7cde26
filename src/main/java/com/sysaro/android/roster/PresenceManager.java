/*
 * Tracks contact presence and turns changes in it into roster updates and feed entries.
 * handlePacket queues packets from ChatSettings channels in pendingPackets and starts a
 * PresenceQueueTask on a single-thread executor, which passes them one at a time to onPacket.
 * onPacket updates resourceMap, where each bare address keeps per-resource entries and a chosen
 * best one, writes last-seen and status text through RosterContactDao, queues UserFeed records
 * through addFeed, and notifies presence and roster listeners. onStateChanged marks the session
 * connected, clears resourceMap and sends the user's own presence; the send methods act only while
 * connected.
 */
package com.sysaro.android.roster;

import android.support.v4.media.session.MediaSessionCompat;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AppEventHandler;
import com.sysaro.android.core.AppListener;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.collection.NamedItemList;
import com.sysaro.android.core.muc.event.MucEventListener;
import com.sysaro.android.core.muc.profile.ProfileNameStore;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.network.Channel;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.network.PresenceListener;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.core.model.QueuedPacket;
import com.sysaro.android.data.roster.SubscriptionRequest;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.UserFeed;
import com.sysaro.vcard.VCardUpdate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PresenceManager implements android.support.v4.content.h, PresenceListener, ConnectionListener,
    MucEventListener, AppListener
{
   private static final PresenceManager INSTANCE;

   /**
    * Has a single thread, so packets drained from the queue reach onPacket one at a time and in
    * arrival order.
    */
   private ExecutorService executor = null;
   /**
    * True while a PresenceQueueTask is scheduled or running; handlePacket starts a new task only
    * when it is false, and the task clears it when the queue is empty.
    */
   boolean draining = false;
   /**
    * Guarded by its own monitor, taken by handlePacket, onDisconnected and PresenceQueueTask.
    */
   final ArrayList<QueuedPacket> pendingPackets = new ArrayList<QueuedPacket>();

   boolean feedFlushing = false;
   ArrayList<UserFeed> pendingFeeds = new ArrayList<UserFeed>();

   /**
    * Package-visible so that PresenceRefreshTask can register it with NotificationHelper.
    */
   final NamedItemList<SubscriptionRequest> subscriptionRequests;
   private final HashSet<String> offlineAddresses;
   /**
    * Keyed by bare address. The map itself is only read or changed under its own monitor, but the
    * BestCandidate values are used after that lock is released.
    */
   private final TreeMap<String, BestCandidate> resourceMap;

   /**
    * Set by onStateChanged and cleared by onDisconnected; sendPresence throws and the pause and
    * resume methods do nothing while it is false.
    */
   private boolean connected;

   static
   {
      INSTANCE = new PresenceManager();
      Globals.getInstance().register(INSTANCE);
   }

   public static PresenceManager getInstance()
   {
      return INSTANCE;
   }

   private PresenceManager()
   {
      this.executor = Executors.newSingleThreadExecutor();

      subscriptionRequests = new NamedItemList<SubscriptionRequest>(R.drawable.ic_launcher);
      offlineAddresses = new HashSet<String>();
      resourceMap = new TreeMap<String, BestCandidate>();
      connected = false;
   }

   /**
    * Registering the subscription provider is posted to the main thread rather than done on the
    * caller's thread.
    */
   @Override
   public final void onStart()
   {
      Globals.getInstance().postOnMainThread(new PresenceRefreshTask(this));
   }

   /**
    * Returns null for an address that has never been seen available, or whose entry was cleared by
    * onStateChanged.
    */
   public final RankedEntry getResource(String bareAddress)
   {
      BestCandidate candidate;
      synchronized (resourceMap)
      {
         candidate = resourceMap.get(bareAddress);
      }
      return candidate == null ? null : candidate.getBest();
   }

   /**
    * pendingFeeds and the feedFlushing flag are guarded by the list's monitor. The flag keeps at
    * most one FeedFlushTask running, and that task drains the list and clears the flag.
    */
   public final void addFeed(UserFeed entry)
   {
      synchronized (pendingFeeds)
      {
         pendingFeeds.add(entry);
         if (pendingFeeds.size() > 0 && !feedFlushing)
         {
            feedFlushing = true;
            Globals.getInstance().submitTask(new FeedFlushTask(this));
         }
      }
   }

   /**
    * Falls back to unavailable when no resource is known, so callers never get null.
    */
   public final Presence getPresenceType(String userBareAddress)
   {
      RankedEntry resource = getResource(userBareAddress);
      return resource == null ? Presence.unavailable : resource.getPresence();
   }

   /**
    * Falls back to "" rather than null, which lets onPacket compare old and new statuses with
    * equals.
    */
   public final String getStatus(String userBareAddress)
   {
      RankedEntry resource = getResource(userBareAddress);
      return resource == null ? "" : resource.getStatusText();
   }

   /**
    * userBareAddress is the tag that handlePacket queued with the packet, not a value taken from
    * the packet.
    */
   public final void onPacket(org.jivesoftware.smack.c.l packet, final String userBareAddress)
   {
      if (packet instanceof org.jivesoftware.smack.c.n)
      {
         org.jivesoftware.smack.c.n presence = (org.jivesoftware.smack.c.n) packet;
         String user = org.jivesoftware.smack.f.q.d(presence.getFrom());
         String resource = MediaSessionCompat.l(presence.getFrom());
         BestCandidate candidate;
         synchronized (resourceMap)
         {
            candidate = resourceMap.get(userBareAddress);
         }
         // Null when this address or this resource has not been seen before; the branch below then
         // creates the entry.
         RankedEntry entry = candidate == null ? null : candidate.getCandidate(resource);

         // Snapshot taken before any change, so it can be compared with the values read after the
         // update.
         Presence oldPresenceType = getPresenceType(userBareAddress);
         String oldStatus = getStatus(userBareAddress);

         if (presence.a() == org.jivesoftware.smack.c.p.available)
         {
            offlineAddresses.remove(userBareAddress);
            Presence type = Presence.fromPacket(presence);
            String status = presence.b();
            int priority = presence.c();

            // Missing values get defaults; for example, a null status with priority
            // Integer.MIN_VALUE is stored as "" with priority 0.
            status = status == null ? "" : status;
            priority = priority == Integer.MIN_VALUE ? 0 : priority;

            if (entry == null)
            {
               if (candidate == null)
               {
                  candidate = new BestCandidate();
                  synchronized (resourceMap)
                  {
                     resourceMap.put(userBareAddress, candidate);
                  }
               }
               // selectBest runs after every insert or change, so getBest reflects this packet.
               candidate.putCandidate(resource, new RankedEntry(user, type, status, priority));
               candidate.selectBest();
            }
            else
            {
               entry.setName(user);
               entry.setPresence(type);
               entry.setStatusText(status);
               entry.setPriority(priority);
               candidate.selectBest();
            }

            // Failures while forwarding to MucManager are swallowed, so the presence update still
            // completes.
            try
            {
               if (!StringUtils.isEmpty(presence.getFrom()))
                  MucManager.getInstance().onOccupantPresence(presence.getFrom());
            }
            catch (Exception ex)
            {

            }

            // Available stores 1 as last seen, while away stores the current time; any other type
            // leaves both last seen and status text unchanged.
            if (type == Presence.available)
            {
               RosterContactDao.getInstance().updateLastSeen(userBareAddress, 1L);
               RosterContactDao.getInstance().updateStatusText(userBareAddress, status);
            }
            else if (type == Presence.away)
            {
               long time = System.currentTimeMillis();
               RosterContactDao.getInstance().updateLastSeen(userBareAddress, time);
               RosterContactDao.getInstance().updateStatusText(userBareAddress, status);
            }

            for (org.jivesoftware.smack.c.m ext : presence.getExtensions())
            {
               if (ext instanceof VCardUpdate)
               {
                  String displayName = ((VCardUpdate) ext).getName();

                  if (!StringUtils.isEmpty(displayName))
                  {
                     // The user's own address stores the name but produces no feed.
                     if (!userBareAddress.equals(Globals.getInstance().getJid()))
                     {
                        RosterContact contact = RosterManager.getInstance().findEntry(userBareAddress);
                        // Read before putName below, so the feed records the earlier name next to
                        // the new one.
                        String previousName = ProfileNameStore.getInstance().getName(userBareAddress);
                        UserFeed feed = new UserFeed(0, userBareAddress,
                            StringUtils.isEmpty(displayName) ? org.jivesoftware.smack.f.q.b(userBareAddress)
                                : displayName,
                            contact != null ? contact.getStatusName() : null, previousName, displayName,
                            System.currentTimeMillis());
                        addFeed(feed);
                     }
                     ProfileNameStore.getInstance().putName(userBareAddress, displayName);
                  }
               }
               if (ext instanceof org.jivesoftware.smackx.b.h)
               {
                  ((org.jivesoftware.smackx.b.h) ext).e();
               }
            }
         }
         else if (presence.a() == org.jivesoftware.smack.c.p.error
             || presence.a() == org.jivesoftware.smack.c.p.unavailable)
         {
            // Error and unavailable packets stamp last seen with the current time; resourceMap is
            // not changed, so the stored best entry remains.
            presence.a(Presence.away.getValue());
            long time = System.currentTimeMillis();
            RosterContactDao.getInstance().updateLastSeen(userBareAddress, time);
         }

         Presence newPresenceType = getPresenceType(userBareAddress);
         String newStatus = getStatus(userBareAddress);

         newStatus = newStatus.trim();
         if (presence.a() == org.jivesoftware.smack.c.p.error
             || presence.a() == org.jivesoftware.smack.c.p.unavailable)
         {
            // The new type is picked from Presence by ordinal position, so the constant order of
            // Presence must line up with the enum that d() returns.
            newPresenceType = Presence.values()[presence.d().ordinal()];
         }

         // only fire listener when status has changed
         if (oldPresenceType != newPresenceType || !oldStatus.equals(newStatus))
         {
            RosterContact contact = RosterManager.getInstance().findEntry(userBareAddress);
            // A status feed needs both statuses non-empty and different, and the address must be
            // in the roster. For example, a change from "Busy" to "At work" adds a feed, while ""
            // to "At work" only notifies listeners.
            if (!StringUtils.isEmpty(newStatus) && !StringUtils.isEmpty(oldStatus) && !oldStatus.equals(newStatus)
                && contact != null)
            {
               UserFeed feed = new UserFeed(2, userBareAddress,
                   contact != null ? contact.getDisplayName() : org.jivesoftware.smack.f.q.b(userBareAddress),
                   contact != null ? contact.getStatusName() : null, oldStatus, newStatus, System.currentTimeMillis());
               addFeed(feed);
            }
            for (RosterPresenceListener listener : Globals.getInstance().getInstances(RosterPresenceListener.class))
            {
               // Listeners get onStatusChanged when only the text changed and onPresenceChanged
               // when the type changed.
               if (oldPresenceType == newPresenceType)
               {
                  listener.onStatusChanged(userBareAddress, resource, newStatus);
               }
               else
               {
                  listener.onPresenceChanged(userBareAddress, resource, newPresenceType, newStatus);
               }
            }
         }

         RosterContact contact = RosterManager.getInstance().findEntry(userBareAddress);
         boolean isEntry = contact != null;
         boolean myself = isEntry && Globals.getInstance().getJid().equals(userBareAddress);
         // Addresses missing from the roster, and the user's own address, get no roster update.
         if (!isEntry || myself)
         {
            return;
         }

         ArrayList<RosterContact> updated = new ArrayList<RosterContact>();
         updated.add(contact);
         RosterManager.getInstance().notifyEntryUpdated(userBareAddress);
         for (RosterChangeListener listener : Globals.getInstance().getInstances(RosterChangeListener.class))
         {
            listener.notifyRosterChanged(updated);
         }
      }
      else if (packet instanceof org.jivesoftware.smack.c.v)
      {
         if (((org.jivesoftware.smack.c.v) packet).v() == org.jivesoftware.smack.c.g.d)
         {
            return;
         }

         // Each entry whose c() is both or from removes the pending subscription request of the
         // same name, when o() yields a non-null name.
         for (org.jivesoftware.smack.c.w entry : ((org.jivesoftware.smack.c.v) packet).d())
         {
            if (entry.c() == org.jivesoftware.smack.c.y.both || entry.c() == org.jivesoftware.smack.c.y.from)
            {
               String user = MediaSessionCompat.o(entry.a());
               if (user != null)
               {
                  subscriptionRequests.removeByName(user);
               }
            }
         }
      }
   }

   @Override
   public final void onStateChanged(Channel channel)
   {
      // Only ChatSettings channels affect presence state.
      if (!(channel instanceof ChatSettings))
      {
         return;
      }

      // Must be set before sendPresence below, which throws when not connected.
      connected = true;
      HashSet<String> addresses = new HashSet<String>();
      synchronized (resourceMap)
      {
         for (Map.Entry<String, BestCandidate> entry : resourceMap.entrySet())
         {
            addresses.add(entry.getKey());
         }
         // Keys are copied before clearing, so listeners are told about every address that had
         // presence, and they are called outside the lock.
         resourceMap.clear();
      }

      ArrayList<RosterContact> contacts = new ArrayList<RosterContact>();
      for (String address : addresses)
      {
         RosterContact entry = RosterManager.getInstance().findEntry(address);
         if (entry != null)
         {
            contacts.add(entry);
         }
      }
      for (RosterChangeListener listener : Globals.getInstance().getInstances(RosterChangeListener.class))
      {
         listener.notifyRosterChanged(contacts);
      }

      // An AuthException here is ignored, so the state change still completes without an initial
      // presence.
      try
      {
         sendPresence(null, null, null);
      }
      catch (AuthException e)
      {
      }
   }

   @Override
   public final void handlePacket(Channel channel, String tag, final org.jivesoftware.smack.c.l packet)
   {
      if (!(channel instanceof ChatSettings))
      {
         return;
      }

      // presence packets without a bare address are ignored
      if (packet instanceof org.jivesoftware.smack.c.n && tag == null)
      {
         return;
      }

      synchronized (pendingPackets)
      {
         pendingPackets.add(new QueuedPacket(tag, packet));
      }
      // Only one drain task runs at a time; packets that arrive during a drain are picked up by
      // the running task.
      if (!draining)
      {
         draining = true;
         executor.execute(new PresenceQueueTask(this));
      }
   }

   @Override
   public final void onDisconnected()
   {
      // Packets queued but not yet handled are dropped; a drain that is running finds the queue
      // empty and stops.
      connected = false;
      synchronized (pendingPackets)
      {
         pendingPackets.clear();
      }
   }

   public final void sendAvailablePresence() throws AuthException
   {
      sendPresence(null, null, null);
   }

   /**
    * Requires a prior onStateChanged on a ChatSettings channel and throws AuthException otherwise;
    * null arguments send a plain presence.
    */
   public final void sendPresence(String displayName, String photoHash, String photoUrl) throws AuthException
   {
      if (!connected)
      {
         throw new AuthException(R.string.NOT_CONNECTED);
      }

      org.jivesoftware.smack.c.n mainPresence = SessionManager.getInstance().getConnection().createPresence();

      // When away, the xa or away value is used, with an h extension built from the last-seen date
      // only if that date is positive; otherwise an h extension built from now is added and the
      // value is available.
      if (AppEventHandler.getInstance().isAway())
      {
         mainPresence.a((AppEventHandler.getInstance().isXa() ? Presence.xa : Presence.away).getValue());
         if (Globals.getInstance().getLastSeen() > 0)
         {
            org.jivesoftware.smackx.b.h delay =
                new org.jivesoftware.smackx.b.h(new Date(Globals.getInstance().getLastSeen()));
            mainPresence.addExtension(delay);
         }
      }
      else
      {
         org.jivesoftware.smackx.b.h delay = new org.jivesoftware.smackx.b.h(new Date());
         mainPresence.addExtension(delay);
         mainPresence.a(Presence.available.getValue());
      }

      // A VCardUpdate is attached only when a photo hash or display name is given, so a photo URL
      // on its own is not sent.
      if (!StringUtils.isEmpty(photoHash) || !StringUtils.isEmpty(displayName))
      {
         VCardUpdate vcardupdate = new VCardUpdate();
         if (!StringUtils.isEmpty(photoHash))
         {
            vcardupdate.setPhotoHash(photoHash);
         }
         if (!StringUtils.isEmpty(displayName))
         {
            vcardupdate.setName(displayName);
         }

         if (!StringUtils.isEmpty(photoUrl))
         {
            vcardupdate.setPhotoUrl(photoUrl);
         }
         mainPresence.addExtension(vcardupdate);
      }
      SessionManager.getInstance().sendPacket(mainPresence);
   }

   public final void sendResumePresence()
   {
      // Does nothing while disconnected, and any failure while building or sending is swallowed.
      if (connected)
      {
         try
         {
            org.jivesoftware.smack.c.n resumePres =
                SessionManager.getInstance().getConnection().createResumePresence();
            if (Globals.getInstance().getLastSeen() > 0)
            {
               org.jivesoftware.smackx.b.h delay =
                   new org.jivesoftware.smackx.b.h(new Date(Globals.getInstance().getLastSeen()));
               resumePres.addExtension(delay);
            }
            SessionManager.getInstance().sendPacket(resumePres);
         }
         catch (Exception ex)
         {

         }
      }
   }

   public final void sendPausePresence()
   {
      // Like sendResumePresence, it is skipped while disconnected, and failures are swallowed; the
      // h extension is always built from the current time.
      if (connected)
      {
         try
         {
            org.jivesoftware.smack.c.n pausePres =
                SessionManager.getInstance().getConnection().createPausePresence();
            org.jivesoftware.smackx.b.h delay = new org.jivesoftware.smackx.b.h(new Date());
            pausePres.addExtension(delay);
            SessionManager.getInstance().sendPacket(pausePres);
         }
         catch (Exception ex)
         {

         }
      }

   }
}
