/*
 * Marks a chat as composing-paused when its broadcast arrives. createIntent puts mainDsn into the
 * intent through FinalSegmentIntentBuilder, and onReceive reads it back as path segment 0 and
 * passes it to TypingStatusManager.
 */
package com.sysaro.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sysaro.android.core.chat.state.TypingStatusManager;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;

public class ComposingPausedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String mainDsn = FinalSegmentIntentBuilder.getPathSegment(intent, 0);
        TypingStatusManager.getInstance().setComposingPaused(mainDsn);
    }
 
    public static Intent createIntent(Context context, String mainDsn) {
        return new FinalSegmentIntentBuilder(context, ComposingPausedReceiver.class)
                .setSegment(mainDsn)
                .build();
    }
}
