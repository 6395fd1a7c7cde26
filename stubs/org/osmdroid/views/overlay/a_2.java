/*
 * Stands in for osmdroid's ItemizedIconOverlay under its obfuscated name: the real overlay.
 */
package org.osmdroid.views.overlay;

import android.graphics.drawable.Drawable;

import java.util.List;

import org.osmdroid.ResourceProxy;

public class a_2<T extends OverlayItem> extends ItemizedIconOverlay<T> {

	/**
	 * A null listener (the callers pass one) becomes one that handles no gesture, since the real
	 * overlay calls it on every tap of an item.
	 */
	public a_2(List<T> items, Drawable marker, OnItemGestureListener<T> listener, ResourceProxy proxy) {
		super(items, marker, listener != null ? listener : new OnItemGestureListener<T>() {
			@Override
			public boolean onItemSingleTapUp(int index, T item) {
				return false;
			}

			@Override
			public boolean onItemLongPress(int index, T item) {
				return false;
			}
		}, proxy);
	}

	/** addItem(item). */
	public boolean a(T item) {
		return addItem(item);
	}
}
