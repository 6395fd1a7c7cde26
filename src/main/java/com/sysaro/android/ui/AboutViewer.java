package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.sysaro.android.R;
import com.sysaro.android.ui.helper.ManagedActivity;

/**
 * Shows the application's name and version.
 */
public class AboutViewer extends ManagedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getString(R.string.app_name) + " " + getString(R.string.app_version));
        setContentView(text);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AboutViewer.class);
    }
}
