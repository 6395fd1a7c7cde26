/*
 * Non-generic builder that takes one optional segment, which must become the only element of the
 * data URI path.
 */
package com.sysaro.android.intent;

import android.content.Context;

public final class FinalSegmentIntentBuilder extends PathIntentBuilder<FinalSegmentIntentBuilder> {
    private String segment;

    public FinalSegmentIntentBuilder(Context context, Class<?> target) {
        super(context, target);
    }

    public final FinalSegmentIntentBuilder setSegment(String segment) {
        this.segment = segment;
        return this;
    }

    @Override
    final void apply() {
        super.apply();
        // A set segment requires that no path was appended before; apply then throws
        // IllegalStateException, and otherwise the segment becomes the sole path element.
        if (this.segment != null) {
            if (getPathCount() != 0) {
                throw new IllegalStateException();
            }

            appendPath(segment);
        }
    }
}
