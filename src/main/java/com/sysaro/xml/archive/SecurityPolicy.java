package com.sysaro.xml.archive;

import com.sysaro.xml.negotiation.Disclosure;
import com.sysaro.xml.negotiation.Encryption;
import com.sysaro.xml.negotiation.Restriction;

import java.util.Collection;

/**
 * How the user wants a chat's messages kept off the record, as proposed and answered in a stanza
 * session negotiation. {@link #concede} takes what the other side asks.
 */
public final class SecurityPolicy {

    /**
     * Agrees to any storage the other side proposes.
     */
    public static final SecurityPolicy concede = new SecurityPolicy(
            new Restriction[] { Restriction.may, Restriction.mustnot, Restriction.must }, Disclosure.never,
            Encryption.none);

    private final Restriction[] restrictions;
    private final Disclosure disclosure;
    private final Encryption encryption;

    /**
     * @param restrictions the storage rules accepted, the preferred first
     */
    public SecurityPolicy(Restriction[] restrictions, Disclosure disclosure, Encryption encryption) {
        this.restrictions = restrictions;
        this.disclosure = disclosure;
        this.encryption = encryption;
    }

    public Restriction[] getRestrictions() {
        return restrictions.clone();
    }

    public Disclosure getDisclosures() {
        return disclosure;
    }

    public Encryption getEncryptions() {
        return encryption;
    }

    public boolean accepts(Restriction restriction) {
        for (Restriction accepted : restrictions) {
            if (accepted == restriction) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first offered rule this policy accepts, in the order offered; null when none.
     */
    public Restriction select(Collection<Restriction> offered) {
        for (Restriction restriction : offered) {
            if (accepts(restriction)) {
                return restriction;
            }
        }
        return null;
    }
}
