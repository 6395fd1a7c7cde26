/*
 * Parses the vCard string from the "VCard" extra and lists its phone numbers and emails. Each row
 * is a map with KEY (type label), VALUE, SELECTED and TYPE, and rows are deduplicated by value.
 * The "Mode" extra (default 2) picks the title and button labels and whether rows start unselected
 * or selected. The parsed card goes to the send button's listener. A separate new VCard field
 * receives only the formatted name here.
 */
package com.sysaro.android.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sysaro.android.R;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.ui.helper.ManagedActivity;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import id.ligadigital.a_2;

public class VCardContactActivity extends ManagedActivity {

	/**
	 * 2 shows the view-contact title and the add-contact button; any other value shows the
	 * send-contact title.
	 */
	int mode = 2;
	
	String vcardData = null;
	
	/**
	 * Starts as a new card holding only the parsed formatted name, if there is one.
	 */
	VCard vcard = null;
	
	private ListView contactList;
	
	ArrayList<HashMap<String, String>> contactItems = null;
	/**
	 * Keyed by number text. It keeps only the first property for each number and maps rows back to
	 * their properties.
	 */
	HashMap<String, ezvcard.property.Telephone> phoneMap = null;
	HashMap<String, ezvcard.property.Email> emailMap = null;
	private SimpleAdapter adapter;
	
	private TextView nameText;
	private Button cancelButton;
	private Button sendButton;
	
	private a_2 analytics = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_vcard_view);
		
		// Mode is read only when a VCard extra exists; otherwise vcardData stays null and mode
		// stays 2.
		if(this.getIntent().hasExtra("VCard")) {
			
			this.mode = this.getIntent().getIntExtra("Mode", 2);
			this.vcardData = this.getIntent().getStringExtra("VCard");
		}
		
		this.analytics = new a_2(this.getApplicationContext(), "YOUR_CLIENT_ID");
		
		Toolbar myToolbar = (Toolbar) findViewById(R.id.vcardActionBar);
		setSupportActionBar(myToolbar);
		
		getSupportActionBar().b(false);
		getSupportActionBar().d(false);
		getSupportActionBar().a(false);
		
		if(mode == 2) {

			((TextView)findViewById(R.id.titleTxt)).setText(R.string.title_viewcontact);
		}
		else {

			((TextView)findViewById(R.id.titleTxt)).setText(R.string.title_sendcontact);
		}
		
		((TextView)findViewById(R.id.titleTxt)).setTextSize(18);
		findViewById(R.id.logoImg).setVisibility(View.GONE);
		findViewById(R.id.subtitleTxt).setVisibility(View.GONE);
		findViewById(R.id.backBtn).setOnClickListener(new VCardCloseListener(this));
		
		// This local variable hides the field. Only the first card in the string is used.
		final VCard vcard = Ezvcard.parse(this.vcardData).first();
		
		contactItems = new ArrayList<HashMap<String, String>>();
		this.vcard = new VCard();
		phoneMap = new HashMap<String, ezvcard.property.Telephone>();
		emailMap = new HashMap<String, ezvcard.property.Email>();
		
		findViewById(R.id.photoImg);
		
		nameText = (TextView) findViewById(R.id.nameTxt);
		
		this.cancelButton = (Button) findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(new VCardCancelListener(this));
		
		this.sendButton = (Button) findViewById(R.id.sendBtn);
		
		if(mode == 2) {

			sendButton.setText(R.string.label_add_contact);
		}
		
		// The listener gets the parsed card, not the name-only card kept in the field.
		sendButton.setOnClickListener(new VCardShareClickListener(this, vcard));
		
		contactList = (ListView) findViewById(R.id.contactDetailsList);
	
		// KEY and VALUE are bound to the two text views. SELECTED and TYPE are extra data in each
		// row map.
		adapter = new ContactSelectAdapter(this, this, contactItems, R.layout.base_contact_select, new String[] { "KEY", "VALUE" }, new int[] {
				R.id.msgTxt, R.id.nameTxt });

		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(new ContactItemClickListener2(this));
		
		if(vcard.getFormattedName() != null) {
			
			nameText.setText(vcard.getFormattedName().getValue());
			this.vcard.setFormattedName(vcard.getFormattedName());
		}
		
		for (int i = 0; i < vcard.getTelephoneNumbers().size(); i++) {

			HashMap<String, String> item = new HashMap<String, String>();
			
			Collection<ezvcard.parameter.TelephoneType> types = vcard.getTelephoneNumbers().get(i).getTypes();
			
			String type = "";
			
			// The type names are joined with ", ", "pref" becomes "other", and each name is
			// capitalised. Types "cell" and "pref" give "Cell, Other".
			for(ezvcard.parameter.TelephoneType dT : types) {

				if(!StringUtils.isEmpty(type)) {
					
					type += ", ";
				}
			
				String value = dT.getValue().replace("pref","other");
				type += value.substring(0, 1).toUpperCase() + value.substring(1);
			}
			
			// A number with no types gets the label "Other".
			if(StringUtils.isEmpty(type)) {
				type = "Other";
			}
			
			item.put("KEY", type);
			item.put("VALUE", vcard.getTelephoneNumbers().get(i).getText());
			
			// In mode 2 rows start as "-1" (unselected); in any other mode they start as "1".
			if(this.mode == 2) {

				item.put("SELECTED", "-1");
			}
			else {
				
				item.put("SELECTED", "1");
			}
			
			item.put("TYPE", "PHONE");

			// A repeated number is skipped entirely: no second row and no second map entry.
			if(this.phoneMap.get(vcard.getTelephoneNumbers().get(i).getText()) == null) {
				
				this.phoneMap.put(vcard.getTelephoneNumbers().get(i).getText(), vcard.getTelephoneNumbers().get(i));
				this.contactItems.add(item);
			}
		}

		for (int i = 0; i < vcard.getEmails().size(); i++) {

			HashMap<String, String> item = new HashMap<String, String>();
			
			Collection<ezvcard.parameter.EmailType> types = vcard.getEmails().get(i).getTypes();
			
			String type = "";
			
			// Same labelling as for phones; types "work" and "pref" give "Work, Other".
			for(ezvcard.parameter.EmailType dT : types) {

				if(!StringUtils.isEmpty(type)) {
					
					type += ", ";
				}
			
				String value = dT.getValue().replace("pref","other");
				type += value.substring(0, 1).toUpperCase() + value.substring(1);
			}
			
			if(StringUtils.isEmpty(type)) {
				type = "Other";
			}
			
			item.put("KEY", type);
			item.put("VALUE", vcard.getEmails().get(i).getValue());
			
			if(this.mode == 2) {

				item.put("SELECTED", "-1");
			}
			else {
				
				item.put("SELECTED", "1");
			}
			
			item.put("TYPE", "EMAIL");
			
			// Repeated addresses are skipped the same way as repeated phone numbers.
			if(this.emailMap.get(vcard.getEmails().get(i).getValue()) == null) {
			
				this.emailMap.put(vcard.getEmails().get(i).getValue(), vcard.getEmails().get(i));
				this.contactItems.add(item);
			}

		}

	
		// Rows were added straight to the adapter's backing list, so the adapter must be told once
		// at the end.
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		this.analytics.a();
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		this.analytics.b();
	}

}
