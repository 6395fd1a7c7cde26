/*
 * Shows the intro slides in a ViewPager with four radio buttons that jump to pages 0 to 3.
 * onCreate wires each button to this activity's checked-change handler, gives the pager its
 * adapter and page-change listener, and sets the OK button's close listener. The tracker is logged
 * in on resume and disconnected on pause.
 */
package com.sysaro.android.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sysaro.android.R;
import com.sysaro.android.ui.adapters.IntroPagerAdapter;
import com.sysaro.android.ui.helper.ManagedActivity;

import id.ligadigital.LigaConnector;

public class IntroViewer extends ManagedActivity implements CompoundButton.OnCheckedChangeListener {
	private LigaConnector tracker;
	RadioButton slideOne;
	RadioButton slideTwo;
	RadioButton slideThree; 
	RadioButton slideFour;
	private ViewPager slidePager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Display
		setContentView(R.layout.activity_intro);
		
		// Created before any resume, since onResume and onPause both call into it.
		tracker = new LigaConnector(this.getApplicationContext(), "9");
		
		// Setup Slide Buttons
		slideOne = (RadioButton) findViewById(R.id.slideOneBtn);
		slideOne.setOnCheckedChangeListener(this);
		
		slideTwo = (RadioButton) findViewById(R.id.slideTwoBtn);
		slideTwo.setOnCheckedChangeListener(this);
		
		slideThree = (RadioButton) findViewById(R.id.slideThreeBtn);
		slideThree.setOnCheckedChangeListener(this);

		slideFour = (RadioButton) findViewById(R.id.slideFourBtn);
		slideFour.setOnCheckedChangeListener(this);
		
		// Setup Slide Pager
		slidePager = (ViewPager) findViewById(R.id.slidePager);
		slidePager.setAdapter(new IntroPagerAdapter(this));
		slidePager.setOnPageChangeListener(new IntroPageChangeListener(this));

		// Setup OK button
		findViewById(R.id.okBtn).setOnClickListener(
				new IntroCloseListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		tracker.login();
	}

	@Override
	protected void onPause() {
		super.onPause();

		tracker.disconnect();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a button that becomes checked moves the pager; the callback for a button being
		// unchecked is ignored.
		if(isChecked == true) {
			// Buttons are told apart by view id, with buttons one to four giving pages 0 to 3;
			// passing true to setCurrentItem scrolls smoothly instead of jumping.
			if(buttonView.getId() == slideOne.getId()) {
				slidePager.setCurrentItem(0, true);
			} else if(buttonView.getId() == slideTwo.getId()) {
				slidePager.setCurrentItem(1, true);
			} else if(buttonView.getId() == slideThree.getId()) {
				slidePager.setCurrentItem(2, true);
			} else if(buttonView.getId() == slideFour.getId()) {
				slidePager.setCurrentItem(3, true);
			}
		}
	}
}
