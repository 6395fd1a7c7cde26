/*
 * Shows one contact's profile, named by the "User" argument: id, status, alias, group, phone
 * details and a strip of files exchanged with them. A ContactInfoLoader thread fetches the phone
 * details and posts a ContactInfoUiUpdater, while FileLoaderTask fills the strip; both reach back
 * into this fragment's package-private fields. Alias edits go through a
 * SingleLineEntryDialogFragment and group edits through the GroupRename activity. Each edit only
 * updates the screen and sets a changed flag, and onStateChanged later pushes alias and group to
 * RosterManager in one call.
 */
package com.sysaro.android.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AuthException;
import com.sysaro.android.db.messages.MessageStore;
import com.sysaro.android.roster.GroupMembership;
import com.sysaro.android.roster.RosterContact;
import com.sysaro.android.roster.RosterManager;
import com.sysaro.android.ui.GroupRename;
import com.sysaro.android.ui.adapters.FileAdapter;
import com.sysaro.android.ui.fragments.dialogfragments.SingleLineEntryDialogFragment;
import com.sysaro.android.ui.fragments.dialogs.BooleanStateListener;
import com.sysaro.android.ui.fragments.dialogs.DialogActionListener;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.widget.HorizontalListView;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;

import org.jivesoftware.smack.c.y;

public class ProfileDetailsFragment extends Fragment implements DialogActionListener, BooleanStateListener {

	@SuppressWarnings("unused")
	private static final String TAG = ProfileDetailsFragment.class.getSimpleName();
	
	/**
	 * Set in onAttach, which runs before onCreate and onViewCreated. It is the context for the
	 * adapter, the dialog and the intents, and ContactInfoLoader uses it to reach the UI thread.
	 */
	Activity activity;
	
	private TextView klikIdText;
	private TextView statusTitle;
	private EmojiconTextView statusText;
	
	private ImageView editAliasButton;
	private TextView aliasText;
	
	private ImageView editGroupButton;
	private TextView groupText;
	
	/**
	 * These four are package-private because ContactInfoUiUpdater fills or hides them. They are
	 * assigned only when user is non-empty.
	 */
	TextView phoneLabel;
	RelativeLayout phoneLayout;
	TextView phoneName;
	TextView phoneNumber;
	
	private TextView mediaLabel;
	private HorizontalListView imageGallery;
	
	public String user = "";
	String groupName = "";
	private String alias = "";
	
	/**
	 * Set by an accepted alias or group edit; onStateChanged sends an update only when at least
	 * one of them is true.
	 */
	private boolean aliasChanged = false;
	private boolean groupChanged = false;
	
	/**
	 * Stays null when the gallery is hidden; FileLoaderTask checks for null before filling it.
	 */
	FileAdapter galleryAdapter;
	
	/**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.*/

