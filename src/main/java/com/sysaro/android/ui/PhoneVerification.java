/*
 * Runs SMS phone verification as an activity. Each onResume registers a
 * PhoneVerification$RegisterByPhoneReceiver and binds the views and click listeners. If
 * registration by phone was already started, it then rebuilds the screen from the verification
 * status in Globals; otherwise, on SDK 22 or above with more than one active SIM, it asks for a
 * carrier, and in every other case it starts an SmsVerificationTask at once. The receiver reads
 * this activity's package-private views, action names and sendTask, and reports failures through
 * showVerificationFailed. Dialog callbacks send request code 119 to the carrier choice and 117 to
 * a password reset on a new thread.
 */
package com.sysaro.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogs.DialogButtonListener;
import com.sysaro.android.ui.fragments.dialogfragments.ListDialogFragment;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;

import java.util.ArrayList;
import java.util.List;

import id.ligadigital.LigaConnector;

public class PhoneVerification extends ActionBarActivity implements DialogInterface.OnDismissListener, DialogActionListener, DialogButtonListener
{
    /** Controller log tag. */
    @SuppressWarnings("unused")
    private final String LOG_TAG = getClass().getSimpleName();

    private ActionBar actionBar;

    private LigaConnector analytics;

    private Button resendButton;

    private Button cancelButton;

    private Button regByUsernameButton;

    private ScrollView loginLayout;

    private ScrollView verifyLayout;

    /**
     * Package-private so that the receiver can write the status message; it is assigned in
     * onResume, so it is null before the first resume.
     */
    TextView statusText;
    
    /**
     * Package-private so that the receiver can show the countdown here at size 56; this class sets
     * size 24 whenever it shows a text message here.
     */
    TextView timerText;

    private PhoneVerification$RegisterByPhoneReceiver timerReceiver;

    boolean timerStarted = false;
    
    /**
     * Holds the task started by startSmsVerification. It is replaced on each start after the old
     * one is cancelled, and the receiver cancels it when sending fails.
     */
    SmsVerificationTask sendTask = null;

    /**
     * The receiver adds these action names to its filter to get the results for sent and delivered
     * SMS.
     */
    String sentAction = "SMS_SENT";

    String deliveredAction = "SMS_DELIVERED";
    
    /**
     * An index into carriers chosen in the 119 list dialog, not a subscription id; it stays -1
     * until a choice is made.
     */
    int selectedSubscription = -1;
    
