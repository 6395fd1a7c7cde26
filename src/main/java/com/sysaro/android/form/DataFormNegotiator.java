/*
 * Negotiates per-thread message security settings with a chat peer through data-form extensions
 * carried in messages. handlePacket reacts to incoming forms by type: an offered form gets a
 * submit that picks disclosure, encryption and restriction values or declines, a submit gets a
 * result, and a result only updates state. proposePolicy starts or restarts a negotiation from our
 * side. Both paths share sessionStates and securityPolicies, keyed by thread id, and every reply
 * goes out through sendMessage on the SessionManager connection.
 */
package com.sysaro.android.form;

import android.support.v4.content.h;

import com.sysaro.android.Globals;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.core.extensions.policy.PolicyRegistry;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.network.Channel;
import com.sysaro.android.core.network.ConnectionListener;
import com.sysaro.android.core.network.SecurityRequirement;
import com.sysaro.android.network.SessionManager;
import com.sysaro.xml.archive.MessageType;
import com.sysaro.xml.archive.SecurityPolicy;
import com.sysaro.formtype.FormType;
import com.sysaro.xml.negotiation.DataFormExtension;
import com.sysaro.xml.negotiation.Disclosure;
import com.sysaro.xml.negotiation.Encryption;
import com.sysaro.xml.negotiation.Restriction;

import java.util.Collection;
import java.util.HashMap;

import org.jivesoftware.smack.c.k;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smack.c.m;

/**
 * Data form negotiation processor.
 */
