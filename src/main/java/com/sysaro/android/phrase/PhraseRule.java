package com.sysaro.android.phrase;

import android.net.Uri;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Rule that matches message text, user and roster group to a notification sound.
 */
public final class PhraseRule {

    private Long rowId;

    private String value;
    private String user;
    private String group;
    private boolean regexp;
    private Uri sound;

    private Pattern valuePattern;
    private Pattern userPattern;
    private Pattern groupPattern;

    public PhraseRule(Long rowId, String value, String user, String group, boolean regexp, Uri sound) {
        this.rowId = rowId;
        compilePatterns(value, user, group, regexp, sound);
    }

    /**
     * Returns true if this rule is matching the specified parameters.
     *
     * @param value text.
     * @param user user.
     * @param groups user roster groups.
     * @return true if matches.
     */
    public final boolean matches(String value, String user, Collection<String> groups) {
        // Both value and user must match before groups are checked. After that, a match in any one
        // group is enough.
        if (!valuePattern.matcher(value).find() || !userPattern.matcher(user).find()) {
            return false;
        }
        // A user with no roster groups is tested against "", so only a group pattern that can
        // match an empty string accepts them.
        if (groups.isEmpty()) {
            return groupPattern.matcher("").find();
        }
        for (String g : groups) {
            if (groupPattern.matcher(g).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns row identifier of this rule.
     *
     * @return row identifier.
     */
    public final Long getRowId() {
        return rowId;
    }

    /**
     * Sets row identifier for this rule.
     *
     * @param rowId new row identifier.
     */
    public final void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    /**
     * Returns text of this rule.
     *
     * @return text
     */
    public final String getValue() {
        return value;
    }

    /**
     * Returns user of this rule.
     *
     * @return user
     */
    public final String getUser() {
        return user;
    }

    /**
     * Returns roster group of this rule.
     *
     * @return group
     */
    public final String getGroup() {
        return group;
    }

    /**
     * Returns true if this rule uses regular expressions.
     *
     * @return true if expression.
     */
    public final boolean isRegexp() {
        return regexp;
    }

    /**
     * Returns assigned sound to this rule.
     * @return notification sound URI.
     */
    public final Uri getSound() {
        return sound;
    }

    /**
     * The raw strings are stored first, so the getters return what was entered rather than the
     * quoted form. Null value, user or group fails when quoting or compiling.
     */
    final void compilePatterns(String value, String user, String group, boolean regexp, Uri sound) {
        this.value = value;
        this.user = user;
        this.group = group;
        this.regexp = regexp;
        this.sound = sound;
        // Without regexp, quoting makes characters such as "." or "*" match literally.
        if (!regexp) {
            value = Pattern.quote(value);
            user = Pattern.quote(user);
            group = Pattern.quote(group);
        }
        // find() with CASE_INSENSITIVE matches anywhere in the text regardless of case. MULTILINE
        // lets ^ and $ anchor at each line break.
        valuePattern = Pattern.compile(value, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        userPattern = Pattern.compile(user, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
        groupPattern = Pattern.compile(group, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    }
}
