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

	int mode = 2;
	
	String vcardData = null;
	
	VCard vcard = null;
	
	private ListView contactList;
	
	ArrayList<HashMap<String, String>> contactItems = null;
	HashMap<String, ezvcard.c.Y> phoneMap = null;
	HashMap<String, ezvcard.c.o> emailMap = null;
	private SimpleAdapter adapter;
	
	private TextView nameText;
	private Button cancelButton;
	private Button sendButton;
	
	private a_2 analytics = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_vcard_view);
		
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
		
		final VCard vcard = Ezvcard.a(this.vcardData).a();
		
		contactItems = new ArrayList<HashMap<String, String>>();
		this.vcard = new VCard();
		phoneMap = new HashMap<String, ezvcard.c.Y>();
		emailMap = new HashMap<String, ezvcard.c.o>();
		
		findViewById(R.id.photoImg);
		
		nameText = (TextView) findViewById(R.id.nameTxt);
		
		this.cancelButton = (Button) findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(new VCardCancelListener(this));
		
		this.sendButton = (Button) findViewById(R.id.sendBtn);
		
		if(mode == 2) {

			sendButton.setText(R.string.label_add_contact);
		}
		
		sendButton.setOnClickListener(new VCardShareClickListener(this, vcard));
		
		contactList = (ListView) findViewById(R.id.contactDetailsList);
	
		adapter = new ContactSelectAdapter(this, this, contactItems, R.layout.base_contact_select, new String[] { "KEY", "VALUE" }, new int[] {
				R.id.msgTxt, R.id.nameTxt });

		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(new ContactItemClickListener2(this));
		
		if(vcard.b() != null) {
			
			nameText.setText(vcard.b().d());
			this.vcard.a(vcard.b());
		}
		
		for (int i = 0; i < vcard.f().size(); i++) {

			HashMap<String, String> item = new HashMap<String, String>();
			
			Collection<ezvcard.b.i> types = vcard.f().get(i).d();
			
			String type = "";
			
			for(ezvcard.b.i dT : types) {

				if(!StringUtils.isEmpty(type)) {
					
					type += ", ";
				}
			
				String value = dT.c().replace("pref","other");
				type += value.substring(0, 1).toUpperCase() + value.substring(1);
			}
			
			if(StringUtils.isEmpty(type)) {
				type = "Other";
			}
			
			item.put("KEY", type);
			item.put("VALUE", vcard.f().get(i).b());
			
			if(this.mode == 2) {

				item.put("SELECTED", "-1");
			}
			else {
				
				item.put("SELECTED", "1");
			}
			
			item.put("TYPE", "PHONE");

			if(this.phoneMap.get(vcard.f().get(i).b()) == null) {
				
				this.phoneMap.put(vcard.f().get(i).b(), vcard.f().get(i));
				this.contactItems.add(item);
			}
		}

		for (int i = 0; i < vcard.e().size(); i++) {

			HashMap<String, String> item = new HashMap<String, String>();
			
			Collection<ezvcard.b.b_2> types = vcard.e().get(i).b();
			
			String type = "";
			
			for(ezvcard.b.b_2 dT : types) {

				if(!StringUtils.isEmpty(type)) {
					
					type += ", ";
				}
			
				String value = dT.c().replace("pref","other");
				type += value.substring(0, 1).toUpperCase() + value.substring(1);
			}
			
			if(StringUtils.isEmpty(type)) {
				type = "Other";
			}
			
			item.put("KEY", type);
			item.put("VALUE", vcard.e().get(i).d());
			
			if(this.mode == 2) {

				item.put("SELECTED", "-1");
			}
			else {
				
				item.put("SELECTED", "1");
			}
			
			item.put("TYPE", "EMAIL");
			
			if(this.emailMap.get(vcard.e().get(i).d()) == null) {
			
				this.emailMap.put(vcard.e().get(i).d(), vcard.e().get(i));
				this.contactItems.add(item);
			}

		}

	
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
