package com.sysaro.android.upload;

import com.sysaro.android.entity.StickerSet;

/**
 * Downloads sticker packages.
 */
public final class StickerManager {

    private StickerManager() {
    }

    /**
     * Downloads the package's images into the stickers directory and stores it.
     */
    public static void saveSticker(StickerSet set) {
        // TODO(fill): fetch the package's images (Crypto.getStickerUrl) into Globals' stickers directory,
        // broadcasting com.sysaro.android.sticker.downloading (PackageId, Progress), then store it in
        // StickerPackageTable and broadcast com.sysaro.android.sticker.downloaded.
    }
}
