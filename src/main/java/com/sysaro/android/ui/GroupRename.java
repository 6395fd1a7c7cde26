/*
 * Lets the user pick or add a contact group name in a spinner, then returns that name together
 * with the original name to the calling activity. On first launch, the account and group come from
 * the launch intent, and the list comes from the roster with filtered categories removed. After
 * recreation, all of these come from the saved bundle. populateSpinner alone fills the adapter: it
 * sorts, selects, and appends the group_zcontacts label when it is absent. The done action returns
 * the selection, and the add action opens an entry dialog whose confirmed text is merged into the
 * list and selected.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.intent.SimpleIntentBuilder;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;
import com.sysaro.android.ui.helper.ManagedActivity;

import id.ligadigital.LigaConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class GroupRename extends ManagedActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        DialogActionListener {
    private final String LOGTAG = getClass().getSimpleName();
    private static final String SAVED_ACCOUNT = "com.sysaro.android.ui.GroupRename.SAVED_ACCOUNT";
    private static final String SAVED_GROUPS = "com.sysaro.android.ui.ContactList.SAVED_GROUPS";
    private static final String SAVED_SELECTED = "com.sysaro.android.ui.ContactList.SAVED_SELECTED";
    private static final String SAVED_GROUP_NAME = "com.sysaro.android.ui.GroupRename.SAVED_GROUP_NAME";
    private static final String SAVED_PREV_GROUP_NAME = "com.sysaro.android.ui.GroupRename.SAVED_PREV_GROUP_NAME";
    /**
     * Names to offer: the roster groups left after filtering on first launch, or the saved adapter
     * contents after recreation.
     */
    private Collection<String> groups;
    /**
     * Names to pre-select; on first launch this is a one-item list holding the incoming group
     * name.
     */
    private Collection<String> selectedGroups;
    private String account;
    private String groupName;
    /**
     * Read from the same source as groupName and never changed here, so it is returned as
     * PrevGroupName beside the chosen name.
     */
    private String prevGroupName;
    private Spinner groupSpinner;
    private ArrayAdapter<String> groupAdapter;
    private LigaConnector tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after the base onCreate, nothing further is set up,
        // including the layout and the roster read.
        if (isFinishing()) {
            return;
        }

        this.setContentView(R.layout.activity_group_rename);

        Intent intent = getIntent();

        // get arguments
        if (savedInstanceState != null) {
            this.account = savedInstanceState.getString(SAVED_ACCOUNT);
            this.groupName = savedInstanceState.getString(SAVED_GROUP_NAME);
            this.prevGroupName = savedInstanceState
                    .getString(SAVED_PREV_GROUP_NAME);
        } else {
            // The account comes from the intent's segment; groupName and prevGroupName both read
            // path segment 0, so they start out equal.
            this.account = SimpleIntentBuilder.getSegment(intent);
            this.groupName = FinalSegmentIntentBuilder.getPathSegment(intent, 0);
            this.prevGroupName = FinalSegmentIntentBuilder.getPathSegment(intent, 0);
        }

        // Example: if Globals.filterCategories holds "family", a roster group named "Family" is
        // dropped, because the name is lower-cased before the lookup.
        if (savedInstanceState == null) {
            Collection<String> groups = new ArrayList<String>();
            for (String group : RosterManager.getInstance().getGroupNames()) {
                if (!Globals.filterCategories.contains(group.toLowerCase())) {
                    groups.add(group);
                }
            }
            // Wrapped read-only; populateSpinner copies it before sorting, so the wrapper itself
            // is never modified.
            this.groups = Collections.unmodifiableCollection(groups);
            this.selectedGroups = Arrays.asList(groupName);
        } else {
            // The restored lists are what onSaveInstanceState took from the adapter and spinner,
            // so they include names added through the dialog and the group_zcontacts label.
            this.groups = savedInstanceState.getStringArrayList(SAVED_GROUPS);
            this.selectedGroups = savedInstanceState
                    .getStringArrayList(SAVED_SELECTED);
        }

        tracker = new LigaConnector(this.getApplicationContext(), "9");

        Toolbar toolbar = (Toolbar) findViewById(R.id.renameActionBar);
        this.a(toolbar);

        ActionBar actionBar = this.b();
        actionBar.b(false);
        actionBar.d(false);
        actionBar.a(false);

        ((TextView) findViewById(R.id.titleTxt))
                .setText(R.string.title_group_rename);
        ((TextView) findViewById(R.id.titleTxt)).setTextSize(18);
        findViewById(R.id.logoImg).setVisibility(View.GONE);
        findViewById(R.id.subtitleTxt).setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(
                new RenameCloseListener(this));

        this.groupSpinner = (Spinner) findViewById(R.id.cgroupSpinner);
        this.groupSpinner.setOnItemSelectedListener(this);
        // The adapter starts empty; populateSpinner fills it at the end of onCreate and again
        // after each confirmed dialog entry.
        this.groupAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_one_line_item, new ArrayList<String>());
        this.groupAdapter
                .setDropDownViewResource(android.R.layout.simple_list_item_1);
        this.groupSpinner.setAdapter(this.groupAdapter);

        // Runs after the adapter is attached, because it selects spinner positions by adapter
        // index.
        this.populateSpinner(this.groups, this.selectedGroups);
    }

    @Override
    protected void onResume() {
        super.onResume();

        tracker.login();
    }

    @Override
    protected void onPause() {
        super.onPause();

        tracker.disconnect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the adapter items instead of the groups field, so dialog-added names and the
        // appended label survive recreation.
        outState.putStringArrayList(GroupRename.SAVED_GROUPS,
                this.getAdapterItems());
        outState.putStringArrayList(GroupRename.SAVED_SELECTED,
                this.getSelectedItems());
        outState.putString(GroupRename.SAVED_ACCOUNT, account);
        outState.putString(GroupRename.SAVED_GROUP_NAME, groupName);
        outState.putString(GroupRename.SAVED_PREV_GROUP_NAME, prevGroupName);
    }

    /**
     * Copies the adapter entries in display order; onItemSelected indexes this list and
     * onDialogConfirmed extends it.
     */
    private ArrayList<String> getAdapterItems() {
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < this.groupAdapter.getCount(); i++) {
            items.add(this.groupAdapter.getItem(i));
        }
        return items;
    }

    /**
     * Only the account is put into the intent's segment here.
     */
    public static Intent createIntent(Context context, String account) {
        return new FinalSegmentIntentBuilder(context, GroupRename.class)
                .setSegment(account).build();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Sorts a copy, refills the adapter and selects each index whose name is in selected, so the
     * last match wins when several match. Example: groups {Work, family} and selected {Work} give
     * Work at 0 and family at 1, with selection 0; the group_zcontacts label is then appended at
     * 2.
     */
    private void populateSpinner(Collection<String> groups,
                                 Collection<String> selected) {
        ArrayList<String> sortedGroups = new ArrayList<String>(groups);
        // Natural String order is case-sensitive, so uppercase names sort ahead of lowercase ones,
        // as in "Work" before "family".
        Collections.sort(sortedGroups);

        this.groupAdapter.clear();
        for (int i = 0; i < sortedGroups.size(); i++) {
            String group = sortedGroups.get(i);
            this.groupAdapter.add(group);
            if (selected.contains(group)) {
                this.groupSpinner.setSelection(i);
            }
        }

        // The test is on the incoming groups, not on the adapter. After recreation the saved list
        // already holds the label, so it is sorted in with the rest instead of appended last.
        if (!groups.contains(getString(R.string.group_zcontacts))) {
            this.groupAdapter
                    .add(getString(R.string.group_zcontacts));
            if (selected.contains(getString(R.string.group_zcontacts))) {
                this.groupSpinner.setSelection(this.groupAdapter.getCount() - 1);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        ArrayList<String> items = this.getAdapterItems();
        ArrayList<String> newSelectedItems = new ArrayList<String>();

        newSelectedItems.add(items.get(position));
    }

    /**
     * Collects at most one name: the adapter item at the spinner's selected position, or none when
     * getSelectedItemPosition returns INVALID_POSITION.
     */
    private ArrayList<String> getSelectedItems() {
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < this.groupAdapter.getCount(); i++) {
            if (this.groupSpinner.getSelectedItemPosition() == i) {
                items.add(this.groupAdapter.getItem(i));
            }
        }
        return items;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_preview_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {
            case R.id.item_done:
                Intent intent = new Intent();
                // Both names go back in the result intent under the keys PrevGroupName and
                // GroupName, and finish then delivers the result to the caller.
                intent.putExtra("PrevGroupName", prevGroupName);
                // The chosen name is the single entry from getSelectedItems, that is, the
                // spinner's current selection.
                intent.putExtra("GroupName", getSelectedItems().get(0));
                setResult(RESULT_OK, intent);
                finish();

                success = true;
                break;
            case R.id.item_add:
                // The entered name is read back in onDialogConfirmed. Request code 87 identifies
                // this dialog.
                new SingleLineEntryDialogFragment(
                        this, this, 87, getString(R.string.group_add), "")
                        .show(getSupportFragmentManager(), "Dialog");
                success = true;
                break;
        }
        // Returns false for any menu item other than done and add, leaving it to the default
        // handling.
        return success;
    }

    @Override
    public final void onDialogCancelled(DialogFragment fragment) {

    }

    @Override
    public final void onDialogConfirmed(DialogFragment fragment) {
        String data = ((SingleLineEntryDialogFragment) fragment)
                .getEntry();
        // Null or empty entries are ignored.
        if (!StringUtils.isEmpty(data)) {
            // The new name is added to the current items and made the only selection, then
            // populateSpinner re-sorts everything. Duplicates are not checked: entering an
            // existing name adds a second copy, and the later copy in sorted order ends up
            // selected.
            ArrayList<String> existing = this.getAdapterItems();
            existing.add(data);
            ArrayList<String> selected = new ArrayList<String>();
            selected.add(data);
            populateSpinner(existing, selected);
        }
    }
}
