/*
 * Screen for adding contacts. It shows a contact list loaded on a background thread, a search list
 * driven by a text watcher, and edit fields for an ID and a display name, which are pre-filled
 * from saved state or the launching intent. Connection broadcasts and a presence client are
 * switched on in onResume and off in onPause. Pressing done either invites the typed ID or, when
 * the field is empty, hands the selected contacts to a worker thread. The task, listener and
 * adapter classes all receive this activity in their constructors.
 */
package com.sysaro.android.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.data.RegistrationManager;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.helper.ManagedActivity;
import com.sysaro.android.emoji.AnimatedTextView;
import com.sysaro.android.emoji.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import id.ligadigital.LigaConnector;

public class ContactAdd extends ManagedActivity {
    private final String TAG = getClass().getSimpleName();
    private EditText userEdit;
    private EditText nameEdit;
    private boolean busy = false;
    private String userId;
    private ContactAdd$ContactAddListener listener;
    Handler handler = new Handler();
    /**
     * contacts backs contactAdapter and searchResults backs searchAdapter, so a change to either
     * list appears only after its adapter is told that the data changed.
     */
    ArrayList<HashMap<String, String>> contacts;
    ArrayList<HashMap<String, String>> searchResults;
    /**
     * Done treats an empty map as "nothing selected". If the user field is also empty, done shows
     * only a toast.
     */
    HashMap<String, String> selectedContacts;
    SimpleAdapter contactAdapter;
    SimpleAdapter searchAdapter;
    ListView contactList;
    ListView searchList;
    CheckBox selectBox;
    EditText searchEdit;
    LinearLayout moreView;

