/*
 * Shows and edits the signed-in user's profile: name, status, avatar, registered phone, Sysaro-ID
 * and password. onCreate wires views to click listeners, restores the camera file name and a saved
 * vCard, and starts vCardThread when no vCard is available. Local edits set nameChanged,
 * statusChanged or avatarChanged so that the refresh methods do not overwrite them before the done
 * menu item runs MyProfileSaveRunnable on a background thread. Dialogs from openDialog report back
 * through onDialogConfirmed or onDialogButton under the same ids, and images pass from camera or
 * gallery through cropping to the avatar view. onResume and onPause pair the broadcast receiver
 * and the session tracker.
 */
package com.sysaro.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.intent.SimpleIntentBuilder;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.emoji.AnimatedTextView;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.media.Gallery;
import com.sysaro.android.media.databinders.Data;
import com.sysaro.android.service.VerificationService;
import com.sysaro.android.ui.fragments.dialogfragments.ListDialogFragment;
import com.sysaro.android.ui.fragments.dialogfragments.MessageDialogFragment;
import com.sysaro.android.ui.fragments.dialogfragments.PasswordChangeDialogFragment;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.ui.fragments.dialogs.DialogButtonListener;
import com.sysaro.android.ui.helper.ManagedActivity;
import com.sysaro.xml.items.ToItem;
import com.sysaro.xml.vcard.ToItemParser;

import eu.janmuller.android.simplecropimage.CropImage;

import id.ligadigital.LigaConnector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Activity para ver y editar los detalles del perffil para un usuario especifico
 *
 */
public class MyProfile extends ManagedActivity implements DialogActionListener, DialogButtonListener {
	private final String TAG			= this.getClass().getSimpleName();
	/**
	 * Set when the name dialog is confirmed; while it is true, updateName leaves the shown name as
	 * edited.
	 */
	boolean nameChanged					= false;
	/**
	 * Set when the status screen returns a different text; while it is true, updateStatus does
	 * nothing.
	 */
	boolean statusChanged				= false;
	/**
	 * Set when a cropped image or the default avatar is chosen, and cleared again if that step
	 * fails; while it is true, loadAvatar does nothing.
	 */
	boolean avatarChanged				= false;
	/**
	 * File path of the chosen avatar, which is either the cropped image or the saved default
	 * avatar JPEG.
	 */
	String avatarPath					= "";
	TextView nameText;
	TextView currentNameText;
	ImageView avatarImage;
	// who am I
	EmojiconTextView statusText;
	private EmojiconTextView currentStatusText;
	private boolean pendingSync			= false;
	private Handler uiHandler			= new Handler();
	private ArrayList<String> messageQueue	= new ArrayList<String>();
	/**
	 * Created in onCreate, logged in on each onResume and disconnected on each onPause.
	 */
	private LigaConnector sessionTracker= null;
	/**
	 * Restored from saved XML in onCreate. While it is null, onCreate starts vCardThread, and
	 * updateName and loadAvatar fall back to stored values.
	 */
	ToItem vCard;
    private TextView klikIdText;
    private ImageView editKlikIdImage;
    private ImageView editNameImage;
    private ImageView editStatusImage;
    private Button changePassButton;
    private ImageView editRegPhoneImage;
    private TextView regPhoneText;
    /**
     * Created on the first onResume and then reused, so the same receiver is registered and
     * unregistered each time.
     */
    private MyProfile$MyProfileListener profileListener;
    ProgressBar avatarProgress;
    /**
     * Created with the activity and started at most once from onCreate, only when no vCard was
     * restored.
     */
    private Thread vCardThread 			= new Thread(new ProfileLoader(this));
    /**
     * Name of the cache file the camera writes to. It is replaced with a timestamped name for each
     * capture and saved in onSaveInstanceState, so the request 2 result finds the same file after
     * recreation.
     */
    private String tempFileName 		= "temp.jpg";

