/*
 * Models one roster contact: its subscription state, optional nickname, group memberships, several
 * stored ids, last-seen time and cached status text. Presence and status are derived on each call:
 * presence from PresenceManager's entry for the bare address, and status from the subscription
 * plus cached text. RosterContactDao persists these fields and rebuilds contacts from them.
 */
package com.sysaro.android.roster;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.Presence;
import com.sysaro.android.emoji.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RosterContact extends Contact {
    private boolean pending;
    private Long rawId;
    private Long jidId;
    private Long nicknameId;
    private Long structuredNameId;
    public Long getStructuredNameId() {return structuredNameId;}
    public void setStructuredNameId(Long structuredNameId) {this.structuredNameId = structuredNameId;}

    private org.jivesoftware.smack.c.y subscription;
    protected String nickname;
    private Map<String, GroupMembership> groups;
    private boolean enabled;

    /**
     * Returns Contact's display name, without the nickname override of getDisplayName in this
     * class.
     */
    public final String getJid() {
    	return super.getDisplayName();
    }
    @Override
    public final String getStatusName() {
    	return super.getStatusName();
    }
    
    public final String getNickname() {
  		return nickname;
  	}

  	final void setNickname(String r_nickname) {
    	nickname = r_nickname;
  	}

    /**
     * Starts with an empty nickname so getDisplayName falls back to Contact's name, and with an
     * empty status message, last-seen 0, no groups, enabled set and all stored ids null.
     */
    public RosterContact(String jid, org.jivesoftware.smack.c.y r_subscription) {
  	  super(jid);
  	  lastSeen = 0;
  	  statusMessage = "";
  	  
  	  nickname = "";
      groups = new HashMap<String, GroupMembership>();
      subscription = r_subscription;
      enabled = true;
      rawId = null;
      jidId = null;
      nicknameId = null;
      structuredNameId = null;
    }

    @Override
    public final Collection<GroupMembership> getGroups() {
      return Collections.unmodifiableCollection(groups.values());
    }

    final Collection<String> getGroupNames() {
      return Collections.unmodifiableCollection(groups.keySet());
    }

    /**
     * Joins group names with "#!#" and no separator after the last, so Work and Family give
     * "Work#!#Family" in the map's iteration order and no groups give "". loadContacts splits on
     * the same separator.
     */
    final String joinGroupNames() {
    	
    	int queueSize = groups.keySet().size();
        int processed = 0;
        String jsonString = "";
        for (String groupName : groups.keySet())
        {
        	jsonString += groupName;
        	processed++;
        	if(processed<queueSize)
        		jsonString += "#!#";
        }
        return jsonString;
    }

    final GroupMembership getGroup(String name) {
      return groups.get(name);
    }

    /**
     * Memberships are keyed by group name, so adding a second membership for the same group
     * replaces the first.
     */
    final void addGroup(GroupMembership group) {
      groups.put(group.getName(), group);
    }

    final void removeGroup(GroupMembership groupMembership) {
      groups.remove(groupMembership.getName());
    }

    final void setSubscription(org.jivesoftware.smack.c.y r_subscription) {
    	subscription = r_subscription;
    }
    
    public final org.jivesoftware.smack.c.y getSubscription() {
      return subscription;
    }

    @Override
    public final Presence getPresence() {
      // With no resource known for the bare address, the fallback depends on subscription: both or
      // to gives unavailable, and anything else gives unsubscribed.
      RankedEntry resource = PresenceManager.getInstance().getResource(bareJid);
      return resource == null?(subscription != org.jivesoftware.smack.c.y.both && subscription != org.jivesoftware.smack.c.y.to? Presence.unsubscribed: Presence.unavailable):resource.getPresence();
    }

    @Override
    public final String getDisplayName() {
      return !StringUtils.isEmpty(nickname)?nickname:super.getDisplayName();
    }

    @Override
    public final boolean isPending() {
      return pending;
    }

    final void setPending(boolean r_pending) {
      pending = r_pending;
    }

    public final boolean isEnabled() {
      return enabled;
    }

    final void setEnabled(boolean r_enabled) {
      enabled = r_enabled;
    }

    final Long getRawId() {
		return rawId;
	}

	final void setRawId(Long rawId) {
		this.rawId = rawId;
	}

	final Long getJidId() {
		return jidId;
	}

	final void setJidId(Long jidId) {
		this.jidId = jidId;
	}

	final Long getNicknameId() {
		return nicknameId;
	}

	final void setNicknameId(Long nicknameId) {
		this.nicknameId = nicknameId;
	}
	

	/**
	 * Starts at 0 and is persisted in the last_seen column; getLastSeen boxes it into a Long.
	 */
	private long lastSeen;
	  
	public Long getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}
	
	/**
	 * Cached status text, restored from last_status_text on load and shown by getStatus for
	 * subscriptions other than to, from and none.
	 */
	private String statusMessage;
	public void setStatusMessage(String msg) {
		this.statusMessage = msg;
	}
	
	@Override
	public final String getStatus() {
	    String status = "";
	    // Builds the text from subscription unless Contact has a non-empty status and subscription
	    // is both. In that case to shows the outgoing-request string, plus " to " and the
	    // phone-cache name when one exists; from shows the incoming-request string; none shows
	    // nothing; and any other value shows statusMessage.
	    if (StringUtils.isEmpty(super.getStatus()) || subscription != org.jivesoftware.smack.c.y.both) {
	      if (subscription == org.jivesoftware.smack.c.y.to) {
	        String phone = PhoneSyncCache.getInstance().getDisplayName(user);
	        status = Globals.getInstance().getString(R.string.outgoing_request) + (StringUtils.isEmpty(phone)?"":" to " + phone);
	      } else if (subscription == org.jivesoftware.smack.c.y.from) {
	        status = Globals.getInstance().getString(R.string.incoming_request);
	      } else if(subscription != org.jivesoftware.smack.c.y.none){
	    	  status = statusMessage;
	      }
	    } else {
	      status = super.getStatus();
	    }

	    return status;
	  }

}
