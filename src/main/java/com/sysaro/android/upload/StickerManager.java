package com.sysaro.android.upload;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.db.messages.StickerPackageTable;
import com.sysaro.android.emoji.Crypto;
import com.sysaro.android.entity.StickerSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads sticker packages.
 */
public final class StickerManager implements Runnable {

    private final StickerSet set;

    private StickerManager(StickerSet set) {
        this.set = set;
    }

    /**
     * Downloads the package's images into the stickers directory and stores it, on the app's
     * executor. Each image fetched is told as com.sysaro.android.sticker.downloading (PackageId,
     * Progress "n%"), the stored package as com.sysaro.android.sticker.downloaded; a failed download
     * stores nothing and is told in a toast.
     */
    public static void saveSticker(StickerSet set) {
        Globals.getInstance().submitTask(new StickerManager(set));
    }

    @Override
    public void run() {
        File dir = new File(Globals.getInstance().getStickersDir(), set.packageId);
        dir.mkdirs();
        try {
            for (int i = 1; i <= set.qty; i++) {
                download(Crypto.getStickerUrl("") + set.packageId + "&stickerId=" + i, new File(dir, String.valueOf(i)));
                Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.sticker.downloading")
                        .putExtra("PackageId", set.packageId).putExtra("Progress", i * 100 / set.qty + "%"));
            }
        } catch (IOException e) {
            Globals.getInstance().postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Globals.getInstance(), R.string.toast_error_network, Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        StickerPackageTable.getInstance().insert(set, System.currentTimeMillis());
        Globals.getInstance().sendBroadcast(new Intent("com.sysaro.android.sticker.downloaded")
                .putExtra("PackageId", set.packageId));
    }

    private static void download(String url, File file) throws IOException {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            MediaSessionCompat.copy(in, out);
        }
    }
}
