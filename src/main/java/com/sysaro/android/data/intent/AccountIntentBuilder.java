package com.sysaro.android.data.intent;

import android.content.Context;

import com.sysaro.android.intent.SegmentIntentBuilder;

/**
 * An intent carrying an account as its path segment, e.g. a registration's result.
 */
public final class AccountIntentBuilder extends SegmentIntentBuilder<AccountIntentBuilder> {

    public AccountIntentBuilder(Context context, Class<?> target) {
        super(context, target);
    }
}
