/*
 * Links a contact to one roster group, taking its name from that group so a contact's memberships
 * can be keyed by group name; order starts null.
 */
package com.sysaro.android.roster;

public final class GroupMembership implements Named {
    private final RosterGroup group;
    private Long order;

    public GroupMembership(RosterGroup r_group) {
      group = r_group;
      order = null;
    }

    @Override
    public final String getName() {
      return group.getName();
    }

    final RosterGroup getGroup() {
      return group;
    }

    final Long getOrder() {
      return order;
    }

    final void setOrder(Long left) {
      order = left;
    }

  }