    public static ProfileDetailsFragment newInstance(String user) {
        ProfileDetailsFragment fragment = new ProfileDetailsFragment();
        Bundle args = new Bundle(1);
        // Read back in onCreate. Arguments survive the fragment being recreated, unlike
        // constructor parameters.
        args.putString("User", user);
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileDetailsFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        	user = getArguments().getString("User");
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = activity;
    }	
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_details, container, false);
        setRetainInstance(true);
        return view;
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	// With no user nothing is bound, so every view field stays null and neither the loader
    	// thread nor the file task starts.
    	if (!StringUtils.isEmpty(user))
		{
			klikIdText = (TextView)view.findViewById(R.id.klikIdTxt);
			
			statusTitle = (TextView)view.findViewById(R.id.statusTitleTxt);
			statusText = (EmojiconTextView)view.findViewById(R.id.statusTxt);
			
			view.findViewById(R.id.pointTxt);
			view.findViewById(R.id.klikPointTxt);
			
			editAliasButton = (ImageView)view.findViewById(R.id.editAliasImg);
			aliasText = (TextView)view.findViewById(R.id.aliasTxt);
			
			editGroupButton = (ImageView)view.findViewById(R.id.editGroupImg);
			groupText = (TextView)view.findViewById(R.id.groupTxt);
			
			phoneLabel = (TextView)view.findViewById(R.id.phoneLabelTxt);
			phoneLayout = (RelativeLayout)view.findViewById(R.id.phoneLayout);
			view.findViewById(R.id.phoneImg);
			phoneName = (TextView)view.findViewById(R.id.phoneNameTxt);
			phoneNumber = (TextView)view.findViewById(R.id.phoneNoTxt);
			
			mediaLabel = (TextView)view.findViewById(R.id.mediaTxt);
			imageGallery = (HorizontalListView)view.findViewById(R.id.imageGallery);
			
			RosterContact item = RosterManager.getInstance().findEntry(user);
			// A contact missing from the roster gets a placeholder RosterContact for the same id,
			// so the code below needs no null checks.
			if (item == null)
				item = new RosterContact(user, y.none);
			
			String userStatus = item.getStatus();
			if (!StringUtils.isEmpty(userStatus))
				statusText.setText(userStatus);
			else 
			{
				statusTitle.setVisibility(View.GONE);
				statusText.setVisibility(View.GONE);
			}
			
			klikIdText.setText(item.getKlikId());
			setAlias(item.getNickname());
			
			// Each membership overwrites groupName, so only the last one the iterator yields is
			// kept; memberships A then B leave "B".
			Iterator<GroupMembership> groups = item.getGroups().iterator();
            while (groups.hasNext()) {
            	GroupMembership group = groups.next();
            	groupName = group.getName();
            }
			if (!StringUtils.isEmpty(groupName))
				groupText.setText(groupName);
			
			// The phone lookup runs on its own thread. Its result returns via runOnUiThread, so
			// the phone section can change after the view first appears.
			new Thread(new ContactInfoLoader(this, item)).start();
			
			// The strip is hidden when the images directory is missing or the message store counts
			// no files for this user.
			if (!Globals.getInstance().getImagesDir().exists() || MessageStore.getInstance().countFiles(user) <= 0)
			{
				imageGallery.setVisibility(View.GONE);
				mediaLabel.setVisibility(View.GONE);
			}
			else 
			{
				// The adapter must exist before the task starts, because the task's onPostExecute
				// fills galleryAdapter only when it is non-null.
				galleryAdapter = new FileAdapter(activity);
				imageGallery.setAdapter(galleryAdapter);
				imageGallery.setOnItemClickListener(new FileItemClickListener(this));
				new FileLoaderTask(this).execute();
			}
			
			editGroupButton.setOnClickListener(new GroupRenameClickListener(this));
			editAliasButton.setOnClickListener(new AliasClickListener(this));
		}
    	
    	super.onViewCreated(view, savedInstanceState);
	}
    
    /**
     * Keeps alias and its label in step. An empty nickname, as StringUtils.isEmpty judges it,
     * clears alias and shows the no-alias text in italics; any other nickname is shown in normal
     * style.
     */
    private void setAlias(String nickname)
	{
		if (StringUtils.isEmpty(nickname))
		{
			alias = "";
			aliasText.setText(getString(R.string.contact_noalias));
			aliasText.setTypeface(null, Typeface.ITALIC);
		}
		else 
		{
			alias = nickname;
			aliasText.setText(alias);
			aliasText.setTypeface(null, Typeface.NORMAL);
		}
	}
    
    /**
     * This and the next two methods view a file with a fixed MIME type. If startActivity throws,
     * for example because no app handles the type, the exception is swallowed and nothing happens.
     */
    public final void openImage(String path) 
	{
		try 
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
			startActivity(intent);
		} 
		catch (Exception exc) { }
	}
	
	public final void openVideo(String path) 
	{
		try 
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "video/mpeg");
			startActivity(intent);
		} 
		catch (Exception exc) { }
	}
	
	public final void openAudio(String path)
	{
		try 
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "audio/mp3");
			startActivity(intent);
		} 
		catch (Exception exc) { }
	}
	
	/**
	 * The type comes from the text after the last dot: "/sdcard/notes.txt" gives "txt", which is
	 * looked up in MimeTypeMap. A path with no dot opens nothing.
	 */
	public final void openFile(String path) 
	{
		try 
		{
			if (path.lastIndexOf(".") != -1) 
			{
				String ext = path.substring(path.lastIndexOf(".") + 1);
				String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
				
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(path)), type);
				startActivity(intent);
			}
		}
		catch (Exception exc) {}
	}
	   
	public final void renameGroup(String groupName) 
	{
        Intent intent = GroupRename.createIntent(activity, groupName);
        // Request code 97 is the value onActivityResult matches to pick up the new name.
        startActivityForResult(intent, 97);
	}
	   
	public final void showAliasDialog(final int type)
	{
		// Input type 86 is the value onDialogConfirmed checks to recognise this dialog.
		SingleLineEntryDialogFragment dlg = new SingleLineEntryDialogFragment(activity, this, 86, getString(R.string.set_alias), alias);
	    dlg.show(getChildFragmentManager(), "Dialog");
	}
	   
	@Override
	public final void onDialogCancelled(DialogFragment dialog) { }

	@Override
	public final void onDialogConfirmed(DialogFragment dialog) 
	{
		SingleLineEntryDialogFragment dlg = (SingleLineEntryDialogFragment) dialog;
		
		// Only the alias dialog, recognised by input type 86, is acted on. Entering the same alias
		// as before changes nothing and leaves aliasChanged as it was.
		if (dlg.getInputType() == 86) 
		{
			String newAlias = dlg.getEntry();
			if (!newAlias.equals(alias))
			{
				setAlias(newAlias);
				aliasChanged = true;
			}
		}
	}
	   
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful return (RESULT_OK, -1) from the rename started with code 97 counts.
		if ((resultCode == -1) && (requestCode == 97))
        {
            // A missing or unchanged name is ignored. A changed name is stored and flagged even
            // when empty, but the label is updated only for a non-empty one.
            if ((data.getStringExtra("GroupName") != null) && !data.getStringExtra("GroupName").equals(groupName))
            {
            	groupName = data.getStringExtra("GroupName");
            	if (!StringUtils.isEmpty(groupName))
        			groupText.setText(groupName);
            	groupChanged = true;
            }
        }
	}
	   
	@Override
	public final void onStateChanged(boolean sactive) 
    {
	    // With no edits nothing is sent. Otherwise the current alias and a one-item list holding
	    // groupName go to RosterManager together, so an alias-only edit also resends the group.
	    if (groupChanged || aliasChanged)
        {				            	
	    	try 
	        {
				RosterManager.getInstance().updateGroups(user, alias, Arrays.asList(groupName));
			} 
	        catch (AuthException exc) 
	        {
				// An AuthException is handed to Globals.runTask rather than thrown to the caller.
				Globals.getInstance().runTask(exc);
			}
        }
	}
	
}
//end class
