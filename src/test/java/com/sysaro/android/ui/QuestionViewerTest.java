package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.session.crypto.EncryptionManager;

import crypto.otr.engine.session.EncryptionStatus;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The question screen asks the partner a question of one's own (not an answer request); with
 * no encrypted session the request fails with the reason shown, in one it does not.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionViewerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void askingAQuestionNeedsAnEncryptedChat() throws Exception {
        ChatTestSupport.signIn();
        QuestionViewer viewer = Robolectric.buildActivity(QuestionViewer.class,
                QuestionViewer.createQuestionIntent(Globals.getInstance(), BOB, true, false, null)).setup().get();
        TextView question = (TextView) viewer.findViewById(R.id.question);
        assertTrue(question.isEnabled());
        assertEquals(View.GONE, viewer.findViewById(R.id.cancel).getVisibility());

        question.setText("Where did we meet?");
        ((TextView) viewer.findViewById(R.id.answer)).setText("Lisbon");
        viewer.findViewById(R.id.send).performClick();
        assertTrue(viewer.isFinishing());
        AppTestSupport.waitUntil("reason", () -> viewer.getString(R.string.toast_chat_not_encrypted)
                .equals(ShadowToast.getTextOfLatestToast()));

        // No OTR engine here encrypts a session: the session with bob is set encrypted as one would.
        EncryptionManager.Session session = new EncryptionManager.Session();
        Field status = EncryptionManager.Session.class.getDeclaredField("status");
        status.setAccessible(true);
        status.set(session, EncryptionStatus.ENCRYPTED);
        Field sessions = EncryptionManager.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<String, EncryptionManager.Session>) sessions.get(EncryptionManager.getInstance())).put(BOB, session);
        ShadowToast.reset();
        QuestionViewer again = Robolectric.buildActivity(QuestionViewer.class,
                QuestionViewer.createQuestionIntent(Globals.getInstance(), BOB, true, false, null)).setup().get();
        again.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
