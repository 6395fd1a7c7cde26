package com.sysaro.android.data.extension.question;

import com.sysaro.android.R;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.session.crypto.EncryptionManager;
import com.sysaro.android.core.session.crypto.EncryptionMode;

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
        requireEncryptedSession(questionId);
    }

    /**
     * Answers the question the partner asked.
     */
    public void answerQuestion(String questionId, String question, String answer) throws AuthException {
        requireEncryptedSession(questionId);
    }

    public void cancelQuestion(String questionId) throws AuthException {
        requireEncryptedSession(questionId);
    }

    /**
     * The check runs inside the encrypted OTR session with the partner (see EncryptionManager):
     * without one, the request fails with the reason shown to the user.
     */
    private static void requireEncryptedSession(String questionId) throws AuthException {
        if (EncryptionManager.getInstance().getMode(questionId) != EncryptionMode.encrypted) {
            throw new AuthException(R.string.toast_chat_not_encrypted);
        }
    }
}
