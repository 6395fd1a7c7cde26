package com.sysaro.android.network;

import com.sysaro.android.R;

/**
 * Why a server certificate was not accepted.
 */
public enum CertificateType {
    selfSigned(R.string.certificate_type_self_signed),
    invalidChain(R.string.certificate_type_invalid_chain),
    expired(R.string.certificate_type_expired),
    invalidTarget(R.string.certificate_type_invalid_target);

    private final int labelId;

    CertificateType(int labelId) {
        this.labelId = labelId;
    }

    public int getLabelId() {
        return labelId;
    }
}
