/*
 * On the main thread, writes names from ContactNamesLoader into the chat subtitle when they are
 * non-empty and differ from the current text. It then sets subtitle visibility by whether any text
 * remains.
 */
package com.sysaro.android.ui;

import com.sysaro.android.emoji.StringUtils;

final class ContactNamesUpdater implements Runnable
{
	private ContactNamesLoader cnl;

	private final String names;

	ContactNamesUpdater(ContactNamesLoader cnl, String names)
	{
		this.cnl = cnl;
		this.names = names;
	}

	@Override
	public void run()
	{
		if (!StringUtils.isEmpty(names) && !cnl.activity.subtitleText.getText().toString().equals(names))
		{
			cnl.activity.subtitleText.setText(names);

			if (!StringUtils.isEmpty(cnl.activity.subtitleText.getText().toString()))
			{
				cnl.activity.setSubtitleVisible(true);
			}
			else
			{
				cnl.activity.setSubtitleVisible(false);
			}
		}
	}
}
