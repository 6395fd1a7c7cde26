package com.sysaro.android.data.intent;

import android.content.Context;
import android.content.Intent;

import com.sysaro.android.intent.SegmentIntentBuilder;

/**
 * An intent that starts a screen for the item named by its path segment.
 */
public final class LaunchedIntentBuilder extends SegmentIntentBuilder<LaunchedIntentBuilder> {

    public LaunchedIntentBuilder(Context context, Class<?> target) {
        super(context, target);
    }

    /**
     * The intent's path segment at index, or null.
     */
    public static String getSegment(Intent intent, int index) {
        return getPathSegment(intent, index);
    }
}
