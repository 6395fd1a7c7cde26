package com.sysaro.sasl;

import org.jivesoftware.smack.sasl.SASLMechanism;

public class XMessengerOAuth2Mechanism extends SASLMechanism {

	// the mechanism name
    @Override
    protected String getName() {
            return "X-MESSENGER-OAUTH2";
    }
    
    // sends the auth request with the password as token
    @Override
    protected void authenticate() {
        // The stored password is sent as the token, together with the name returned by getName().
        getSASLAuthentication().a(new AuthMechanism(getName(), password));
    }

    protected XMessengerOAuth2Mechanism() {
        super(null);
    }
}
