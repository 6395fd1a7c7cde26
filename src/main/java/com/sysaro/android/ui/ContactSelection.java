/*
 * Lets the user pick contacts from a filterable list and returns the picks to the caller. The
 * caller may pass a title and an initial list of user IDs as extras. The same list object is given
 * to the adapter and, on done, sent back as the "User" extra with RESULT_OK. A presence client is
 * logged in only while the screen is resumed.
 */
package com.sysaro.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sysaro.android.R;
import com.sysaro.android.ui.adapters.ContactSelectAdapter;
import com.sysaro.android.ui.helper.ManagedActivity;

import java.util.ArrayList;

import id.ligadigital.LigaConnector;

public class ContactSelection extends ManagedActivity {
    EditText filterEdit;
    private ListView contactList;

    private String title = "";
    /**
     * Starts empty and is appended to, never replaced, so a missing "User" extra leaves nothing
     * preselected.
     */
    private ArrayList<String> selectedUsers = new ArrayList<String>();
    com.sysaro.android.ui.adapters.ContactSelectAdapter adapter;

    private LigaConnector presenceClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactselect);

        if (getIntent().getExtras() != null) {
            // If extras exist but contain no "Title", title becomes null here rather than keeping
            // its empty default.
            title = getIntent().getStringExtra("Title");
            ArrayList<String> temp = getIntent().getStringArrayListExtra("User");

            if (temp != null) {
                selectedUsers.addAll(temp);
            }
        }

        presenceClient = new LigaConnector(getApplicationContext(), "9");

        a((Toolbar)findViewById(R.id.selectionActionBar));
        b().b(false);
        b().d(false);
        b().a(false);

        ((TextView) findViewById(R.id.titleTxt)).setText(title);
        ((TextView) findViewById(R.id.titleTxt)).setTextSize(18);

        findViewById(R.id.logoImg).setVisibility(View.GONE);
        findViewById(R.id.subtitleTxt).setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(new SelectionCloseListener(this));

        filterEdit = (EditText) findViewById(R.id.filterEdTxt);
        contactList = (ListView) findViewById(R.id.contactList);

        adapter = new ContactSelectAdapter(this, 1, selectedUsers);
        contactList.setAdapter(adapter);

        filterEdit.addTextChangedListener(new SelectionSearchWatcher(this));
        // Runs the filter once with the field's text at creation time. Later text changes reach it
        // through SelectionSearchWatcher.
        adapter.getFilter().filter(filterEdit.getText().toString());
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_done) {
            // The result carries whatever selectedUsers holds at this moment. Only the done item
            // sets RESULT_OK.
            Intent resultsIntent = new Intent();
            resultsIntent.putExtra("User", this.selectedUsers);
            setResult(RESULT_OK, resultsIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
