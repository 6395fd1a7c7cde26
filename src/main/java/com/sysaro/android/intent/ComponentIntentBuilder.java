/*
 * Base of a fluent intent builder chain, generic over the concrete builder type; build creates an
 * explicit intent for the target class, or an empty Intent when context and target are both null.
 */
package com.sysaro.android.intent;

import android.content.Context;
import android.content.Intent;

public class ComponentIntentBuilder<T extends ComponentIntentBuilder<?>> {
    private final Context context;
    private final Class<?> target;

    public ComponentIntentBuilder(Context context, Class<?> target) {
        this.context = context;
        this.target = target;
    }

    public Intent build() {
        return context == null && target == null ? new Intent() : new Intent(this.context, this.target);
    }
}
