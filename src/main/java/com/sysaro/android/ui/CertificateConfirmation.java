/*
 * Asks the user whether to accept a certificate that failed validation, for a host and certificate
 * type carried as the first and second path segments of the launching intent. onCreate looks the
 * certificate up in CertificateStore, restores whether the details are expanded, and sets the
 * neutral button label and the title. onResume and the neutral button both rebuild the message
 * text through updateMessage. The positive button records trust and marks the session's
 * certificate as accepted, the negative button records a rejection, and both then close the
 * dialog.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sysaro.android.R;
import com.sysaro.android.intent.PathIntentBuilder;
import com.sysaro.android.network.CertificateInfo;
import com.sysaro.android.network.CertificateStore;
import com.sysaro.android.network.CertificateType;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.ui.helper.ManagedDialog;

import java.util.NoSuchElementException;

public class CertificateConfirmation extends ManagedDialog {
    /**
     * Whether the certificate details are appended to the message; it survives recreation through
     * SHOW_DETAILS and only ever changes from false to true.
     */
    private boolean detailsShown;
    private CertificateInfo certificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Segment 0 is the host and segment 1 the type name, in the same order createIntent
        // appends them.
        String host = PathIntentBuilder.getPathSegment(getIntent(), 0);
        CertificateType certificateType = getCertificateType(getIntent());
        certificate = null;
        if (host != null && certificateType != null) {
            certificate = CertificateStore.getInstance().getCertificate(host, certificateType);
        }
        // A missing segment, an unparsable type, or a host and type pair the store holds no
        // certificate for all end up here.
        if (certificate == null) {
            finish();
        }

        // A fresh launch starts collapsed, while a recreated dialog restores the flag written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            detailsShown = false;
        } else {
            detailsShown = savedInstanceState.getBoolean(SHOW_DETAILS, false);
        }

        // button3 is the neutral button, whose clicks reach onNeutralClicked.
        Button neutralButton = (Button) findViewById(android.R.id.button3);
        neutralButton.setText(R.string.certificate_show_details);

        TextView titleTextView = (TextView) findViewById(android.R.id.title);
        titleTextView.setText(R.string.INVALID_CERTIFICATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(SHOW_DETAILS, detailsShown);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateMessage();
    }

    private void updateMessage() {
        // The base text names the certificate type through its label string and the host as
        // CertificateStore formats it.
        String message = getString(R.string.certificate_confirmation, getString(certificate
                .getType().getLabelId()), CertificateStore.formatHost(certificate.getHost()));

        if (detailsShown) {
            // Nine values fill the details string in order: subject, issuer, serial number,
            // validity start and end, signature algorithm, fingerprint, public key and version.
            message += getString(R.string.certificate_details, certificate.getSubject(),
                    certificate.getIssuer(), certificate.getSerialNumber(), certificate
                            .getValidFrom(), certificate.getValidTo(), certificate
                            .getSignatureAlgorithm(), certificate.getFingerprint(), certificate
                            .getPublicKey(), certificate.getVersion());
            // Once the details are shown the neutral button has nothing left to do, so it is
            // hidden; because detailsShown is restored, it also stays hidden after recreation.
            findViewById(android.R.id.button3).setVisibility(View.GONE);
        }

        ((TextView) findViewById(android.R.id.message)).setText(message);
    }

    @Override
    public final void onPositiveClicked() {
        super.onPositiveClicked();

        // Trust is recorded per host and type pair, the same key the certificate was looked up by
        // in onCreate.
        CertificateStore.getInstance().trust(certificate.getHost(), certificate.getType());
        SessionManager.getInstance().setCertificateAccepted(true);
        finish();
    }

    @Override
    public final void onNegativeClicked() {
        super.onNegativeClicked();

        CertificateStore.getInstance().reject(certificate.getHost(), certificate.getType());
        finish();
    }

    @Override
    public final void onNeutralClicked() {
        super.onNeutralClicked();

        // Set before updateMessage so that the rebuilt text includes the details.
        detailsShown = true;
        updateMessage();
    }

    public static Intent createIntent(Context context, String host, CertificateType certificateType) {
        // The type is stored by its toString, and getCertificateType reads it back with valueOf,
        // so the round trip relies on toString returning the constant name.
        return new PathIntentBuilder<>(context, CertificateConfirmation.class).appendPath(host)
                .appendPath(certificateType.toString()).build();
    }

    private static CertificateType getCertificateType(Intent intent) {
        // An absent segment yields null, which onCreate treats the same as a missing certificate.
        String certificateTypeStr = PathIntentBuilder.getPathSegment(intent, 1);
        if (certificateTypeStr != null) {
            try {
                return CertificateType.valueOf(certificateTypeStr);
            } catch (NoSuchElementException ex) {
                return null;
            }
        }
        return null;
    }

    /**
     * Bundle key for detailsShown, qualified by the class name so it does not collide with keys
     * the superclass saves.
     */
    private static final String SHOW_DETAILS = "com.sysaro.android.ui.CertificateConfirmation.SHOW_DETAILS";
}
