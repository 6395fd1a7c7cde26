package com.sysaro.android.upload;

import java.io.File;
import java.util.Map;

/**
 * The file of a queued upload; keeps the queue entry's progress (percent) while it is written.
 */
final class FileUploadBody extends ContentBody {

    private final String request;

    FileUploadBody(UploadTask task, File file, String mimeType, String charset, String request) {
        super(file, mimeType, charset);
        this.request = request;
    }

    @Override
    protected void onProgress(long done, long total) {
        synchronized ("UploadLock") {
            Map<String, String> entry = QueueStorage.uploads.get(request);
            if (entry != null && total > 0) {
                entry.put("Progress", String.valueOf(done * 100 / total));
            }
        }
    }
}
