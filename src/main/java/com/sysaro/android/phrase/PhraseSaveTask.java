/*
 * Writes a rule's fields to the phrase table and stores the returned row id back on the rule, so a
 * new rule gets its id after the insert.
 */
package com.sysaro.android.phrase;

import android.net.Uri;

import com.sysaro.android.core.sound.chat.ChatSettingsStore;

final class PhraseSaveTask implements Runnable {

    private final PhraseRule rule;

    private final String value;
    private final String user;
    private final String group;
    private final boolean regexp;
    private final Uri sound;

    PhraseSaveTask(PhraseStore store, PhraseRule rule, String value, String user, String group, boolean regexp, Uri sound) {
        this.rule = rule;
        this.value = value;
        this.user = user;
        this.group = group;
        this.regexp = regexp;
        this.sound = sound;
    }

    @Override
    public void run() {
        // A null sound is saved as DEFAULT_SOUND because the table calls toString on the sound.
        rule.setRowId(PhraseTable.getInstance().save(rule.getRowId(), value, user,
                group, regexp, sound == null ? ChatSettingsStore.DEFAULT_SOUND : sound));
    }
}
