/*
 * Stands in for the emojicon fork's EmojiconsPopup under its obfuscated name: a popup at the
 * bottom of a screen with the emoji page (a.g's symbols), the sticker page (the stickers of the
 * packages the app holds) where the screen offers stickers, and a backspace key.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rockerhieu.emojicon.a.a_2;
import com.rockerhieu.emojicon.a.f;
import com.rockerhieu.emojicon.a.g;
import com.sysaro.android.db.messages.StickerPackageTable;
import com.sysaro.android.emoji.Crypto;
import com.sysaro.android.entity.StickerSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class l extends PopupWindow {

	private final View root;

	private s emojiconListener;

	private t stickerListener;

	private q keyboardListener;

	private boolean keyboardOpen;

	private boolean pendingOpen;

	/**
	 * @param root the screen's root view, at whose bottom the popup shows
	 * @param stickers whether the screen offers stickers
	 */
	public l(View root, Context context, boolean stickers) {
		super(context);
		this.root = root;
		setContentView(createView(context, stickers));
	}

	private View createView(final Context context, boolean stickers) {
		final int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				context.getResources().getDisplayMetrics());
		GridView grid = createGrid(context, cell, Arrays.asList(g.a));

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
		if (stickers) {
			layout.addView(createGrid(context, cell, heldStickers()),
					new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		layout.addView(backspace, new LinearLayout.LayoutParams(cell, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	/**
	 * Stickers 1 to qty of each package the app holds.
	 */
	private static List<f> heldStickers() {
		List<f> stickers = new ArrayList<f>();
		for (StickerSet set : StickerPackageTable.getInstance().getAll()) {
			for (int i = 1; i <= set.qty; i++) {
				f sticker = new f();
				sticker.a = set.packageId;
				sticker.b = String.valueOf(i);
				stickers.add(sticker);
			}
		}
		return stickers;
	}

	/**
	 * A page of emojis (a_2), shown as text, or stickers (f), shown as the sticker store shows
	 * them; a tapped one goes to its listener.
	 */
	private GridView createGrid(final Context context, final int cell, final List<?> items) {
		GridView grid = new GridView(context);
		grid.setColumnWidth(cell);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (items.get(position) instanceof f) {
					f sticker = (f) items.get(position);
					ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
					view.setLayoutParams(new GridView.LayoutParams(cell, cell));
					Glide.with(context).load(Crypto.getStickerUrl("") + sticker.a + "&stickerId=" + sticker.b
							+ "&thumb=true&size=128").into(view);
					return view;
				}
				TextView view = convertView != null ? (TextView) convertView : new TextView(context);
				view.setGravity(Gravity.CENTER);
				view.setMinHeight(cell);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				view.setText(((a_2) items.get(position)).a());
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof f && stickerListener != null) {
					stickerListener.a((f) item);
				} else if (item instanceof a_2 && emojiconListener != null) {
					emojiconListener.a((a_2) item);
				}
			}
		});
		return grid;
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

	/** setOnStickerClickedListener(listener). */
	public void a(t listener) {
		stickerListener = listener;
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
