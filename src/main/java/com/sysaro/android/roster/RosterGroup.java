/*
 * Names a roster group with an optional sysid. Equality and hashing use the name alone, so two
 * groups with the same name but different sysids are equal and collapse to one key in hashed
 * collections.
 */
package com.sysaro.android.roster;

public final class RosterGroup implements Named {
    private final String name;
    private Long sysid;

    public RosterGroup(String r_name) {
      name = r_name;
      sysid = null;
    }
    
    @Override
    public final String getName() {
      return name;
    }

    final  Long getSysid() {
      return sysid;
    }

    final void setSysid(Long sysid) {
      this.sysid = sysid;
    }

    @Override
    public final int hashCode() {
      // A null name hashes to 31, matching equals, where two null names count as equal.
      int result1 = 31 + (this.name == null?0:this.name.hashCode());
      return result1;
    }

    @Override
    public final boolean equals(Object obj) {
      if(this == obj) {
        return true;
      } else if(obj == null) {
        return false;
      } else if(this.getClass() != obj.getClass()) {
        return false;
      } else {
        RosterGroup other = (RosterGroup)obj;
        if(this.name == null) {
          if(other.name != null) {
            return false;
          }
        } else if(!this.name.equals(other.name)) {
          return false;
        }

        return true;
      }
    }

  }
