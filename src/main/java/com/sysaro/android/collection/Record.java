/*
 * Holds a named record with a description, a modification time and a revision count, identified by
 * the id passed to ChatListBase.
 */
package com.sysaro.android.collection;

import com.sysaro.android.core.chat.ChatListBase;

import java.util.Date;

public final class Record extends ChatListBase {

    private String name;
    private String description;

    private Date modified;

    private int revision;

    public Record(String id, String name, String description, Date modified, int revision) {
        super(id);
        this.name = name;
        this.description = description;
        this.modified = modified;
        this.revision = revision;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final Date getModified() {
        return modified;
    }

    public final int getRevision() {
        return revision;
    }

    public final void setDescription(String description) {
        this.description = description;
        // Every call, even with unchanged text, stamps the current time and raises revision by
        // one, so revision 3 becomes 4.
        modified = new Date();
        revision++;
    }
}
