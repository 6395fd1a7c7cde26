package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.alarm.RefreshListener;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.data.extension.question.QuestionManager;
import com.sysaro.android.data.intent.LaunchedIntentBuilder;
import com.sysaro.android.roster.Contact;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.helper.ManagedActivity;
import com.sysaro.android.ui.helper.NestedScrollingHelper;

import java.util.Collection;

/**
 * Screen for one question, whose id is the first segment of the launching intent. A cancel intent
 * cancels the question and closes at once; otherwise a form is shown for sending or answering.
 */
public class QuestionViewer extends ManagedActivity implements View.OnClickListener, RefreshListener,
        RosterListener {

    private String questionId;
    private boolean answerRequest;
    private EditText questionEdit;
    private boolean showQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already be finishing, and nothing below should run then.
        if (isFinishing())
            return;
        final Intent intent = getIntent();
        questionId = LaunchedIntentBuilder.getSegment(intent, 0);
        // Without an id there is nothing to show, so global state is reset and the screen closes.
        if (questionId == null) {
            Globals.getInstance().reset();
            finish();
            return;
        }
        // This path never inflates a layout and finishes right after the cancel call, so no views
        // are looked up.
        if (intent.getBooleanExtra(Intent_Cancel, false)) {
            try {
                QuestionManager.getInstance().cancelQuestion(questionId);
            } catch (final AuthException e) {
                Globals.getInstance().runTask(e);
            }
            finish();
        } else {
            showQuestion = intent.getBooleanExtra(Intent_ShowQuestion, true);
            answerRequest = intent.getBooleanExtra(Intent_AnswerRequest, false);
            // Without the question field, the secret_viewer layout is used instead of
            // question_viewer.
            if (showQuestion) {
                setContentView(R.layout.question_viewer);
                questionEdit = (EditText) findViewById(R.id.question);
                // When answering, the question text comes from the intent and is read-only. When
                // sending, it is editable and the cancel button is hidden.
                questionEdit.setEnabled(!answerRequest);
                if (answerRequest) {
                    questionEdit.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
                } else {
                    findViewById(R.id.cancel).setVisibility(View.GONE);
                }
            }
            else
                setContentView(R.layout.secret_viewer);
            // Both layouts must contain cancel and send views, or this throws.
            findViewById(R.id.cancel).setOnClickListener(this);
            findViewById(R.id.send).setOnClickListener(this);
        }
    }

   @Override
    protected void onResume() {
        super.onResume();
       // Listeners are registered here and removed in onPause, so callbacks only reach a resumed
       // screen. The refresh also redraws the title after returning.
       Globals.getInstance().addInstance(RefreshListener.class, this);
       Globals.getInstance().addInstance(RosterListener.class, this);
       refreshQuestion();
    }

    @Override
    protected void onPause() {
        super.onPause();
       Globals.getInstance().removeInstance(RefreshListener.class, this);
       Globals.getInstance().removeInstance(RosterListener.class, this);
    }

    @Override
    public final void notifyRosterChanged(final Collection<ChatListBase> updated) {
        // At most one refresh happens per call, even if several updated entries match.
        final String distribution = MediaSessionCompat.o(questionId);
        for (final ChatListBase question : updated)
            if (question.isUser(distribution)) {
                refreshQuestion();
                break;
            }
    }

    @Override
    public final void onRefresh() {
       refreshQuestion();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.send:
                // With the secret layout there is no question field, so null is passed as the
                // question.
                final String question = showQuestion ? questionEdit.getText().toString() : null;
                final String answer =
                        ((TextView) findViewById(R.id.answer)).getText().toString();
                // An AuthException is handed to Globals.runTask, and the screen finishes whether
                // or not the call succeeded.
                try {
                    if (answerRequest)
                        QuestionManager.getInstance().answerQuestion(questionId, question, answer);
                    else
                        QuestionManager.getInstance().sendQuestion(questionId, question, answer);
                } catch (final AuthException e) {
                    Globals.getInstance().runTask(e);
                }
                finish();
                break;
            case R.id.cancel:
                try {
                    QuestionManager.getInstance().cancelQuestion(questionId);
                } catch (final AuthException e) {
                    Globals.getInstance().runTask(e);
                }
                finish();
                break;
        }
    }

    private void refreshQuestion() {
        // The title row is bound to the roster entry for the question id, or to a stub when there
        // is none.
        final Contact contact = RosterManager.getInstance().getEntryOrStub(questionId);
        NestedScrollingHelper.bindContactRow(findViewById(R.id.title), this, contact);
    }

    private final static String Intent_Cancel =
            "com.sysaro.android.data.ui.QuestionViewer.CANCEL";
    private final static String Intent_ShowQuestion =
            "com.sysaro.android.data.ui.QuestionViewer.SHOW_QUESTION";
    private final static String Intent_AnswerRequest =
            "com.sysaro.android.data.ui.QuestionViewer.ANSWER_REQUEST";

    /**
     * Makes onCreate cancel the question and finish without showing any UI.
     */
    public static Intent createCancelIntent(final Context context, final String questionId) {
        final Intent intent =
                new LaunchedIntentBuilder(context, QuestionViewer.class).setSegment(questionId).build();
        intent.putExtra(Intent_Cancel, true);
        return intent;
    }

    public static Intent createQuestionIntent(final Context context, final String questionId,
                                              final boolean showQuestion, final boolean answerRequest, final String answer) {
        final Intent intent =
                new LaunchedIntentBuilder(context, QuestionViewer.class).setSegment(questionId).build();
        intent.putExtra(Intent_ShowQuestion, showQuestion);
        intent.putExtra(Intent_AnswerRequest, answerRequest);
        intent.putExtra(Intent.EXTRA_TEXT, answer);
        return intent;
    }

}
