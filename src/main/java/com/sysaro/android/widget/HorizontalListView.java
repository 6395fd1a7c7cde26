package com.sysaro.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A row of adapter items that scrolls sideways; a tap on an item goes to the item click listener.
 * Each item keeps the size its view asks for.
 */
public class HorizontalListView extends AdapterView<ListAdapter>
{
	private ListAdapter adapter;
	private final ArrayList<View> items = new ArrayList<View>();
	private int contentWidth;
	private final DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			requestLayout();
		}

		@Override
		public void onInvalidated()
		{
			requestLayout();
		}
	};
	private final GestureDetector gestures;

	public HorizontalListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
			{
				scrollTo(Math.max(0, Math.min(getScrollX() + (int) dx, contentWidth - getWidth())), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++)
				{
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight())
					{
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (this.adapter != null)
		{
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null)
		{
			adapter.registerDataSetObserver(observer);
		}
		requestLayout();
	}

	@Override
	public int getCount()
	{
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public View getSelectedView()
	{
		return null;
	}

	@Override
	public void setSelection(int position)
	{
	}

	/**
	 * Lays the items out side by side from the left, each in the size its view asks for, reusing
	 * the views of the last layout.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		removeAllViewsInLayout();
		int count = getCount();
		int x = 0;
		for (int i = 0; i < count; i++)
		{
			View child = adapter.getView(i, i < items.size() ? items.get(i) : null, this);
			if (i < items.size())
			{
				items.set(i, child);
			}
			else
			{
				items.add(child);
			}
			LayoutParams params = child.getLayoutParams();
			if (params == null)
			{
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			child.measure(spec(params.width, right - left), spec(params.height, bottom - top));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
		invalidate();
	}

	private static int spec(int size, int available)
	{
		if (size >= 0)
		{
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(available, size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
