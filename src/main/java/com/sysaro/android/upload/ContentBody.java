package com.sysaro.android.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file as an upload body.
 */
public class ContentBody extends UploadBody {

    private final File file;
    private final String mimeType;
    private final String charset;

    /**
     * @param charset the text charset, or null for binary content
     */
    public ContentBody(File file, String mimeType, String charset) {
        this.file = file;
        this.mimeType = mimeType;
        this.charset = charset;
    }

    public final String getMimeType() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            long done = 0;
            long total = file.length();
            for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                out.write(buffer, 0, read);
                done += read;
                onProgress(done, total);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Called after each block written.
     */
    protected void onProgress(long done, long total) {
    }
}
