package com.sysaro.android.data.extension.question;

import com.sysaro.android.core.AuthException;

/**
 * The question-and-answer check of an encrypted chat's partner (the shared secret of its OTR
 * session), by question id.
 */
public final class QuestionManager {

    private static final QuestionManager instance = new QuestionManager();

    public static QuestionManager getInstance() {
        return instance;
    }

    private QuestionManager() {
    }

    /**
     * Asks the partner of the session questionId the question, which answer must answer; question
     * null asks for the shared secret alone.
     */
    public void sendQuestion(String questionId, String question, String answer) throws AuthException {
        // TODO(fill): start the OTR secret check of the session with question and answer.
    }

    /**
     * Answers the question the partner asked.
     */
    public void answerQuestion(String questionId, String question, String answer) throws AuthException {
        // TODO(fill): respond to the partner's OTR secret check with answer.
    }

    public void cancelQuestion(String questionId) throws AuthException {
        // TODO(fill): abort the OTR secret check of the session.
    }
}
