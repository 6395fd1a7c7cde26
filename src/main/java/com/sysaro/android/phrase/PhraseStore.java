package com.sysaro.android.phrase;

import android.database.Cursor;
import android.net.Uri;

import com.sysaro.android.Globals;
import com.sysaro.android.core.OnLoadListener;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.core.sound.chat.ChatSettingsStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Process-wide singleton. The order of rules is the match priority used by resolveSound.
 */
public class PhraseStore implements OnLoadListener {

    private static final PhraseStore instance = new PhraseStore();

    final List<PhraseRule> rules = new ArrayList<PhraseRule>();

    public static PhraseStore getInstance() {
        return instance;
    }

    private PhraseStore() {
    }

    static {
        // Registers the single instance with Globals once, when the class is first loaded.
        Globals.getInstance().register(instance);
    }

    @Override
    public final void onLoad() {
        // Rows are collected into a separate list and only handed to rules on the main thread.
        // Reload appends and never clears rules already held.
        Collection<PhraseRule> loaded = new ArrayList<PhraseRule>();
        Cursor cursor = PhraseTable.getInstance().queryAll();
        try {
            if (cursor.moveToFirst()) {
                do {
                    PhraseRule phrase = new PhraseRule(PhraseTable.readRowId(cursor),
                            PhraseTable.readValue(cursor), PhraseTable.readUser(cursor),
                            PhraseTable.readGroup(cursor), PhraseTable.readRegexp(cursor),
                            PhraseTable.readSound(cursor));
                    loaded.add(phrase);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Globals.getInstance().postOnMainThread(new PhraseLoadTask(this, loaded));
    }

    /**
     * Finds and returns matching sound URI from rules collection.
     * <p/>
     * Finds first matching rule and returns its sound uri.
     * If no rule matches, returns the user chat sound.
     * <p/>
     * If the matching rule's sound is {@link ChatSettingsStore#DEFAULT_SOUND}
     * null will be returned.
     *
     * @param user user.
     * @param value text.
     * @return resolved sound URI.
     */
    public final Uri resolveSound(String user, String value) {
        Collection<String> groups = RosterManager.getInstance().getEntryGroups(user);
        Uri uri;
        // The first matching rule wins, so earlier rules take precedence over later ones.
        for (PhraseRule rule : rules) {
            if (rule.matches(value, user, groups)) {
                // resolve sound for message phrase.
                uri = rule.getSound();
                // A matched rule set to DEFAULT_SOUND yields null. This differs from no match at
                // all, which falls back to the user's chat sound.
                if (ChatSettingsStore.DEFAULT_SOUND.equals(uri)) {
                    uri = null;
                }
                return uri;
            }
        }
        return ChatSettingsStore.getInstance().getSound(user);
    }

    /**
     * Creates a new rule or updates the given one and stores it in the database.
     *
     * @param rule rule to update or null to create a new one.
     * @param value text.
     * @param user user.
     * @param group roster group.
     * @param regexp is expression.
     * @param sound notification sound.
     */
    public final void save(PhraseRule rule, String value, String user, String group, boolean regexp, Uri sound) {
        // A new rule goes to the end, with the lowest priority. Its row id stays null until the
        // save task writes back the inserted id.
        if (rule == null) {
            rule = new PhraseRule(null, value, user, group, regexp, sound);
            rules.add(rule);
        } else {
            rule.compilePatterns(value, user, group, regexp, sound);
        }
        // The in-memory rule is already updated, so resolveSound sees the change before the
        // database write finishes.
        Globals.getInstance().submitTask(new PhraseSaveTask(this, rule, value, user, group, regexp, sound));
    }

    public final PhraseRule getRule(int index) {
        return (index >= 0 && index < rules.size()) ? rules.get(index) : null;
    }
}