public class DataFormNegotiator
        implements
        h,
        ConnectionListener {
    private DataFormNegotiator() {

    }

    /**
     * Created in the static initializer after Globals.getInstance() has been called, then
     * registered with Globals.
     */
    private static final DataFormNegotiator instance;

    static {
        Globals.getInstance();
        instance = new DataFormNegotiator();
        Globals.getInstance().register(instance);
    }

    public static DataFormNegotiator getInstance() {
        return instance;
    }

    /**
     * Negotiation stage per thread id; a missing entry means no negotiation is known for that
     * thread.
     */
    private final HashMap<String, NegotiationState> sessionStates =
            new HashMap<String, NegotiationState>();

    /**
     * Policy chosen through proposePolicy, per thread id; it takes precedence over the registry
     * lookup in resolvePolicy.
     */
    private final HashMap<String, SecurityPolicy> securityPolicies =
            new HashMap<String, SecurityPolicy>();

    /**
     * Picks the policy in three steps: the per-thread choice from proposePolicy, then the
     * PolicyRegistry entry for the peer address, then SecurityPolicy.concede, so the result is
     * never null.
     */
    private SecurityPolicy resolvePolicy(final String address, final String threadId) {
        SecurityPolicy res = securityPolicies.get(threadId);
        if (res == null) {
            res = PolicyRegistry.getInstance().lookup(address);
            if (res == null)
                res = SecurityPolicy.concede;
        }

        return res;
    }

    /**
     * Only message packets with a sender, on a ChatSettings channel and with a thread id, are
     * handled; each present DataFormExtension in them is processed in turn, and the thread id keys
     * every state change.
     */
    @Override
    public final void handlePacket(final Channel channel, final String address,
        final l packet) {
        final String jid = packet.getFrom();
        if (jid == null)
            return;

        if (channel instanceof ChatSettings) {
            if (packet instanceof org.jivesoftware.smack.c.h) {
                final String threadId = ((org.jivesoftware.smack.c.h)packet).d();
                if (threadId == null)
                    return;

                for (m ext : packet.getExtensions()) {
                    if (ext instanceof DataFormExtension) {
                        final DataFormExtension extension = (DataFormExtension)ext;
                        if (extension.isPresent()) {
                            final FormType type = extension.getFormType();
                            // An offer from the peer: each offered list is checked against the
                            // single value we want, and any miss sets decline.
                            if (type == FormType.form) {
                                final SecurityPolicy securityPolicy =
                                    resolvePolicy(address, threadId);
                                boolean decline = false;

                                // An offered field without the value we need makes us decline
                                Collection<Disclosure> disclosures = extension.getDisclosures();
                                Disclosure disclosure = Disclosure.never;
                                // A null list means the peer offered no disclosure field, so the
                                // reply carries no disclosure field either and the offer is not
                                // declined for it.
                                if (disclosures == null) {
                                    disclosure = null;
                                } else if (!disclosures.contains(disclosure)) {
                                    decline = true;
                                }

                                final Collection<Encryption> encryptions =
                                    extension.getEncryptions();
                                Encryption encryption;
                                // The wanted encryption follows our connection: c2s when its
                                // security requirement is required, otherwise none; with a
                                // non-required connection, an offer listing only c2s is declined.
                                if (SessionManager.getInstance()
                                    .getConnection().getSecurity()
                                    .getRequirement() == SecurityRequirement
                                    .required)
                                    encryption = Encryption.c2s;
                                else
                                    encryption = Encryption.none;

                                if (encryptions == null) {
                                    encryption = null;
                                } else if (!encryptions.contains(encryption)) {
                                    decline = true;
                                }

                                final Collection<Restriction> restrictions =
                                    extension.getRestrictions();
                                final Restriction restriction;
                                if (restrictions == null) {
                                    restriction = null;
                                } else {
                                    // The policy chooses among the offered restrictions; null
                                    // means none of them is acceptable.
                                    restriction = securityPolicy.select(restrictions);
                                    if (restriction == null) {
                                        decline = true;
                                    }
                                }
                                if (decline) {
                                    final org.jivesoftware.smackx.b.d_2 form =
                                        DataFormExtension.create(FormType.submit);
                                    // The reply uses whichever flag the offer carried: with an
                                    // accepted flag the decline goes out as accepted=false and the
                                    // thread state is dropped, otherwise the setDeclined flag goes
                                    // out as false and the state is kept.
                                    if (extension.getAccepted() != null) {
                                        DataFormExtension.setAccepted(form, false);
                                        sessionStates.remove(threadId);
                                    } else {
                                        DataFormExtension.setDeclined(form, false);
                                    }

                                    sendMessage(jid, threadId,
                                        new DataFormExtension(form));
                                } else {
                                    final org.jivesoftware.smackx.b.d_2 form =
                                        DataFormExtension.create(FormType.submit);
                                    if (extension.getAccepted() != null) {
                                        DataFormExtension.setAccepted(form, true);
                                    } else {
                                        DataFormExtension.setDeclined(form, true);
                                    }

                                    // Only fields the peer offered are sent back, each with our
                                    // chosen value.
                                    if (disclosure != null)
                                        DataFormExtension.addField(form, null,
                                            disclosure);
                                    if (encryption != null)
                                        DataFormExtension.addField(form, null,
                                            encryption);
                                    if (restriction != null) {
                                        try {
                                            // The chosen restriction is passed to
                                            // PolicyRegistry.deliver as MessageType.fls for
                                            // mustnot and as MessageType.body for any other value;
                                            // an AuthException there is ignored, so the reply is
                                            // still sent.
                                            if (restriction ==
                                                Restriction.mustnot) {
                                                PolicyRegistry.getInstance()
                                                    .deliver(jid, threadId,
                                                        MessageType.fls);
                                            } else {
                                                PolicyRegistry.getInstance()
                                                    .deliver(jid, threadId,
                                                        MessageType.body);
                                            }
                                        } catch (AuthException e) {
                                        }
                                        DataFormExtension.addField(form, null,
                                            restriction);
                                    }

                                    // Accepting marks the thread active before the submit is sent.
                                    sessionStates.put(threadId,
                                        NegotiationState.active);
                                    sendMessage(jid, threadId,
                                        new DataFormExtension(form));
                                }
                            } else if (type == FormType.submit) {
                                // A submit with a reason ends the negotiation: if state exists for
                                // the thread it is dropped and a finished result form is sent,
                                // otherwise nothing is sent; either way the rest of this extension
                                // is skipped.
                                if (extension.getReason() != null) {
                                    if (sessionStates.get(threadId) != null) {
                                        sessionStates.remove(threadId);
                                        final org.jivesoftware.smackx.b.d_2
                                            form =
                                            DataFormExtension
                                                .create(FormType.result);
                                        DataFormExtension.finish(form);
                                        sendMessage(jid, threadId,
                                            new DataFormExtension(form));
                                    }
                                    continue;
                                }

                                // shouldNegotiate has already applied a refusal or the end of a
                                // renegotiation to the state; only when it returns true is a reply
                                // built.
                                if (shouldNegotiate(threadId, extension)) {
                                    final SecurityPolicy securityPolicy =
                                        resolvePolicy(address, threadId);
                                    final Restriction restriction =
                                        extension.getRestriction();
                                    // A submit without a restriction skips the policy check and is
                                    // confirmed.
                                    if (restriction != null) {
                                        // A restriction the policy does not accept gets a negative
                                        // result in the same flag the submit used; only the
                                        // accepted-flag case clears the thread state.
                                        if (!securityPolicy
                                            .accepts(restriction)) {
                                            final org.jivesoftware.smackx.b.d_2
                                                form =
                                                DataFormExtension
                                                    .create(FormType.result);
                                            if (extension.getAccepted() != null) {
                                                DataFormExtension.setAccepted(form,
                                                    false);
                                                sessionStates
                                                    .remove(threadId);
                                            } else {
                                                DataFormExtension.setDeclined(form,
                                                    false);
                                            }
                                            sendMessage(jid, threadId,
                                                new DataFormExtension(form));
                                            continue;
                                        }
                                    }

                                    final org.jivesoftware.smackx.b.d_2 form =
                                        DataFormExtension
                                            .create(FormType.result);
                                    if (extension.getAccepted() != null) {
                                        DataFormExtension.setAccepted(form, true);
                                    } else {
                                        DataFormExtension.setDeclined(form, true);
                                    }
                                    sendMessage(jid, threadId,
                                        new DataFormExtension(form));
                                    // A confirmed submit makes the thread active, whatever stage
                                    // it was in.
                                    sessionStates.put(threadId,
                                        NegotiationState.active);
                                }
                            } else if (type == FormType.result) {
                                // A result needs no reply; the call only updates sessionStates and
                                // its return value is ignored.
                                shouldNegotiate(threadId, extension);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the peer's flags to the thread state and says whether to go on: accepted=false drops
     * the state and returns false; otherwise renegotiation=false returns false and moves a
     * renegotiation state back to active; any other case, including both flags absent, returns
     * true.
     */
    private boolean shouldNegotiate(final String threadId,
        final DataFormExtension extension) {
        boolean res = false;

        final Boolean accepted = extension.getAccepted();
        if ((accepted != null) && (!accepted)) {
            sessionStates.remove(threadId);
        } else {
            final Boolean renegotiate = extension.getRenegotiation();
            if ((renegotiate != null) && (!renegotiate)) {
                if (sessionStates.get(threadId) ==
                    NegotiationState.renegotiation)
                    sessionStates.put(threadId,
                        NegotiationState.active);
            } else {
                res = true;
            }
        }

        return res;
    }

    /**
     * Offers a policy for a thread to jid. Calling again with the same policy object does nothing,
     * since the stored one is compared by reference; a new policy is stored before the form is
     * sent, so resolvePolicy uses it at once.
     */
    public final void proposePolicy(final String jid, final String threadId,
        final SecurityPolicy policy) {
        if (securityPolicies.get(threadId) == policy)
            return;

        securityPolicies.put(threadId, policy);

        final NegotiationState state = sessionStates.get(threadId);

        final org.jivesoftware.smackx.b.d_2 form = DataFormExtension
            .create(FormType.form);

        // Indexing [0] makes the first policy restriction the default and requires the policy to
        // supply at least one; disclosure and encryption fields pass every enum value alongside
        // the policy's own values.
        DataFormExtension.addField(form,
            policy.getRestrictions(), policy.getRestrictions()[0]);
        DataFormExtension.addField(form,
            Disclosure.values(), policy.getDisclosures());
        DataFormExtension.addField(form,
            Encryption.values(), policy.getEncryptions());

        // A thread with no state, or still requesting, sends a first request with accepted=true;
        // an active or renegotiating thread moves to renegotiation and sends the setDeclined flag
        // as true instead.
        if ((state == null) || (state == NegotiationState.requesting)) {
            sessionStates.put(threadId, NegotiationState.requesting);
            DataFormExtension.setAccepted(form, true);
        } else {
            sessionStates.put(threadId, NegotiationState.renegotiation);
            DataFormExtension.setDeclined(form, true);
        }

        sendMessage(jid, threadId, new DataFormExtension(form));
    }

    /**
     * Wraps the extension in a message of type k.normal addressed to to, with the thread id set
     * through e; an AuthException from the send is ignored, so callers never see a failed send.
     */
    private static void sendMessage(final String to, final String threadId,
        final DataFormExtension extension) {
        final org.jivesoftware.smack.c.h message =
            new org.jivesoftware.smack.c.h(to, k.normal);
        message.e(threadId);
        message.addExtension(extension);
        try {
            SessionManager.getInstance().send(message);
        } catch (AuthException e) {
        }
    }
}
