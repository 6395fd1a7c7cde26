package com.sysaro.android.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The addresses of a host for connecting: those still to try ({@link #pending}) and those tried.
 */
public abstract class AddressCollection {

    final List<Object> pending = new ArrayList<Object>();
    final List<Object> used = new ArrayList<Object>();

    /**
     * The item an address is kept as.
     */
    abstract Object toItem(Object address);

    /**
     * Takes a newly resolved list of addresses: new ones become pending, vanished ones are
     * dropped.
     */
    abstract void refresh(List list);
}
