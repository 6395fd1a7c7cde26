/*
 * Stands in for the emojicon fork's EmojiconsPopup under its obfuscated name: a popup at the
 * bottom of a screen with the emoji page (a.g's symbols) and a backspace key.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rockerhieu.emojicon.a.a_2;
import com.rockerhieu.emojicon.a.g;

public class l extends PopupWindow {

	private final View root;

	private s emojiconListener;

	private q keyboardListener;

	private boolean keyboardOpen;

	private boolean pendingOpen;

	/**
	 * @param root the screen's root view, at whose bottom the popup shows
	 * @param stickers whether the screen offers stickers; the stand-in has no sticker data, so it
	 *        shows the emoji page only
	 */
	public l(View root, Context context, boolean stickers) {
		super(context);
		this.root = root;
		setContentView(createView(context));
	}

	private View createView(final Context context) {
		final int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());
		GridView grid = new GridView(context);
		grid.setColumnWidth(cell);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return g.a.length;
			}

			@Override
			public Object getItem(int position) {
				return g.a[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView != null ? (TextView) convertView : new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setMinHeight(cell);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				view.setText(g.a[position].a());
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (emojiconListener != null) {
					emojiconListener.a((a_2) parent.getItemAtPosition(position));
				}
			}
		});

		TextView backspace = new TextView(context);
		backspace.setGravity(Gravity.CENTER);
		backspace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		backspace.setText("\u232B");
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backspace();
			}
		});

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
		layout.addView(grid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		layout.addView(backspace, new LinearLayout.LayoutParams(cell, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	/**
	 * Deletes before the cursor of the screen's focused text field, as its backspace key does.
	 */
	private void backspace() {
		View focus = root.findFocus();
		if (focus instanceof EditText) {
			focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		}
	}

	/** setOnEmojiconClickedListener(listener). */
	public void a(s listener) {
		emojiconListener = listener;
	}

	/** setOnSoftKeyboardOpenCloseListener(listener). */
	public void a(q listener) {
		keyboardListener = listener;
	}

	/** setOnStickerClickedListener(listener): never called, as there is no sticker page. */
	public void a(t listener) {
	}

	/**
	 * Takes the listeners that the callers pass as the app's marker type (the backspace one among
	 * them), which have no method to call: the popup deletes on its own.
	 */
	public void a(Object listener) {
	}

	/** setSize(width, height). */
	public void a(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	/** showAtBottom(). */
	public void a() {
		showAtLocation(root, Gravity.BOTTOM, 0, 0);
	}

	/** showAtBottom(), as the chat screen calls it. */
	public void b() {
		a();
	}

	/** showAtBottomPending(): shows now if the soft keyboard is open, else once it opens. */
	public void c() {
		if (keyboardOpen) {
			a();
		} else {
			pendingOpen = true;
		}
	}

	/** isKeyBoardOpen(): known only after {@link #e()}. */
	public boolean d() {
		return keyboardOpen;
	}

	/**
	 * setSizeForSoftKeyboard(): follows the soft keyboard from the root view's layouts. The popup
	 * takes the keyboard's height, a pending show happens when it opens, and the keyboard listener
	 * hears when it closes.
	 */
	public void e() {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				root.getWindowVisibleDisplayFrame(visible);
				int screenHeight = root.getRootView().getHeight();
				int keyboardHeight = screenHeight - visible.bottom;
				// Below a fifth of the screen, the gap is the navigation bar, not a keyboard.
				if (keyboardHeight > screenHeight / 5) {
					keyboardOpen = true;
					a(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
					if (pendingOpen) {
						pendingOpen = false;
						a();
					}
				} else if (keyboardOpen) {
					keyboardOpen = false;
					if (keyboardListener != null) {
						keyboardListener.a();
					}
				}
			}
		});
	}
}
