/*
 * Generic single-segment builder: setSegment stores one optional segment that apply places as the
 * only path element, and getSegment reads it back as segment 0 of a received intent's data.
 */
package com.sysaro.android.intent;

import android.content.Context;
import android.content.Intent;

public class SegmentIntentBuilder<T extends SegmentIntentBuilder<?>> extends PathIntentBuilder<T> {
    private String segment;

    public SegmentIntentBuilder(Context context, Class<?> target) {
        super(context, target);
    }

    public T setSegment(String segment) {
        this.segment = segment;
        return (T) this;
    }

    @Override
    final void apply() {
        super.apply();
        if (this.segment != null) {
            // Throws IllegalStateException if paths were appended before build, because the
            // segment must be the first and only one.
            if (getPathCount() != 0) {
                throw new IllegalStateException();
            }

            appendPath(segment);
        }
    }

    public static String getSegment(Intent intent) {
        return getPathSegment(intent, 0);
    }
}
