/*
 * Shows one contact's profile: a header with name, last-seen line and avatar, and a pager with a
 * details tab and a feeds tab, all built for a user ID taken from saved state or the intent. While
 * resumed, it listens for connection broadcasts, is registered in Globals as a refresh listener
 * and a roster listener, and keeps a presence client logged in; onPause undoes all three. Refresh
 * calls, and roster changes that include this user, rewrite only the name line. Pressing done
 * notifies the details fragment and closes the screen.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.RefreshListener;
import com.sysaro.android.core.chat.ChatListBase;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterListener;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.adapters.TabPagerAdapter;
import com.sysaro.android.ui.fragments.ProfileDetailsFragment;
import com.sysaro.android.ui.fragments.UserFeedFragment;
import com.sysaro.android.ui.helper.ManagedActivity;
import com.sysaro.android.emoji.AnimatedTextView;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;
import java.util.Collection;

import org.jivesoftware.smack.c.y;

import id.ligadigital.LigaConnector;

public class ContactProfileActivity extends ManagedActivity implements RefreshListener, RosterListener {
    private final String TAG = getClass().getSimpleName();
    private String userId;
    private boolean loaded = false;
    private Handler handler = new Handler();
    private ProfileDetailsFragment detailsFragment;
    private UserFeedFragment feedsFragment;

    private ImageView avatarView;
    private TextView nameView;
    private EmojiconTextView lastSeenView;

    private ContactProfileActivity$ContactProfileListener listener;
    private LigaConnector presenceClient = null;
    private ArrayList<String> noticeQueue = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cprofile);

        Intent intent = getIntent();

        // onSaveInstanceState stores userId, so a recreated screen reads it back here instead of
        // parsing the intent again.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("com.sysaro.android.ui.ContactProfile.SAVED_USER");
        } else {
            userId = FinalSegmentIntentBuilder.getPathSegment(intent, 0);
        }

        // finish() does not leave onCreate. The setup below still runs with the blank ID, and the
        // screen closes afterwards.
        if (StringUtils.isBlank(userId)) {
            finish();
        }

        listener = new ContactProfileActivity$ContactProfileListener(this);
        presenceClient = new LigaConnector(getApplicationContext(), "9");

        a((Toolbar)findViewById(R.id.profileActionBar));
        b().b(false);
        b().d(false);
        b().a(false);

        ((TextView) findViewById(R.id.titleTxt)).setText(R.string.title_profile);
        ((TextView) findViewById(R.id.titleTxt)).setTextSize(18);

        findViewById(R.id.logoImg).setVisibility(View.GONE);
        findViewById(R.id.subtitleTxt).setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(new ProfileCloseListener(this));

        detailsFragment = ProfileDetailsFragment.newInstance(userId);
        feedsFragment = UserFeedFragment.newInstance(userId);

        // Tabs appear in addTab order, details first and feeds second. The strip takes its titles
        // from the pager it is bound to.
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addTab(detailsFragment, "Details", null);
        pagerAdapter.addTab(feedsFragment, "Feeds", null);

        final ViewPager pager = (ViewPager) findViewById(R.id.profilePager);
        pager.setAdapter(pagerAdapter);
        final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.profileTabs);
        tabs.setViewPager(pager);

        avatarView = (ImageView) findViewById(R.id.avatarImg);
        nameView = (TextView) findViewById(R.id.nameTxt);
        lastSeenView = (EmojiconTextView) findViewById(R.id.lastSeenTxt);

        RosterManager manager = RosterManager.getInstance();
        // Someone not in the roster (a chat they began) is shown as an entry with no subscription.
        RosterContact contact = manager.findEntry(userId);
        if (contact == null) {
            contact = new RosterContact(userId, y.none);
        }

        // Shows the JID, or the contact's fallback name when the JID is null. refreshName later
        // falls back to the raw user ID instead.
        nameView.setText(contact.getJid() == null ? contact.getFallbackName() : contact.getJid());

        // A value of 1 shows "Online", a value above 1 is formatted as a duration, and 0 or a
        // negative value hides the line.
        if (contact.getLastSeen() == 1) {
            lastSeenView.setText("Online");
        }
        else if (contact.getLastSeen() > 1) {
            lastSeenView.setText(StringUtils.formatDuration(contact.getLastSeen(), 1));
        }
        else {
            lastSeenView.setVisibility(View.GONE);
        }

        // The status name is used as the image address with "&thumb=true" appended; that part
        // starts with "&", so it joins a query string only if the stored value already has one.
        // DiskCacheStrategy.SOURCE caches the downloaded original, and the default picture shows
        // until loading completes. The avatar click listener is set only in this branch.
        if (!StringUtils.isBlank(contact.getStatusName())) {
            Glide.with(this).load(contact.getStatusName() + "&thumb=true")
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.default_contact)
                    .crossFade()
                    .into(avatarView);

            avatarView.setOnClickListener(new ProfileImageClickListener(this, contact));
        }
        else {
            avatarView.setImageResource(R.drawable.default_contact);
        }
    }

    /**
     * Only a message that is not already queued is added. Each call then removes and shows the
     * oldest entry, which is the message passed in when the queue started empty.
     */
    protected final void showNotice(String message) {
        if (!noticeQueue.contains(message)) {
            noticeQueue.add(message);
        }

        AnimatedTextView animator = new AnimatedTextView(this, 5000);
        animator.show(noticeQueue.remove(0));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (listener != null) {
            listener.register();
        }

        // Registered in Globals under each interface class. onPause removes both entries, so this
        // activity is not left registered after it pauses.
        Globals.getInstance().addInstance(RefreshListener.class, this);
        Globals.getInstance().addInstance(RosterListener.class, this);

        presenceClient.login();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (listener != null) {
            listener.unregister();
        }

        Globals.getInstance().removeInstance(RefreshListener.class, this);
        Globals.getInstance().removeInstance(RosterListener.class, this);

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
            // The details fragment is notified with true before finish() is called.
            detailsFragment.onStateChanged(true);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the user ID is saved; onCreate rebuilds the header and tabs from it.
        outState.putString("com.sysaro.android.ui.ContactProfile.SAVED_USER", userId);
    }

    @Override
    public final void onRefresh() {
        refreshName();
    }

    /**
     * Looks the user up again on every call. An ID that is not in the roster shows the raw user
     * ID; otherwise the contact's JID is shown.
     */
    private void refreshName() {
        RosterContact contact = RosterManager.getInstance().findEntry(userId);
        TextView nameText = (TextView) findViewById(R.id.nameTxt);
        nameText.setText(contact == null ? userId : contact.getJid());
    }

    @Override
    public final void notifyRosterChanged(Collection<ChatListBase> contacts) {
        // The user ID is converted once before the loop, and each changed item is tested against
        // that converted form. The first match refreshes the name and stops the loop, so a
        // repeated entry still causes only one refresh; an empty collection changes nothing.
        String entryId = MediaSessionCompat.o(userId);

        for (final ChatListBase item : contacts) {
            if (item.isUser(entryId)) {
                refreshName();
                break;
            }
        }
    }

    /**
     * The user is stored as the intent's segment. onCreate reads the ID from the first path
     * segment.
     */
    public static Intent createIntent(Context context, String user) {
        return new FinalSegmentIntentBuilder(context, ContactProfileActivity.class).setSegment(user).build();
    }

}
