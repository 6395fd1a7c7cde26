/*
 * Holds a named entry's presence, status text and numeric priority, and orders entries by priority
 * first and presence second, which is the ranking BestCandidate uses to pick a winner.
 */
package com.sysaro.android.roster;

import com.sysaro.android.alarm.Presence;

public final class RankedEntry implements Comparable {
    private String name;
    private Presence presence;
    private int priority;
    private String statusText;

    @Override
    public final int compareTo(Object another) {
      return compareByPriority((RankedEntry)another);
    }

    public RankedEntry(String r_name, Presence r_presence, String r_statusText, int r_priority) {
      name = r_name;
      presence = r_presence;
      statusText = r_statusText;
      priority = r_priority;
    }

    public final String getName() {
      return name;
    }

    public final void setName(String name) {
      this.name = name;
    }

    public final Presence getPresence() {
      return presence;
    }

    public final void setPresence(Presence r_presence) {
      presence = r_presence;
    }

    public final String getStatusText() {
      return statusText;
    }

    public final void setStatusText(String r_statusText) {
      statusText = r_statusText;
    }

    public final void setPriority(int r_priority) {
      priority = r_priority;
    }

    /**
     * Returns the priority difference, so priority 5 against 3 gives 2 and this entry ranks
     * higher. Only when priorities are equal does the result come from Presence's own compareTo,
     * so presence must then be non-null on both sides.
     */
    public final int compareByPriority(RankedEntry another) {
      int comparison = priority - another.priority;
      if (comparison == 0) {
        comparison = presence.compareTo(another.presence);
      }

      return comparison;
    }

    @Override
    public final int hashCode() {
      // Mixes priority, presence, status text and name with the usual 31-multiplier scheme,
      // treating null fields as 0.
      int result1 = 31 + this.priority;
      result1 = 31 * result1 + (this.presence == null?0:this.presence.hashCode());
      result1 = 31 * result1 + (this.statusText == null?0:this.statusText.hashCode());
      result1 = 31 * result1 + (this.name == null?0:this.name.hashCode());
      return result1;
    }

}
