/*
 * Stands in for osmdroid's ResourceProxyImpl under its obfuscated name: the real class.
 */
package org.osmdroid.util;

import android.content.Context;

import org.osmdroid.c_2;

public class f extends ResourceProxyImpl implements c_2 {

	public f(Context context) {
		super(context);
	}
}
