/*
 * Keeps candidate entries by key and caches the highest-ranked one. putCandidate only stores an
 * entry, so callers must run selectBest before getBest reflects new or changed entries.
 */
package com.sysaro.android.roster;

import java.util.HashMap;
import java.util.Map;

final class BestCandidate {
    private final Map<String, RankedEntry> candidates;
    private RankedEntry best;

    public BestCandidate() {
      candidates = new HashMap<String, RankedEntry>();
      best = null;
    }

    final RankedEntry getBest() {
      return best;
    }

    /**
     * Scans all candidates in one pass. Ties in rank go to the greater key, so with equal entries
     * under "a" and "b", "b" wins whatever the map's iteration order. An empty map leaves best
     * null.
     */
    final void selectBest() {
      String newBestKey = null;
      RankedEntry newBest = null;

      for (Map.Entry<String, RankedEntry> entry : candidates.entrySet()) {
        String key = entry.getKey();
        RankedEntry value = entry.getValue();
        if (newBest != null) {
          int presenceComparison = value.compareByPriority(newBest);
          // keep the current best unless the entry ranks higher, or ranks equal with a greater key
          if (presenceComparison <= 0 && (presenceComparison != 0 || key.compareTo(newBestKey) <= 0)) {
            continue;
          }
        }

        newBest = value;
        newBestKey = key;
      }

      best = newBest;
    }

    final RankedEntry getCandidate(String key) {
      return candidates.get(key);
    }

    final void putCandidate(String key, RankedEntry newCandidate) {
      candidates.put(key, newCandidate);
    }
  }
