// Stands in for Smack 3's SASLPlainMechanism, which the obfuscated library uses without naming it
// (SASL PLAIN: the user name and password, base64-encoded).
package org.jivesoftware.smack.sasl;

import java.nio.charset.StandardCharsets;

import org.jivesoftware.smack.f.a_2;

public class SASLPlainMechanism extends SASLMechanism {

    public SASLPlainMechanism() {
        super(null);
    }

    @Override
    protected String getName() {
        return "PLAIN";
    }

    @Override
    protected void authenticate() {
        String text = "\0" + authenticationId + "\0" + password;
        getSASLAuthentication().a(new AuthMechanism(getName(), a_2.a(text.getBytes(StandardCharsets.UTF_8))));
    }
}