    /**
     * Holds notices waiting to be shown. showNotice keeps duplicates out of it.
     */
    private ArrayList<String> noticeQueue = new ArrayList<String>();
    final ArrayList<String> history = new ArrayList<String>();
    private LigaConnector presenceClient = null;
    ProgressBar searchProgress;
    int retryCount = 0;
    int offset = 0;
    boolean searchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcontact);
        handler = new Handler();

        // Created once here, logged in on every resume and disconnected on every pause.
        presenceClient = new LigaConnector(getApplicationContext(), "9");

        selectBox = (CheckBox) findViewById(R.id.selectBox);
        userEdit = (EditText) findViewById(R.id.contact_user);
        nameEdit = (EditText) findViewById(R.id.contact_name);
        searchEdit = (EditText) findViewById(R.id.searchEdTxt);
        contactList = (ListView) findViewById(R.id.contactList);
        searchList = (ListView) findViewById(R.id.searchList);
        searchProgress = (ProgressBar) findViewById(R.id.searchProgress);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so this row is not attached to any layout here.
        moreView = (LinearLayout) mInflater.inflate(R.layout.item_more, null);

        listener = new ContactAdd$ContactAddListener(this);

        contacts = new ArrayList<HashMap<String,String>>();
        searchResults = new ArrayList<HashMap<String,String>>();
        selectedContacts = new HashMap<String, String>();

        // Both adapters map each row's "Name" and "Phone" entries onto the name and message text
        // views of the same row layout.
        contactAdapter = new ContactAdapter(this, this, contacts, R.layout.base_contact_item,
                new String[]{"Name", "Phone"},
                new int[]{R.id.nameTxt, R.id.msgTxt});

        searchAdapter = new SelectedContactAdapter(this, this, searchResults, R.layout.base_contact_item,
                new String[]{"Name", "Phone"}, new int[]{R.id.nameTxt, R.id.msgTxt});

        contactList.setOnItemClickListener(new ContactItemClickListener(this));
        contactList.setAdapter(contactAdapter);
        searchList.setOnItemClickListener(new SelectedItemClickListener(this));
        searchList.setAdapter(searchAdapter);

        selectBox.setOnClickListener(new SelectAllClickListener(this));

        AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
        AnimationUtils.loadAnimation(this, R.anim.slide_bottom_to_top);

        String name = null;
        Intent intent = getIntent();

        // Saved state takes precedence over the intent, so text the user typed survives
        // recreation. On a first launch the ID comes from the intent's first path segment and may
        // be null.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("com.sysaro.android.ui.ContactAdd.SAVED_USER");
            name = savedInstanceState.getString("com.sysaro.android.ui.ContactAdd.SAVED_NAME");
        } else {
            userId = FinalSegmentIntentBuilder.getPathSegment(intent, 0);

            if (userId != null) {
                name = RosterManager.getInstance().getDisplayName(userId);

                // A display name that is just the ID, either raw or as converted by the same call
                // that fills the user field, is dropped. This keeps the ID from being repeated in
                // the name field.
                if (userId.equals(name) || org.jivesoftware.smack.f.q.b(userId).equals(name)) {
                    name = null;
                }
            }
        }

        if (userId != null) {
            userEdit.setText(org.jivesoftware.smack.f.q.b(userId));
        }

        if (name != null) {
            nameEdit.setText(name);
        }

        // Registration state is reloaded before it is read. An unregistered user sees a different
        // description above the form.
        RegistrationManager.load();
        if (!RegistrationManager.isRegistered()) {
            TextView addTxt = (TextView) findViewById(R.id.addContactTxt);
            addTxt.setText(getString(R.string.desc_add_contact));
        }

        a((Toolbar)findViewById(R.id.addActionBar));
        b().b(false);
        b().d(false);
        b().a(false);

        ((TextView)findViewById(R.id.titleTxt)).setText(R.string.title_addcontact);
        ((TextView)findViewById(R.id.titleTxt)).setTextSize(18);

        findViewById(R.id.logoImg).setVisibility(View.GONE);
        findViewById(R.id.subtitleTxt).setVisibility(View.GONE);

        findViewById(R.id.backBtn).setOnClickListener(new CloseClickListener(this));

        // Starts the first contact load in the background as soon as the screen is built.
        loadContacts(0, false);
    }

    /**
     * A message already in the queue is not added again. Each call then removes and shows exactly
     * one entry, the oldest. Starting from an empty queue, that entry is the message just passed
     * in.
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

        // The unstable notice appears only for an authorized user whose connection reports that it
        // is not connected. Any exception thrown while getting the connection is ignored, and no
        // notice is shown.
        if (Globals.getInstance().isAuthorized()) {
            try {
                if (!SessionManager.getInstance().getConnection().isConnected()) {
                    showNotice(getString(R.string.headline_unstable));
                }
            } catch (Exception e) {}
        }

        // Paired with disconnect in onPause, so the presence client is connected only while this
        // screen is resumed.
        presenceClient.login();
    }

    @Override
    protected void onPause() {
        // Drops the receiver registered in onResume before the superclass pauses.
        if (listener != null) {
            listener.unregister();
        }
        presenceClient.disconnect();
        super.onPause();
    }

    /**
     * Saves the current text of both fields rather than the userId field. On restore, userId
     * becomes whatever the user had typed, and onCreate passes it through the same conversion
     * again before showing it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.sysaro.android.ui.ContactAdd.SAVED_USER", userEdit.getText().toString());
        outState.putString("com.sysaro.android.ui.ContactAdd.SAVED_NAME", nameEdit.getText().toString());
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
            // Read fresh from the field and shadows the userId field, so edits made after launch
            // are what gets used.
            String userId = userEdit.getText().toString();

            // The toast ends processing; nothing below runs with the empty ID.
            if ("".equals(userId) && selectedContacts.size() == 0) {
                Toast.makeText(this, getString(R.string.toast_select_or_zohibid), Toast.LENGTH_LONG).show();
                return true;
            }

            // A typed ID (not blank) becomes an address on the messenger domain.
            // The invite runs on its own thread, and the screen closes without waiting for it.
            if (!StringUtils.isBlank(userId)) {
                String addr = userId + "@messenger.example";
                Globals.getInstance().updateWidget(ContactAdd.this, true);
                new Thread(new InviteRequestTask(this, addr)).start();
                finish();
            }
            else {
                // With no typed ID, the selected contacts are processed instead. Registration is
                // reloaded so the task receives the current status. Unlike the typed-ID path, this
                // path does not finish the screen.
                RegistrationManager.load();
                final boolean registered = RegistrationManager.isRegistered();
                Globals.getInstance().updateWidget(ContactAdd.this, true);
                Thread addContactThread = new Thread(new InviteTask(this, registered));
                addContactThread.start();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends one SMS with the share-invite text, its placeholder filled with Globals.getKlikId().
     * Returns true only if sendTextMessage returned without throwing, which means the message was
     * handed to the system, not that it was delivered. Any exception, for example from an empty
     * address or a missing permission, returns false.
     */
    protected final boolean sendInviteSms(String phone) {
        boolean invitedByPhone = false;

        try {
            final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(phone, null, String.format(getString(R.string.share_invite_sms), Globals.getInstance().getKlikId()), pendingIntent, null);
            invitedByPhone = true;
        } catch (Exception e) {}
        return invitedByPhone;
    }

    /**
     * Calls updateWidget with true and then returns at once. The loading itself runs in
     * ContactLoadTask on a new thread.
     */
    protected final void loadContacts(int contactType, final boolean ask) {
        Globals.getInstance().updateWidget(this, true);
        Thread loadContactsThread = new Thread(new ContactLoadTask(this, contactType, false));
        loadContactsThread.start();
    }

    /**
     * Each call starts its own search thread for the given phone, so several calls can run at once
     * with no ordering between them.
     */
    protected final void addContact(String phone) {
        final String contactPhone = phone;
        new Thread(new ContactSearchTask(this, contactPhone)).start();
    }

    /**
     * Strips spaces, hyphens and plus signs, so "+62 812-3456" becomes "628123456". The plus sign
     * uses replace because replaceAll treats its first argument as a regex, and a lone "+" is not
     * a valid pattern. A null phone throws NullPointerException.
     */
    public static String normalizePhone(String phone) {
        String normPhone = phone.replaceAll(" ", "");
        normPhone = normPhone.replaceAll("-", "");
        normPhone = normPhone.replace("+", "");
        return normPhone;
    }

    /**
     * Launch intent whose path segment is null, in contrast to the segment that onCreate reads as
     * the user ID.
     */
    public static Intent createIntent(Context context) {
        return new FinalSegmentIntentBuilder(context, ContactAdd.class).setSegment(null).build();
    }
    Runnable refreshTask = new ContactRefreshTask(this);

    boolean dirty = false;

}
