package com.sysaro.android.upload;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of an upload request.
 */
public abstract class UploadBody {

    public abstract void writeTo(OutputStream out) throws IOException;
}
