/*
 * Lists communities page by page and lets the user join one by tapping it or by typing its CID.
 * Pages are fetched by CommunityPageLoader on a single-thread executor, so loads run one at a time
 * in the order requested, into the shared communities list that CommunityListAdapter displays.
 * Clicks, the footer's more text, the join-by-ID button and search are wired to separate listener
 * classes that receive this activity. showCommunityDialog opens a confirmation for code 99 or a
 * CID entry for code 104. onDialogConfirmed checks MucManager before starting a
 * JoinCommunityRunnable thread. While resumed, the activity is registered with Globals as a
 * RosterListener, so roster changes refresh the adapter.
 */
package com.sysaro.android.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.muc.room.MucManager;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.emoji.ServerApi;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;
import com.sysaro.android.ui.helper.ManagedActivity;
import com.sysaro.android.ui.widget.fab.FloatingActionButton;
import id.ligadigital.LigaConnector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommunityListActivity extends ManagedActivity implements RosterListener, DialogActionListener{

    ListView listView;
    SimpleAdapter adapter;
    ProgressBar progressBar;

    ServerApi dataHolder;
    /**
     * Each row holds GroupName, CID and Members for display, plus the JID used by the
     * already-joined check.
     */
    ArrayList<HashMap<String, String>> communities;
    LinearLayout footerView;
    int pageOffset = 0;
    String sortField = "subject", searchQuery = null;
    private Executor executor;
    private FloatingActionButton joinByIdButton;
    /**
     * Index into communities of the row that the confirmation dialog refers to; it is read when
     * the dialog opens and again when it is confirmed.
     */
    int selectedPosition = 0;
    private LigaConnector tracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_communitylist);

        Toolbar toolbar = (Toolbar) findViewById(R.id.communityListActionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().b(false);
        getSupportActionBar().d(false);
        getSupportActionBar().a(false);

        TextView title = (TextView) findViewById(R.id.titleTxt);
        title.setText(R.string.title_join_community);
        title.setTextSize(18);

        findViewById(R.id.logoImg).setVisibility(View.GONE);
        findViewById(R.id.subtitleTxt).setVisibility(View.GONE);

        findViewById(R.id.backBtn)
                .setOnClickListener(new CommunityBackListener(this));
        dataHolder = new ServerApi();
        // A single worker thread, so page loads never overlap; it is shut down in onDestroy.
        executor = Executors.newSingleThreadExecutor();

        joinByIdButton = (FloatingActionButton) findViewById(R.id.joinByIdBtn);
        joinByIdButton.setOnClickListener(new CommunityListCreateListener(this));

        communities = new ArrayList<>();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Inflated without a parent, because it is attached below as a list footer.
        footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_footer_more, null);
        footerView.findViewById(R.id.moreTxt).setOnClickListener(new CommunityListNextPageListener(this));

        listView = (ListView) findViewById(R.id.communityList);
        listView.addFooterView(footerView);

        // Each row maps GroupName to nameTxt, CID to msgTxt and Members to dateTxt.
        adapter = new CommunityListAdapter(this, this, communities,
                R.layout.base_contact_item,
                new String[] {"GroupName", "CID", "Members"},
                new int[] {R.id.nameTxt, R.id.msgTxt, R.id.dateTxt });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CommunityItemClickListener(this));
        // The first load uses offset 0, which shows the full-screen progress bar instead of the
        // footer spinner.
        loadCommunities(0);
        tracker = new LigaConnector(getApplicationContext(),"9");

    }



    @Override
    protected void onPause() {
        // Paired with addInstance in onResume, so notifyRosterChanged is only delivered while the
        // activity is resumed.
        Globals.getInstance().removeInstance(RosterListener.class, this);
        tracker.disconnect();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Globals.getInstance().addInstance(RosterListener.class, this);
        tracker.login();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        ((ExecutorService) executor).shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new CommunitySearchListener(this));
        searchView.setOnCloseListener(new CommunitySearchCloseListener(this));
        return true;
    }

    public final void loadCommunities(int offset){

        //check for first page loading
        if (offset == 0){
            // Offset 0 is the first page, so the list is hidden behind the main progress bar until
            // the loader fills it.
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            // Later pages keep the list visible and swap the footer's more text for the footer's
            // own spinner.
            listView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.moreTxt).setVisibility(View.GONE);
            footerView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        }
        // The loader receives the activity and the offset and runs on the executor thread, not the
        // main thread.
        executor.execute(new CommunityPageLoader(this, offset));
    }

    private void joinCommunityByCid(final String cid) {
        // Each join runs on its own new thread, separate from the page-loading executor.
        new Thread
                (new JoinCommunityRunnable(this, cid)).start();
    }

    public final void showCommunityDialog(int id) {

        // Request code 99 confirms joining the community at selectedPosition. Code 104 asks for a
        // CID. onDialogConfirmed checks the same codes.
        if(id == 99) {
            // The message uses the GroupName of the row at selectedPosition, so selectedPosition
            // must already point at the chosen row.
            DialogFragment dlgFrag = new MessageDialogFragment(
                    this,
                    99,
                    "Confirm",
                    getString(R.string.community_join_confirm, communities.get(selectedPosition).get("GroupName")));
            dlgFrag.show(getSupportFragmentManager(), "Dialog");
        }else if(id == 104){
            DialogFragment dlgFrag = new SingleLineEntryDialogFragment(
                    this,
                    this,
                    104,
                    getString(R.string.title_community_join_by_cid),
                    null);
            dlgFrag.show(getSupportFragmentManager(), "Dialog");
        }
    }

    @Override
    public final void onDialogCancelled(DialogFragment fragment) {}


    @Override
    public final void onDialogConfirmed(DialogFragment fragment) {
        // Both join paths are handled here. onDialogCancelled does nothing.
        if(fragment instanceof MessageDialogFragment) {
            MessageDialogFragment dlg = (MessageDialogFragment) fragment;
            if(dlg.getRequestCode() == 99) {
                // A community MucManager already reports as joined is not joined again; a toast is
                // shown instead.
                if(!MucManager.getInstance().isJoined(communities.get(selectedPosition).get("JID")))
                    joinCommunityByCid(communities.get(selectedPosition).get("CID"));
                else
                    Toast.makeText(this, "Community already joined", Toast.LENGTH_SHORT).show();
            }
        }else if(fragment instanceof SingleLineEntryDialogFragment){
            SingleLineEntryDialogFragment dlg = (SingleLineEntryDialogFragment) fragment;
            // For the entry dialog, getInputType returns the 104 code it was created with.
            if(dlg.getInputType() == 104){
                // The JID is formed from the lowercased entry plus a fixed community domain to
                // match the form the joined check expects, and the same lowercased entry is sent
                // as the CID.
                String fakeJid = dlg.getEntry().toLowerCase() + "@community.messenger.example";
                if(!MucManager.getInstance().isJoined(fakeJid))
                    joinCommunityByCid(dlg.getEntry().toLowerCase());
                else
                    Toast.makeText(this, "Community already joined", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void notifyRosterChanged(Collection<ChatListBase> groups) {
        // The adapter is null until onCreate creates it, so a roster event that arrives earlier
        // does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
