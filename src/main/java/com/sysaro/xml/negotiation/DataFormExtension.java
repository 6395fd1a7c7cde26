package com.sysaro.xml.negotiation;

import com.sysaro.formtype.FormType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.jivesoftware.smackx.b.d_2;
import org.jivesoftware.smackx.g;

/**
 * A data form, read as a stanza session negotiation (FORM_TYPE urn:xmpp:ssn): accept,
 * renegotiate, disclosure, security, otr, reason and terminate fields.
 */
public class DataFormExtension extends d_2 {

    private static final String FORM_TYPE = "urn:xmpp:ssn";

    public DataFormExtension(d_2 form) {
        super(form.getType());
        for (Iterator<g> fields = form.getFields(); fields.hasNext();) {
            addField(fields.next());
        }
    }

    /**
     * A new negotiation form of the given type.
     */
    public static d_2 create(FormType type) {
        d_2 form = new d_2(type.name());
        g field = new g("FORM_TYPE");
        field.setType("hidden");
        field.addValue(FORM_TYPE);
        form.addField(field);
        return form;
    }

    public static void setAccepted(d_2 form, boolean accepted) {
        addValue(form, "accept", "boolean", accepted ? "1" : "0");
    }

    /**
     * The renegotiate field.
     */
    public static void setDeclined(d_2 form, boolean renegotiate) {
        addValue(form, "renegotiate", "boolean", renegotiate ? "1" : "0");
    }

    /**
     * Ends the session.
     */
    public static void finish(d_2 form) {
        addValue(form, "terminate", "boolean", "1");
    }

    /**
     * The disclosure field with value; options, when given, is what the form offers.
     */
    public static void addField(d_2 form, Disclosure[] options, Disclosure value) {
        addOptions(addValue(form, "disclosure", options == null ? null : "list-single", value.name()), options, value);
    }

    public static void addField(d_2 form, Encryption[] options, Encryption value) {
        addOptions(addValue(form, "security", options == null ? null : "list-single", value.name()), options, value);
    }

    public static void addField(d_2 form, Restriction[] options, Restriction value) {
        addOptions(addValue(form, "otr", options == null ? null : "list-single", value.name()), options, value);
    }

    private static g addValue(d_2 form, String variable, String type, String value) {
        g field = new g(variable);
        field.setType(type);
        field.addValue(value);
        form.addField(field);
        return field;
    }

    /**
     * Adds the options other than value after it: the values read as offered, the first as chosen.
     */
    private static void addOptions(g field, Enum<?>[] options, Enum<?> value) {
        if (options != null) {
            for (Enum<?> option : options) {
                if (option != value) {
                    field.addValue(option.name());
                }
            }
        }
    }

    /**
     * Whether the form is a session negotiation.
     */
    public boolean isPresent() {
        return FORM_TYPE.equals(value("FORM_TYPE"));
    }

    public FormType getFormType() {
        try {
            return FormType.fromString(getType());
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * The accept field; null when absent.
     */
    public Boolean getAccepted() {
        return bool(value("accept"));
    }

    public Boolean getRenegotiation() {
        return bool(value("renegotiate"));
    }

    public String getReason() {
        return value("reason");
    }

    /**
     * The disclosure values offered; null when the field is absent.
     */
    public Collection<Disclosure> getDisclosures() {
        return enumValues("disclosure", Disclosure.class);
    }

    public Collection<Encryption> getEncryptions() {
        return enumValues("security", Encryption.class);
    }

    public Collection<Restriction> getRestrictions() {
        return enumValues("otr", Restriction.class);
    }

    /**
     * The field's values that name constants of type, unknown ones left out; null when the field
     * is absent.
     */
    private <E extends Enum<E>> Collection<E> enumValues(String variable, Class<E> type) {
        Collection<String> values = values(variable);
        if (values == null) {
            return null;
        }
        Collection<E> result = new ArrayList<E>();
        for (String value : values) {
            try {
                result.add(Enum.valueOf(type, value));
            } catch (IllegalArgumentException e) {
                // unknown value
            }
        }
        return result;
    }

    /**
     * The chosen otr value; null when absent.
     */
    public Restriction getRestriction() {
        Collection<Restriction> restrictions = getRestrictions();
        return restrictions == null || restrictions.isEmpty() ? null : restrictions.iterator().next();
    }

    private Collection<String> values(String variable) {
        for (Iterator<g> fields = getFields(); fields.hasNext();) {
            g field = fields.next();
            if (variable.equals(field.e())) {
                Collection<String> values = new ArrayList<String>();
                for (Iterator<String> it = field.c(); it.hasNext();) {
                    values.add(it.next());
                }
                return values;
            }
        }
        return null;
    }

    private String value(String variable) {
        Collection<String> values = values(variable);
        return values == null || values.isEmpty() ? null : values.iterator().next();
    }

    private static Boolean bool(String value) {
        if (value == null) {
            return null;
        }
        return "1".equals(value) || "true".equals(value);
    }
}
