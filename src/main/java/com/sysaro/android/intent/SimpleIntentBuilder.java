/*
 * Concrete SegmentIntentBuilder that fixes the type parameter to itself and adds nothing else.
 */
package com.sysaro.android.intent;

import android.content.Context;

public final class SimpleIntentBuilder extends SegmentIntentBuilder<SimpleIntentBuilder> {

    public SimpleIntentBuilder(Context context, Class<?> target) {
        super(context, target);
    }
}
