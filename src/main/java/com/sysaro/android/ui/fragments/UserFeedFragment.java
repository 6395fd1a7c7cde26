/*
 * Shows a feed list. With a jid in the UserJID argument it shows that user's feed; when the
 * argument is empty it shows a combined feed whose rows open chats and offer a context menu. The
 * list pages through FeedAdapter by pageOffset, with a footer that loads earlier items and that
 * FooterVisibilityListener hides or shows. Roster listeners are added in onResume and removed in
 * onPause. Each roster or data change, like each resume, reloads the page at the current offset.
 */
package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.core.roster.RosterDataListener;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.entity.UserFeed;
import com.sysaro.android.ui.ChatActivity;
import com.sysaro.android.ui.ContactProfileActivity;
import com.sysaro.android.ui.adapters.FeedAdapter;
import com.sysaro.android.ui.widget.MessageListView;

import java.util.Collection;

public class UserFeedFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RosterListener, RosterDataListener {

    public static String TAG = UserFeedFragment.class.getSimpleName();

    /**
     * Null or empty selects the combined feed; set in onCreate from the arguments.
     */
    private String userJid = null;
    /**
     * Bare address of the last clicked or long-pressed row; the context menu acts on it.
     */
    private String selectedJid = null;
    private LinearLayout footerView;
    private FeedAdapter feedAdapter;
    private MessageListView feedList;
    TextView footerText;
    Activity activity;

    /**
     * Page passed to FeedAdapter.refreshPage. It starts at 0 and the footer click raises it by
     * one.
     */
    int pageOffset = 0;

    public static UserFeedFragment newInstance(String userJid) {
        UserFeedFragment fragment = new UserFeedFragment();
        // The jid is kept in the arguments, so it is still there when the system recreates the
        // fragment.
        Bundle args = new Bundle(1);
        args.putString("UserJID", userJid);
        fragment.setArguments(args);
        return fragment;
    }

    public UserFeedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userJid = getArguments().getString("UserJID");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userfeeds, container, false);
        // Retaining the instance keeps userJid, pageOffset and selectedJid across configuration
        // changes while the views are rebuilt.
        setRetainInstance(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        feedList = (MessageListView) view.findViewById(R.id.userFeedList);
        // Item clicks and the context menu only apply to the combined feed, not to a single user's feed
        if (StringUtils.isEmpty(userJid)) {
            feedList.setOnItemClickListener(this);
            feedList.setOnItemLongClickListener(this);
            this.registerForContextMenu(feedList);
        }

        feedAdapter = new FeedAdapter(activity, userJid, feedList, new FooterVisibilityListener(this));

        footerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_more, null);
        footerText = (TextView) footerView.findViewById(R.id.moreTxt);
        footerText.setText(getString(R.string.label_load_earlier_feeds));
        footerView.setOnClickListener(new LoadEarlierClickListener(this));

        // The footer is added before setAdapter, which older platform versions require for footer
        // views.
        feedList.removeFooterView(footerView);
        feedList.addFooterView(footerView);
        feedList.setAdapter(feedAdapter);
    }

    public final void reloadFeeds() {
        // Each reload asks the adapter for the page at the current pageOffset.
        feedAdapter.refreshPage(pageOffset);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Submitted each time the fragment becomes visible, not when it is hidden.
        if (!hidden)
            Globals.getInstance().submitTask(new MainMenuRefresher(this));

        super.onHiddenChanged(hidden);
    }

    public void onPause() {
        // Undoes the two registrations made in onResume.
        Globals.getInstance().removeInstance(RosterListener.class, this);
        Globals.getInstance().removeInstance(RosterDataListener.class, this);
        super.onPause();
    }

    public void onResume() {
        // Reloads on every resume, then registers for roster and data changes, which also reload.
        reloadFeeds();

        Globals.getInstance().addInstance(RosterListener.class, this);
        Globals.getInstance().addInstance(RosterDataListener.class, this);

        super.onResume();
    }

    @Override
    public final void notifyRosterChanged(Collection<ChatListBase> items) {
        reloadFeeds();
    }

    @Override
    public final void onDataChanged() {
        reloadFeeds();
    }

    private void openChat(String jid) {
        // Used both by the row click and by context item 16.
        Intent intent = ChatActivity.createChatIntent(activity, jid);
        startActivity(intent);
    }

    /**
     * Ids 16 and 18 must match the cases in onContextItemSelected. Both act on selectedJid, which
     * onItemLongClick sets to the pressed row.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.add(0, 16, 0, getString(R.string.chat_viewer));
        menu.add(0, 18, 0, getString(R.string.contact_viewer));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Ids other than 16 and 18 return false, so other handlers can take the item.
        super.onContextItemSelected(item);
        switch (item.getItemId()) {
            case 16:
                this.openChat(selectedJid);
                break;
            case 18:
                Intent intent = ContactProfileActivity.createIntent(activity, selectedJid);
                startActivity(intent);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The clicked row's address becomes selectedJid, which openChat and the context menu then use.
        selectedJid = ((UserFeed) feedAdapter.getItem(position)).userBareAddress;
        this.openChat(selectedJid);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectedJid = ((UserFeed) feedAdapter.getItem(position)).userBareAddress;
        // Returning false lets the long press go on to the context menu. selectedJid has to be set
        // before that menu acts.
        return false;
    }

}
