/*
 * Per-thread negotiation stage that DataFormNegotiator keeps in its sessionStates map.
 */
package com.sysaro.android.form;

public enum NegotiationState {
    requesting,
    active,
    renegotiation
}
