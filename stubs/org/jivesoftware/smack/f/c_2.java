// Stands in for the obfuscated Smack 3 class Cache (a map with a size limit and an entry lifetime).
package org.jivesoftware.smack.f;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class c_2<K, V> {
    private final int maxSize;
    private final long maxLifetime;
    private final LinkedHashMap<K, V> values = new LinkedHashMap<K, V>(16, 0.75f, true);
    private final LinkedHashMap<K, Long> added = new LinkedHashMap<K, Long>();

    public c_2(int maxSize, long maxLifetime) {
        this.maxSize = maxSize;
        this.maxLifetime = maxLifetime;
    }

    /** Null when absent or older than the lifetime. */
    public synchronized V get(Object key) {
        Long time = added.get(key);
        if (time != null && System.currentTimeMillis() - time > maxLifetime) {
            values.remove(key);
            added.remove(key);
        }
        return values.get(key);
    }

    /** The least recently used entry goes when the cache is full. */
    public synchronized V put(K key, V value) {
        added.put(key, System.currentTimeMillis());
        V old = values.put(key, value);
        Iterator<K> eldest = values.keySet().iterator();
        while (values.size() > maxSize && eldest.hasNext()) {
            K k = eldest.next();
            eldest.remove();
            added.remove(k);
        }
        return old;
    }
}
