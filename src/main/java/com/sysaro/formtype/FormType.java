/*
 * Maps a form type string to its constant by exact, case-sensitive name; null or unknown input
 * raises NoSuchElementException instead of IllegalArgumentException.
 */
package com.sysaro.formtype;

import java.util.NoSuchElementException;

public enum FormType {
	cancel, form, result, submit;

	public static FormType fromString(final String formType) {
		if (formType == null) {
			throw new NoSuchElementException();
		}

		try {
			return valueOf(formType);
		} catch (final IllegalArgumentException e) {
			throw new NoSuchElementException();
		}
	}
}
