package com.sysaro.android.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sysaro.android.emoji.DeviceInfo;
import com.sysaro.android.emoji.StringUtils;

final class InstallDialogClickListener implements DialogInterface.OnClickListener {

    private AppListFragment fragment;
    private final String fileName;
    private final String packageId;

    InstallDialogClickListener(AppListFragment fragment, String fileName, String packageId) {
        this.fragment = fragment;
        this.fileName = fileName;
        this.packageId = packageId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (StringUtils.isBlank(fileName)) {
            DeviceInfo.launchApp(fragment.activity, packageId);
        } else {
            String url = "https://upload.example/download?&app=" + packageId + "&filename=" + fileName + "&os=android";
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
