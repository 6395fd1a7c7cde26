/*
 * Keeps the status screen's group spinner and stored status in step with each selection from the
 * view it listens to. Clearing the selection changes nothing.
 */
package com.sysaro.android.ui;

import android.view.View;
import android.widget.AdapterView;

final class StatusSpinnerListener implements AdapterView.OnItemSelectedListener
{
	private StatusChange activity;

	StatusSpinnerListener(StatusChange activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Set spinner to match the position
		activity.groupSpinner.setSelection(position);
		// remember the selected status
		activity.status = activity.groupAdapter.getItem(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
