package com.sysaro.android.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup grid of options, each an icon over its title. A tap reports the option's id to the
 * listener; the listener closes the menu.
 */
public class AttachmentMenu
{
	private final Context context;
	private final int columns;
	private final List<AttachmentMenuItem> items = new ArrayList<AttachmentMenuItem>();
	private OptionSelectListener listener;
	private PopupWindow popup;

	/**
	 * @param columns the number of options in a row
	 */
	public AttachmentMenu(Context context, int columns)
	{
		this.context = context;
		this.columns = columns;
	}

	public final void addItem(AttachmentMenuItem item)
	{
		items.add(item);
	}

	public final void setListener(OptionSelectListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Shows the menu below anchor, or at the top of the screen when there is no anchor (the
	 * option sits in the overflow menu).
	 */
	public final void show(View anchor)
	{
		dismiss();
		GridView grid = new GridView(context);
		grid.setNumColumns(columns);
		grid.setBackgroundColor(0xFFFFFFFF);
		grid.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount()
			{
				return items.size();
			}

			@Override
			public Object getItem(int position)
			{
				return items.get(position);
			}

			@Override
			public long getItemId(int position)
			{
				return items.get(position).getId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView view = convertView != null ? (TextView) convertView : new TextView(context);
				AttachmentMenuItem item = items.get(position);
				view.setGravity(Gravity.CENTER);
				view.setPadding(16, 16, 16, 16);
				view.setText(item.getTitle());
				view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (listener != null)
				{
					listener.onOptionSelected(items.get(position).getId());
				}
			}
		});
		popup = new PopupWindow(grid, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		if (anchor != null)
		{
			popup.showAsDropDown(anchor);
		}
		else
		{
			popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.END, 0, 0);
		}
	}

	public final void dismiss()
	{
		if (popup != null)
		{
			popup.dismiss();
			popup = null;
		}
	}
}
