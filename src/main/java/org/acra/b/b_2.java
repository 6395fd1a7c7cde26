/*
 * EnumMap keyed by ReportField holding string values, with a typed lookup and a conversion to
 * JSON.
 */
package org.acra.b;

import android.support.v4.media.session.MediaSessionCompat;

import java.util.EnumMap;

import org.acra.ReportField;
import org.json.JSONObject;

public final class b_2 extends EnumMap<ReportField, String> {
	
	public b_2() {
		super(ReportField.class);
	}
	
	/**
	 * Returns null when no value is stored for the field.
	 */
	public final String a(final ReportField field) {
		return super.get(field);
	}
	
	/**
	 * Delegates the conversion and may throw d_2.
	 */
	public final JSONObject a() throws org.acra.e.d_2 {
		return MediaSessionCompat.a(this);
	}
	
}
