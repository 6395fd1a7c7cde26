/*
 * Address collection over InetAddress items, kept in a pending list and a used list.
 */
package com.sysaro.android.network;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class InetAddressSet extends AddressCollection {
    @Override
    final Object toItem(Object obj) {
        return (InetAddress) obj;
    }

    // Adds newly listed addresses and drops the ones no longer listed.
    @Override
    final void refresh(List list) {
        // The working copy holds both lists together; addresses still listed are removed from it,
        // so what remains at the end is every stale address, for example current {a, b}, list {b,
        // c} leaves {a}, and c is added as pending.
        List arrayList = new ArrayList<>(this.pending);
        arrayList.addAll(this.used);
        for (InetAddress inetAddress : (List<InetAddress>) list) {
            if (!arrayList.remove(inetAddress)) {
                this.pending.add(inetAddress);
            }
        }
        this.pending.removeAll(arrayList);
        this.used.removeAll(arrayList);
    }
}