    /**
     * The active SIM subscriptions found on the latest resume, in the same order as the carrier
     * dialog lists them.
     */
    ArrayList<SimSubscription> carriers = new ArrayList<SimSubscription>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regbyphone);
        this.analytics = new LigaConnector(this.getApplicationContext(), "9");
        Toolbar toolbar = (Toolbar) findViewById(R.id.regActionBar);
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        this.actionBar.c(false);
        this.actionBar.e(false);
        this.actionBar.a(true);
        this.actionBar.a("Phone Verification");
        this.actionBar.a(R.drawable.ic_white_transparent);
    }

    @Override
    protected void onResume()
    {
        // The receiver is built once and then reused; the register call here pairs with unregister
        // in onPause, so it receives only while the activity is in the foreground.
        if (this.timerReceiver == null) {
            this.timerReceiver = new PhoneVerification$RegisterByPhoneReceiver(this);
        }
        this.timerReceiver.register();

        // The views are looked up again on every resume, before any branch below, because
        // showVerificationFailed and startSmsVerification write to them.
        this.loginLayout = ((ScrollView) findViewById(R.id.loginLayout));
        this.verifyLayout = ((ScrollView) findViewById(R.id.verifyLayout));
        
        findViewById(R.id.registerLayout).setVisibility(View.GONE);

        statusText = ((TextView) findViewById(R.id.verifyWaitTxt));
        timerText = ((TextView) findViewById(R.id.timerTxt));

        this.cancelButton = ((Button) findViewById(R.id.cancelBtn));
        this.cancelButton.setOnClickListener(new PhoneVerificationCancelListener(this));
        this.resendButton = ((Button) findViewById(R.id.resendBtn));
        this.resendButton.setOnClickListener(new PhoneVerificationSimListener(this));
        this.regByUsernameButton = ((Button) findViewById(R.id.regByUsernameBtn));
        this.regByUsernameButton.setOnClickListener(new PhoneVerificationLoginListener(this));
        findViewById(R.id.tosRegisterLayout).setOnClickListener(new PhoneVerificationTermsListener(this));
        findViewById(R.id.forgotTxt).setOnClickListener(new PhoneVerificationOption117Listener(this));
        // A phone registration that was already started is restored from the stored status instead
        // of sending a new SMS. Status -1 shows the failure screen, 2 the sent message, 3 the text
        // VERIFIED with the username button, and any other value the waiting text.
        if (Globals.getInstance().isRegisteredByPhone())
        {
            if (Globals.getInstance().getVerificationStatus() == -1)
            {
                showVerificationFailed(true);
            } else
            {
                this.loginLayout.setVisibility(View.GONE);
                this.verifyLayout.setVisibility(View.VISIBLE);
                if (Globals.getInstance().getVerificationStatus() == 2)
                {
                    this.timerText.setText(getString(R.string.label_sending_sms));
                    this.statusText.setText(getString(R.string.summary_verification_sent));
                    this.regByUsernameButton.setVisibility(View.GONE);
                } else
                {   if (Globals.getInstance().getVerificationStatus() == 3)
                    {
                        this.statusText.setText(getString(R.string.summary_verification_wait));
                        this.timerText.setText("VERIFIED");
                        this.regByUsernameButton.setVisibility(View.VISIBLE);
                    } else
                    {
                        this.timerText.setText(getString(R.string.label_sending_sms));
                        this.statusText.setText(getString(R.string.summary_verification_wait));
                        this.regByUsernameButton.setVisibility(View.GONE);
                    }
                }
                this.timerText.setTextSize(24.0F);
                invalidateOptionsMenu();
            }
        } else if ((Globals.sdkVersion >= 22))
        {
            // The list is cleared first so that repeated resumes rebuild it instead of adding the
            // same SIMs again.
            carriers.clear();
            // The list is null when no SIM is active.
            List<SubscriptionInfo> subscriptions = SubscriptionManager
                    .from(getApplicationContext()).getActiveSubscriptionInfoList();
            if (subscriptions != null) {
                for (SubscriptionInfo info : subscriptions) {
                    SimSubscription v = new SimSubscription(this);
                    v.subscriptionId = info.getSubscriptionId();
                    v.carrierName = info.getCarrierName().toString();
                    carriers.add(v);
                }
            }
            // With two SIMs the user picks from a two-item carrier list. With one SIM or none, the
            // send starts at once and selectedSubscription keeps its current value.
            if (carriers.size() > 1)
            {
                showPromptDialog(119);
            } else
            {
                startSmsVerification();
            }
        } else {
            // Below SDK 22 the subscription lookup is skipped and the send starts directly, since
            // SubscriptionManager exists only from API 22.
            startSmsVerification();
        }
        // The login call here pairs with disconnect in onPause, on the LigaConnector created in
        // onCreate.
        this.analytics.login();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        if (this.timerReceiver != null) {
            this.timerReceiver.unregister();
        }
        this.analytics.disconnect();
        super.onPause();
    }
    
    /**
     * Finishing after starting the welcome screen removes this activity from the back stack.
     */
    public final void goToWelcome()
    {
        Intent intent = new Intent(this, RegistrationWelcome.class);
        startActivity(intent);
        finish();
    }
    
    /**
     * With wait true it shows the general failure text, as on timer expiry, a stored status of -1
     * and dismissal of the carrier list. With wait false it shows the send error text, as the
     * receiver does on a send error. In both cases the username registration button is shown.
     */
    public final void showVerificationFailed(boolean wait)
    {
        this.loginLayout.setVisibility(View.GONE);
        this.verifyLayout.setVisibility(View.VISIBLE);
        this.timerText.setText("VERIFICATION\nFAILED");
        this.timerText.setTextSize(24.0F);
        if (wait)
        {
            this.statusText.setText(getString(R.string.summary_verification_failed));
        } else
        {
            this.statusText.setText(getString(R.string.summary_verification_error_send));
        }
        this.regByUsernameButton.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
    }
    
    public final void startSmsVerification()
    {
        // Any earlier task is cancelled first so that sendTask holds at most one task, for example
        // when a carrier is picked after a send has already begun.
        if (this.sendTask != null)
        {
            this.sendTask.cancel(true);
            this.sendTask = null;
        }
        // The flag is set before sending, so a later onResume takes the restore branch instead of
        // sending again.
        Globals.getInstance().setRegisterByPhone(true);
        this.loginLayout.setVisibility(View.GONE);
        this.verifyLayout.setVisibility(View.VISIBLE);
        this.timerText.setText(getString(R.string.label_sending_sms));
        this.statusText.setText(getString(R.string.summary_verification_wait));
        this.regByUsernameButton.setVisibility(View.GONE);
        this.timerText.setTextSize(24.0F);
        invalidateOptionsMenu();
        this.sendTask = new SmsVerificationTask(this);
        this.sendTask.execute(new Void[0]);
        invalidateOptionsMenu();
    }
    
    public final void showPromptDialog(int option)
    {
        if (option == 119)
        {
            // Carrier names are added in carriers order, so the index of the clicked item maps
            // straight back into carriers.
            List<CharSequence> list = new ArrayList<CharSequence>();
            for (SimSubscription subscription : carriers) {
                list.add(subscription.carrierName);
            }
            ListDialogFragment fragment = new ListDialogFragment(this, this, 119, getString(R.string.title_select_carrier), (CharSequence [])list.toArray(new CharSequence[list.size()]));
            fragment.setAllowReturnTransitionOverlap(false);
            fragment.setAllowEnterTransitionOverlap(false);
            // The dialog is not cancelable, so Back cannot close the carrier list.
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), "Dialog");
        } else
        {
            if (option == 117)
            {
                // Request code 117 opens a one-line entry dialog titled with the registration
                // email string; its confirmation is handled in onDialogConfirmed.
                new SingleLineEntryDialogFragment(this, this, 117, getString(R.string.title_reg_email), null).show(getSupportFragmentManager(), "Dialog");
            }
        }
    }
    
    @Override
    public final void onDialogCancelled(DialogFragment fragment)
    {
    }

    @Override
    public final void onDialogConfirmed(DialogFragment fragment)
    {
        // Only confirmations from SingleLineEntryDialogFragment are acted on; confirmations from
        // other fragments are ignored.
        if ((fragment instanceof SingleLineEntryDialogFragment))
        {
            SingleLineEntryDialogFragment dialog = (SingleLineEntryDialogFragment) fragment;
            // The 117 entry is acted on in the confirm callback; the reset runs on a new thread,
            // off the main thread.
            if (dialog.getInputType() == 117) {
                new Thread(new PasswordResetRunnable(this, dialog)).start();
            }
        }
    }

    @Override
    public final void onDialogButton(DialogFragment fragment, int button)
    {
        if ((fragment instanceof ListDialogFragment))
        {
            ListDialogFragment dialog = (ListDialogFragment) fragment;
            // For the 119 list, the clicked index becomes selectedSubscription before the send
            // restarts; other request codes are ignored.
            int requestCode = dialog.getRequestCode();
            if (requestCode == 119)
            {
                this.selectedSubscription = button;
                startSmsVerification();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Dismissing the carrier list counts as a failed verification and shows the general
        // failure text.
        if (((Object) dialog instanceof ListDialogFragment))
        {
            ListDialogFragment fragment = (ListDialogFragment) (Object) dialog;
            if (fragment.getRequestCode() == 119) {
                showVerificationFailed(true);
            }
        }
    }
}
