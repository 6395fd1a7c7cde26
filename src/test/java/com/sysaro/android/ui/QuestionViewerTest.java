package com.sysaro.android.ui;

import static com.sysaro.android.ui.ChatTestSupport.BOB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sysaro.android.AppTestSupport;
import com.sysaro.android.Globals;
import com.sysaro.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J52: the question screen asks the partner a question of one's own (not an answer request,
 * B18); with no encrypted session the request fails with the reason shown.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionViewerTest {

    @Test
    public void askingAQuestionNeedsAnEncryptedChat() {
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
    }
}
