/*
 * Lets the user choose a status, either from a spinner of the session's contact group names or by
 * typing custom text with an emoji popup. The result goes back to the caller as the "Status"
 * extra. The starting status comes from saved state or the launch intent's first path segment, and
 * it is saved again on rotation. The add menu item switches between spinner and text input. Done
 * returns the typed text in edit mode, or the status field otherwise. createIntent builds the
 * launch intent that carries the starting status.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.l;
import com.sysaro.android.R;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.core.model.ContactGroup;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.adapters.LineSpinnerAdapter;
import com.sysaro.android.ui.helper.ManagedActivity;

import java.util.ArrayList;

public class StatusChange extends ManagedActivity {

	final String LOGTAG = getClass().getSimpleName();
	
	Spinner groupSpinner;
	/**
	 * Returned on done when not in edit mode; restored from saved state or the intent's first path
	 * segment.
	 */
	String status; 
	
	LineSpinnerAdapter groupAdapter;
	
	EmojiconEditText inputEditText;
	ImageView smileyButton;
	
	/**
	 * True while the text box and smiley button are shown instead of the spinner; flipped only by
	 * the add menu item.
	 */
	private boolean editMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_group_rename);
		
		Intent i = getIntent();
		
		// Saved state wins over the intent, so a recreated activity keeps its current value rather
		// than the original one.
		if(savedInstanceState != null) {
			
			status = savedInstanceState.getString("com.sysaro.android.ui.StatusChange.SAVED_STATUS");
			
		}
		else {
			status = FinalSegmentIntentBuilder.getPathSegment(i, 0);
		}
		
		Toolbar myToolbar = (Toolbar) findViewById(R.id.renameActionBar);
		setSupportActionBar(myToolbar);
		
		getSupportActionBar().b(false);
		getSupportActionBar().d(false);
		getSupportActionBar().a(false);
		
		((TextView)findViewById(R.id.titleTxt)).setText(R.string.title_status_change);
		((TextView)findViewById(R.id.titleTxt)).setTextSize(18);
		findViewById(R.id.logoImg).setVisibility(View.GONE);
		findViewById(R.id.subtitleTxt).setVisibility(View.GONE);
		findViewById(R.id.backBtn).setOnClickListener(new FinishOnClickListener(this));
		
		smileyButton = (ImageView) findViewById(R.id.smileyBtn);
		
		inputEditText = (EmojiconEditText) findViewById(R.id.inputEdText);
		
		groupSpinner = (Spinner) findViewById(R.id.cgroupSpinner);
		// The adapter starts empty and is filled by populateGroups at the end of onCreate.
		groupAdapter = new LineSpinnerAdapter(this, R.layout.spinner_one_line_item, new ArrayList<String>());
		groupAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
		groupSpinner.setAdapter(groupAdapter);
		groupSpinner.setOnItemSelectedListener(new StatusSpinnerListener(this));

		// Must run after the adapter is attached, because it calls setSelection on the spinner.
		populateGroups();
	
	}
	
	/**
	 * The emoji popup and all of its listeners are rebuilt on every resume, and the smiley
	 * button's listener is replaced each time.
	 */
	protected void onResume() {
		
		Configuration configuration =
	            getResources().getConfiguration();
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		
		// The emoji area takes 40% of the screen height; a 1920 px tall screen gives 768 px.
		int height = metrics.heightPixels*40/100;
		
		l popup = new l(findViewById(R.id.rootLayout), this, false);
		LinearLayout emo = (LinearLayout) findViewById(R.id.emojiCover);
		
		// Landscape, or portrait with a hardware keyboard: give the emoji area a fixed height
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || 
			(configuration.orientation == Configuration.ORIENTATION_PORTRAIT && 
			configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)	
		){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)emo.getLayoutParams();
			lp.height = height;
			emo.setLayoutParams(lp);
		} 
		else {
			popup.e();
		}
		
		popup.a(new StatusEmojiClickListener(this));
		popup.a(new StatusChangeStub(this));
		popup.setOnDismissListener(new EmojiPopupDismissListener(this, emo));
		popup.a(new EmojiPopupDismissCallback(this, popup));
		popup.a(new StatusEmojiSelectListener(this));
		popup.a(new StatusChangeHelper(this));
		// The click listener receives the popup, configuration, emoji area and height so it can
		// pick how to show emojis for the current layout.
		smileyButton.setOnClickListener(new EmojiButtonClickListener(this, popup, configuration, emo, height));
		
		// The base class is resumed only after the popup has been wired up.
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		outState.putString("com.sysaro.android.ui.StatusChange.SAVED_STATUS", status);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.menu_preview_activity, menu);       
    	return true;
	      
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		case R.id.item_add:
			
			// The first press shows the text input with a close icon. The next press restores the
			// spinner and clears the text so old input is not returned later.
			if(!editMode) {
				
				item.setIcon(R.drawable.ic_action_action_close);
				groupSpinner.setVisibility(View.GONE);
				inputEditText.setVisibility(View.VISIBLE);
				smileyButton.setVisibility(View.VISIBLE);
				
			}
			else {
				
				item.setIcon(R.drawable.ic_action_add);
				groupSpinner.setVisibility(View.VISIBLE);
				inputEditText.setVisibility(View.GONE);
				smileyButton.setVisibility(View.GONE);
				inputEditText.setText("");
			}
			
			editMode = !editMode;
			
			return true;
			
		case R.id.item_done:
			
			Intent i = new Intent();
			
			if(editMode) {
				
				// Empty text shows a toast and returns without setting a result, so the screen
				// stays open for another try.
				if(!StringUtils.isEmpty(inputEditText.getText().toString())) {
					
					i.putExtra("Status", inputEditText.getText().toString());
				}
				else {
					
					Toast.makeText(this, getString(R.string.status_is_empty), Toast.LENGTH_LONG).show();
					return true;
				}
			}
			else {
				
				i.putExtra("Status", status);
			}
			
			this.setResult(RESULT_OK, i);
			finish();
			
			return true;
			
		default:
			
			// Returning false lets the framework handle any other menu item.
			return false;
		
		}

	}

	private void populateGroups() {
		
		// Works on a copy of the session's group collection.
		ArrayList<ContactGroup> groups = new ArrayList<ContactGroup>(SessionManager.getInstance().getContactGroups());
		groupAdapter.clear();
		
		// With no groups, one default status entry is added. Group indexes match spinner positions
		// only because this entry is never added alongside groups.
		if(groups.size() == 0) {
			
			groupAdapter.add(getString(R.string.default_status));
			
		}
		
		for(int i = 0; i < groups.size(); i++) {
			
			ContactGroup g = groups.get(i);
			
			String name = g.getName();
			
			groupAdapter.add(name);
			
			// A group is selected when the current status starts with its name. If several names
			// match, the last one wins; a status "Work: busy" selects the group "Work".
			String statusHeader = SessionManager.getInstance().getChatSettings().getStatus();
			
			if(statusHeader.startsWith(name)) {
				
				groupSpinner.setSelection(i);
			}
			
		}
		
	}
	
	/**
	 * Packs the initial status into the intent as a path segment; onCreate reads it back as
	 * segment 0.
	 */
	public static Intent createIntent(Context ctx, String item) {
		
		Intent i = new FinalSegmentIntentBuilder(ctx, StatusChange.class).setSegment(item).build();
		return i;
	}
}
