package com.sysaro.android.core.model;

/**
 * A named group of contacts.
 */
public final class ContactGroup {

    private final String name;

    public ContactGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