    /**
     * Load layout for this activity
     */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_myprofile);
		// Stops setup when the activity is already finishing, before any view lookups or listeners
		// are set up.
		if (this.isFinishing()) return;
		if (savedInstanceState != null){
			final String t = savedInstanceState.getString("com.sysaro.android.ui.MyProfile.TEMP_FILE_NAME");
			if (t != null) this.tempFileName = t;
			final String v = savedInstanceState.getString("com.sysaro.android.ui.StatusEditor.SAVED_VCARD");
			if (v != null){
				try {
					// The saved vCard is parsed back into vCard only when its root element is
					// vCard in the vcard-temp namespace. Any other root, or any parse error, is
					// swallowed and leaves vCard null, so the loader thread starts at the end of
					// onCreate.
					final XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
					p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
					p.setInput(new StringReader(v));
					if (p.next() == XmlPullParser.START_TAG){
						if ("vCard".equals(p.getName())){
							if ("vcard-temp".equals(p.getNamespace())){
								vCard = (ToItem) new ToItemParser().parse(p);
							}else{
								throw new IllegalStateException(p.getNamespace());
							}
						}else{
							throw new IllegalStateException(p.getName());
						}
					}else{
						throw new IllegalStateException(String.valueOf(p.getEventType()));
					}
				}catch (Exception e){
				}
			}
		}
		this.sessionTracker = new LigaConnector(getApplicationContext(), "9");
		// create toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.myProfileActionBar);
	    super.a(toolbar);
		super.b().b(false);
		super.b().d(false);
		super.b().a(false);
		((TextView)this.findViewById(R.id.titleTxt)).setText(R.string.title_myprofile);
		((TextView)this.findViewById(R.id.titleTxt)).setTextSize(18);
		this.findViewById(R.id.logoImg).setVisibility(View.GONE);
		this.findViewById(R.id.subtitleTxt).setVisibility(View.GONE);
		this.findViewById(R.id.backBtn).setOnClickListener(new FinishClickListener(this));
		this.avatarImage = (ImageView)this.findViewById(R.id.avatarBtn);
		this.avatarImage.setEnabled(false); // disable avatar update from this fragment activity
		this.avatarImage.setOnClickListener(new ChangeAvatarClickListener(this));
		this.avatarProgress = (ProgressBar)this.findViewById(R.id.avatarProgress);
		this.currentStatusText =  (EmojiconTextView)this.findViewById(R.id.currentStatusTxt);
		this.currentNameText =  (TextView)this.findViewById(R.id.currentNameTxt);
		this.klikIdText = (TextView)this.findViewById(R.id.klikIdTxt);
		this.nameText  =  (TextView)this.findViewById(R.id.nameTxt);
		this.statusText = (EmojiconTextView)this.findViewById(R.id.statusTxt);
		this.findViewById(R.id.regPhoneLayout);
		this.editRegPhoneImage = (ImageView)this.findViewById(R.id.editRegPhoneImg);
		this.findViewById(R.id.regPhoneTitleTxt);
		this.regPhoneText = (TextView)this.findViewById(R.id.regPhoneTxt);
		this.editNameImage = (ImageView)this.findViewById(R.id.editNameImg);
		this.editNameImage.setOnClickListener(new MyProfileOption88Listener(this));
		this.editStatusImage = (ImageView)this.findViewById(R.id.editStatusImg);
		this.editStatusImage.setOnClickListener(new MyProfileSaveClickListener(this));
		this.editKlikIdImage = (ImageView)this.findViewById(R.id.editKlikIdImg);
		this.editKlikIdImage.setOnClickListener(new MyProfileOption115Listener(this));
		this.changePassButton = (Button)this.findViewById(R.id.changePassBtn);
		this.changePassButton.setOnClickListener(new MyProfileOption120Listener(this));
		// Sysaro-ID editing is offered only once the phone is registered.
		if (!Globals.getInstance().isRegisteredByPhone()){
			this.editKlikIdImage.setVisibility(View.GONE);
			this.findViewById(R.id.klikIdSeparatorView).setVisibility(View.GONE);
		}
		((TextView)this.klikIdText).setText(Globals.getInstance().getKlikId());
		// Fills the phone, status and name rows and starts the local avatar load before the vCard
		// loader is started.
		this.updateRegStatus();
		this.editRegPhoneImage.setOnClickListener(new MyProfileOption113Listener(this));
		this.updateStatus();
		this.updateName();
		this.fetchProfile();
		try {
			if ((vCard == null) && !vCardThread.isAlive()) vCardThread.start();
		}catch (Exception e){}
	}

	/**
	 * Update the register phone number status
	 */
	protected final void updateRegStatus(){
		// A verified phone number takes priority. Otherwise the verification status chooses the
		// text: 0 is unregistered, 1 or 2 is waiting, -1 is failed, and any other value leaves the
		// text as it was.
		if (!StringUtils.isEmpty(Globals.getInstance().getVerifiedPhone())){
			this.regPhoneText.setText(Globals.getInstance().getVerifiedPhone());
		}else{
			if (Globals.getInstance().getVerificationStatus() == 0){
				this.regPhoneText.setText("Unregistered");
			}else if ((Globals.getInstance().getVerificationStatus() == 2) ||
					 (Globals.getInstance().getVerificationStatus() == 1)){
				this.regPhoneText.setText("Waiting for verification...");
			}else if (Globals.getInstance().getVerificationStatus() == -1){
				this.regPhoneText.setText("Verification failed");
			}
		}
	}

	/**
	 * Show a message on the ui
	 * @param message
	 */
	protected final void showMessage(final String message){
		// The message is queued unless it is already present; then the oldest queued entry is
		// removed and shown for 5000 ms. If the queue was empty before the call, the entry shown
		// is the message just passed.
		if (!this.messageQueue.contains(message)) this.messageQueue.add(message);
		AnimatedTextView a = new AnimatedTextView(this, 5000);
		a.show(this.messageQueue.remove(0));
	}

	/**
	 * Open the status change screen
	 * @param status
	 */
	public final void openStatusChange(final String status){
		// Request code 0x0 routes the result to the status branch of onActivityResult.
		startActivityForResult(StatusChange.createIntent(this, status), 0x0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putString("com.sysaro.android.ui.MyProfile.TEMP_FILE_NAME", this.tempFileName);
		// The vCard is stored as XML under the key onCreate reads. With no vCard no vCard is saved,
		// and the loader runs again after recreation.
		if (this.vCard != null){
			outState.putString("com.sysaro.android.ui.StatusEditor.SAVED_VCARD", this.vCard.toXml());
		}
	}

	/**
	 * Pass the profile values to the session manager, then continue on the UI thread
	 */
	static void saveProfile(final MyProfile profile, final String first, final String second,
			final String third, final String fourth){
		// ProfileRefresher is queued to the UI thread only after updateProfile returns.
		SessionManager.getInstance().updateProfile(first, second, third, fourth);
		profile.runOnUiThread(new ProfileRefresher(profile));
	}
	
	/**
	 * Create a file in the internal cache directory
	 * @param destination
	 * @return
	 */
	private static File createStorageFile(final String destination){
		// createNewFile leaves an existing file untouched and any IOException is ignored, so the
		// returned File may or may not exist on disk.
		File f = new File(Globals.getInstance().getInternalCacheDir(), destination);
		try {
			f.createNewFile();
		}catch (IOException e){}
		return f;
	}

	/**
	 * Start cropping the picture at the given path
	 * @param inPath
	 */
	private void startCrop(final String inPath){
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", inPath);
		intent.putExtra("scale", true);
		intent.putExtra("outputX", 512);
		intent.putExtra("outputY", 512);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The crop screen produces a 512 by 512 image with a 1:1 aspect ratio and returns under
		// request code 3.
		startActivityForResult(intent, 3);
	}

	/**
	 * Handle results of the camera, crop, status, gallery and Sysaro-ID screens
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK){
			// Camera result: the photo was written to the cache file named by tempFileName, so
			// that file is reopened by the same name and cropped.
			if ((requestCode == 2)){
				try {
					String cdcDir = createStorageFile(this.tempFileName).getAbsolutePath();
					this.startCrop(cdcDir);
				}catch (Exception e){
					Toast.makeText(this, "Error occured, cannot find selected image", Toast.LENGTH_SHORT).show();
				}
			}else if (requestCode == 3){
				// Crop result: the image at image-path is shown scaled to 200 by 200.
				// avatarChanged is set before decoding so that a failure can reset it.
				String destinations = data.getStringExtra("image-path");
				if (destinations != null){
					try {
						this.avatarChanged = true;
						this.avatarPath = destinations;
						Bitmap bbbb =  BitmapFactory.decodeFile(destinations);
						Bitmap newImg = Bitmap.createScaledBitmap(bbbb, 200, 200, false);
						this.avatarImage.setImageBitmap(newImg);
					}catch (Exception e){
						Toast.makeText(this, "Error occured when loading selected image", Toast.LENGTH_SHORT).show();
						this.avatarChanged = false;
					}
					try {
						if (!SessionManager.getInstance().getConnection().isStable()){
							this.showMessage(this.getString(R.string.headline_unstable));
						}
					}catch (Exception e){}
				}
			}else if (requestCode == 0x0){
				String status = data.getStringExtra("Status");
				if (status != null){
					// Status result: statusChanged is set only when the returned text differs, so
					// returning the same status keeps updateStatus active.
					if (!this.statusText.getText().toString().equals(status)){
						this.statusChanged = true;
						this.statusText.setText(status);
					}
				}
			}else if (requestCode == 1){
				if (data != null){
					try {
						// Gallery result: only the first selected item is used. A cache file is
						// named from the current time plus the file name without spaces, for
						// example 123_mypic.jpg for my pic.jpg at time 123, and cropping starts on
						// that file. An empty result ends in the catch and shows the error toast.
						ArrayList<Data> result	= data.getParcelableArrayListExtra("result");
						String path				= result.get(0).getPath();
						File f 					= new File(path);
						long time 				= System.currentTimeMillis();
						File myCopy				= createStorageFile(time + "_" + f.getName().replace(" ", ""));
						MediaSessionCompat.a(f, myCopy);
						this.startCrop(myCopy.getAbsolutePath());
					}catch (Exception e){
						Toast.makeText(this, "Error occured, cannot find selected image", Toast.LENGTH_SHORT).show();
					}
				}
			}else if (requestCode == 0x4){
				// reset
				if (data != null){
					// A reset from the Sysaro-ID screen is passed on to this activity's caller, and
					// this screen closes.
					if (data.getBooleanExtra("RESET", false)){
						Intent dt = new Intent();
						dt.putExtra("RESET", true);
						this.setResult(Activity.RESULT_OK, dt);
						this.finish();
					}
				}
			}
		}
	}
	
	/**
	 * Register broadcast receiver and start the connection
	 */
	@Override
	protected void onResume(){
		super.onResume();
		if (this.profileListener == null) this.profileListener = new MyProfile$MyProfileListener(this);
		this.profileListener.register();
		this.sessionTracker.login();
		// On resume, the unstable headline is shown only to an authorized user whose connection is
		// not connected; any exception from the connection lookup is ignored.
		if (Globals.getInstance().isAuthorized()){
			try {
				if (!SessionManager.getInstance().getConnection().isConnected()){
					this.showMessage(this.getString(R.string.headline_unstable));
				}
			}catch (Exception e){}
		}
	}
	
	@Override
	protected void onPause(){
		// Unregistering before super.onPause mirrors the registration done in onResume, so the
		// receiver gets no broadcasts while paused.
		if (this.profileListener != null) profileListener.unregister();
		sessionTracker.disconnect();
		super.onPause();
	}
	
	/**
	 * Show the current status of the user
	 */
	public final void updateStatus(){
		if (!this.statusChanged){
			ChatSettings myInfo = SessionManager.getInstance().getChatSettings();
			// With no chat settings, the field shows the no-status text in italics and the current
			// status row is hidden.
			if (myInfo != null){
				this.statusText.setTypeface(null, Typeface.NORMAL);
				this.statusText.setText(myInfo.getStatus());
				this.currentStatusText.setText(myInfo.getStatus());
				this.currentStatusText.setVisibility(View.VISIBLE);
			}else{
				this.statusText.setTypeface(null, Typeface.ITALIC);
				this.statusText.setText(R.string.contact_nostatus);
				this.currentStatusText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Show the display name of the user, falling back to the klik id
	 */
	public final void updateName(){
		// The name comes from the vCard first, then from the stored display name, and finally from
		// the Sysaro ID.
		if (!nameChanged){
			String name = Globals.getInstance().getKlikId();
			String server = Globals.getInstance().getEmail();
			if((this.vCard != null) && !StringUtils.isEmpty(this.vCard.getName())){
				name = vCard.getName();
			}else if (!StringUtils.isEmpty(Globals.getInstance().getDisplayName())){
				name = Globals.getInstance().getDisplayName();
			}
			this.nameText.setText(name);
			this.currentNameText.setText(name);
		}
	}

	/**
	 * Synchronize avatar for the current login profile
	 */
	public final void loadAvatar(){
		if (!avatarChanged){
			if ((this.vCard != null) && !StringUtils.isEmpty(this.vCard.getAvatarUrl())){
				this.avatarProgress.setVisibility(View.VISIBLE);
				// Glide fetches the vCard avatar URL with &thumb=true appended and caches it from
				// source. AvatarTarget gets the view's current width and height, which are 0 if
				// the view has not been laid out yet.
				Glide.with(this).load(this.vCard.getAvatarUrl() + "&thumb=true").asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new AvatarTarget(this, avatarImage.getWidth(), avatarImage.getHeight()));
			}else{
				// Without a vCard avatar URL, the avatar is read from local storage instead.
				this.fetchProfile();
			}
		}
	}
	
	/**
	 * Load profile picture from local storage
	 */
	private void fetchProfile(){
		// Each call starts a new thread, so repeated calls run separate LocalAvatarLoader
		// instances.
		new Thread(new LocalAvatarLoader(this)).start();
	}
	
	/**
	 * Show the confirm menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		getMenuInflater().inflate(R.menu.confirm, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if (item.getItemId() == R.id.item_done){
			// The widget update is made on the UI thread before MyProfileSaveRunnable starts on
			// its own thread.
			Globals.getInstance().updateWidget(this, true);
			new Thread(new MyProfileSaveRunnable(this)).start();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Create intent for this profile activity
	 * @param context
	 * @return
	 */
	public static Intent createIntent(Context context){
		return new SimpleIntentBuilder(context, MyProfile.class).setSegment(null).build();
	}

	/**
	 * Dialog results are handled in onDialogConfirmed, so nothing happens on cancel.
	 */
	@Override
	public final void onDialogCancelled(DialogFragment dialog){
	}

	/**
	 * Update interface if user is done editing
	 */
	@Override
	public final void onDialogConfirmed(DialogFragment dialog){
		if (dialog instanceof SingleLineEntryDialogFragment){
			SingleLineEntryDialogFragment entryDialog = (SingleLineEntryDialogFragment)dialog;
			// Entry dialog 88 is the name: the text is shown at once, and nameChanged keeps
			// updateName from replacing it.
			switch (entryDialog.getInputType()){
				case 88:
					String klikId = ((SingleLineEntryDialogFragment)dialog).getEntry();
					this.nameText.setText(klikId);
					this.nameChanged = true;
					break;
				default:
					break;
			}
		}else if (dialog instanceof MessageDialogFragment){
			MessageDialogFragment messageDialog = (MessageDialogFragment)dialog;
			if (messageDialog.getRequestCode() == 113){
				// Phone reverification: status 1 with an empty verified phone makes
				// updateRegStatus show Waiting for verification..., and then VerificationService
				// is started.
				Globals.getInstance().setVerificationStatus(1);
				Globals.getInstance().setVerifiedPhone("");
				updateRegStatus();
				Intent i = new Intent(this, VerificationService.class);
				startService(i);
			}else if (messageDialog.getRequestCode() == 115){
				Intent myIntent = new Intent(MyProfile.this, ChangeSysaroId.class);
				// The Sysaro-ID screen returns under 0x4, where a RESET extra closes this screen
				// too.
				startActivityForResult(myIntent, 0x4); // ganti kembali klik id
			}
		}else if (dialog instanceof PasswordChangeDialogFragment){
			PasswordChangeDialogFragment passwordDialog = (PasswordChangeDialogFragment)dialog;
			// The password is sent only when getMaxLength returns 120. The change then runs in
			// PasswordChangeTask on a new thread after the widget update.
			if (passwordDialog.getMaxLength() == 120){
				String password = passwordDialog.getNewPassword();
				Globals.getInstance().updateWidget(this, true);
				new Thread(new PasswordChangeTask(this, password)).start();
			}
		}
	}

    /**
     * Show the dialog with the given id
     * @param dialogId
     */
    public final void openDialog(int dialogId){
    	// Ids: 88 name, 113 phone reverification, 112 avatar source list, 115 Sysaro-ID change, 120
    	// password. Other ids do nothing, and the same ids are checked again when the dialog
    	// returns.
    	if (dialogId == 88){
    		new SingleLineEntryDialogFragment(this, this, 88,
    				this.getString(R.string.set_name), this.nameText.getText().toString()).show(this.getSupportFragmentManager(), "Dialog");
    	}else if (dialogId == 113){
    		MessageDialogFragment msg = new MessageDialogFragment(this, 113,
    				"Confirm", "SMS will be sent to reverify your phone number, fees may apply according to your network operator. Proceed?");
    		msg.show(this.getSupportFragmentManager(), "Dialog");
    	}else if (dialogId == 112){
    		new ListDialogFragment(this, 112, this.getString(R.string.title_set_profile_pic), R.array.select_avatar).
    			show(this.getSupportFragmentManager(), "Dialog");
    	}else if (dialogId == 115){
    		MessageDialogFragment msg = new MessageDialogFragment(this, 115,
    				"Confirm", "Relogin may be required after setting your new Sysaro-ID, proceed?");
    		msg.show(this.getSupportFragmentManager(), "Dialog");
    	}else if (dialogId == 120){
    		new PasswordChangeDialogFragment(this, this, 120, this.getString(R.string.change_password)).
				show(this.getSupportFragmentManager(), "Dialog");
    	}
    }

	@Override
	public final void onDialogButton(DialogFragment dialog, int which){
		// The cast assumes every dialog reporting buttons here is a ListDialogFragment; only list
		// 112, the avatar source list, is acted on.
		ListDialogFragment list = (ListDialogFragment) dialog;
		// open dialog action list
		if ((list.getRequestCode() == 112)){
			if (which == 0){ // open camera
				// A new timestamped cache file receives each capture and is passed as the camera
				// output; onActivityResult request 2 finds it again through tempFileName.
				this.tempFileName = "ZOHIBIMG_" + System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createStorageFile(this.tempFileName)));
				this.startActivityForResult(intent, 2);
			}else if (which == 1){ // load gallery
                Intent i = new Intent(MyProfile.this, Gallery.class);
                // The gallery returns its selection under request code 1.
                i.putExtra("selection_mode", "pick_selection");
                startActivityForResult(i, 1);
            }else if (which == 2){ // set default avatar
            	try {
                	this.avatarChanged = true;
    	    		this.avatarImage.setImageResource(R.drawable.default_contact);
    	    		// save avatar as my avatar
    				File f = new File(Globals.getInstance().getAvatarsDir(), "MyAvatar.jpg");
    				if (f.exists()) f.delete();
    	    		FileOutputStream fos = new FileOutputStream(f);
    	    		Bitmap defaultAva = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_contact);
    	    		defaultAva.compress(Bitmap.CompressFormat.JPEG, 80, fos);
    	    		fos.flush();
    	    		fos.close();
    	    		this.avatarPath = f.getAbsolutePath();
    	    	}catch (Exception e){
    	    		Toast.makeText(MyProfile.this, "Error occured when removing current photo", Toast.LENGTH_SHORT).show();
    	    		this.avatarChanged = false;
    	    	}
			}
		}
	}
	
}
