/*
 * Screen for choosing a contact, also reachable through a share action. For ACTION_SEND it takes
 * the shared text, or, when that text is blank, builds a string naming the shared file from the
 * stream extra. Either result goes to the contact-list fragment that onCreate adds. A presence
 * client is logged in only while the screen is resumed.
 */
package com.sysaro.android.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysaro.android.R;
import com.sysaro.android.ui.fragments.AllContactsFragment;
import com.sysaro.android.ui.helper.ManagedActivity;
import com.sysaro.android.emoji.StringUtils;

import java.io.File;
import java.io.IOException;

import id.ligadigital.LigaConnector;

public class ContactSelectActivity extends ManagedActivity {
    private String shareText = null;
    private LigaConnector presenceClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
            shareText = getIntent().getStringExtra(Intent.EXTRA_TEXT);

            // The stream extra is only examined when shareText is blank.
            if (StringUtils.isBlank(shareText)) {
                try {
                    // Any failure in this block ends in the outer catch and leaves shareText as it
                    // was. Examples are a missing stream extra, or an unknown scheme that leaves
                    // mediaPath null.
                    Uri sharedFile = (Uri) getIntent().getExtras().get(Intent.EXTRA_STREAM);
                    String mediaPath = null;

                    final String scheme = sharedFile.getScheme();

                    // Content URIs are resolved to a file path through the DATA column. If the
                    // query returns no row, returns null or throws, mediaPath stays null.
                    if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                        final String[] projection = {MediaStore.Files.FileColumns.DATA};
                        Cursor cursor = null;

                        try {
                            cursor = getContentResolver().query(sharedFile, projection, null, null, null);

                            if (cursor.moveToFirst()) {
                                final int column = cursor.getColumnIndex(projection[0]);
                                mediaPath = cursor.getString(column);
                            }
                        } catch (Exception e) {

                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                        mediaPath = sharedFile.getPath();
                    }

                    // A file inside this app's own data directory is not turned into a share
                    // string. Any other path becomes "ZOHIBFT::" followed by the absolute path,
                    // the size in bytes and the current time in milliseconds, joined by "::".
                    File f = new File(mediaPath);
                    if (!isInDataDir(f)) {
                        shareText = "ZOHIBFT::" + f.getAbsolutePath() + "::" + f.length() + "::" + System.currentTimeMillis();
                    }
                }
                catch (Exception e) {

                }
            }

            // The toast appears for every share intent, whether or not shareText ended up set.
            Toast.makeText(this, getString(R.string.select_contact), Toast.LENGTH_SHORT).show();
        }

        presenceClient = new LigaConnector(getApplicationContext(), "9");

        a((Toolbar)findViewById(R.id.contactsActionBar));
        b().b(false);
        b().d(false);
        b().a(false);

        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.title_select_contact);
        ((TextView) findViewById(R.id.titleTxt)).setTextSize(18);

        findViewById(R.id.logoImg).setVisibility(View.GONE);
        findViewById(R.id.subtitleTxt).setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(new SelectContactsCloseListener(this));

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // shareText is null here when the intent is not a share or nothing could be extracted.
        AllContactsFragment fragment = AllContactsFragment.newInstanceWithText(2, shareText);
        transaction.add(R.id.container, fragment, AllContactsFragment.TAG);
        transaction.commit();
    }

    /**
     * Compares canonical paths, so paths written with ".." or through symbolic links are compared
     * by the file they resolve to. The separator check keeps a sibling prefix from matching: with
     * data dir "/data/data/app", "/data/data/app/x" matches but "/data/data/app2/x" does not.
     * getCanonicalPath may throw IOException, which the caller's catch absorbs.
     */
    private boolean isInDataDir(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenceClient.login();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenceClient.disconnect();
    }
}
