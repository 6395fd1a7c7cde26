package com.sysaro.android.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Patterns;

import com.sysaro.android.Globals;

import java.util.Date;
import java.util.Random;

/**
 * Static text helpers: emptiness and validity checks, and the date and time texts of the lists,
 * chats and notifications.
 */
public final class StringUtils {

    private static final Random RANDOM = new Random();

    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Object value) {
        return value == null || value.toString().length() == 0;
    }

    /**
     * Whether the text is null or only white space.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean containsLetter(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (Character.isLetter(text.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the text has a character that is neither an ASCII letter nor a digit.
     */
    public static boolean hasNonAlphanumeric(String text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9')) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * count random digits, or random lower-case letters and digits when letters is true.
     */
    public static String randomSuffix(int count, boolean letters) {
        String chars = letters ? "abcdefghijklmnopqrstuvwxyz0123456789" : "0123456789";
        StringBuilder suffix = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            suffix.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return suffix.toString();
    }

    /**
     * The name part of a JID (before '@'), or the text itself when it is no JID.
     */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        int at = name.indexOf('@');
        return at > 0 ? name.substring(0, at) : name;
    }

    /**
     * The singular (first item) or plural (second item) word of a two-item array for count.
     */
    public static String getQuantityString(Resources resources, int arrayId, int count) {
        String[] words = resources.getStringArray(arrayId);
        return count == 1 ? words[0] : words[1];
    }

    /**
     * The time of day for today's dates, otherwise the date.
     */
    public static CharSequence formatDate(Date date) {
        return date == null ? "" : formatDate(date.getTime());
    }

    public static String formatDate(long time) {
        return format(time, 2);
    }

    public static CharSequence formatDate(long time, int style) {
        return format(time, style);
    }

    public static CharSequence formatTimestamp(long time, int style) {
        return format(time, style);
    }

    /**
     * "Last seen" with the time, as in the chat header and the contact list.
     */
    public static CharSequence formatLastSeen(long time, int style) {
        return "Last seen " + format(time, style);
    }

    public static CharSequence formatDuration(Long time, int style) {
        return time == null ? "" : formatLastSeen(time, style);
    }

    /**
     * The time of day of a time given as milliseconds in text.
     */
    public static String formatTime(Context context, String millis) {
        try {
            return DateFormat.getTimeFormat(context).format(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static CharSequence formatTime(long time) {
        return format(time, 1);
    }

    /**
     * Style 1 gives date and time, 2 the time of day for today and the date otherwise, 3 the date.
     */
    private static String format(long time, int style) {
        Context context = Globals.getInstance();
        int flags;
        if (style == 1) {
            flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        } else if (style == 2 && DateUtils.isToday(time)) {
            flags = DateUtils.FORMAT_SHOW_TIME;
        } else {
            flags = DateUtils.FORMAT_SHOW_DATE;
        }
        return DateUtils.formatDateTime(context, time, flags);
    }
}
