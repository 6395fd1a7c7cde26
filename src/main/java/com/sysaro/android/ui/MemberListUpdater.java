/*
 * On the main thread, puts names from MemberListLoader into the chat subtitle when they are
 * non-empty and differ from the shown text. It then sets subtitle visibility by whether any text
 * remains.
 */
package com.sysaro.android.ui;

import com.sysaro.android.emoji.StringUtils;

final class MemberListUpdater implements Runnable
{
	private MemberListLoader mll;

	private final String names;

	MemberListUpdater(MemberListLoader mll, String names)
	{
		this.mll = mll;
		this.names = names;
	}

	@Override
	public void run()
	{
		if (!StringUtils.isEmpty(names) && !mll.activity.subtitleText.getText().toString().equals(names))
		{
			mll.activity.subtitleText.setText(names);

			if (!StringUtils.isEmpty(mll.activity.subtitleText.getText().toString()))
			{
				mll.activity.setSubtitleVisible(true);
			}
			else
			{
				mll.activity.setSubtitleVisible(false);
			}
		}
	}
}
