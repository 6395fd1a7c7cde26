package com.sysaro.android.core.session.crypto;

/**
 * A message that should have been encrypted came in plain; it carries the text.
 */
public class UnencryptedMessageException extends Exception {

    private final String plainText;

    public UnencryptedMessageException(String plainText) {
        super("Unencrypted message");
        this.plainText = plainText;
    }

    public String getPlainText() {
        return plainText;
    }
}
