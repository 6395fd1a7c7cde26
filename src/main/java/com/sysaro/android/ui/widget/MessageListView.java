package com.sysaro.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The message list of a chat. Its adapters can hold off the laying out of rows while they change
 * the data, so the list keeps its scroll position until they let go.
 */
public class MessageListView extends ListView
{
	private boolean blockLayoutChildren;

	public MessageListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * While block is true, the rows are not laid out again.
	 */
	public void setBlockLayoutChildren(boolean block)
	{
		this.blockLayoutChildren = block;
	}

	@Override
	protected void layoutChildren()
	{
		if (!blockLayoutChildren)
		{
			super.layoutChildren();
		}
	}
}
